/*
 * Asks at run time for the camera and microphone permissions on behalf of one Activity.
 * checkPermission collects whichever of the two are not yet granted. If any are missing, it either
 * shows a confirm dialog that starts the system request or requests them directly, and returns
 * false. The Activity must forward its result callback to onRequestPermissionsResult, which checks
 * the grants for request code 124 and shows a toast if any were refused.
 */
package com.smart.core.tools;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.smart.photo.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    /**
     * Ties requestPermissions to onRequestPermissionsResult; results carrying any other code are
     * ignored.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private Activity mActivity;

    public PermissionChecker(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return false;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPermission() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("相机权限");
        if (!addPermission(permissionsList, Manifest.permission.RECORD_AUDIO))
            permissionsNeeded.add("麦克风权限");


        if (permissionsNeeded.size() > 0) {

            String message = "您需要授予" + mActivity.getString(R.string.app_name) + "以下权限:";
            message += permissionsNeeded.get(0);
            for (int i = 1; i < permissionsNeeded.size(); i++)
                message = message + ", " + permissionsNeeded.get(i);
            // The rationale flag is read only for the first missing permission. When it is false,
            // a dialog naming the missing permissions appears and the request starts only from its
            // confirm button; cancel does nothing. When it is true, the request starts at once.
            if (!mActivity.shouldShowRequestPermissionRationale(permissionsList.get(0))) {
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mActivity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                        });

            } else {
                mActivity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);

            }
            return false;

        }
        return true;
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

                boolean allPermissionsGranted = verifyPermissions(grantResults);

                if (!allPermissionsGranted) {
                    ToastHelper.showToastShort("部分权限需要被授权");
                }
            }
            break;
            default:
                break;
        }
    }

    private boolean verifyPermissions(int[] grantResults) {
        // An empty result array, as the platform delivers when a request is interrupted, counts as
        // not granted.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


}
