package com.jess.arms.di.component;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Stand-in for MVPArms' AppComponent: gives the application-wide RxErrorHandler.
 */
public class AppComponent {
    /**
     * Only the RxErrorHandler is given here; MVPArms' AppComponent is a Dagger component that
     * exposes many more objects.
     */
    private final RxErrorHandler rxErrorHandler;

    public AppComponent(RxErrorHandler rxErrorHandler) {
        this.rxErrorHandler = rxErrorHandler;
    }

    public RxErrorHandler rxErrorHandler() {
        return rxErrorHandler;
    }
}
