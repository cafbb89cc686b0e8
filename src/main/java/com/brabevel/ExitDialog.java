/*
 * Confirmation dialog that shows a message and passes the user's choice to a MethodPasserCallBack:
 * confirm calls onPass and cancel calls onFail, and neither closes the dialog here. setMessage
 * must be called before the first show, since the message reaches the text view only while
 * onCreate runs.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brabevel.yysdk.callback.MethodPasserCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

public class ExitDialog extends BaseDialog implements View.OnClickListener {
    public MethodPasserCallBack callback;
    public String message;
    public Activity activity;

    public ExitDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Runs once from onCreate, so later setMessage calls do not change the shown text.
     */
    public final void initViews() {
        ((TextView) findViewById(MappingDerUtil.getResource(activity, "id", "tv_exit_message"))).setText(message);
        Button exitButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_exit_confirm"));
        Button cancelButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_exit_cancel"));

        exitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MappingDerUtil.getResource(activity, "id", "btn_exit_confirm")) {
            callback.onPass();
        } else if (id == MappingDerUtil.getResource(activity, "id", "btn_exit_cancel")) {
            callback.onFail();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(MappingDerUtil.getResource(activity,"layout", "yy_exit_layout"));

        // Back presses and outside taps are ignored, so the choice can only end through the two
        // buttons.
        this.setCancelable(false);

        initViews();
    }


    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    /**
     * The callback is stored after show and must be set before any button is clicked, because
     * onClick calls it with no null check.
     */
    public void showWithCallback(MethodPasserCallBack callback) {
        super.show();
        this.callback = callback;
    }
}
