package com.brabevel.yysdk.other;

import android.content.Context;
import android.util.Log;

import com.brabevel.LoginApiImpl;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常：上报 error/log，稍候让请求发出，再交给原来的处理器.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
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
