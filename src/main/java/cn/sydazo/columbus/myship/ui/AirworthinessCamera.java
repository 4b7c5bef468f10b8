/*
 * Lets the user supply a certificate photo, either by taking one with the camera or by picking one
 * from the gallery. The screen then finishes with the request code as its result code. The camera
 * path writes to a fixed file named by photoName(), turns the shot by its EXIF orientation and
 * saves it again through ImageStorage. The gallery path copies the picked data onto the intent
 * that started this screen. Subclasses override only cameraRequestCode() and photoName(), so a
 * caller tells the two sources apart by result code, 201 or 202 with the defaults here.
 */
package cn.sydazo.columbus.myship.ui;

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
import android.widget.ImageView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.community.util.ImageStorage;

import java.io.File;
import java.io.IOException;

/**
 * 
 *  选择适航证书图片：拍照或从相册获取
 *
 */
public class AirworthinessCamera extends BaseActivity {

  private Button cameraButton;// 拍照按钮
  private Button photoButton;// 从相册获取按钮
  private Button cancelButton;// 取消按钮

  private ImageView tipImage;// 图片提示

  /**
   * Bitmap from the "data" extra of a gallery reply; it is also put on the returned intent under
   * "image".
   */
  private Bitmap resultBitmap = null;
  private Uri outputUri = null;
  /**
   * The intent that started this screen; gallery results are added to it and it is handed back as
   * the result.
   */
  private Intent originalIntent;

  /**
   * The camera's request code; the album's is the next one. Each comes back as the result code.
   * OperationCamera and OperationCertificate pick their own for ShipsCertification.
   */
  protected int cameraRequestCode() {
    return 201;
  }

  /** The photo's file name in ImageStorage.IMAGE_DIR, without ".JPEG". */
  protected String photoName() {
    return "ShipAirworthiness";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.shipspapers_camera);
    super.onCreate(savedInstanceState);
    originalIntent = getIntent();
    AppActivityManager.instance().onCreate(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AppActivityManager.instance().onDestroy(this);
  }

