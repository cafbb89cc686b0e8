package com.brabevel;

import android.content.Context;
import android.widget.TextView;

import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 加载框（创建订单时显示），由 LoadingDialogBuilder 创建.
 */
public class LoadDialog extends BaseDialog {

    public LoadDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class LoadingDialogBuilder {
        private final Context context;
        private String message = "";
        private boolean cancelOnBack;
        private boolean cancelable;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialogBuilder setCancelOnBack(boolean cancelOnBack) {
            this.cancelOnBack = cancelOnBack;
            return this;
        }

        public LoadingDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadDialog create(int layoutResId) {
            LoadDialog dialog = new LoadDialog(context, MappingDerUtil.getResource(context, "style", "common_dialog"));
            dialog.setContentView(layoutResId);
            ((TextView) dialog.findViewById(MappingDerUtil.getResource(context, "id", "tv_load_message"))).setText(message);
            // 返回键由 cancelOnBack 决定，点外部由 cancelable 决定
            dialog.setCancelable(cancelOnBack);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
    }
}
