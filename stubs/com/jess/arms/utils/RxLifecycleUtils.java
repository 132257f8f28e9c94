package com.jess.arms.utils;

import com.jess.arms.mvp.IView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Stand-in for MVPArms' RxLifecycleUtils: binds a stream to the life of a view.
 */
public class RxLifecycleUtils {
    private RxLifecycleUtils() {
    }

    /** The view must be a LifecycleProvider (an RxAppCompatActivity or RxFragment). */
    public static <T> LifecycleTransformer<T> bindToLifecycle(IView view) {
        return ((LifecycleProvider<?>) view).bindToLifecycle();
    }
}
