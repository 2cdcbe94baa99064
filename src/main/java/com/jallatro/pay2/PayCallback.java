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
        manager.activity.callOnPayResult(payType, -1);
        manager.resetPayState();

        if (payType.equals("")
            && manager.activity.gameView != null
            && manager.activity.gameView.game != null) {

            try {
                if (!(manager.payDialog != null && (manager.payDialog != null && manager.payDialog
                    .isShowing())))
                    if (!(manager.activity.isI189Channel() && manager.activity.dialogShowing))
                        manager.activity.gameView.game.resume();

                if (manager.activity.gameView.game.needsRefresh) {
                    manager.activity.gameView.game.refresh();

                    if (!(manager.activity.isI189Channel() && manager.activity.dialogShowing))
                        manager.activity.gameView.game.resume();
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
            && manager.activity.gameView.game != null) {
            manager.activity.gameView.game.resume();
        }
        manager.activity.callOnPayResult(payType, -2);
        manager.resetPayState();
    }

    @Override
    public final void paySuccess(String result) {
        if (payType.equals("")
            && manager.activity.gameView != null
            && manager.activity.gameView.game != null) {
            manager.activity.gameView.game.resume();
        }
        manager.activity.callOnPayResult(payType, 2);
    }
}
