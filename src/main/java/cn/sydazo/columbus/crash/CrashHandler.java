/*
 * Process-wide handler for uncaught exceptions. It reports each crash to Umeng analytics with the
 * user key added to the message, then passes the crash to the handler that was installed before
 * it, or kills the process if there was none. The single eagerly created instance needs a Context
 * from init before it can report anything.
 */
package cn.sydazo.columbus.crash;

import android.content.Context;

import cn.sydazo.columbus.common.config.UserPrefs;

import com.umeng.analytics.MobclickAgent;

/**
 * 描述：统一捕获异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	public static final String TAG = "CrashHandler";

	// 单例实例
	private static CrashHandler instance = new CrashHandler();

	private Context context;// 程序的Context对象

	private Thread.UncaughtExceptionHandler defaultHandler;// 系统默认的异常处理器

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler()
	{
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance()
	{
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context context)
	{
		this.context = context;
		// Keeps init from saving this handler as its own predecessor when it runs twice, which
		// would make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this)
		{
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		if (ex != null)
		{
			UserPrefs.newInstance(context);
			String uid = UserPrefs.getUSER_KEY();
			
			// 统计友盟数据
			MobclickAgent.reportError(context, new CrashException(ex.getMessage()+"uid: "+uid, ex));
		}
		if (defaultHandler != null)
		{
			defaultHandler.uncaughtException(thread, ex);
		}
		else
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	/**
	 * 异常信息类
	 */
	private static class CrashException extends RuntimeException {

		private static final long serialVersionUID = 1L;
		
		public CrashException(String reason, Throwable cause) {
			super(reason, cause);
		}
		
	}
}
