/*
 * Two-step runtime permission flow. requestPermissions stores the listener and the requested set,
 * then either calls back at once or asks the system for only the missing permissions. The host
 * Activity must forward its onRequestPermissionsResult to handleRequestPermissionsResult, which
 * completes the flow through the same listener. One request can be in flight per helper, because a
 * new call overwrites the stored listener and permissions.
 */
package com.smart.core.record.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：全部已授予时直接回调 doAfterGrand，否则申请，结果交给 handleRequestPermissionsResult
 */
public class PermissionHelper {

    /**
     * Results carrying any other request code are ignored.
     */
    private static final int REQUEST_CODE = 0x2A;

    private final Activity mActivity;
    private PermissionListener mListener;
    private String[] mPermissions;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * When everything is already granted, the listener is called synchronously before this method
     * returns.
     */
    public void requestPermissions(String reason, PermissionListener listener, String... permissions) {
        mListener = listener;
        mPermissions = permissions;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.doAfterGrand(permissions);
            return;
        }
        // The reason toast is shown at most once, even if several permissions need a rationale.
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                Toast.makeText(mActivity, reason, Toast.LENGTH_SHORT).show();
                break;
            }
        }
        // Only the missing permissions are requested, but a later grant still reports the full
        // original set.
        ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Must be called from the Activity's result callback. Without it the listener never hears the
     * outcome of a system dialog.
     */
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // grantResults and permissions are parallel arrays of the same length.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty result (the dialog was interrupted) counts as a denial, reported with an empty
        // array.
        if (denied.isEmpty() && grantResults.length > 0) {
            mListener.doAfterGrand(mPermissions);
        } else {
            mListener.doAfterDenied(denied.toArray(new String[0]));
        }
    }

    public interface PermissionListener {
        void doAfterGrand(String... permission);

        void doAfterDenied(String... permission);
    }
}
