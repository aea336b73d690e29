/*
 * Stand-in for RxPermissions 0.9.x/0.10 (com.tbruyelle.rxpermissions2), not served on Maven Central.
 * It decides from the current grants (ContextCompat.checkSelfPermission; in Robolectric tests set
 * them with ShadowApplication.grantPermissions) instead of waiting for the system dialog.
 *
 * requestEachCombined(...) emits, when subscribed, one combined Permission, granted only if all
 * are granted, then completes. When some are missing it also asks the system for them
 * (ActivityCompat.requestPermissions; its answer is not awaited: the user taps again once granted).
 * If a denied result makes the subscriber request again straight away (AddSuishoupaiActivity asks
 * again on refusal), the nested request is left pending like an unanswered dialog: the returned
 * Observable never emits, instead of recursing without end.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;

public class RxPermissions {

    private static final int REQUEST_CODE = 42;
    /** Depth of denied results being delivered (main thread only). */
    private static int sDeliveringDenied;

    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Permission> requestEachCombined(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                List<String> missing = new ArrayList<>();
                boolean rationale = false;
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                        rationale |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
                    }
                }
                Permission combined = new Permission(TextUtils.join(", ", permissions), missing.isEmpty(), rationale);
                if (missing.isEmpty()) {
                    return Observable.just(combined);
                }
                ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), REQUEST_CODE);
                if (sDeliveringDenied > 0) {
                    return Observable.never();
                }
                sDeliveringDenied++;
                return Observable.just(combined).doFinally(new Action() {
                    @Override
                    public void run() {
                        sDeliveringDenied--;
                    }
                });
            }
        });
    }
}
