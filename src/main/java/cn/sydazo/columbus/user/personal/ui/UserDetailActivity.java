/*
 * Shows the signed-in user's profile (name, mobile, QQ, avatar and verification badge) from
 * UserPrefs, asks the server for fresh details on every resume, and sends each row tap to its edit
 * screen. A new avatar can come from a gallery pick, a crop result or a camera shot. Each of these
 * is decoded to a bitmap, saved through ImageStorage and handed to a FileUploadThread. ID-card
 * photos take the same save-and-upload route with a different field and endpoint. Upload outcomes
 * come back as broadcasts to UploadResultReceiver, which checks photoTarget to decide whether the
 * avatar view and stored URL change.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.FileUploadThread;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.community.util.ImageStorage;
import cn.sydazo.columbus.main.util.AsyncImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends BaseActivity {

	private RelativeLayout nameItem;
	private RelativeLayout mobileItem;
	private RelativeLayout photoItem;
	private RelativeLayout cardItem;
	private RelativeLayout qqItem;
	private TextView userNameView;
	private TextView userMobileView;
	private TextView userQqView;
	private ImageView authIcon;
	private RelativeLayout backButton;
	private RelativeLayout extraLayout;
	private ApiRequester requestClient;
	/**
	 * Picks the screen the card row opens: true opens UserRealInfoActivity, while false or null
	 * opens UserRealNameActivity.
	 */
	Boolean isVerified = false;
	/**
	 * Items of the avatar picker dialog, listed in this order.
	 */
	private String[] photoSourceOptions = { "选择本地图片", "拍照" };
	/**
	 * Request codes matched in onActivityResult. REQUEST_GALLERY also serves as the avatar marker
	 * stored in photoTarget.
	 */
	private static final int REQUEST_GALLERY = 0;
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_CROP = 2;
	private static final int REQUEST_CODE_3 = 3;
	private static final int REQUEST_IDCARD = 4;
	private static final int REQUEST_CODE_5 = 5;
	ImageView userPhotoView;
	/**
	 * Latest decoded avatar image, set by the camera path and handlePickedImage; the receiver puts
	 * it on screen once the upload succeeds.
	 */
	private Bitmap selectedBitmap;
	/**
	 * When non-null, handlePickedImage puts it in the avatar view before the upload starts.
	 */
	private Bitmap previewBitmap;
	private UploadResultReceiver uploadResultReceiver;
	private AsyncImageLoader imageLoader;
	/**
	 * Holds REQUEST_GALLERY once the photo row is tapped. The upload receiver checks it before
	 * touching the avatar. It starts at -1, no request code, so other screens' uploads (ID card,
	 * stamp) leave the avatar alone.
	 */
	private int photoTarget = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_details_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		nameItem = (RelativeLayout) findViewById(R.id.name);
		mobileItem = (RelativeLayout) findViewById(R.id.mobile);
		photoItem = (RelativeLayout) findViewById(R.id.photo);
		cardItem = (RelativeLayout) findViewById(R.id.card);
		qqItem = (RelativeLayout) findViewById(R.id.qq);
		userNameView = (TextView) findViewById(R.id.user_name);
		userMobileView = (TextView) findViewById(R.id.user_mobile);
		userQqView = (TextView) findViewById(R.id.user_qq);
		userPhotoView = (ImageView) findViewById(R.id.user_photo);
		authIcon = (ImageView) findViewById(R.id.iv_rz);
		backButton = (RelativeLayout) findViewById(R.id.back_but);
	}

	@Override
	protected void initData() {
		// Runs before the static UserPrefs getters that showUserInfo and requestUserDetail call
		// from onResume.
		UserPrefs.newInstance(this);
		requestClient = ApiRequester.newInstance(this);
		imageLoader = new AsyncImageLoader(this);
		uploadResultReceiver = new UploadResultReceiver();
		IntentFilter filter = new IntentFilter();
		// One receiver handles both actions and branches on which one arrived; it stays registered
		// until onDestroy.
		filter.addAction("cn.sydazo.sendcommunit.success.app");
		filter.addAction("cn.sydazo.sendcommunit.failed.app");
		registerReceiver(uploadResultReceiver, filter);
		// The extra defaults to false, so the reminder toast appears only when the caller asks for
		// it.
		boolean showTip = getIntent().getBooleanExtra("tip", false);

		if (showTip)
			Toast.makeText(this, "请完善个人资料", Toast.LENGTH_SHORT).show();

	}

	/**
	 * Paints cached values from UserPrefs, not the server response. The loader's default drawable
	 * is set first. A bitmap returned straight away is shown here; otherwise the view is left to
	 * AvatarImageLoadListener.
	 */
	public void showUserInfo() {
		userNameView.setText(UserPrefs.getUSER_REAL_NAME());
		userMobileView.setText(UserPrefs.getUSER_TELLPHONE_NUMBER());
		userQqView.setText(UserPrefs.getUSER_QQ());
		Boolean isauth = UserPrefs.getAuth();
		imageLoader
				.setDrawable(R.drawable.quanzi_xiangqing_touxiang_03);
		Bitmap bitMap = imageLoader.loadDrawable(
				UserPrefs.getUSER_PHOTO_URL(),
				new AvatarImageLoadListener(this));
		if (bitMap != null) {
			userPhotoView.setImageBitmap(bitMap);
		}
		// A missing auth flag (null) shows the unverified badge, the same as false.
		if (isauth == null || !isauth) {
			authIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.weirenzheng));
		} else {
			if (isauth) {
				// 已认证
				authIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.yirenzheng));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the detail request first, then showUserInfo paints whatever UserPrefs holds at
		// this moment; UserDetailCallback handles the response.
		requestUserDetail();
		showUserInfo();
	}

	private void requestUserDetail() {
		Map<String, String> requestHeaders = new HashMap<String, String>();
		requestHeaders.put("Content-Type", "application/json");
		requestHeaders.put("token", UserPrefs.getUSER_TOKEN());
		// The user is addressed by stored phone number, giving a path such as "/api/v1/user/"
		// followed by the digits.
		String apiPath = "/api/v1/user/"
				+ UserPrefs.getUSER_TELLPHONE_NUMBER();
		requestClient.RequestNetworkGet(apiPath, requestHeaders,
				new UserDetailCallback(this));
	}

	private class UploadResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.sydazo.sendcommunit.success.app")) {
				// 提交成功
				try {
					JSONObject result = new JSONObject(intent.getExtras()
							.getString("result"));
					// Both checks must hold before the avatar changes. For example, an ID-card
					// upload finishing with photoTarget at -1 only produces the success toast.
					if (photoTarget == REQUEST_GALLERY && "avatar".equals(intent.getStringExtra("fileType"))) {
						userPhotoView.setImageBitmap(selectedBitmap);
						// Stores the thumbnail URL for the next showUserInfo; optString yields an
						// empty string if the key is absent.
						UserPrefs.setUSER_PHOTO_URL(result
								.optString("url_thumb"));
					}
					ToastUtils.TextToast(UserDetailActivity.this, "图片提交成功",
							500);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DialogHelper.dissmissProgressDialog();
				// Clears the marker so a later upload broadcast cannot overwrite the avatar.
				photoTarget = -1;
			} else if (intent.getAction().equals(
					"cn.sydazo.sendcommunit.failed.app")) {
				// 提交失败
				DialogHelper.dissmissProgressDialog();
				ToastUtils.TextToast(UserDetailActivity.this, "图片提交失败", 500);
				photoTarget = -1;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Guards against a receiver that was never created.
		if (uploadResultReceiver != null)
			unregisterReceiver(uploadResultReceiver);
		super.onDestroy();
	}

	@Override
	protected void initListeners() {
		nameItem.setOnClickListener(this);
		mobileItem.setOnClickListener(this);
		qqItem.setOnClickListener(this);
		photoItem.setOnClickListener(this);
		cardItem.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back_but:
			this.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.name:
			startActivity(new Intent(this, UserDetailNameActivity.class));
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.qq:
			startActivity(new Intent(this, UserDetailQQActivity.class));
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.photo:
			// Marks the pending upload as an avatar before the picker opens, so the receiver will
			// accept its result.
			photoTarget = REQUEST_GALLERY;
			showAvatarPicker();
			break;
		case R.id.card:
			// Null-safe unboxing: a null Boolean counts as not verified.
			if (isVerified != null && isVerified) {
				startActivity(new Intent(this, UserRealInfoActivity.class));
			} else {
				startActivity(new Intent(this, UserRealNameActivity.class));
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showAvatarPicker() {
		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(photoSourceOptions,
						new AvatarPickListener(UserDetailActivity.this))
				.setNegativeButton("取消",
						new DialogDismissListener(UserDetailActivity.this))
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		// A cancelled result skips everything, including handleIdCardResult; only the super call
		// runs.
		if (resultCode != RESULT_CANCELED) {
			// Runs for every non-cancelled result before the switch. It keys on resultCode 101,
			// not on requestCode, so it can act alongside a case below.
			handleIdCardResult(requestCode, resultCode, result);
			switch (requestCode) {
			case REQUEST_GALLERY:
				// The gallery path needs both RESULT_OK and returned data; anything else shows the
				// retry message.
				if (result != null && resultCode == RESULT_OK) {
					handlePickedImage(result);
				} else {
					ExceptionTips.handlerException(UserDetailActivity.this,
							"操作失败，请重新上传图片", this.backButton);
				}
				break;
			case REQUEST_CAMERA:
				if (ImageStorage.hasSdcard()) {
					if (resultCode == RESULT_OK) {
						// 照相输出成功
						File file = new File(ImageStorage.PHOTO_DIR, "avatar.JPEG");
						if (!file.exists()) {
							ExceptionTips.handlerException(
									UserDetailActivity.this, "操作失败，请重新上传图片",
									backButton);
						}

						try {
							// 将照片路径转为URI
							ContentResolver contentResolver = this
									.getContentResolver();
							// Inserts the capture into MediaStore and decodes it back through the
							// returned content URI. A failed insert or decode lands in the catch
							// below.
							String uriString = MediaStore.Images.Media
									.insertImage(contentResolver,
											file.getAbsolutePath(), null, null);
							Uri uri = Uri.parse(uriString);
							Bitmap bitmap = MediaStore.Images.Media.getBitmap(
									this.getContentResolver(), uri);
							// The EXIF angle is read from the original file. The decoded bitmap is
							// then rotated to match, e.g. ROTATE_90 turns a 640x480 bitmap into
							// 480x640.
							int digree = readPictureDegree(file
									.getAbsolutePath());
							bitmap = rotaingImageView(digree, bitmap);

							// 这里以在手机根目录下保存为例

							selectedBitmap = bitmap;
							// The upload reads the file at imagePath, so that path must name the
							// file saveBitmap writes for "avatar".
							ImageStorage.saveBitmap(bitmap, "avatar");
							String imagePath = Environment
									.getExternalStorageDirectory()
									+ "/Photo_LJ/avatar.JPEG";
							Map<String, String> mapFileToupload = new HashMap<String, String>();
							// The upload map uses the same path as both key and value.
							mapFileToupload.put(imagePath, imagePath);
							DialogHelper.showProgressDialog(
									UserDetailActivity.this, "头像提交中...");
							// Sends the file under field "avatar" with the user key to the avatar
							// endpoint; the result returns as a broadcast to UploadResultReceiver.
							new FileUploadThread(UserDetailActivity.this,
									mapFileToupload, "avatar",
									UserPrefs.getUSER_KEY(),
									"/api/v1/user/avatar").start();

						} catch (Exception e) {
							ExceptionTips.handlerException(
									UserDetailActivity.this, "操作失败，请重新上传图片",
									backButton);
						}
					}
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
				break;
			case REQUEST_CROP:
				// Crop results go through the same decode-and-upload handler as gallery picks.
				if (result != null) {
					// 有数据返回，需要将图片显示在ImageView上
					handlePickedImage(result);
				} else {
					ExceptionTips.handlerException(UserDetailActivity.this,
							"操作失败，请重新上传图片", this.backButton);
				}
				break;
			case REQUEST_IDCARD:
				// Clears the avatar marker so this ID-card upload's success broadcast leaves the
				// avatar untouched.
				photoTarget = -1;
				if (ImageStorage.hasSdcard()) {
					if (resultCode == RESULT_OK) {
						// 照相输出成功
						File file = new File(ImageStorage.PHOTO_DIR,
								"idcard_submit.JPEG");
						if (!file.exists()) {
							ExceptionTips.handlerException(
									UserDetailActivity.this, "操作失败，请重新上传图片",
									backButton);
						}

						try { // 将照片路径转为URI
							ContentResolver contentResolver = this
									.getContentResolver();
							String uriString = MediaStore.Images.Media
									.insertImage(contentResolver,
											file.getAbsolutePath(), null, null);
							Uri uri = Uri.parse(uriString);
							Bitmap bitmap = MediaStore.Images.Media.getBitmap(
									this.getContentResolver(), uri);
							int digree = readPictureDegree(file
									.getAbsolutePath());
							bitmap = rotaingImageView(digree, bitmap);

							// 这里以在手机根目录下保存为例
							ImageStorage.saveBitmap(bitmap, "idcard_submit");
							// Upload path for the ID-card image that saveBitmap wrote under
							// "idcard_submit".
							String imagePath = ImageStorage.PHOTO_DIR
									+ "idcard_submit.JPEG";
							Map<String, String> mapFileToupload = new HashMap<String, String>();
							mapFileToupload.put(imagePath, imagePath);
							DialogHelper.showProgressDialog(
									UserDetailActivity.this, "身份证提交中...");
							new FileUploadThread(UserDetailActivity.this,
									mapFileToupload, "idcard",
									UserPrefs.getUSER_KEY(),
									"/api/v1/user/idcard").start();

						} catch (Exception e) {
							ExceptionTips.handlerException(
									UserDetailActivity.this, "操作失败，请重新上传图片",
									backButton);
						}
					}
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, result);
	}

	/**
	 * Handles the 101 result code: it uploads the existing idcard_submit.JPEG as is, with no EXIF
	 * rotation and no re-save.
	 */
	private void handleIdCardResult(int requestCode, int resultCode,
			Intent result) {
		switch (resultCode) {
		case 101:
			photoTarget = -1;
			File file = new File(ImageStorage.PHOTO_DIR, "idcard_submit.JPEG");
			if (!file.exists()) {
				ExceptionTips.handlerException(UserDetailActivity.this,
						"操作失败，请重新上传图片", backButton);
				// Leaves the switch, so no upload starts when the file is absent.
				break;
			}
			try { // 将照片路径转为URI
				ContentResolver contentResolver = this.getContentResolver();
				String uriString = MediaStore.Images.Media.insertImage(
						contentResolver, file.getAbsolutePath(), null, null);
				Uri uri = Uri.parse(uriString);
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						this.getContentResolver(), uri);

				// Same upload path and endpoint as the REQUEST_IDCARD case in onActivityResult.
				String imagePath = ImageStorage.PHOTO_DIR
						+ "idcard_submit.JPEG";
				Map<String, String> mapFileToupload = new HashMap<String, String>();
				mapFileToupload.put(imagePath, imagePath);
				DialogHelper.showProgressDialog(UserDetailActivity.this,
						"身份证提交中...");
				new FileUploadThread(UserDetailActivity.this, mapFileToupload,
						"idcard", UserPrefs.getUSER_KEY(),
						"/api/v1/user/idcard").start();
			} catch (Exception e) {
				ExceptionTips.handlerException(UserDetailActivity.this,
						"操作失败，请重新上传图片", backButton);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the system crop screen on the given image with a 1:1 aspect and a 320x320 output;
	 * return-data asks for the result in the intent, and the result arrives under REQUEST_CROP.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * Decodes the image at the result's data URI and keeps it in selectedBitmap so the receiver
	 * can show it after upload. It is saved as faceimage_submit and uploaded under field "avatar".
	 * Decode or read failures are only logged, so no dialog or upload starts.
	 */
	private void handlePickedImage(Intent result) {
		try {
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(
					this.getContentResolver(), result.getData());
			selectedBitmap = bitmap;
			if (previewBitmap != null)
				userPhotoView.setImageBitmap(previewBitmap);
			// Saving and uploading happen only when decoding produced a bitmap.
			if (selectedBitmap != null) {
				ImageStorage.saveBitmap(selectedBitmap, "faceimage_submit");
				String imagePath = Environment.getExternalStorageDirectory()
						+ "/Photo_LJ/faceimage_submit.JPEG";
				Map<String, String> mapFileToupload = new HashMap<String, String>();
				mapFileToupload.put(imagePath, imagePath);
				DialogHelper.showProgressDialog(UserDetailActivity.this,
						"头像提交中...");
				new FileUploadThread(UserDetailActivity.this, mapFileToupload,
						"avatar", UserPrefs.getUSER_KEY(),
						"/api/v1/user/avatar").start();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 读取图片的旋转的角度
	public int readPictureDegree(String path) {
		// Stays 0 when EXIF cannot be read or reports normal, flipped or any other orientation.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
			// On devices whose Build.BRAND matches this string, 90 is returned whatever the EXIF
			// says, including for upright images.
			if ("Meizu".equals(Build.BRAND))
				degree = 90;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 
	 * 功能描述：旋转图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// Rotation is about the origin. createBitmap with filtering then produces a bitmap sized
		// to the rotated bounds, so 90 or 270 swaps width and height.
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

}
