// Stand-in for the one-key phone login SDK (not available here): its log helper.
package com.rich.oauth.util;

import android.util.Log;

public class RichLogUtil {
    public static void e(String msg) { Log.e("RichLogUtil", msg); }
}
