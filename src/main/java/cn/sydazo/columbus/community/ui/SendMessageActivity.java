/*
 * Lets the user compose a community topic from text, up to nine photos and the current address,
 * then posts it. The photos live in the shared SelectedPhotos.items list, which the picker
 * screens, the camera result and ImageGridAdapter all read and write. init wires the buttons, the
 * add-photo popup, the grid and the location client, which keeps writing the latest address into
 * locationNameText. On submit the text is checked, and any photos are uploaded first on a
 * background thread that reports to handler; postTopic then sends a JSON body with a token header.
 * Leaving by back clears the selection and finishes every recorded screen.
 */
package cn.sydazo.columbus.community.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.FileUploadThread2;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.community.util.ImageStorage;
import cn.sydazo.columbus.community.util.PickerSession;
import cn.sydazo.columbus.community.util.ResourceUtil;
import cn.sydazo.columbus.community.util.ScreenUtil;
import cn.sydazo.columbus.community.util.SelectedPhotos;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社群-发表话题
 */
public class SendMessageActivity extends Activity implements View.OnClickListener {
	private static final String ADDR_TYPE_ALL = "all";// 地址类型
	private static final int SCAN_SPAN_MS = 5000;// 定位请求间隔(毫秒)
	private static final String COORD_TYPE = "bd09ll";// 百度经纬度坐标
	/**
	 * Request code for the capture started in photo and matched in onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 1;
	private RelativeLayout locationLayout;
	private RelativeLayout backButton;
	private TextView submitText;
	private ImageGridAdapter imageAdapter;
	private GridView imageGrid;
	private TextView locationNameText;
	private LocationClient locationClient = null;
	private ApiRequester network;

	View rootView;
	LinearLayout popupLayout;
	EditText contentEdit;
	PopupWindow popupWindow = null;
	Handler handler = new SendMessageHandler(this);
	/**
	 * File name the camera writes to. photo sets it before launching the camera and
	 * onActivityResult reads it back, so it must not change in between.
	 */
	String photoFileName = String.valueOf(System.currentTimeMillis());
	public static Bitmap defaultBitmap;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceUtil.init(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.quanzi_zhaopian_03);
		// Recorded so that finishAct, which finishes every listed activity, also closes this one.
		PickerSession.activityList.add(this);
		rootView = getLayoutInflater().inflate(R.layout.activity_selectimg, null);
		setContentView(rootView);
		backButton = (RelativeLayout) findViewById(R.id.back_but);
		submitText = (TextView) findViewById(R.id.community_submit);
		locationLayout = (RelativeLayout) findViewById(R.id.location);
		contentEdit = (EditText) findViewById(R.id.content);
		locationNameText = (TextView) findViewById(R.id.location_name);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// init, which onCreate always calls, creates the client and the listener. The listener is
		// unregistered before the client is stopped.
		if (locationListener != null) {
			locationClient.unRegisterLocationListener(locationListener);

		}
		locationClient.stop();
		super.onDestroy();
	}

	private LocationListener2 locationListener;

	private void initLocationOption() {
		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setOpenGps(true);
		locationOption.setProdName(this.getString(R.string.app_name));
		locationOption.setAddrType(ADDR_TYPE_ALL);
		locationOption.setCoorType(COORD_TYPE);
		// Requests a new fix every 5000 ms, in bd09ll coordinates with the full address, so
		// locationNameText keeps updating while the screen is open.
		locationOption.setScanSpan(SCAN_SPAN_MS);
		locationClient.setLocOption(locationOption);
	}

	/**
	 * Shows a progress dialog and then takes one of two paths. With photos selected it uploads
	 * them first, and the outcome arrives through handler. With none it posts the topic at once,
	 * without a pics field.
	 */
	private void submit() {
		DialogHelper.showProgressDialog(this, "说说提交中...");
		if (SelectedPhotos.items.size() > 0) {
			uploadImages();
		} else {
			postTopic(null);
		}
	}

	public String getString(String string) {
		String result = null;
		if (string == null) {
			result = "";
		} else {
			for (int i = string.length() - 1; i > 0; i--) {
				string.charAt(i);
			}
		}
		return result;
	}

	/**
	 * Builds the body from the screen as it is now: the user key as an integer uid, the edited
	 * text, the displayed address text (which may be the placeholder "未定位"), ttype 1, and pics
	 * only when id is not null. SendImageCallback receives the server's reply.
	 */
	final void postTopic(String id) {
		UserPrefs.newInstance(this);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());
		JSONObject body = new JSONObject();
		try {
			body.put("uid", Integer.valueOf(UserPrefs.getUSER_KEY()));
			body.put("content", contentEdit.getText().toString());
			body.put("address", locationNameText.getText().toString());
			body.put("ttype", 1);
			if(id != null){
				body.put("pics", id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		network.RequestNetwork("/api/v1/social/topic", body, headers, new SendImageCallback(this));
	}

	/**
	 * Each selected photo's path is used as both key and value, so two entries with the same path
	 * become one upload. The map goes to FileUploadThread2, which reports to handler.
	 */
	protected void uploadImages() {
		Map<String, String> params = new HashMap<String, String>();
		ArrayList<ScreenUtil> mArrayList = SelectedPhotos.items;
		for (int i = 0; i < mArrayList.size(); i++) {
			ScreenUtil mScreenUtil = mArrayList.get(i);
			params.put(mScreenUtil.getImagePath(), mScreenUtil.getImagePath());
		}
		FileUploadThread2 upload = new FileUploadThread2(this, params, "", "/api/v1/res/picture/topic", handler);
		upload.start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_but: {
				// Clearing the shared selection before leaving means the next compose screen
				// starts with no photos.
				SelectedPhotos.count = 0;
				SelectedPhotos.items.clear();
				finishAct();
				break;
			}
			case R.id.community_submit: {
				String content = contentEdit.getText().toString();
				// Empty text gets a prompt. Text of 501 or more characters is rejected, so 500 is
				// the longest accepted.
				if (StringUtils.isEmpty(content)) {
					ToastUtils.TextToast(this, "随便说点什么吧", 200);
				} else if (content.length() >= 501) {
					ExceptionTips.handlerException(this, "发表内容文本不能超过500字，请控制文本长度。", backButton);
				} else {
					submit();
				}
				break;
			}
		}
	}

	/**
	 * Runs once from onCreate. It restores the draft from the "content" extra, creates the request
	 * helper that postTopic uses, builds the add-photo popup and its buttons, fills the photo
	 * grid, then starts location updates.
	 */
	public void init() {
		String content = getIntent().getStringExtra("content");
		contentEdit.setText(content);
		contentEdit.setOnFocusChangeListener(new FocusHideKeyboardListener(this));
		network = ApiRequester.newInstance(this);

		backButton.setOnClickListener(this);
		submitText.setOnClickListener(this);
		View v = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		popupLayout = (LinearLayout) v.findViewById(R.id.ll_popup);
		popupWindow = new PopupWindow(this);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(v);

		RelativeLayout parent = (RelativeLayout) v.findViewById(R.id.parent);
		Button bt1 = (Button) v.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) v.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) v.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new DismissClickListener(this));
		bt1.setOnClickListener(new PhotoAddClickListener(this));
		bt2.setOnClickListener(new AlbumPickClickListener(this));
		bt3.setOnClickListener(new PopupCancelClickListener(this));
		imageGrid = (GridView) findViewById(R.id.noScrollgridview);
		imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageAdapter = new ImageGridAdapter(SendMessageActivity.this);
		imageAdapter.update();
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new ImageGridItemClickListener(this));
		locationClient = new LocationClient(getApplicationContext());
		initLocationOption();

		locationListener = new LocationListener2();
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
	}

	/**
	 * Grid of the selected photos plus an add tile. It reads SelectedPhotos.items directly and
	 * keeps no copy, so any change to that list shows once the grid redraws.
	 */
	@SuppressLint("HandlerLeak")
	public class ImageGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		private boolean shape;

		private int selectedPosition = -1;

		Handler handler = new ImageGridHandler(this);

		public ImageGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// One tile per photo plus the add tile, capped at nine: 3 photos give 4 tiles, and 9
			// photos give 9 tiles with no add tile.
			return (SelectedPhotos.items.size() == 9) ? 9 : (SelectedPhotos.items.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.send_message_ioc, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The tile just past the last photo is the add tile and shows a fixed icon. Every
			// other tile shows the stored bitmap at the same index.
			if (position == SelectedPhotos.items.size()) {
				// 显示最后一个item
				holder.image.setImageBitmap(BitmapFactory.decodeResource(SendMessageActivity.this.getResources(),
						R.drawable.icon_addpic_unfocused));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(SelectedPhotos.items.get(position).getBitmap());
			}

			return convertView;
		}

		public void loading() {
			// ImageLoadingRunnable runs on its own thread. update calls this from init and from
			// onRestart, so returning from the picker screens refreshes the grid.
			new Thread(new ImageLoadingRunnable(this)).start();
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	@Override
	protected void onRestart() {
		imageAdapter.update();
		super.onRestart();
	}

	public void photo() {
		photoFileName = String.valueOf(System.currentTimeMillis()) + ".JPEG";
		// The camera writes into ImageStorage.dirPath, so without external storage the camera is
		// not launched and a toast is shown instead.
		if (ImageStorage.hasSdcard()) {
			File dir = new File(ImageStorage.dirPath);
			dir.mkdirs();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = Uri.fromFile(new File(ImageStorage.dirPath, photoFileName));
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			Toast.makeText(this, "没有内存卡不能拍照", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CAMERA:
				// Once nine photos are selected the capture is ignored, matching the grid's
				// nine-tile limit.
				if (SelectedPhotos.items.size() >= 9) {
					return;
				}
				if (resultCode == RESULT_OK) {
					File file = new File(ImageStorage.dirPath, photoFileName);
					try {
						ContentResolver cr = this.getContentResolver();
						// The captured file is inserted into the media store, read back as a
						// bitmap, rotated by its EXIF orientation, saved through ImageStorage and
						// added to the selection with its bitmap and path. Adding is the last
						// step, so any failure before it shows a toast and adds nothing.
						Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(cr, file.getAbsolutePath(), null, null));
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
						int degree = readPictureDegree(file.getAbsolutePath());
						bitmap = rotaingImageView(degree, bitmap);
						ImageStorage.saveBitmap(bitmap, photoFileName);
						ScreenUtil mScreenUtil = new ScreenUtil();
						mScreenUtil.setBitmap(bitmap);
						mScreenUtil.setImagePath(ImageStorage.dirPath + photoFileName + ".JPEG");
						SelectedPhotos.items.add(mScreenUtil);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, "照片保存失败", Toast.LENGTH_LONG).show();
					}
				}
				break;
		}
	}

	/**
	 * Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
	 * ROTATE_270 gives 270, and any other value, including a missing tag, gives 0. When the device
	 * brand equals the string checked below, 90 is returned whatever the tag says. If the EXIF
	 * data cannot be read, the result is 0.
	 */
	public int readPictureDegree(String path) {
		int degree = 90;
		int rotation = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
				default:
					break;
			}
			// 魅族机型固定旋转90度
			if (!"Meizu".equals(Build.BRAND))
				degree = rotation;
		} catch (IOException e) {
			degree = rotation;
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Rotates by angle degrees with filtering on, and createBitmap sizes the result to fit. For
	 * example, a 400x300 bitmap turned 90 degrees comes back 300x400.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Finishes every recorded activity, skipping null entries and including this one since
	 * onCreate added it. It then empties the list so later screens start a fresh record.
	 */
	public void finishAct() {
		// 结束所有已记录的Activity
		for (int i = 0; i < PickerSession.activityList.size(); i++) {
			if (null != PickerSession.activityList.get(i)) {
				PickerSession.activityList.get(i).finish();
			}
		}
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		PickerSession.activityList.clear();
	}

	public class LocationListener2 implements BDLocationListener {

		public void onReceivePoi(BDLocation arg0) {
		}

		public void onReceiveLocation(BDLocation location) {
			// "未定位" is shown when no location or no address is reported. Otherwise the reported
			// address is shown.
			if (location == null || StringUtils.isEmpty(location.getAddrStr())) {
				locationNameText.setText("未定位");
			} else {
				locationNameText.setText(location.getAddrStr());
			}
		}
	}

	/**
	 * Consumes every key. Back acts like the back button: it clears the selection and closes all
	 * recorded screens.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			SelectedPhotos.count = 0;
			SelectedPhotos.items.clear();
			finishAct();
		}
		return true;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
