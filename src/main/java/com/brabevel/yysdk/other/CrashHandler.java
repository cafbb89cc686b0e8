/*
 * Reports an uncaught exception's stack trace through LoginApiImpl.uploadError and pauses one
 * second. It then passes the same thread and throwable to the handler supplied at construction, if
 * there is one.
 */
package com.brabevel.yysdk.other;

import android.content.Context;
import android.util.Log;

import com.brabevel.LoginApiImpl;
import com.brabevel.yysdk.commons.Urls;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常：上报 error/log，稍候让请求发出，再交给原来的处理器.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    /**
     * May be null; then the method simply returns after reporting.
     */
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Every failure inside this try, including a failed upload or an interrupted sleep, is
        // logged and swallowed, so the chained handler below still runs.
        try {
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            // before InitSDK the server address is not set yet: take the first domain the Application set
            if (Urls.SERVER_ADDRESS_v2 == null) Urls.getInstance().init();
            new LoginApiImpl(context).uploadError(writer.toString());
            Thread.sleep(1000);
        } catch (Throwable e) {
            Log.e("BRABEVEL_SDK", "crash report failed", e);
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
