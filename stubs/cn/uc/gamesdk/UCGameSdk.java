// Stand-in for the UC game SDK (not available here): answers each call by calling the registered receivers' @Subscribe methods on the main thread.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    // Events: 1 init ok, 2 init failed, 4 login ok, 7 paid, 8 user left payment,
    // 13 logout ok, 14 logout failed, 15 exit.
    private static final UCGameSdk SDK = new UCGameSdk();
    private static volatile boolean paid;

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private volatile boolean inited, loggedIn;

    public static UCGameSdk defaultSdk() { return SDK; }

    /** Only a test's own call marks payments as paid; the default is unpaid. */
    public static void setPaid(boolean isPaid) { paid = isPaid; }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) { receivers.remove(receiver); }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        inited = activity != null && !receivers.isEmpty();
        loggedIn = false;
        if (inited) post(1);
        else post(2, activity == null ? "no activity" : "no event receiver registered");
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        loggedIn = true;
        // Answers a random hex id at once, with no login screen, where the UC SDK first lets the
        // user log in through its own interface.
        post(4, UUID.randomUUID().toString().replace("-", ""));
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(loggedIn ? 13 : 14);
        loggedIn = false;
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(15);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        // No payment page opens: the outcome comes only from the flag set by setPaid, while the UC
        // SDK takes the user through its payment interface.
        post(paid ? 7 : 8, new OrderInfo());
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) throw new AliLackActivityException("activity is null");
        if (!inited) throw new AliNotInitException("sdk is not initialised");
    }

    /** Calls, on the main thread, every receiver method subscribed to the event whose parameters fit the arguments. */
    private void post(final int event, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    for (Method m : receiver.getClass().getDeclaredMethods()) {
                        Subscribe s = m.getAnnotation(Subscribe.class);
                        if (s != null && s.event() == event && fits(m.getParameterTypes(), args)) {
                            invoke(m, receiver, args);
                        }
                    }
                }
            }
        });
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            if (!types[i].isInstance(args[i])) return false;
        }
        return true;
    }

    private static void invoke(Method m, Object target, Object[] args) {
        try {
            m.setAccessible(true);
            m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
