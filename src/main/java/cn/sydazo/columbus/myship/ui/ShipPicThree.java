/*
 * Lets the user shoot or pick an image and returns it to the calling screen, using request 6 for
 * the camera and 5 for the gallery. The camera path writes into a new temp JPEG whose file URI is
 * kept in imageUri. onActivityResult puts that URI into the result's data, replaces it with any
 * URI the other app returned, and copies extras over. It then hands the launching intent back with
 * the request code as the result code. Cancel and back finish with a slide-down exit animation.
 */
package cn.sydazo.columbus.myship.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.community.util.ImageStorage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShipPicThree extends BaseActivity {

	/**
	 * The launching intent, reused as the result intent.
	 */
	private Intent intent;

	private Button cameraButton, photoButton, cancelButton;

	private Uri imageUri = null;
	private Bitmap imageBitmap = null;

	private String imagePath;

	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shipspapers_camera);
		super.onCreate(savedInstanceState);

		intent = this.getIntent();
		AppActivityManager.instance().onCreate(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// On cancel nothing is returned and the screen stays open.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 6) {
				// For the camera, the photo's location is the temp file's URI. A data URI returned
				// by the camera app still replaces it below.
				intent.setData(imageUri);
			}
			if (data != null) {
				if (data.getExtras() != null) {
					imageBitmap = (Bitmap) data.getExtras().get("data");
					intent.putExtras(data.getExtras());
					intent.putExtra("uri", imageUri);
					intent.putExtra("requestCode", requestCode);
					intent.putExtra("image", imageBitmap);
				}
				if (data.getData() != null) {
					intent.setData(data.getData());
				}

			}
			// The request code doubles as the result code: 5 for gallery, 6 for camera.
			setResult(requestCode, intent);
			finish();
		}
	}

	@Override
	protected void initViews() {

		cameraButton = (Button) findViewById(R.id.take_camear);
		photoButton = (Button) findViewById(R.id.take_photo);
		cancelButton = (Button) findViewById(R.id.take_cancel);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {
		cameraButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.take_camear: {
			launchCamera(imageBitmap);
			break;
		}
		case R.id.take_photo: {
			Intent it = new Intent();
			it.setType("image/*"); // 查看类型
			it.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(it, 5);
			break;
		}
		case R.id.take_cancel: {
			finish();
			overridePendingTransition(0, R.anim.activity_close_to_bot);
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back finishes with the same exit animation as cancel instead of calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(0, R.anim.activity_close_to_bot);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private File createTempImageFile() throws IOException {
		// The name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp plus "_"; createTempFile adds
		// random digits and ".jpg" in the external storage root.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File image = File.createTempFile(imageFileName, /* prefix */
				".jpg", /* suffix */
				Environment.getExternalStorageDirectory() /* directory */
		);
		imagePath = "file:" + image.getAbsolutePath();
		return image;
	}

	private void launchCamera(Bitmap imageBitmap) {

		// Without mounted storage the tap is ignored silently.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		File fa = new File(ImageStorage.directory);
		fa.mkdirs();
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			try {
				photoFile = createTempImageFile();
			} catch (IOException ex) {
				// On failure a toast is shown and photoFile stays null, so the camera is not
				// started.
				ToastUtils.TextToast(this, "无法创建照片文件", 3000);
			}
			// Continue only if the File was successfully created
			if (photoFile != null) {
				// Kept in the field so onActivityResult can return it once the camera finishes.
				imageUri = Uri.fromFile(photoFile);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(takePictureIntent, 6);
			}
		} else {
			ToastUtils.TextToast(ShipPicThree.this, "内存卡不存在", 3000);
		}
	}
}
