/*
 * Builds a centred loading dialog with an animated image and an optional message, and keeps the
 * most recent one in a static field. show only creates and configures the dialog, so the caller
 * must still display it. setMessage and the focus handler act on that static instance rather than
 * on this.
 */
package com.talrorel.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.school.add.R;
import com.talrorel.utils.LogUtils;

public class LoadingDialog extends Dialog {

    /** 单实例 */
    private static LoadingDialog instance = null;

    /**
     * 构造方法
     * 
     * @param context
     * @param theme
     */
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 创建加载框（不会自动显示）
     * 
     * @param context
     *            上下文参数
     * @return 弹出框实例
     */
    public static LoadingDialog show(Context context) {
        // Each call replaces the shared instance, so setMessage only affects the latest dialog.
        instance = new LoadingDialog(context, R.style.CustomDialog);
        instance.setContentView(R.layout.dialog_loading);
        LayoutParams params = instance.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        return instance;
    }

    /*
     * 代码层开启imageview动画
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The frame animation is started from code on each focus change. The image background must
        // be an AnimationDrawable, or the cast throws.
        if (instance != null) {
            ImageView imageView = (ImageView) instance.findViewById(R.id.loadingImageView);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
            animationDrawable.start();
        }
    }

    /**
     * 为弹出框设置文字
     * 
     * @param strMessage
     *            加载框提示文字
     */
    public LoadingDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) instance.findViewById(R.id.textview);
        if (tvMsg != null && null != strMessage) {
            tvMsg.setText(strMessage);
        }
        return instance;
    }

    @Override
    public void dismiss() {
        // Any Throwable from dismissing is logged and swallowed, so it never reaches the caller.
        try {
            super.dismiss();
        } catch (Throwable t) {
            LogUtils.logException(t);
        }
    }
}
