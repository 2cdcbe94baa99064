// Stand-in for China Telecom's Egame billing SDK: the result callback of EgamePay.pay.
package cn.egame.terminal.paysdk;

public interface EgamePayListener {
	void payCancel(String result);

	void payFailed(String result, int error);

	void paySuccess(String result);
}
