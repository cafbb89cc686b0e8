/*
 * Keeps one static pending listener between request and onResult, so only one permission request
 * can be outstanding at a time; a second request replaces the first listener.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Intent;

import com.brabevel.yysdk.activity.PermissionsActivity;

/**
 * 把 PermissionsActivity 的申请结果交还给申请者：1 已授权，0 被拒绝.
 */
public class PermissionCallback {

    public interface Listener {
        void onResult(int result);
    }

    private static Listener listener;

    public static void request(Activity activity, String permission, Listener resultListener) {
        listener = resultListener;
        activity.startActivity(new Intent(activity, PermissionsActivity.class).putExtra("permission", new String[]{permission}));
    }

    public static void onResult(int result) {
        Listener current = listener;
        // Cleared before the call, so a late or repeated result is dropped, and the listener may
        // start a new request from inside onResult.
        listener = null;
        if (current != null) {
            current.onResult(result);
        }
    }
}
