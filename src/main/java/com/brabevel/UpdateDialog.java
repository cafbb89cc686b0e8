/*
 * Holds the download url passed to show and either opens it in a viewer activity or just closes.
 * The dialog is not cancellable, so only its two buttons end it.
 */
package com.brabevel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 更新提示：显示更新说明，更新按钮用浏览器打开下载链接.
 */
public class UpdateDialog extends BaseDialog implements View.OnClickListener {
    public String url;

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(getContext(), "layout", "yy_update_layout"));
        setCancelable(false);
        findViewById(MappingDerUtil.getResource(getContext(), "id", "btn_update_confirm")).setOnClickListener(this);
        findViewById(MappingDerUtil.getResource(getContext(), "id", "btn_update_close")).setOnClickListener(this);
    }

    /**
     * url is stored before showing, and the message is set afterwards because its text view exists
     * only once onCreate has run.
     */
    public void show(String message, String url) {
        this.url = url;
        super.show();
        ((TextView) findViewById(MappingDerUtil.getResource(getContext(), "id", "tv_update_message"))).setText(message);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MappingDerUtil.getResource(getContext(), "id", "btn_update_confirm")) {
            // If the link cannot be opened, the toast shows and return skips dismiss, so the
            // dialog stays open for another try. A successful launch and the close button both
            // fall through to dismiss.
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Toast.makeText(getContext(), "无法打开下载链接", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        dismiss();
    }
}
