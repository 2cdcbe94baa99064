/*
 * Builds and shows the purchase confirmation dialog when it receives message 0, using the
 * manager's dialogTitle and dialogMessage. The no-argument Handler constructor binds it to the
 * looper of the creating thread, which for SmsPurchaseManager's field is the thread constructing
 * the manager. Any other message code is ignored.
 */
package com.jallatro.sms;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class DialogHandler extends Handler {
	final SmsPurchaseManager manager;

    DialogHandler(SmsPurchaseManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        AlertDialog.Builder builder;
        switch (msg.what) {
        case 0:
            builder = new AlertDialog.Builder(manager.activity);

            String title = manager.dialogTitle;
            String dialogMessage = manager.dialogMessage;
            builder.setTitle(title);
            builder.setMessage(dialogMessage);
            builder.setPositiveButton("", new ConfirmClickListener(manager));
            builder.setNegativeButton("", new CancelClickListener(manager));
            
            // 屏蔽搜索键
            builder.setOnKeyListener(new SearchKeyListener(manager));
            // 用户无法通过其它方式取消这个AlertDialog
            builder.setCancelable(false);
            builder.create().show();
            break;
        default :
            break;
        }
    }
}
