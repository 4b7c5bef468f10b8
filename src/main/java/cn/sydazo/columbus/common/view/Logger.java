package cn.sydazo.columbus.common.view;

import android.util.Log;

/**
 * Debug log of the calendar widgets, with String.format arguments.
 */
final class Logger {
	private static final String TAG = "CalendarPickerView";

	private Logger() {
	}

	static void d(String message, Object... args) {
		Log.d(TAG, args.length == 0 ? message : String.format(message, args));
	}
}
