/*
 * Runs a screen for picking up to three ship-certificate photos and submitting them for the ship
 * whose id arrives in the launching intent. On create it asks the server whether the ship's
 * certificate is already verified, and on start it fills the slots from a comma-separated URL list
 * passed in the intent. Photos chosen in picker activities return through onActivityResult, and
 * deletions shift later slots down so filled slots stay contiguous. The shared imageCount and each
 * slot's tag drive uploadPictures, which saves the slot bitmaps and hands them to a
 * FileUploadThread. A broadcast receiver then closes the screen on success or shows a failure
 * toast.
 */
package cn.sydazo.columbus.myship.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.tools.FileUploadThread;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.community.util.ImageStorage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Slots are numbered 1 to 3 and are always filled from the left, so slot n is usable only when
 * slots 1 to n-1 hold images; each slot's tag holds either a default "picN" name or the last path
 * segment of a server URL.
 */
public class ShipPapers extends BaseActivity {
	private ImageView shipPic1View;
	private ImageView shipPic2View;
	private ImageView shipPic3View;
	private ImageView deletePic1View;
	private ImageView deletePic2View;
	private ImageView deletePic3View;
	private RelativeLayout backLayout;
	private Button uploadButton;
	private UploadResultReceiver uploadReceiver;
	private DisplayImageOptions imageOptions;
	private ApiRequester requester;
	private ImageFadeListener imageListener = new ImageFadeListener();
	/**
	 * Read from the "shipid" intent extra and appended to both the verify path and the upload
	 * call.
	 */
	private String shipId = "";
	/**
	 * Emptied after the first onStart parses it, so the remote images are loaded only once.
	 */
	private String shipPicUrls = "";
	/**
	 * Keyed by the local JPEG path, with the same path as value; LinkedHashMap keeps slot order 1,
	 * 2, 3 for the upload thread.
	 */
	private Map<String, String> uploadedFiles = new LinkedHashMap<String, String>();
	/**
	 * Same keys as uploadedFiles, mapped to the name sent for each file: the slot tag, or "picN"
	 * as a fallback.
	 */
	private Map<String, String> fileNames = new LinkedHashMap<String, String>();
	String[] picPaths = null;
	/**
	 * Number of filled slots, from 0 to 3; uploadPictures sends exactly this many slots and
	 * removeImage refuses to drop below 1.
	 */
	int imageCount = 0;
	/**
	 * Starts at 1, so checkShipVerify blocks every edit and upload until this field holds another
	 * value.
	 */
	int shipVerified = 1;
	/**
	 * Also installed as ImageFadeListener's static handler in onCreate, so remote image loads
	 * report to it with message 1.
	 */
	private Handler uploadHandler = new ShipPapersHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.operation_certificate_shipparpers);
		super.onCreate(savedInstanceState);

		this.shipId = getIntent().getStringExtra("shipid");
		this.shipPicUrls = getIntent().getStringExtra("shipPic");
		AppActivityManager.instance().onCreate(this);
		this.requester = ApiRequester.newInstance(this);

		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.wo_shipping_tu)
				.showImageForEmptyUri(R.drawable.wo_shipping_tu)
				.showImageOnFail(R.drawable.wo_shipping_tu).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The handler is stored in a static field, so it is shared by every ImageFadeListener and
		// must be set before onStart begins loading images.
		ImageFadeListener.uiHandler = this.uploadHandler;

		fetchShipVerify();
	}

	/**
	 * 查询船证认证
	 * */
	private void fetchShipVerify() {
		UserPrefs.newInstance(this);
		// The server token from UserPrefs goes in a "token" header; the reply is handled by
		// ShipPapersResponseHandler.
		Map header = new HashMap();
		header.put("Content-Type", "application/json");
		header.put("token", UserPrefs.getUSER_TOKEN());
		this.requester.RequestNetworkGet("/api/v1/business/shipcert/verify/"
				+ this.shipId, header, new ShipPapersResponseHandler(this));
	}

	@Override
	protected void initViews() {
		this.shipPic1View = (ImageView) findViewById(R.id.ship_pic1);
		this.shipPic2View = (ImageView) findViewById(R.id.ship_pic2);
		this.shipPic3View = (ImageView) findViewById(R.id.ship_pic3);
		// Default tags have four characters, so they pass the "length > 3" test in uploadPictures
		// and are sent as file names unchanged.
		this.shipPic1View.setTag("pic1");
		this.shipPic2View.setTag("pic2");
		this.shipPic3View.setTag("pic3");
		this.deletePic1View = ((ImageView) findViewById(R.id.delete_pic1));
		this.deletePic2View = ((ImageView) findViewById(R.id.delete_pic2));
		this.deletePic3View = ((ImageView) findViewById(R.id.delete_pic3));
		this.backLayout = ((RelativeLayout) findViewById(R.id.certification_ship_back));
		this.uploadButton = ((Button) findViewById(R.id.click_upload));
		// Grey while disabled; it becomes enabled and blue once a remote or picked image fills a
		// slot.
		this.uploadButton.setEnabled(false);
		this.uploadButton.setBackgroundColor(Color.rgb(192, 192, 192));
	}

	@Override
	protected void initData() {
		UserPrefs.newInstance(this);

		// The receiver listens for the two upload outcome actions and is unregistered in
		// onDestroy.
		this.uploadReceiver = new UploadResultReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.sydazo.sendcommunit.success.app");
		filter.addAction("cn.sydazo.sendcommunit.failed.app");
		registerReceiver(this.uploadReceiver, filter);
	}

	@Override
	protected void initListeners() {
		this.deletePic1View.setOnClickListener(this);
		this.deletePic2View.setOnClickListener(this);
		this.deletePic3View.setOnClickListener(this);

		this.shipPic1View.setOnClickListener(this);
		this.shipPic2View.setOnClickListener(this);
		this.shipPic3View.setOnClickListener(this);

		this.backLayout.setOnClickListener(this);
		this.uploadButton.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Requires more than five characters, so an empty or very short extra leaves the slots as
		// blank placeholders.
		if ((this.shipPicUrls != null) && (this.shipPicUrls.length() > 5)) {
			this.uploadButton.setEnabled(true);
			this.uploadButton.setBackgroundColor(Color.rgb(79, 145, 255));

			this.picPaths = this.shipPicUrls.split(",");
			// Clearing here keeps a later onStart, such as one after returning from a picker, from
			// reloading remote images over newly picked bitmaps.
			this.shipPicUrls = "";
			for (int i = 0; i < this.picPaths.length; i++) {
				String[] paths = this.picPaths[i].split("/");
				if (i == 0) {
					ImageLoader.getInstance().displayImage(this.picPaths[i],
							this.shipPic1View, this.imageOptions,
							this.imageListener);
					this.shipPic1View.setTag(paths[(paths.length - 1)]);
					// Showing a slot also reveals the next empty slot so one more image can be
					// added.
					this.shipPic2View.setVisibility(View.VISIBLE);
					this.deletePic1View.setVisibility(View.VISIBLE);
				} else if (i == 1) {
					ImageLoader.getInstance().displayImage(this.picPaths[i],
							this.shipPic2View, this.imageOptions,
							this.imageListener);
					this.shipPic2View.setTag(paths[(paths.length - 1)]);
					this.shipPic3View.setVisibility(View.VISIBLE);
					this.deletePic2View.setVisibility(View.VISIBLE);
				} else if (i == 2) {
					ImageLoader.getInstance().displayImage(this.picPaths[i],
							this.shipPic3View, this.imageOptions,
							this.imageListener);
					this.shipPic3View.setTag(paths[(paths.length - 1)]);
					this.deletePic3View.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.certification_ship_back:
			finish();
			overridePendingTransition(0, R.anim.activity_close_to_rig);
			break;
		// Each picker is started with request code 1; onActivityResult tells the slots apart by
		// the picker's result code instead.
		case R.id.ship_pic1:
			if (!checkShipVerify()) {
				Intent intent = new Intent();
				intent.setClass(this, ShipPicOne.class);
				startActivityForResult(intent, 1);
			}
			break;
		// The confirm button's listener receives the dialog; slots 1, 2 and 3 each use their own
		// listener class.
		case R.id.delete_pic1:
			if (!checkShipVerify()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("删除图片");
				builder.setMessage("确认删除图片吗？");
				AlertDialog dialog = builder.create();
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确认",
						new ShipPapersOptionOneListener(this, dialog));
				dialog.show();
			}
			break;
		case R.id.ship_pic2:
			if (!checkShipVerify()) {
				Intent intent = new Intent();
				intent.setClass(this, ShipPicTwo.class);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.delete_pic2:
			if (!checkShipVerify()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("删除图片");
				builder.setMessage("确认删除图片吗？");
				AlertDialog dialog = builder.create();
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确认",
						new ShipPapersOptionTwoListener(this, dialog));
				dialog.show();
			}
			break;
		case R.id.ship_pic3:
			if (!checkShipVerify()) {
				Intent intent = new Intent();
				intent.setClass(this, ShipPicThree.class);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.delete_pic3:
			if (!checkShipVerify()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("删除图片");
				builder.setMessage("确认删除图片吗？");
				AlertDialog dialog = builder.create();
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确认",
						new ShipPapersDialogListener(this, dialog));
				dialog.show();
			}
			break;
		case R.id.click_upload:
			// The progress dialog is shown before the check; checkShipVerify dismisses it when the
			// change is refused, and the upload receiver dismisses it otherwise.
			DialogHelper.showProgressDialog(this, "船证提交中...");
			if (!checkShipVerify()) {
				uploadPictures();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-out animation and returns false; every other key goes to
		// the default handling.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.activity_close_to_rig);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Returns true when edits must be refused, i.e. when shipVerified is 1, after dismissing any
	 * progress dialog and showing the tip; any other value returns false.
	 */
	public boolean checkShipVerify() {
		boolean flag = true;
		if (this.shipVerified == 1) {
			DialogHelper.dissmissProgressDialog();
			ExceptionTips.handlerException(this, "船照已认证不允许更改",
					this.uploadButton);
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * index is 1-based. Each later slot moves down one, the last filled slot becomes the add
	 * placeholder, and its tag resets to "pic3" or moves into slot 2.
	 */
	void removeImage(int index) {
		// Keeps at least one image, so a single remaining picture cannot be removed.
		if (this.imageCount == 1) {
			Toast.makeText(this, "最后一张图片不允许删除", Toast.LENGTH_SHORT).show();
		} else if (index > this.imageCount) {
			Log.e("删除的图片超出范围", "删除的图片超出范围");
		} else {
			// Example with two images, deleting 1: slot 1 takes slot 2's bitmap and tag, slot 2
			// shows the placeholder, slot 3 hides, and imageCount drops to 1.
			if (this.imageCount == 2) {
				if (index == 1) {
					// Slot 2's bitmap is copied before slot 2 is reset to the placeholder;
					// swapping these steps would copy the placeholder.
					this.shipPic1View.setImageBitmap(getBitmapOf(this.shipPic2View));
					this.shipPic2View.setImageResource(R.drawable.tianjia_chuanzhao_jia);
					this.deletePic2View.setVisibility(View.GONE);
					this.shipPic3View.setVisibility(View.GONE);
					this.deletePic3View.setVisibility(View.GONE);
					this.shipPic1View.setTag(this.shipPic2View.getTag());
					this.shipPic2View.setTag(this.shipPic3View.getTag());
					this.shipPic3View.setTag("pic3");
				} else if (index == 2) {
					this.shipPic2View.setImageResource(R.drawable.tianjia_chuanzhao_jia);
					this.deletePic2View.setVisibility(View.GONE);
					this.shipPic3View.setVisibility(View.GONE);
					this.deletePic3View.setVisibility(View.GONE);
					this.shipPic2View.setTag(this.shipPic3View.getTag());
					this.shipPic3View.setTag("pic3");
				}
			} else if (this.imageCount == 3) {
				// Example with three images, deleting 1: bitmaps and tags shift 2 to 1 and 3 to 2,
				// slot 3 becomes the placeholder with tag "pic3", and imageCount becomes 2.
				if (index == 1) {
					this.shipPic1View.setImageBitmap(getBitmapOf(this.shipPic2View));
					this.shipPic2View.setImageBitmap(getBitmapOf(this.shipPic3View));
					this.shipPic3View.setImageResource(R.drawable.tianjia_chuanzhao_jia);
					this.deletePic3View.setVisibility(View.GONE);
					this.shipPic1View.setTag(this.shipPic2View.getTag());
					this.shipPic2View.setTag(this.shipPic3View.getTag());
					this.shipPic3View.setTag("pic3");
				} else if (index == 2) {
					this.shipPic2View.setImageBitmap(getBitmapOf(this.shipPic3View));
					this.shipPic3View.setImageResource(R.drawable.tianjia_chuanzhao_jia);
					this.deletePic3View.setVisibility(View.GONE);
					this.shipPic2View.setTag(this.shipPic3View.getTag());
					this.shipPic3View.setTag("pic3");
				} else if (index == 3) {
					this.shipPic3View.setImageResource(R.drawable.tianjia_chuanzhao_jia);
					this.deletePic3View.setVisibility(View.GONE);
					this.shipPic3View.setTag("pic3");
				}
			}
			this.imageCount -= 1;
		}
	}

	/**
	 * The view must show a BitmapDrawable: another drawable type throws ClassCastException, and a
	 * view with no drawable throws NullPointerException.
	 */
	private Bitmap getBitmapOf(ImageView imageview) {
		BitmapDrawable drawable = (BitmapDrawable) imageview.getDrawable();
		return drawable.getBitmap();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle extras;
		Bitmap bitmap;
		Uri mImageCaptureUri;
		// Result codes 1-2 fill slot 1, 3-4 slot 2 and 5-6 slot 3; only the even codes fall back
		// to a "data" bitmap extra when no URI comes back.
		switch (resultCode) {
		case 1:
			if (data != null) {
				mImageCaptureUri = data.getData();
				if (mImageCaptureUri != null) {
					try {
						bitmap = MediaStore.Images.Media.getBitmap(
								getContentResolver(), mImageCaptureUri);
						if (bitmap != null) {
							// Counts only when the slot was empty: with two images, replacing slot
							// 1 leaves imageCount at 2, while filling slot 3 raises it to 3.
							if (this.imageCount < 1) {
								this.imageCount += 1;
							}
							this.shipPic1View.setImageBitmap(bitmap);
							// A freshly picked image replaces any URL-derived tag, so it uploads
							// under the default "pic1" name.
							this.shipPic1View.setTag("pic1");
							this.deletePic1View.setVisibility(View.VISIBLE);
							this.shipPic2View.setVisibility(View.VISIBLE);
							this.uploadButton.setEnabled(true);
							this.uploadButton.setBackgroundColor(Color.rgb(79,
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
		case 2:
			if (data != null) {
				mImageCaptureUri = data.getData();
				if (mImageCaptureUri != null) {
					try {
						bitmap = MediaStore.Images.Media.getBitmap(
								getContentResolver(), mImageCaptureUri);
						if (bitmap != null) {
							if (this.imageCount < 1) {
								this.imageCount += 1;
							}
							this.shipPic1View.setImageBitmap(bitmap);
							this.shipPic1View.setTag("pic1");
							this.deletePic1View.setVisibility(View.VISIBLE);
							this.shipPic2View.setVisibility(View.VISIBLE);
							this.uploadButton.setEnabled(true);
							this.uploadButton.setBackgroundColor(Color.rgb(79,
									145, 255));
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// Without a URI, the bitmap is read from the "data" parcelable extra instead.
					extras = data.getExtras();
					if (extras != null) {
						bitmap = (Bitmap) extras.getParcelable("data");
						if (bitmap != null) {
							if (this.imageCount < 1) {
								this.imageCount += 1;
							}
							this.shipPic1View.setImageBitmap(bitmap);
							this.shipPic1View.setTag("pic1");
							this.deletePic1View.setVisibility(View.VISIBLE);
							this.shipPic2View.setVisibility(View.VISIBLE);
							this.uploadButton.setEnabled(true);
							this.uploadButton.setBackgroundColor(Color.rgb(79,
									145, 255));
						}
					}
				}
			}
			break;
		case 3:
			if (data != null) {
				mImageCaptureUri = data.getData();
				if (mImageCaptureUri != null) {
					try {
						bitmap = MediaStore.Images.Media.getBitmap(
								getContentResolver(), mImageCaptureUri);
						if (bitmap != null) {
							if (this.imageCount < 2) {
								this.imageCount += 1;
							}
							this.shipPic2View.setImageBitmap(bitmap);
							this.shipPic2View.setTag("pic2");
							this.deletePic2View.setVisibility(View.VISIBLE);
							this.shipPic3View.setVisibility(View.VISIBLE);
							this.uploadButton.setEnabled(true);
							this.uploadButton.setBackgroundColor(Color.rgb(79,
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
		case 4:
			if (data != null) {
				mImageCaptureUri = data.getData();
				if (mImageCaptureUri != null) {
					try {
						bitmap = MediaStore.Images.Media.getBitmap(
								getContentResolver(), mImageCaptureUri);
						if (bitmap != null) {
							if (this.imageCount < 2) {
								this.imageCount += 1;
							}
							this.shipPic2View.setImageBitmap(bitmap);
							this.shipPic2View.setTag("pic2");
							this.deletePic2View.setVisibility(View.VISIBLE);
							this.shipPic3View.setVisibility(View.VISIBLE);
							this.uploadButton.setEnabled(true);
							this.uploadButton.setBackgroundColor(Color.rgb(79,
									145, 255));
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					extras = data.getExtras();
					if (extras != null) {
						bitmap = (Bitmap) extras.getParcelable("data");
						if (bitmap != null) {
							if (this.imageCount < 2) {
								this.imageCount += 1;
							}
							this.shipPic2View.setImageBitmap(bitmap);
							this.shipPic2View.setTag("pic2");
							this.deletePic2View.setVisibility(View.VISIBLE);
							this.shipPic3View.setVisibility(View.VISIBLE);
							this.uploadButton.setEnabled(true);
							this.uploadButton.setBackgroundColor(Color.rgb(79,
									145, 255));
						}
					}
				}
			}
			break;
		case 5:
			if (data != null) {
				mImageCaptureUri = data.getData();
				if (mImageCaptureUri != null) {
					try {
						bitmap = MediaStore.Images.Media.getBitmap(
								getContentResolver(), mImageCaptureUri);
						if (bitmap != null) {
							if (this.imageCount < 3) {
								this.imageCount += 1;
							}
							this.shipPic3View.setImageBitmap(bitmap);
							this.shipPic3View.setTag("pic3");
							this.deletePic3View.setVisibility(View.VISIBLE);
							this.uploadButton.setEnabled(true);
							this.uploadButton.setBackgroundColor(Color.rgb(79,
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
		case 6:
			if (data != null) {
				mImageCaptureUri = data.getData();
				if (mImageCaptureUri != null) {
					try {
						bitmap = MediaStore.Images.Media.getBitmap(
								getContentResolver(), mImageCaptureUri);
						if (bitmap != null) {
							if (this.imageCount < 3) {
								this.imageCount += 1;
							}
							this.shipPic3View.setImageBitmap(bitmap);
							this.shipPic3View.setTag("pic3");
							this.deletePic3View.setVisibility(View.VISIBLE);
							this.uploadButton.setEnabled(true);
							this.uploadButton.setBackgroundColor(Color.rgb(79,
									145, 255));
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					extras = data.getExtras();
					if (extras != null) {
						bitmap = (Bitmap) extras.getParcelable("data");
						if (bitmap != null) {
							if (this.imageCount < 3) {
								this.imageCount += 1;
							}
							this.shipPic3View.setImageBitmap(bitmap);
							this.shipPic3View.setTag("pic3");
							this.deletePic3View.setVisibility(View.VISIBLE);
							this.uploadButton.setEnabled(true);
							this.uploadButton.setBackgroundColor(Color.rgb(79,
									145, 255));
						}
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered only if initData created it, so it is released with the
		// activity.
		this.uploadedFiles.clear();
		if (this.uploadReceiver != null) {
			unregisterReceiver(this.uploadReceiver);
		}
		super.onDestroy();
	}

	private void uploadPictures() {
		// With no filled slot the progress dialog from the click is closed and nothing is saved or
		// sent.
		if (this.imageCount < 1) {
			DialogHelper.dissmissProgressDialog();
			Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
			return;
		}

		// Both maps are rebuilt on every attempt so no stale entries from an earlier upload are
		// sent.
		this.uploadedFiles.clear();
		this.fileNames.clear();
		ImageStorage.saveBitmap(getBitmapOf(this.shipPic1View), "SHIP_IMAGE_ONE");
		// The path built as storageDir plus "SHIP_IMAGE_ONE.JPEG" is both key and value, matching
		// the name just passed to saveBitmap.
		this.uploadedFiles.put(ImageStorage.storageDir + "SHIP_IMAGE_ONE" + ".JPEG", ImageStorage.storageDir + "SHIP_IMAGE_ONE" + ".JPEG");
		// A tag longer than three characters, e.g. "pic1" or "x.jpg", is sent as the file name; a
		// null or shorter tag falls back to "pic1".
		if ((this.shipPic1View.getTag() != null)
				&& (this.shipPic1View.getTag().toString().length() > 3))
			this.fileNames.put(ImageStorage.storageDir + "SHIP_IMAGE_ONE"
					+ ".JPEG", this.shipPic1View.getTag().toString());
		else {
			this.fileNames.put(ImageStorage.storageDir + "SHIP_IMAGE_ONE"
					+ ".JPEG", "pic1");
		}
		// With two images slots 1 and 2 are sent; with three, slot 3 as well; with one, only slot
		// 1.
		if (this.imageCount == 2) {
			ImageStorage.saveBitmap(getBitmapOf(this.shipPic2View),
					"SHIP_IMAGE_TWO");
			this.uploadedFiles.put(ImageStorage.storageDir + "SHIP_IMAGE_TWO"
					+ ".JPEG", ImageStorage.storageDir + "SHIP_IMAGE_TWO"
					+ ".JPEG");
			if ((this.shipPic2View.getTag() != null)
					&& (this.shipPic2View.getTag().toString().length() > 3))
				this.fileNames.put(ImageStorage.storageDir + "SHIP_IMAGE_TWO"
						+ ".JPEG", this.shipPic2View.getTag().toString());
			else
				this.fileNames.put(ImageStorage.storageDir + "SHIP_IMAGE_TWO"
						+ ".JPEG", "pic2");
		} else if (this.imageCount == 3) {
			ImageStorage.saveBitmap(getBitmapOf(this.shipPic2View),
					"SHIP_IMAGE_TWO");
			this.uploadedFiles.put(ImageStorage.storageDir + "SHIP_IMAGE_TWO"
					+ ".JPEG", ImageStorage.storageDir + "SHIP_IMAGE_TWO"
					+ ".JPEG");
			if ((this.shipPic2View.getTag() != null)
					&& (this.shipPic2View.getTag().toString().length() > 3))
				this.fileNames.put(ImageStorage.storageDir + "SHIP_IMAGE_TWO"
						+ ".JPEG", this.shipPic2View.getTag().toString());
			else
				this.fileNames.put(ImageStorage.storageDir + "SHIP_IMAGE_TWO"
						+ ".JPEG", "pic2");
			ImageStorage.saveBitmap(getBitmapOf(this.shipPic3View),
					"SHIP_IMAGE_THREE");
			this.uploadedFiles.put(ImageStorage.storageDir + "SHIP_IMAGE_THREE"
					+ ".JPEG", ImageStorage.storageDir + "SHIP_IMAGE_THREE"
					+ ".JPEG");
			if ((this.shipPic3View.getTag() != null)
					&& (this.shipPic3View.getTag().toString().length() > 3))
				this.fileNames.put(ImageStorage.storageDir + "SHIP_IMAGE_THREE"
						+ ".JPEG", this.shipPic3View.getTag().toString());
			else {
				this.fileNames.put(ImageStorage.storageDir + "SHIP_IMAGE_THREE"
						+ ".JPEG", "pic3");
			}
		}
		// The thread gets the path map, the "ship" label, the ship id and the picture endpoint;
		// UploadResultReceiver handles the success and failure broadcasts.
		FileUploadThread fileUploadThread = new FileUploadThread(this,
				this.uploadedFiles, "ship", this.shipId,
				"/api/v1/business/ship/picture");

		fileUploadThread.setFileNames(this.fileNames);
		fileUploadThread.start();
	}

	private static class ImageFadeListener extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so the set of already-faded URIs is shared by all instances;
		 * the shown code never clears it.
		 */
		static final List<String> animatedUris = Collections
				.synchronizedList(new LinkedList());

		/**
		 * Static, so it holds the handler set by the most recent onCreate.
		 */
		public static Handler uiHandler;

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedBitmap) {
			// Every successful load sends message 1, while the 500 ms fade runs only the first
			// time a given URI is shown.
			if (loadedBitmap != null) {
				uiHandler.sendEmptyMessage(1);
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !animatedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					animatedUris.add(imageUri);
				}
			}
		}
	}

	private class UploadResultReceiver extends BroadcastReceiver {
		private UploadResultReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// On success the result extra goes back to the caller as "url" with RESULT_OK and the
			// screen closes; on failure it stays open so the user can retry.
			if (intent.getAction().equals("cn.sydazo.sendcommunit.success.app")) {
				DialogHelper.dissmissProgressDialog();
				ToastUtils.TextToast(ShipPapers.this, "图片提交成功", 500);
				Intent it = new Intent();
				it.putExtra("url", intent.getStringExtra("result"));
				ShipPapers.this.setResult(RESULT_OK, it);
				ShipPapers.this.finish();
			} else if (intent.getAction().equals("cn.sydazo.sendcommunit.failed.app")) {
				DialogHelper.dissmissProgressDialog();
				ToastUtils.TextToast(ShipPapers.this, "图片提交失败", 500);
			}
		}
	}
}
