/*
 * Shows a short payment-failed toast on the manager's activity, posted by PayManager.
 */
package com.brivira.mm.farmTD3;

import android.widget.Toast;

final class PayFailTask
  implements Runnable
{
  final PayManager owner;

  PayFailTask(PayManager manager)
  {
    this.owner = manager;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.owner.activity, "支付失败", 0).show();
  }
}
