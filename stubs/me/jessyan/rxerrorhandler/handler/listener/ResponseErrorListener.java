package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

/**
 * Stand-in for RxErrorHandler's ResponseErrorListener: receives each error the handler is given.
 */
public interface ResponseErrorListener {
    void handleResponseError(Context context, Throwable t);
}
