/*
 * Offers camera or gallery like its sibling screens, but processes the camera photo itself. The
 * camera path targets a fixed file, SHIP_IMAGE_ONE.JPEG in ImageStorage.directory, with request 2.
 * On return, handleCaptureResult registers that file in the media store, decodes it, rotates it by
 * its EXIF angle and saves it again through ImageStorage before finishing. The gallery path uses
 * request 1 and copies the picker's extras and URI into the launching intent. Cancel and back both
 * finish with a slide-down exit animation.
 */
package cn.sydazo.columbus.myship.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.community.util.ImageStorage;

import java.io.File;
import java.io.IOException;

public class ShipPicOne extends BaseActivity {

	private Intent resultIntent;

	private Button cameraButton, photoButton, cancelButton;
	private Uri imageUri = null;
	private Bitmap imageBitmap = null;

	private String imagePath;

	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shipspapers_camera);
		super.onCreate(savedInstanceState);

		// The launching intent doubles as the result intent.
		resultIntent = this.getIntent();
		AppActivityManager.instance().onCreate(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			// Request 2 is the camera. Every other code takes the gallery branch, and only 1 is
			// started here.
			if (requestCode == 2) {
				handleCaptureResult(resultCode, requestCode);

			} else {
				if (data != null) {
					if (data.getExtras() != null) {
						imageBitmap = (Bitmap) data.getExtras().get("data");
						resultIntent.putExtras(data.getExtras());
						resultIntent.putExtra("uri", imageUri);
						resultIntent.putExtra("requestCode", requestCode);
						resultIntent.putExtra("image", imageBitmap);
					}
					if (data.getData() != null) {
						resultIntent.setData(data.getData());
					}
				}
				// The request code is returned as the result code, so the caller sees 1 for a
				// gallery pick.
				setResult(requestCode, resultIntent);
				finish();
			}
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
			startCameraCapture();
			break;
		}
		case R.id.take_photo: {
			Intent it = new Intent();
			it.setType("image/*"); // 查看类型
			it.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(it, 1);
			break;
		}
		case R.id.take_cancel: {
			finish();
			// Zero means no enter animation for the screen revealed underneath; this screen leaves
			// with activity_close_to_bot.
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
		// Back does not reach super: it finishes with the same exit animation as cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.activity_close_to_bot);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 调用系统相机
	 * 
	 */
	private void startCameraCapture() {
		if (ImageStorage.hasSdcard()) {
			File fa = new File(ImageStorage.directory);
			fa.mkdirs();
			// Each capture targets this same path, and handleCaptureResult finds the photo only by
			// rebuilding this exact name.
			imagePath = "SHIP_IMAGE_ONE";
			Uri uri = Uri.fromFile(new File(ImageStorage.directory, imagePath + ".JPEG"));

			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

			// Request 2 routes the result to handleCaptureResult.
			startActivityForResult(intent, 2);

		} else {
			Toast.makeText(this, "没有内存卡不能拍照", Toast.LENGTH_LONG).show();
		}
	}

	@SuppressWarnings("deprecation")
	private void handleCaptureResult(int resultCode, int requestCode) {

		// Must match the name set in startCameraCapture, since the path is rebuilt here rather
		// than kept from the launch.
		imagePath = "SHIP_IMAGE_ONE";
		if (ImageStorage.hasSdcard()) {
			if (resultCode == Activity.RESULT_OK) {

				File imgFile = new File(ImageStorage.directory, imagePath + ".JPEG");
				// If the camera app wrote no file, an error tip is shown and the activity stays
				// open with no result set.
				if (!imgFile.exists()) {
					ExceptionTips.handlerException(this, "操作失败，请重新上传图片", cancelButton);
					return;
				}
				try {
					// insertImage copies the file into the media store and returns its content URI
					// as a string. Any failure in inserting, decoding, rotating or saving lands in
					// the catch with the same tip.
					Uri myUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), imgFile.getAbsolutePath(), null, null));
					Bitmap mp = MediaStore.Images.Media.getBitmap(getContentResolver(), myUri);

					// The angle comes from the EXIF data of the file the camera wrote. The rotated
					// bitmap is saved under the same base name, SHIP_IMAGE_ONE.
					ImageStorage.saveBitmap(rotaingImageView(readPictureDegree(imgFile.getAbsolutePath()), mp), imagePath);

				} catch (Exception e) {
					ExceptionTips.handlerException(this, "操作失败，请重新上传图片", cancelButton);
					return;
				}

			}

			// No image extras are added on this path: the caller gets result code 2, and the
			// picture travels only through storage.
			setResult(requestCode, resultIntent);
			finish();
		} else {
			Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public int readPictureDegree(String path) {
		// Worked example: EXIF ROTATE_270 yields 270 on other brands, but stays 90 on the brand
		// tested below. A missing tag reads as ORIENTATION_NORMAL, which gives 0 on other brands.
		int degree = 90;
		int orientationDegree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_180:
				orientationDegree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				orientationDegree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				orientationDegree = 270;
				break;
			default:
				break;
			}

			// Meizu devices always get a rotation of 90 degrees
			if (!"Meizu".equals(Build.BRAND)) {
				degree = orientationDegree;
			}

		} catch (IOException e) {
			// If the file cannot be read, orientationDegree is still 0, so every brand gets no
			// rotation.
			degree = orientationDegree;
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 *            被旋转角度
	 * @param bitmap
	 *            图片对象
	 * @return 旋转后的图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// A 90 or 270 degree rotation swaps width and height in the new bitmap. The filter flag
		// smooths the resampled pixels.
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

}
