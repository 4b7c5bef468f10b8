/*
 * Sets up process-wide state when the app starts: the network flag, the Universal Image Loader
 * singleton with its default configuration, and the crash handler.
 */
package cn.sydazo.columbus.community.ui;

import android.app.Application;

import cn.sydazo.columbus.common.tools.CommonUtils;
import cn.sydazo.columbus.crash.CrashHandler;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载器和崩溃处理，保存网络状态
 */
public class UILApplication extends Application {

	/** 网络是否可用，由 NetConnectionChangeReceiver 随网络变化更新 */
	public static boolean networkAvailable = true;

	@Override
	public void onCreate() {
		super.onCreate();
		networkAvailable = CommonUtils.isNetworkAvailable(this);
		// ImageLoader has to be initialised before any display call, and Application.onCreate runs
		// before any activity is created.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		CrashHandler.getInstance().init(this);
	}
}
