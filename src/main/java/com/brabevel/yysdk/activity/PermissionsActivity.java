/*
 * Asks the system for the permissions named in the launching Intent's "permission" extra while
 * showing an explanation dialog at the top of the screen. It then reports the outcome through
 * PermissionCallback and closes. The dialog text is chosen in onCreate before buildDialog copies
 * it, and request code 100101 links the request to onRequestPermissionsResult.
 */
package com.brabevel.yysdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.brabevel.PermissionCallback;
import com.brabevel.sdk.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

public class PermissionsActivity extends Activity {
    public String[] permissions;
    public AlertDialog dialog;
    public String message = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra("permission");
        List list = Arrays.asList(permissions);
        LogUtil.d("申请权限：" + list.toString());
        // READ_PHONE_STATE wins when both permissions are requested; if neither is requested, the
        // dialog shows an empty message.
        if (list.contains("android.permission.READ_PHONE_STATE")) {
            message = "用于识别设备，保证运营商免流服务，用于账号登录、安全保障等功能";
        } else if (list.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            message = "用户协助用户，记录和保存帐号密码的服务";
        }
        buildDialog();
        ActivityCompat.requestPermissions(this, permissions, 100101);
        showDialog();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its window after finish() runs on the
        // result.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100101) {
            // Only the first permission's result counts: two permissions with results [GRANTED,
            // DENIED] still report 1. An empty result array, as when the request is interrupted,
            // reports 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionCallback.onResult(1);
            } else {
                PermissionCallback.onResult(0);
            }
            finish();
        }
    }

    public void showDialog() {
        if (!PermissionsActivity.this.isFinishing() && dialog != null) {
            dialog.show();
        }
    }

    public void buildDialog() {
        // onCreate calls this on the UI thread, so runOnUiThread runs the body at once and dialog
        // is set before showDialog reads it.
        runOnUiThread(new Runnable() {
            public void run() {
                dialog = new AlertDialog.Builder(PermissionsActivity.this).create();
                dialog.getWindow().setGravity(Gravity.TOP);
                dialog.setTitle("权限使用说明");
                dialog.setMessage(message);
            }

        });
    }
}
