/*
 * Shows a short payment-cancelled toast on the manager's activity, posted by PayManager.
 */
package com.brivira.mm.farmTD3;

import android.widget.Toast;

final class PayCancelTask
  implements Runnable
{
  final PayManager owner;

  PayCancelTask(PayManager manager)
  {
    this.owner = manager;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.owner.activity, "支付取消", 0).show();
  }
}
