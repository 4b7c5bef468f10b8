/*
 * Lets the user take a ship photo with a camera app or pick an image through a content chooser,
 * then hands the outcome back to the screen that opened this one. Two buttons start the capture
 * (request 601) or the pick (request 602), and a third simply closes. On an OK result,
 * onActivityResult fills the very intent that started this screen with the file URI, the returned
 * extras and data URI. It returns it with the request code as the result code, then finishes.
 * photoUri is shared between startCamera, which sets it, and onActivityResult, which reads it.
 */
package cn.sydazo.columbus.myship.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.community.util.ImageStorage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShipWeightCamera extends BaseActivity{
	/**
	 * Set only by startCamera to the file the camera app writes into; for a gallery pick it stays
	 * null unless a camera launch happened earlier.
	 */
	private Uri photoUri = null;
	private Button cameraButton, photoButton, cancelButton;
	private Bitmap photoBitmap = null;
	private String imagePath;
	private LinearLayout cameraLayout;
	private Intent resultIntent;

	@Override
	protected void initViews() {
		cameraButton = (Button)findViewById(R.id.take_camear);
		photoButton = (Button)findViewById(R.id.take_photo);
		cancelButton = (Button)findViewById(R.id.take_cancel);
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
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shipspapers_camera);
		super.onCreate(savedInstanceState);
		
		// The launching intent is reused as the result intent, so any extras the caller sent come
		// back together with the ones added below.
		resultIntent = getIntent();
		AppActivityManager.instance().onCreate(this); 
	}
	
	@Override
	protected void onViewClick(View view) {
		switch(view.getId()) {
		case R.id.take_camear:
			startCamera(photoBitmap);
			break;
		case R.id.take_photo:
			Intent photoIntent = new Intent();
			photoIntent.setType("image/*");
			photoIntent.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 602 marks a gallery pick; it comes back to the caller as the result
			// code.
			startActivityForResult(photoIntent, 602);
			break;
		case R.id.take_cancel:
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result leaves the screen open and sets no result.
		if (resultCode == RESULT_OK) {
			resultIntent.putExtra("uri", photoUri);
			resultIntent.putExtra("requestCode", requestCode);
			if (requestCode == 601) {
				// With EXTRA_OUTPUT the image goes to photoUri, so that file URI is the data for a
				// camera result unless the returned intent carries its own URI below.
				resultIntent.setData(photoUri);
			}
			if (data != null) {
		        if (data.getExtras() != null) {
		        	photoBitmap = (Bitmap)data.getExtras().get("data");
					resultIntent.putExtras(data.getExtras());
					resultIntent.putExtra("uri", photoUri);
					resultIntent.putExtra("requestCode", requestCode);
					resultIntent.putExtra("image", photoBitmap);
				}
		        
		        if (data.getData() != null) {
					resultIntent.setData(data.getData());
				}
			}
			// 以请求码作为结果码返回给上级界面
			setResult(requestCode, resultIntent);
			finish();
		}
	}
	
	/*在外部存储中创建照片文件*/
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStorageDirectory();
		// createTempFile appends a unique number between the "JPEG_<timestamp>_" prefix and
		// ".jpg", so two shots in the same second still get different files.
		File image = File.createTempFile(imageFileName, /* prefix */
		".jpg", /* suffix */
		storageDir/* directory */
		);
		imagePath = "file:" + image.getAbsolutePath();
		return image;
	}

	private void startCamera(Bitmap bitmap) {
		// When external storage is not mounted the click does nothing at all.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File destDir = new File(ImageStorage.imageDir);
			destDir.mkdirs();

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// resolveActivity returns null when no app can handle the capture intent; that case
			// only shows a toast.
			if (intent.resolveActivity(this.getPackageManager()) != null) {
				File photoFile = null;
				try {
					photoFile = createImageFile();
				} catch (IOException ex) {
					ToastUtils.TextToast(this, "无法创建照片文件", 3000);
				}
				// photoFile stays null after an IOException, so the camera is not launched.
				if (photoFile != null) {
					photoUri = Uri.fromFile(photoFile);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(intent,
							601);
				}
			} else {
				ToastUtils.TextToast(this, "内存卡不存在", 3000);
			}
		}
	}
}
