/*
 * Lets the user pick or photograph a ship's international navigation certificate and upload it.
 * Tapping the image opens InternationalCamera. onActivityResult decodes the returned picture from
 * a content Uri or, for result 701 without one, from a "data" bitmap extra. It saves the picture
 * under a timestamped name, records the path in uploadParams and enables submit. Submitting starts
 * a FileUploadThread under a progress dialog. On the success broadcast the receiver stores the
 * bitmap and ship id in static caches, shows a toast and finishes, so reopening the screen for the
 * same ship shows the uploaded picture.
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
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.tools.FileUploadThread;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.community.util.ImageStorage;
import cn.sydazo.columbus.user.personal.ui.InternationalCamera;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 国际航海证书
 * 
 * 
 */
public class InternationalCertificate extends BaseActivity {

	private ImageView certImage;
	private RelativeLayout backButton;
	private Button submitButton;

	private InternationalUploadReceiver uploadReceiver;

	/**
	 * Latest decoded picture; on success the receiver copies it into CommonConfigCache, and
	 * initViews shows it the next time the screen opens for the same ship.
	 */
	private Bitmap bitmap;

	private String shipId = "";

	private Map<String, String> uploadParams = new HashMap<String, String>();

	/**
	 * Static so it outlives each instance; it is written together with
	 * CommonConfigCache.cachedPictureEight so the cached picture can be matched to its ship.
	 */
	private static String cachedPictureShipId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.operation_certificate);
		super.onCreate(savedInstanceState);
		shipId = this.getIntent().getStringExtra("shipid");

		AppActivityManager.instance().onCreate(this);
	}

	@Override
	protected void initViews() {
		certImage = (ImageView) this.findViewById(R.id.show_operationcertificate);
		backButton = (RelativeLayout) this.findViewById(R.id.certification_ship_back);
		submitButton = (Button) this.findViewById(R.id.click_certification);
		submitButton.setEnabled(false);
		submitButton.setBackgroundColor(Color.rgb(192, 192, 192));
		// The cached bitmap is the one stored by the last successful upload from this screen. It
		// is static, so it outlives this activity. It is shown only for the ship it was uploaded for.
		if (CommonConfigCache.cachedPictureEight != null && cachedPictureShipId != null
				&& cachedPictureShipId.equals(getIntent().getStringExtra("shipid"))) {
			certImage.setImageBitmap(CommonConfigCache.cachedPictureEight);
		}
	}

	@Override
	protected void initData() {
		uploadReceiver = new InternationalUploadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.sydazo.sendcommunit.success.app");
		filter.addAction("cn.sydazo.sendcommunit.failed.app");
		registerReceiver(uploadReceiver, filter);
	}

	@Override
	protected void initListeners() {
		certImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.certification_ship_back:
			finish();
			break;

		case R.id.show_operationcertificate:
			// Stays disabled while the camera screen is open; only a result that brings a decoded
			// picture enables it again.
			submitButton.setEnabled(false);
			submitButton.setBackgroundColor(Color.rgb(192, 192, 192));

			intent = new Intent();
			intent.setClass(InternationalCertificate.this, InternationalCamera.class);
			startActivityForResult(intent, 4);
			break;

		case R.id.click_certification:
			submitButton.setEnabled(false);
			submitButton.setBackgroundColor(Color.rgb(192, 192, 192));

			submitCertificate(uploadParams);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String imageName = "";

		switch (resultCode) {
		// Result 701 prefers a content Uri and falls back to the "data" extra. A read failure
		// shows a toast and returns before uploadParams is cleared, so the previous selection
		// stays queued.
		case 701:
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					try {
						bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
						if (bitmap != null) {
							imageName = System.currentTimeMillis() + "_" + "ShipInternational";
							ImageStorage.saveBitmap(bitmap, imageName);
							certImage.setImageBitmap(bitmap);

							submitButton.setEnabled(true);
							submitButton.setBackgroundColor(Color.rgb(79, 145, 255));
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						ToastUtils.TextToast(InternationalCertificate.this, "图片读取失败", 500);
						return;
					} catch (IOException e) {
						e.printStackTrace();
						ToastUtils.TextToast(InternationalCertificate.this, "图片读取失败", 500);
						return;
					}

				} else {
					// 没有 uri 时从 extras 中取 bitmap
					Bundle extras = data.getExtras();
					if (extras != null) {
						bitmap = (Bitmap) extras.getParcelable("data");
						if (bitmap != null) {

							imageName = System.currentTimeMillis() + "_" + "ShipInternational";
							ImageStorage.saveBitmap(bitmap, imageName);

							certImage.setImageBitmap(bitmap);

							submitButton.setEnabled(true);
							submitButton.setBackgroundColor(Color.rgb(79, 145, 255));
						}
					}
				}
			}
			break;

		// Result 702 reads only a content Uri; with no data or no Uri nothing is shown and submit
		// stays disabled.
		case 702:
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					try {
						bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
						imageName = System.currentTimeMillis() + "_" + "ShipInternational";
						ImageStorage.saveBitmap(bitmap, imageName);
						if (bitmap != null) {
							certImage.setImageBitmap(bitmap);

							submitButton.setEnabled(true);
							submitButton.setBackgroundColor(Color.rgb(79, 145, 255));
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						ToastUtils.TextToast(InternationalCertificate.this, "图片读取失败", 500);
						return;
					} catch (IOException e) {
						e.printStackTrace();
						ToastUtils.TextToast(InternationalCertificate.this, "图片读取失败", 500);
						return;
					}

				}
			}
			break;
		default:
			break;
		}

		uploadParams.clear();
		// Clearing keeps one entry. Example: for imageName "123_ShipInternational", the key and
		// the value both become IMAGE_DIR + "123_ShipInternational.JPEG".
		uploadParams.put(ImageStorage.IMAGE_DIR + imageName + ".JPEG", ImageStorage.IMAGE_DIR + imageName + ".JPEG");
	}

	@Override
	protected void onDestroy() {
		uploadParams.clear();
		if (uploadReceiver != null) {
			unregisterReceiver(uploadReceiver);
		}
		super.onDestroy();
	}

	private void submitCertificate(Map<String, String> uploadParams) {
		DialogHelper.showProgressDialog(this, "证件提交中...");

		// "certificate5" and its endpoint tag this certificate type; the progress dialog stays
		// until the receiver gets a success or failed broadcast.
		Thread uploadThread = new FileUploadThread(this, uploadParams, "certificate5", shipId, "/api/v1/business/ship/picture/certificate5");
		uploadThread.start();
	}

	private class InternationalUploadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("cn.sydazo.sendcommunit.success.app")) {
				DialogHelper.dissmissProgressDialog();

				// The bitmap and the ship id are cached together, so initViews shows this picture
				// only when the screen is reopened for the same ship.
				CommonConfigCache.cachedPictureEight = bitmap;
				cachedPictureShipId = shipId;
				ToastUtils.TextToast(InternationalCertificate.this, "图片提交成功", 500);
				finish();
			} else if (intent.getAction().equals("cn.sydazo.sendcommunit.failed.app")) {
				DialogHelper.dissmissProgressDialog();
				// The screen stays open with submit disabled, so a retry requires picking a
				// picture again.
				ToastUtils.TextToast(InternationalCertificate.this, "图片提交失败", 500);
			}
		}
	}
}
