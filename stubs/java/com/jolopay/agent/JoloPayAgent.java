package com.jolopay.agent;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Stand-in for the operator billing SDK. It charges nothing: every operatorPay answers UNPAID
 * (result_code "1") through the caller's handler, as the SDK's answer would arrive.
 */
public class JoloPayAgent {
	/** Tests only: true makes operatorPay answer paid (result_code "0"). The game never sets it. */
	public static boolean paidForTest = false;

	public static void onCreate(Activity a, int mode) {
	}

	public static void onResume() {
	}

	public static void onDestroy() {
	}

	public static void operatorPay(Activity a, String orderId, String amount, String name, int code,
			String s1, String s2, String s3, Handler h) {
		Bundle b = new Bundle();
		b.putString("app_order_id", orderId);
		b.putString("pay_amount", amount);
		b.putString("result_code", paidForTest ? "0" : "1");
		b.putString("result_msg", paidForTest ? "paid (test)" : "unpaid (billing stand-in)");
		h.obtainMessage(0, b).sendToTarget();
	}
}
