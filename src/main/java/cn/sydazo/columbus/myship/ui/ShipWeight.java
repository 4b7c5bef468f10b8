/*
 * Shows one ship certificate photo and uploads it. Tapping the image disables submit and opens
 * ShipWeightCamera. onActivityResult decodes the returned image, saves a copy under a timestamped
 * name, shows it, re-enables submit and records that file in picturePathMap. Submit passes the map
 * to a FileUploadThread behind a progress dialog. CertificateResultReceiver, registered in
 * initData and unregistered in onDestroy, closes the dialog on the success or failure broadcast.
 * On success, the bitmap and ship id are kept in static fields.
 */
package cn.sydazo.columbus.myship.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.tools.FileUploadThread;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.community.util.ImageStorage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShipWeight extends BaseActivity {

	private ImageView cameraImage; // 照片

	private RelativeLayout goBackLayout;// 返回

	/**
	 * Replaced in onCreate by the "shipid" extra, which is null if the launcher did not set it. It
	 * is sent with the upload.
	 */
	private String shipid = "";

	/**
	 * Static, so it outlives this activity and records which ship
	 * CommonConfigCache.cachedPictureSeven belongs to.
	 */
	private static String cachedPictureShipId;
	private CertificateResultReceiver crr;
	/**
	 * Maps the local file path to the upload file name. onActivityResult leaves exactly one entry.
	 */
	private Map<String, String> picturePathMap = new HashMap<String, String>();

	private Bitmap mCurBitmap;

	private Button sureCertificate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.operation_certificate);
		super.onCreate(savedInstanceState);

		shipid = getIntent().getStringExtra("shipid");
		AppActivityManager.instance().onCreate(this);
	}

	@Override
	protected void initViews() {

		cameraImage = (ImageView) findViewById(R.id.show_operationcertificate);
		goBackLayout = (RelativeLayout) findViewById(R.id.certification_ship_back);
		sureCertificate = (Button) findViewById(R.id.click_certification);

		// Submit starts grey and disabled, and is enabled only after onActivityResult has loaded a
		// bitmap.
		sureCertificate.setEnabled(false);
		sureCertificate.setBackgroundColor(Color.rgb(192, 192, 192));

		// cachedPictureSeven is set by the receiver after a successful upload, so reopening the
		// screen shows the last uploaded picture. It is shown only for the ship it was uploaded for.
		if (CommonConfigCache.cachedPictureSeven != null && cachedPictureShipId != null
				&& cachedPictureShipId.equals(getIntent().getStringExtra("shipid"))) {
			cameraImage.setImageBitmap(CommonConfigCache.cachedPictureSeven);
		}
	}

	@Override
	protected void initData() {
		crr = new CertificateResultReceiver();
		IntentFilter fs = new IntentFilter();
		fs.addAction("cn.sydazo.sendcommunit.success.app");
		fs.addAction("cn.sydazo.sendcommunit.failed.app");
		registerReceiver(crr, fs);
	}

	@Override
	protected void initListeners() {
		cameraImage.setOnClickListener(this);
		goBackLayout.setOnClickListener(this);
		sureCertificate.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.certification_ship_back: {
			finish();
			break;
		}

		case R.id.show_operationcertificate: { // 拍照 or 相册选择
			sureCertificate.setEnabled(false);
			sureCertificate.setBackgroundColor(Color.rgb(192, 192, 192));
			Intent getOperationCertIntent = new Intent();
			getOperationCertIntent.setClass(this, ShipWeightCamera.class);
			// onActivityResult switches on result codes 601 and 602 and never checks this request
			// code.
			startActivityForResult(getOperationCertIntent, 4);

			break;
		}
		case R.id.click_certification: {

			sureCertificate.setEnabled(false);
			sureCertificate.setBackgroundColor(Color.rgb(192, 192, 192));
			// Submit stays disabled afterwards: only picking a new image enables it, so a failed
			// upload needs a fresh pick.
			uploadCertificate(picturePathMap);

			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
									final Intent data) {

		String strTime = "";
		// Dispatches on the result code. 601 accepts a content URI or, without one, a "data"
		// bitmap in the extras; 602 accepts only a URI.
		switch (resultCode) {
		case 601: {
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					try {
						mCurBitmap = MediaStore.Images.Media.getBitmap(
								ShipWeight.this.getContentResolver(), uri);
						if (mCurBitmap != null) {
							// 存本地
							long curTime = System.currentTimeMillis();
							strTime = String.valueOf(curTime);
							strTime = strTime + "_" + "ShipWeight";
							// Saved as "<millis>_ShipWeight" through ImageStorage. The same string
							// builds the path put in picturePathMap below.
							ImageStorage.saveBitmap(mCurBitmap, strTime);
							cameraImage.setImageBitmap(mCurBitmap);
							sureCertificate.setEnabled(true);
							sureCertificate.setBackgroundColor(Color.rgb(79,
									145, 255));
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// When a URI is present, the extras fallback is skipped even if decoding
					// threw.
					break;
				}
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					mCurBitmap = (Bitmap) bundle.getParcelable("data");

					if (mCurBitmap != null) {
						// 存本地
						long curTime = System.currentTimeMillis();
						strTime = String.valueOf(curTime);
						strTime = strTime + "_" + "ShipWeight";
						ImageStorage.saveBitmap(mCurBitmap, strTime);
						cameraImage.setImageBitmap(mCurBitmap);
						sureCertificate.setEnabled(true);
						sureCertificate.setBackgroundColor(Color.rgb(79, 145,
								255));
					}

				}

			}
			break;
		}
		case 602: {
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					try {
						mCurBitmap = MediaStore.Images.Media.getBitmap(
								ShipWeight.this.getContentResolver(), uri);
						// 存本地
						long curTime = System.currentTimeMillis();
						strTime = String.valueOf(curTime);
						strTime = strTime + "_" + "ShipWeight";
						ImageStorage.saveBitmap(mCurBitmap, strTime);
						if (mCurBitmap != null) {
							cameraImage.setImageBitmap(mCurBitmap);
							sureCertificate.setEnabled(true);
							sureCertificate.setBackgroundColor(Color.rgb(79,
									145, 255));
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
		default:
			break;
		}
		// Runs for every result, including cancel. With no image, strTime is empty and the entry
		// becomes directory + ".JPEG" mapped to ".JPEG", but submit then stays disabled.
		picturePathMap.clear();
		// The key is the directory string joined directly to the file name; the value is the bare
		// file name.
		picturePathMap.put(ImageStorage.directory + strTime + ".JPEG", strTime
				+ ".JPEG");
	}

	@Override
	protected void onDestroy() {
		picturePathMap.clear();
		// The null check skips unregistering when initData never created the receiver.
		if (crr != null) {
			unregisterReceiver(crr);
		}
		super.onDestroy();
	}

	/**
	 * 上传证件图片
	 * @param pathMap
	 */
	private void uploadCertificate(Map<String, String> pathMap) {
		// The dialog stays up until CertificateResultReceiver gets a success or failure broadcast.
		DialogHelper.showProgressDialog(this, "证件提交中...");
		String filter = "certificate4";
		String url = "/api/v1/business/ship/picture/certificate4";

		// Runs the upload on its own thread, with the single-entry map, ship id and certificate4
		// endpoint.
		FileUploadThread uploadThread = new FileUploadThread(this, pathMap,
				filter, shipid, url);
		uploadThread.start();
	}

	// 接收图片提交结果
	private class CertificateResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent broadcastIntent) {
			Intent i = broadcastIntent;
			if (i.getAction().equals("cn.sydazo.sendcommunit.success.app")) {
				DialogHelper.dissmissProgressDialog();
				// mCurBitmap is the last loaded picture, which is the one uploaded, since picking
				// again disables submit until a new load.
				CommonConfigCache.cachedPictureSeven = mCurBitmap;
				cachedPictureShipId = shipid;
				ToastUtils.TextToast(ShipWeight.this, "图片提交成功", 500);
				// Ends the screen; the receiver is then unregistered in onDestroy.
				finish();
			} else if (i.getAction().equals("cn.sydazo.sendcommunit.failed.app")) {
				// On failure the screen stays open with submit disabled.
				DialogHelper.dissmissProgressDialog();
				ToastUtils.TextToast(ShipWeight.this, "图片提交失败", 500);
			}
		}
	}
}
