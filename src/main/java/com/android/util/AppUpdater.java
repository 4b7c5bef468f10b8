/*
 * Checks a server for a newer app version and, if the user agrees, downloads and opens the new
 * package. The class runs as a thread: run calls check, which compares the server's version_code
 * with the installed code read in the constructor and shows a yes/no dialog. Yes makes
 * UpdateConfirmListener call startDownload, which starts a DownloadRunnable thread that calls
 * download. download saves the stream to a temp file, closes the shared waitDialog and opens the
 * file by MIME type.
 */
package com.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdater extends Thread {

	public Activity activity = null;
	private static final String TAG = "msg";
	/**
	 * Shared with DownloadRunnable and UpdateConfirmListener: created by showWaitDialog and closed
	 * when the download finishes or fails.
	 */
	ProgressDialog waitDialog;
	public int currentVersionCode = 0;
	public String currentVersionName = "";
	private String versionCheckUrl;
	/**
	 * lastDownloadUrl remembers the previous download, so repeating the same URL first deletes the
	 * temp file saved at tempFilePath.
	 */
	private String lastDownloadUrl = "",
			tempFilePath = "";
	private String fileExtension = "";
	private String fileName = "";
	
	String downloadUrl;

	public AppUpdater(Activity activity, String versionCheckUrl,
			String downLoadUrl) {
		this.activity = activity;
		this.versionCheckUrl = versionCheckUrl;
		this.downloadUrl = downLoadUrl;
		// Reads the installed version now, so currentVersionCode is ready before check compares
		// against it.
		getCurrentVersion();
	}

	public void run() {
		check();
	}

	public void check() {
		if (isNetworkAvailable(activity)) {
			// 如果当前版本号小于新版本号，将弹出升级提示框，请用户点击
			if (getNewVersionCode(versionCheckUrl) > currentVersionCode) {
				// check runs on this worker thread, which has no Looper; prepare gives it one so
				// the dialog can be built, and loop then keeps the thread processing its messages.
				Looper.prepare();
				showUpdateDialog();
				Looper.loop();
			}
		}
	}

	public int getNewVersionCode(String url) {
		int newCode = 0;
		JSONObject jsonObject;
		String resultUrl = url;
		Map<String, String> map = new HashMap<String, String>();

		// Posts an empty parameter map; the reply is parsed as JSON and only its version_code
		// field is used.
		String result = HttpUtil.MethodPostResponse(resultUrl, map);
		try {
			jsonObject = new JSONObject(result);
			if (jsonObject.has("version_code")) {
				newCode = jsonObject.getInt("version_code");
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
			e.printStackTrace();
		}
		// Stays 0 when the key is missing or parsing fails; because check needs a strictly greater
		// code, 0 never beats an installed code of 0 or more.
		return newCode;
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// True only with an active, connected network; a lookup that throws leaves the result
			// false.
			if (null != info && info.isConnected()) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void showUpdateDialog() {

		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("程序更新")
				.setMessage("检测到最新版本的程序，是否更新?")
				.setPositiveButton("是", new UpdateConfirmListener(this))
				.setNegativeButton("否", new UpdateCancelListener(this)).show();
	}
	
	
	public void showWaitDialog() {
		waitDialog = new ProgressDialog(activity);
		waitDialog.setMessage("正在更新程序，请稍等...");
		waitDialog.setIndeterminate(true);
		// Cancelable, so the user can close the dialog while the download thread keeps running.
		waitDialog.setCancelable(true);
		waitDialog.show();
	}

	public void showWaitDialog_voiceApk() {
		waitDialog = new ProgressDialog(activity);
		waitDialog.setMessage("正在下载语音搜索插件，请稍等...");
		waitDialog.setIndeterminate(true);
		waitDialog.setCancelable(true);
		waitDialog.show();
	}	

	public void getCurrentVersion() {
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			currentVersionCode = info.versionCode;
			currentVersionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	 void startDownload(String downloadUrl) {
		// For a downloadUrl ending in /app-2.1.apk, the text after the last dot gives apk, and the
		// text between the last slash and the last dot gives app-2.1.
		fileExtension = this.downloadUrl.substring(
				this.downloadUrl.lastIndexOf(".") + 1, this.downloadUrl.length())
				.toLowerCase();
		
		
		fileName = this.downloadUrl.substring(this.downloadUrl
				.lastIndexOf("/") + 1,
				this.downloadUrl.lastIndexOf("."));
		
		
		try {
			if (downloadUrl.equals(lastDownloadUrl)) {
				delFile();
			}
			lastDownloadUrl = downloadUrl;
			// The transfer runs on its own thread; its errors are handled inside DownloadRunnable,
			// not by this catch.
			DownloadRunnable downloadRunnable = new DownloadRunnable(this, downloadUrl);
			Thread thread = new Thread(downloadRunnable);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
			waitDialog.cancel();
			waitDialog.dismiss();
		}
	}

	

	void download(String url) throws Exception {

		InputStream inputStream = null;
		Log.i(TAG, "getDataSource()");

		if (URLUtil.isNetworkUrl(url)) {

			URL myURL = new URL(url);
			URLConnection conn = myURL.openConnection();
			conn.connect();
			inputStream = conn.getInputStream();
			if (inputStream == null) {
				throw new RuntimeException("stream is null");
			} else {

				int bufferSize = 128;
				// 声明存放数据的字节组
				byte[] buf = null;

				File file;

				// createTempFile inserts random characters between prefix and suffix and throws if
				// the prefix is shorter than three characters.
				file = File.createTempFile(fileName, "." + fileExtension,
						Environment.getExternalStorageDirectory());

				tempFilePath = file.getAbsolutePath();

				FileOutputStream fileOut = new FileOutputStream(file);

				try {
					while (true) {

						buf = new byte[bufferSize];

						// 将输入流中的数据读入字节组
						// 这样做可以增加读入数据的吞量
						int byteRead = inputStream.read(buf);

						// 如果byteRead返回-1
						// 表示已经读完InputStream中的数据
						// 直接跳出循环
						if (byteRead <= 0) {
							break;
						}

						// 将字节组写入FileOutputSteam
						fileOut.write(buf, 0, byteRead);

					}
				} catch (Exception e) {
					// Closes the input on a read or write error and rethrows, so DownloadRunnable
					// logs it and closes the wait dialog; finally still closes the output file.
					inputStream.close();
					throw e;
				} finally {
					fileOut.close();
				}
				Log.i(TAG, "getDataSource() Download  ok...");
				waitDialog.cancel();
				waitDialog.dismiss();
				// The file is opened only after the output stream has been closed, so the viewer
				// gets the complete file.
				openFile(file);
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception e) {
					Log.e(TAG, "getDataSource() error: " + e.getMessage(), e);
				}
			}
		} else {
			Log.i(TAG, "getDataSource() It's a wrong URL!");
		}

	}

	private void openFile(File f) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 设置intent的Action属性
		intent.setAction(Intent.ACTION_VIEW);
		// 获取文件file的MIME类型
		String type = getMimeType(f);
		// 设置intent的data和Type属性。
		intent.setDataAndType(Uri.fromFile(f), type);
		// 跳转
		activity.startActivity(intent);
	}

	public void delFile() {
		Log.i(TAG, "The TempFile(" + tempFilePath + ") was deleted.");
		File file = new File(tempFilePath);
		if (file.exists()) {
			file.delete();
		}
	}

	private String getMimeType(File file) {
		String type = "*";
		String fName = file.getName();
		// 获取后缀名前的分隔符"."在fName中的位置。
		String fileExtension = fName.substring(fName.lastIndexOf(".") + 1,
				fName.length()).toLowerCase();

		if (fileExtension.equals("m4a") || fileExtension.equals("mp3")
				|| fileExtension.equals("mid") || fileExtension.equals("xmf")
				|| fileExtension.equals("ogg") || fileExtension.equals("wav")) {
			type = "audio";
		} else if (fileExtension.equals("3gp") || fileExtension.equals("mp4")) {
			type = "video";
		} else if (fileExtension.equals("jpg") || fileExtension.equals("gif")
				|| fileExtension.equals("png") || fileExtension.equals("jpeg")
				|| fileExtension.equals("bmp")) {
			type = "image";
		} else if (fileExtension.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		if (fileExtension.equals("apk")) {
			return type;
		} else {
			return type + "/*";
		}

	}

}
