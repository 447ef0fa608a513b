package Jolo.sdkcount;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the statistics SDK: it sends nothing and only logs each call.
 */
public class GetsBodys {
	public static String TAG = "GetsBodys";

	public static void init(Context c) {
		Log.d(TAG, "init");
	}

	public static void call(int order, int step) {
		Log.d(TAG, "call " + order + " " + step);
	}

	public static void saveMapTask(int level, int goal) {
		Log.d(TAG, "saveMapTask " + level + " " + goal);
	}

	public static void saveRole(int playId, int grade) {
		Log.d(TAG, "saveRole " + playId + " " + grade);
	}
}
