// Stand-in for Unity's player view (Unity is not available here): keeps the lifecycle state and every message sent to the game.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;
    /** Every message the game was sent, in order. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    private final IUnityPlayerLifecycleEvents events;
    public boolean started, resumed, focused, destroyed;
    public int lowMemoryCalls;
    public Configuration configuration;
    public Intent lastIntent;

    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents events) {
        super(activity);
        currentActivity = activity;
        this.events = events;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Only prints the message and appends it to messages, where Unity delivers it to the named
     * method of the named game object.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        System.out.println("UnitySendMessage " + object + "." + method + ": " + message);
        messages.add(message);
    }

    public boolean injectEvent(InputEvent event) { return !destroyed; }

    @Override public boolean onGenericMotionEvent(MotionEvent event) { return !destroyed; }

    // keys are left to the activity, which forwards them here itself
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return false; }

    @Override public boolean onTouchEvent(MotionEvent event) { return !destroyed; }

    public void configurationChanged(Configuration config) { configuration = config; }

    public void windowFocusChanged(boolean hasFocus) { focused = hasFocus; }

    public void newIntent(Intent intent) { lastIntent = intent; }

    public void lowMemory() { lowMemoryCalls++; }

    /**
     * These lifecycle calls only set flags, where Unity's player starts, resumes, pauses and stops
     * its engine.
     */
    public void onStart() { started = true; }

    public void onResume() { resumed = true; }

    public void onPause() { resumed = false; }

    public void onStop() { started = false; }

    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        resumed = started = false;
        removeAllViews();
        events.onUnityPlayerQuitted();
    }
}