  @Override
  protected void initViews() {
    cameraButton = (Button) findViewById(R.id.take_camear);
    photoButton = (Button) findViewById(R.id.take_photo);
    cancelButton = (Button) findViewById(R.id.take_cancel);
    tipImage = (ImageView) findViewById(R.id.iv_tip);
    tipImage.setVisibility(View.VISIBLE);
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
    case R.id.take_camear:
      openCamera();
      break;
    case R.id.take_photo:
      Intent albumIntent = new Intent();
      albumIntent.setType("image/*");
      albumIntent.setAction(Intent.ACTION_GET_CONTENT);
      // The gallery request uses the camera code plus one, e.g. 202 with the default 201, and
      // onActivityResult routes the reply by that value.
      startActivityForResult(albumIntent, cameraRequestCode() + 1);
      break;
    case R.id.take_cancel:
      finish();
      overridePendingTransition(0, R.anim.activity_close_to_bot);
      break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back closes the screen and returns false; any other key goes to the base handler.
    boolean flog = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      overridePendingTransition(0, R.anim.activity_close_to_bot);
    } else {
      flog = super.onKeyDown(keyCode, event);
    }
    return flog;
  }

  /**
   * 调用相机拍照
   */
  private void openCamera() {
    // Without external storage no camera is launched and only a toast is shown.
    if (ImageStorage.hasSdcard()) {
      File imageFile = new File(ImageStorage.IMAGE_DIR);
      imageFile.mkdirs();

      // The camera writes straight into this file, e.g. ShipAirworthiness.JPEG inside
      // ImageStorage.IMAGE_DIR by default. saveCapturedPhoto later opens the same path, so both
      // places must build the name from photoName().
      File photoFile = new File(ImageStorage.IMAGE_DIR, photoName() + ".JPEG");
      Uri mUri = Uri.fromFile(photoFile);
      Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      mIntent.putExtra("orientation", 0);
      mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
      startActivityForResult(mIntent, cameraRequestCode());
    } else {
      Toast.makeText(AirworthinessCamera.this, "没有内存卡不能拍照", Toast.LENGTH_LONG)
          .show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed replies are ignored, so the chooser stays open for another try.
    if (resultCode == RESULT_OK) {
      if (requestCode == cameraRequestCode()) {
        saveCapturedPhoto(resultCode, requestCode);
      } else if (requestCode == cameraRequestCode() + 1) {
        returnResult(resultCode, requestCode, data);
      }
    }
  }

  /**
   * 保存拍摄证件
   */
  private void saveCapturedPhoto(int resultCode, int requestCode) {
    boolean isExternalStorageExist = ImageStorage.hasSdcard();
    if (isExternalStorageExist) {
      if (resultCode == RESULT_OK) {
        File filepath = new File(ImageStorage.IMAGE_DIR, photoName() + ".JPEG");
        if (filepath.exists()) {
          try {
            // The file is first inserted into the media store, then read back as a bitmap through
            // the content Uri that insertImage returns.
            Uri insertUri = Uri.parse(MediaStore.Images.Media.insertImage(
                getContentResolver(), filepath.getAbsolutePath(), null, null));
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                getContentResolver(), insertUri);
            // The angle comes from the file's EXIF data, e.g. ORIENTATION_ROTATE_90 turns the
            // bitmap 90 degrees before it is saved under photoName().
            bitmap = rotaingImageView(
                readPictureDegree(filepath.getAbsolutePath()), bitmap);
            // 将图片保存到本地
            ImageStorage.saveBitmap(bitmap, photoName());
          } catch (Exception ex) {
            ex.printStackTrace();
            // On any exception, or when the file is missing, a tip is shown and the method returns
            // before setResult, so the screen stays open and the caller gets no result.
            ExceptionTips.handlerException(this, "操作失败，请重新上传图片",
                cancelButton);
            return;
          }
        } else {
          ExceptionTips.handlerException(this, "操作失败，请重新上传图片",
              cancelButton);
          return;
        }
      }
      // The request code is used as the result code, so the caller sees 201 by default; nothing is
      // added to the intent on this path, so the caller loads the photo from the file by name.
      setResult(requestCode, originalIntent);
      finish();
    } else {
      Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * 从相册中加载图片
   * 
   * @param resultCode
   * @param requestCode
   * @param data
   */
  private void returnResult(int resultCode, int requestCode, Intent data) {

    if (resultCode == RESULT_OK) {
      if (data != null) {
        // All extras of the gallery reply are copied onto the returned intent, together with the
        // bitmap under "image" and the request code under "requestCode".
        if (data.getExtras() != null) {
          resultBitmap = (Bitmap) data.getExtras().getParcelable("data");
          originalIntent.putExtras(data.getExtras());
          originalIntent.putExtra("uri", outputUri);
          originalIntent.putExtra("requestCode", requestCode);
          originalIntent.putExtra("image", resultBitmap);
        }
        // The content Uri of the picked image becomes the result's data, which is where the caller
        // reads it from.
        if (data.getData() != null) {
          originalIntent.setData(data.getData());
        }
      }
      setResult(requestCode, originalIntent);
      finish();
    }
  }

  /**
   * 读取图片属性：旋转的角度
   * 
   * @param path
   *          图片绝对路径
   * @return degree旋转的角度
   */
  public int readPictureDegree(String path) {
    // The starting value of 90 is always replaced by the switch. A missing or unrecognised
    // orientation tag gives 0, and so does an error reading the file.
    int degree = 90;
    try {
      ExifInterface exifInterface = new ExifInterface(path);
      int orientation = exifInterface.getAttributeInt(
          ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
      default:
        degree = 0;
        break;
      }
      // When Build.BRAND equals this one string, the angle is forced to 90 whatever the EXIF tag
      // says.
      if ("Meizu".equals(Build.BRAND)) {
        degree = 90;
      }
    } catch (IOException e) {
      degree = 0;
      e.printStackTrace();
    }
    return degree;
  }

  /**
   * 旋转图片
   * 
   * @param angle
   * @param bitmap
   * @return Bitmap
   */
  public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
    // 旋转图片 动作
    Matrix matrix = new Matrix();
    // createBitmap with the full width and height returns a new, filtered bitmap sized to the
    // rotated bounds, e.g. a 4000x3000 shot turned 90 degrees comes out 3000x4000.
    matrix.postRotate(angle);
    // 创建新的图片
    Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
        bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    return resizedBitmap;
  }
}
