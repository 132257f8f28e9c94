package com.jess.arms.utils;

import android.Manifest;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Collections;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Stand-in for MVPArms' PermissionUtil: asks for storage access through RxPermissions and tells
 * the callback how it went.
 */
public class PermissionUtil {
    private PermissionUtil() {
    }

    public interface RequestPermission {
        void onRequestPermissionSuccess();

        void onRequestPermissionFailure(List<String> permissions);

        void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions);
    }

    public static void externalStorage(final RequestPermission request, RxPermissions rxPermissions,
                                       final RxErrorHandler errorHandler) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (rxPermissions.isGranted(permission)) {
            request.onRequestPermissionSuccess();
            return;
        }
        rxPermissions.requestEach(permission).subscribe(result -> {
            if (result.granted) {
                request.onRequestPermissionSuccess();
            } else if (result.shouldShowRequestPermissionRationale) {
                request.onRequestPermissionFailure(Collections.singletonList(result.name));
            } else {
                request.onRequestPermissionFailureWithAskNeverAgain(Collections.singletonList(result.name));
            }
        }, errorHandler::handleError);
    }
}
