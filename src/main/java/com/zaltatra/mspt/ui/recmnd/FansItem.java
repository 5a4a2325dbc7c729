package com.zaltatra.mspt.ui.recmnd;

/**
 * One fan of the user's weibo account: the nick shown, the unique name used for the @-mention and
 * the picture url.
 */
class FansItem {
	final String nick;
	final String uniname;
	final String picurl;

	FansItem(ActFansList owner, String nick, String uniname, String head, String picurl) {
		this.nick = nick;
		this.uniname = uniname;
		this.picurl = picurl;
	}
}
