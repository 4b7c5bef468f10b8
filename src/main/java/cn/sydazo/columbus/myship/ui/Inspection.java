/*
 * Lets the user replace a ship's main certificate photo and upload it for review. On start it
 * fetches the existing certificate image from the "cert" extra. Tapping the image opens
 * InspectionCamera. onActivityResult then shows the returned picture, records its file path in
 * uploadParams and enables the submit button. Submitting starts a FileUploadThread under a
 * progress dialog, which InspectionUploadReceiver closes when a success or failure broadcast
 * arrives. On success a confirmation popup appears, and tapping its confirm text hands the
 * server's url back to the caller with RESULT_OK.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.tools.AsyncImageLoader;
import cn.sydazo.columbus.common.tools.FileUploadThread;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.ConfirmPopupWindow;
import cn.sydazo.columbus.community.util.ImageStorage;
import cn.sydazo.columbus.user.personal.ui.InspectionCamera;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要项目证书
 * 
 * 
 */
public class Inspection extends BaseActivity {

	private ImageView certImage;
	private RelativeLayout backButton;
	private Button submitButton;

	/**
	 * Registered in initData for the two upload broadcast actions and unregistered in onDestroy;
	 * it is the only place that closes the progress dialog opened by submitCertificate.
	 */
	private InspectionUploadReceiver uploadReceiver;

	private Bitmap bitmap;
	private AsyncImageLoader imageLoader;
	private ConfirmPopupWindow tipPopup;
	private TextView tipText, confirmText;

	private String shipId = "";
	private String certPath = "";
	/**
	 * Raw text of the "result" extra from the success broadcast, parsed as JSON only when the user
	 * confirms the popup.
	 */
	private String resultUrl = "";

	/**
	 * Maps the local JPEG path of the picked image to itself; onActivityResult clears it before
	 * each put, so it holds at most one entry.
	 */
	private Map<String, String> uploadParams = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.operation_certificate);
		super.onCreate(savedInstanceState);
		shipId = this.getIntent().getStringExtra("shipid");
		certPath = this.getIntent().getStringExtra("cert");
		imageLoader = new AsyncImageLoader(this);
		AppActivityManager.instance().onCreate(this);
		loadCertImage(certPath, certImage);
	}

	@Override
	protected void initViews() {
		certImage = (ImageView) this.findViewById(R.id.show_operationcertificate);
		backButton = (RelativeLayout) this.findViewById(R.id.certification_ship_back);
		submitButton = (Button) this.findViewById(R.id.click_certification);
		// Starts disabled and grey, and turns blue and enabled only after onActivityResult has
		// shown a picture.
		submitButton.setEnabled(false);
		submitButton.setBackgroundColor(Color.rgb(192, 192, 192));
	}

	@Override
	protected void initData() {
		uploadReceiver = new InspectionUploadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.sydazo.sendcommunit.success.app");
		filter.addAction("cn.sydazo.sendcommunit.failed.app");
		registerReceiver(uploadReceiver, filter);

		tipPopup = new ConfirmPopupWindow(Inspection.this, R.layout.photo_upload_tip, submitButton, false);

		tipText = (TextView) tipPopup.contentView.findViewById(R.id.tv_tip);
		confirmText = (TextView) tipPopup.contentView.findViewById(R.id.tv_yes);
		tipText.setText("船舶主要项目证书上传成功，请等待审核通过");
		confirmText.setOnClickListener(this);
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
			overridePendingTransition(0, R.anim.activity_close_to_rig);
			break;

		case R.id.show_operationcertificate:
			submitButton.setEnabled(false);
			submitButton.setBackgroundColor(Color.rgb(192, 192, 192));

			intent = new Intent();
			intent.setClass(Inspection.this, InspectionCamera.class);
			startActivityForResult(intent, 4);
			break;

		case R.id.click_certification:
			// Disabling before the upload blocks a second submission; only picking a new picture
			// enables it again, not the failure broadcast.
			submitButton.setEnabled(false);
			submitButton.setBackgroundColor(Color.rgb(192, 192, 192));

			submitCertificate(uploadParams);
			break;

		case R.id.tv_yes:
			tipPopup.closePopWindow();

			try {
				// If resultUrl is not valid JSON, the exception is only printed and the activity
				// stays open with the popup closed; a missing "url" key gives an empty string
				// through optString.
				JSONObject jsonObject = new JSONObject(resultUrl);
				Intent retIntent = new Intent();
				retIntent.putExtra("url", jsonObject.optString("url"));
				setResult(RESULT_OK, retIntent);
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.activity_close_to_rig);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String imageName = "";

		switch (resultCode) {
		// Result 301 means the picture was written to ShipInspection.JPEG in IMAGE_DIR. It is
		// inserted into the media store to get a Uri and decoded from there for display. A missing
		// file shows a tip and returns before uploadParams is touched.
		case 301:
			File file = new File(ImageStorage.IMAGE_DIR, "ShipInspection.JPEG");
			imageName = "ShipInspection";
			if (!file.exists()) {
				ExceptionTips.handlerException(this, "操作失败，请重新上传图片", backButton);
				return;
			} else {
				try {
					Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), null, null));
					Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
					certImage.setImageBitmap(bm);
				} catch (Exception e) {
				}
				// The file exists at this point, so submit is enabled even when the preview could
				// not be decoded.
				submitButton.setEnabled(true);
				submitButton.setBackgroundColor(Color.rgb(79, 145, 255));
			}
			break;

		case 302:
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					try {
						bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
						// A timestamped name such as "<millis>_ShipInspection" gives each pick
						// from result 302 its own file.
						imageName = System.currentTimeMillis() + "_" + "ShipInspection";
						ImageStorage.saveBitmap(bitmap, imageName);
						if (bitmap != null) {
							certImage.setImageBitmap(bitmap);

							submitButton.setEnabled(true);
							submitButton.setBackgroundColor(Color.rgb(79, 145, 255));
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
			break;
		default:
			break;
		}

		uploadParams.clear();
		// Example: for imageName "123_ShipInspection", the key and the value both become IMAGE_DIR
		// + "123_ShipInspection.JPEG".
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

		// "certificate2" and its endpoint identify this certificate type; the dialog shown above
		// stays up until the receiver gets one of the two broadcasts.
		Thread uploadThread = new FileUploadThread(this, uploadParams, "certificate2", shipId, "/api/v1/business/ship/picture/certificate2");
		uploadThread.start();
	}

	private void loadCertImage(String addr, final ImageView faceView) {
		// The length check skips null, empty and short values, so "abc" triggers no download and
		// the image view keeps its layout default.
		if (addr != null && addr.length() > 5) {
			imageLoader.downLoadFromNet(addr, false, new InspectionImageLoadListener(this, faceView));
		}
	}

	private class InspectionUploadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("cn.sydazo.sendcommunit.success.app")) {
				DialogHelper.dissmissProgressDialog();

				resultUrl = intent.getStringExtra("result");
				tipPopup.showPopupWindow();
			} else if (intent.getAction().equals("cn.sydazo.sendcommunit.failed.app")) {
				DialogHelper.dissmissProgressDialog();
				ToastUtils.TextToast(Inspection.this, "图片提交失败", 500);
			}
		}
	}
}
