/*
 * Turns a tapped entry of the payment-choice dialog into a pay type on the shared manager, then
 * starts payment and closes the dialog. The entry text is searched for keywords, and the first
 * match in the order UnionPay, SMS, Alipay wins.
 */
package com.jallatro.payment;

import android.content.DialogInterface;

/**
 * 支付选择项点击监听器
 * 通过选择项不同将计费设置为相应的支付类型
 */
final class ItemClickListener implements DialogInterface.OnClickListener {
	final PayManager manager;
	private final String[] items;


	ItemClickListener(PayManager manager, String[] paramArrayOfString) {
		this.manager = manager;
		items = paramArrayOfString;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		//根据客户点击修改计费标记
		int lastIndexOf = items[paramInt].indexOf("银联");
        // An entry with none of the keywords leaves payType as it was, SMS_PAY by default, and
        // payment still starts with it.
        if (lastIndexOf >= 0) {
      	  manager.payType = PayManager.UNION_PAY;
        } else {
      	  lastIndexOf = items[paramInt].indexOf("短信");
            if (lastIndexOf >= 0) {
          	  manager.payType = PayManager.SMS_PAY;
            } else {
          	  lastIndexOf = items[paramInt].indexOf("支付宝");
                if (lastIndexOf >= 0) {
              	  manager.payType = PayManager.ALI_PAY;
                }
            }
        }
        //开始计费
        manager.startPay();
        paramDialogInterface.dismiss();
	}
}
