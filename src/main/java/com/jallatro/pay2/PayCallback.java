/*
 * Receives the pay SDK's result for one purchase and forwards it to the activity as
 * onPayResult(payType, code): -1 for cancel, -2 for failure, 2 for success. The payType is fixed
 * at construction, so each callback reports the type it was built with; startPay supplies it.
 * Cancel and failure also call manager.resetPayState to restore the game screen, while success
 * does not.
 */
package com.jallatro.pay2;

import cn.egame.terminal.paysdk.EgamePayListener;

final class PayCallback implements EgamePayListener {
    private final String payType;
    final PayManager manager;

    PayCallback(PayManager manager, String payType) {
        this.manager = manager;
        this.payType = payType;
    }

    @Override
    public final void payCancel(final String result) {
        manager.activity.onPayResult(payType, -1);
        manager.resetPayState();

        if (payType.equals("")
            && manager.activity.gameView != null
            && manager.activity.gameView.engine != null) {

            try {
                // The engine is paused unless payDialog is showing, or unless isI189Channel()
                // holds while dialogShowing is set.
                if (!(manager.payDialog != null && (manager.payDialog != null && manager.payDialog
                    .isShowing())))
                    if (!(manager.activity.isI189Channel() && manager.activity.dialogShowing))
                        manager.activity.gameView.engine.pause();

                // When needsRefresh is set, checkRestart runs first and the same channel check
                // then decides whether pause is called again after the restart.
                if (manager.activity.gameView.engine.needsRefresh) {
                    manager.activity.gameView.engine.checkRestart();

                    if (!(manager.activity.isI189Channel() && manager.activity.dialogShowing))
                        manager.activity.gameView.engine.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void payFailed(String result, int error) {
        if (payType.equals("")
            && manager.activity.gameView != null
            && manager.activity.gameView.engine != null) {
            manager.activity.gameView.engine.pause();
        }
        // Unlike payCancel, the engine is paused before the result is reported, not after.
        manager.activity.onPayResult(payType, -2);
        manager.resetPayState();
    }

    @Override
    public final void paySuccess(String result) {
        if (payType.equals("")
            && manager.activity.gameView != null
            && manager.activity.gameView.engine != null) {
            manager.activity.gameView.engine.pause();
        }
        manager.activity.onPayResult(payType, 2);
    }
}
