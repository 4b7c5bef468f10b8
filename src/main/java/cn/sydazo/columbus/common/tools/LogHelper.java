/*
 * Wraps android.util.Log so each message goes out under the fixed TAG. When possible, the message
 * is prefixed with the caller's thread name, file, line and method, taken from the current stack
 * trace. jLog() lazily creates one shared instance whose tag is PREFIX, while getOrCreate keeps
 * one instance per tag in a Hashtable.
 */
package cn.sydazo.columbus.common.tools;

import android.util.Log;

import java.util.Hashtable;

public class LogHelper {

	public static final String TAG = "shipmate---------------";
	private static final boolean DEBUG = true;
	private static final int LOG_LEVEL = Log.VERBOSE;
	private static final String PREFIX= "@shipmate@ ";
	private static LogHelper instance;
	private static Hashtable<String, LogHelper> instances = new Hashtable<String, LogHelper>();
    private String tag;

    private LogHelper(String tag) {
        this.tag = tag;
    }

	/**
	 * Repeated calls with the same tag return the same cached object; a new one is created and
	 * stored only on the first request.
	 */
	private static LogHelper getOrCreate(String tag) {
		LogHelper instance = instances.get(tag);
		if (instance == null) {
			instance = new LogHelper(tag);
			instances.put(tag, instance);
		}
		return instance;
	}

	/**
	 * Lazily creates the shared instance on first use and returns it on every later call.
	 */
	public static LogHelper jLog() {
		if (instance == null) {
			instance  = new LogHelper(PREFIX);
		}
		return instance;
	}

    /**
     * 返回第一个不属于本类和 Thread 的调用栈位置描述，找不到时返回 null
     */
    private String buildCallerLocation() {
        String varRet = null;
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements != null) {
            for (StackTraceElement element : elements) {
                // Native frames, Thread frames (getStackTrace itself) and LogHelper's own frames
                // are skipped, so the first remaining frame is the caller. The result looks like
                // "@shipmate@ [ main: Foo.java:42 bar ]".
                if (element.isNativeMethod() || element.getClassName().equals(Thread.class.getName()) || element.getClassName().equals(this.getClass().getName())) {
                    continue;
                }
                varRet = this.tag + "[ " + Thread.currentThread().getName() + ": " + element.getFileName() + ":" + element.getLineNumber() + " " + element.getMethodName() + " ]";
                break;
            }
        }
        return varRet;
    }

	public void i(Object aObject) {
		String location = buildCallerLocation();
		if (location != null) {
			Log.i(TAG,(location + " - " + aObject));
		} else {
			// Without a location, aObject.toString() is called directly, so a null aObject throws
			// here. The branch above would instead print "null".
			Log.i(TAG, aObject.toString());
		}
	}

	public void d(Object aObject) {
		String location = buildCallerLocation();
		if (location != null) {
			Log.d(TAG, (location + " - " + aObject));
		} else {
			Log.d(TAG, aObject.toString());
		}
	}

	public void v(Object aObject) {
		String location = buildCallerLocation();
		if (location != null) {
			Log.v(TAG, (location + " - " + aObject));
		} else {
			Log.v(TAG, aObject.toString());
		}
	}

	public void w(Object aObject) {
		String location = buildCallerLocation();
		if (location != null) {
			Log.w(TAG,(location + " - " + aObject));
		} else {
			Log.w(TAG, aObject.toString());
		}
	}

	public void e(Object aObject) {
		String location = buildCallerLocation();
		if (location != null) {
			Log.e(TAG, (location + " - " + aObject));
		} else {
			Log.e(TAG, aObject.toString());
		}
	}


    /**
     * 打印异常
     */
	public void e(Exception ex) {
		// Logs the message "error" with the exception's stack trace and no caller location.
		Log.e(
                TAG,
                "error", ex
		        );
	}

	public void e(String message, Throwable cause) {
        String location = buildCallerLocation();
        Log.e(
                TAG,
                "{Thread:" + Thread.currentThread().getName() + "}" + "[" + this.tag + location + ":] " + message + "\n", cause
        );
	}
}
