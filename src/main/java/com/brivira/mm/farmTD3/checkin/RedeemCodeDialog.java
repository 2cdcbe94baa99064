/*
 * Full-screen dialog for entering a redeem code. The caller attaches click handlers with
 * setCancelListener and setConvertListener and reads the entry with getCode. dismiss releases both
 * buttons, and onKeyDown passes only the back and home keys to default handling.
 */
package com.brivira.mm.farmTD3.checkin;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;

/**
 * 兑换码对话框.
 */
public final class RedeemCodeDialog extends Dialog {

    private Button cancelButton;
    private Button convertButton;
    private EditText codeInput;

    /**
     * 兑换码对话框构造函数.
     *
     * @param activity
     *            activity
     */
    public RedeemCodeDialog(TNTnew activity) {
        super(activity, R.style.dialog_fullscreen);
        setContentView(R.layout.duihuanmadialog);
        cancelButton = (Button) findViewById(R.id.btn_duihuanmaDialog_cancel);
        convertButton = (Button) findViewById(R.id.btn_duihuanmaDialog_convert);
        codeInput = (EditText) findViewById(R.id.edit_duihuanDialog);
    }

    /**
     * 获取输入的兑换码.
     *
     * @return 兑换码
     */
    public final String getCode() {
        // Strips leading and trailing whitespace, so "  AB12 " yields "AB12" and input made only
        // of whitespace yields "".
        return codeInput.getText().toString().trim();
    }

    /**
     * 设置取消按钮的监听
     *
     * @param listener
     *            listener
     */
    public final void setCancelListener(View.OnClickListener listener) {
        // Does nothing after dismiss has nulled the button.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(listener);
        }
    }

    /**
     * 设置兑换按钮的监听
     *
     * @param listener
     *            listener
     */
    public final void setConvertListener(View.OnClickListener listener) {
        // Does nothing after dismiss has nulled the button.
        if (convertButton != null) {
            convertButton.setOnClickListener(listener);
        }
    }

    /**
     * 释放资源.
     */
    @Override
    public final void dismiss() {
        // codeInput is not released, so getCode still works after the dialog is dismissed, for
        // example inside the convert handler.
        super.dismiss();
        if (cancelButton != null) {
            cancelButton.setBackgroundDrawable(null);
            cancelButton = null;
        }
        if (convertButton != null) {
            convertButton.setBackgroundDrawable(null);
            convertButton = null;
        }
    }

    /**
     * 拦截按键事件.
     *
     * @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home get the default Dialog handling. Every other key code is reported as
        // handled, which skips the default handling for it.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
