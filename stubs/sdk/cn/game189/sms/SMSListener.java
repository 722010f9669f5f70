package cn.game189.sms;

/** Stand-in for China Telecom's SMS billing SDK: how checkFee answers. */
public interface SMSListener {
	void smsOK(String feeName);

	void smsFail(String feeName, int reason);

	void smsCancel(String feeName, int reason);
}
