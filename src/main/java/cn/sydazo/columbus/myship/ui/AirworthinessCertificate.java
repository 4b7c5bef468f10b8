/*
 * Upload screen for a ship's airworthiness certificate. It shows any existing certificate image
 * from the URL passed in and opens AirworthinessCamera when that image is tapped. It then shows
 * the returned photo and records its local file path in uploadParams. Submit hands that map to a
 * FileUploadThread for the ship, and a broadcast receiver ends the progress dialog, showing a
 * confirmation popup on success or a toast on failure. Confirming the popup parses the stored
 * upload response and returns its "url" field to the caller with RESULT_OK.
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 适航证书上传界面
 *
 */
public class AirworthinessCertificate extends BaseActivity {

  private String shipId = "";// shipId
  private Button submitButton;// 提交按钮
  private RelativeLayout backLayout;// 返回键
  private ImageView certImage;// 显示证书图片
  private AsyncImageLoader imageLoader;// 图片异步加载器
  private Bitmap certBitmap;// 证书图片
  private String certUrl = "";// 证书地址
  /**
   * Raw text from the success broadcast's "result" extra; it is parsed as JSON only when the user
   * confirms the popup.
   */
  private String resultUrl = "";// 上传返回的结果
  /**
   * Holds at most one entry, rebuilt after each camera result, and maps the local photo path to
   * itself.
   */
  private Map<String, String> uploadParams = new HashMap<String, String>();
  private ConfirmPopupWindow tipPopup;
  private TextView tipText, yesText;
  private UploadResultReceiver resultReceiver;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.operation_certificate);
    super.onCreate(savedInstanceState);
    // The extras are read under "shipid" and "cert"; a null or short cert URL loads nothing (see
    // loadCertImage).
    shipId = getIntent().getStringExtra("shipid");
    certUrl = getIntent().getStringExtra("cert");
    imageLoader = new AsyncImageLoader(AirworthinessCertificate.this);
    AppActivityManager.instance().onCreate(this);
    loadCertImage(certUrl, certImage);
  }

  @Override
  protected void onDestroy() {
    uploadParams.clear();
    // The receiver is created in initData, and the null check covers the case where that never
    // ran.
    if (resultReceiver != null) {
      unregisterReceiver(resultReceiver);
    }
    super.onDestroy();
    AppActivityManager.instance().onDestroy(this);
  }

  @Override
  protected void initViews() {
    certImage = (ImageView) findViewById(R.id.show_operationcertificate);
    backLayout = (RelativeLayout) findViewById(R.id.certification_ship_back);
    submitButton = (Button) findViewById(R.id.click_certification);
    // Submit starts disabled and grey and is enabled only after a new photo has been shown.
    submitButton.setEnabled(false);
    submitButton.setBackgroundColor(Color.rgb(192, 192, 192));
  }

  @Override
  protected void initData() {
    resultReceiver = new UploadResultReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("cn.sydazo.sendcommunit.success.app");
    filter.addAction("cn.sydazo.sendcommunit.failed.app");
    registerReceiver(resultReceiver, filter);
    tipPopup = new ConfirmPopupWindow(AirworthinessCertificate.this,
      R.layout.photo_upload_tip, submitButton, false);
    tipText = (TextView) tipPopup.contentView.findViewById(R.id.tv_tip);
    yesText = (TextView) tipPopup.contentView.findViewById(R.id.tv_yes);
    tipText.setText("内河船舶适航证书上传成功，请等待审核通过");
    yesText.setOnClickListener(this);
  }

  @Override
  protected void initListeners() {
    certImage.setOnClickListener(this);
    backLayout.setOnClickListener(this);
    submitButton.setOnClickListener(this);
  }

  @Override
  protected void onViewClick(View v) {
    switch (v.getId()) {
    case R.id.certification_ship_back:
      finish();
      overridePendingTransition(0, R.anim.activity_close_to_rig);
      break;
    case R.id.show_operationcertificate:
      // 打开照相机
      submitButton.setEnabled(false);
      submitButton.setBackgroundColor(Color.rgb(192, 192, 192));
      // Submit is disabled before the chooser opens, so the old path cannot be sent while a new
      // photo is chosen. Request code 4 is never checked, because the reply is routed by result
      // code.
      Intent intent = new Intent();
      intent.setClass(this, AirworthinessCamera.class);
      startActivityForResult(intent, 4);
      break;
    case R.id.click_certification:
      // Disabling the button on tap keeps a second tap from starting another upload thread.
      submitButton.setEnabled(false);
      submitButton.setBackgroundColor(Color.rgb(192, 192, 192));
      // 上传证书
      uploadCertificate(uploadParams);
      break;
    case R.id.tv_yes:
      tipPopup.closePopWindow();
      try {
        // The success response must be a JSON object; its "url" field, or an empty string if it is
        // absent, goes back to the caller. If parsing fails the popup is closed but the screen
        // stays open.
        JSONObject json = new JSONObject(resultUrl);
        Intent result = new Intent();
        result.putExtra("url", json.optString("url"));
        setResult(RESULT_OK, result);
        finish();
      } catch (JSONException e) {
        e.printStackTrace();
      }
      break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean flog = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      overridePendingTransition(0, R.anim.activity_close_to_rig);
    } else {
      flog = super.onKeyDown(keyCode, event);
    }
    return flog;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    File photoFile = null;
    String photoTitle = "";
    // AirworthinessCamera 以请求码作为结果码返回
    switch (resultCode) {
    // Result 201 is the camera path: the photo is read again from the fixed file
    // AirworthinessCamera saved, so photoTitle must match that class's photoName(). Any exception
    // while loading is ignored, and submit is still enabled.
    case 201:
      photoFile = new File(ImageStorage.IMAGE_DIR, "ShipAirworthiness.JPEG");
      photoTitle = "ShipAirworthiness";
      if (photoFile.exists()) {
        try {
          Uri insertUri = Uri.parse(MediaStore.Images.Media.insertImage(
              getContentResolver(), photoFile.getAbsolutePath(), null, null));
          Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
              insertUri);
          certImage.setImageBitmap(bitmap);
        } catch (Exception ex) {
        }
      } else {
        // A missing file returns before uploadParams is touched, so the previous entry stays as it
        // was.
        ExceptionTips.handlerException(this, "操作失败，请重新上传图片", backLayout);
        return;
      }
      submitButton.setEnabled(true);
      submitButton.setBackgroundColor(Color.rgb(79, 145, 255));
      break;
    // Result 202 is the gallery path: the picked image is read from the data Uri and saved under a
    // new name such as "<millis>_ShipAirworthiness", so each pick gets its own file.
    case 202:
      if (data != null) {
        // 得到图片的全路径
        Uri uri = data.getData();
        if (uri != null) {
          try {
            certBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                uri);
            photoTitle = String.valueOf(System.currentTimeMillis()) + "_"
                + "ShipAirworthiness";
            // 证书图片保存到本地
            ImageStorage.saveBitmap(certBitmap, photoTitle);
            // Submit is enabled only when a bitmap was actually decoded.
            if (certBitmap != null) {
              certImage.setImageBitmap(certBitmap);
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
    }
    // Runs for every result except the early return above. For any other result code, such as a
    // cancel, photoTitle stays empty, so the entry becomes IMAGE_DIR + ".JPEG", while submit stays
    // disabled from the tap.
    uploadParams.clear();
    uploadParams.put(ImageStorage.IMAGE_DIR + photoTitle + ".JPEG", ImageStorage.IMAGE_DIR
        + photoTitle + ".JPEG");
  }

  /**
   * @param certificateList
   *          提交证书
   */
  private void uploadCertificate(Map<String, String> certificateList) {
    // The progress dialog stays up until the receiver gets the success or the failure action.
    DialogHelper.showProgressDialog(AirworthinessCertificate.this, "证件提交中...");
    // 上传图片
    FileUploadThread cerThread = new FileUploadThread(
        AirworthinessCertificate.this, certificateList, "certificate1", shipId,
        "/api/v1/business/ship/picture/certificate1");
    // The upload runs on its own thread with the single-entry map, the field name "certificate1",
    // the ship id and the certificate endpoint.
    cerThread.start();
  }

  /**
   * 加载证书图片
   * 
   * @param imageUrl
   * @param imageView
   */
  private void loadCertImage(String imageUrl, ImageView imageView) {
    // A null URL, or one of five characters or fewer, is skipped, so the view keeps its layout
    // image.
    if (imageUrl != null && imageUrl.length() > 5) {
      imageLoader.downLoadFromNet(imageUrl, false,
          new AirworthinessImageLoadListener(AirworthinessCertificate.this,
              imageView));
    }
  }

  /**
   * 
   * @Description: 提示证书上传结果的广播
   */
  private class UploadResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Both actions close the progress dialog; only success stores the response and shows the
      // popup whose confirm button returns the URL.
      if (intent.getAction().equals("cn.sydazo.sendcommunit.success.app")) {
        DialogHelper.dissmissProgressDialog();
        tipPopup.showPopupWindow();
        resultUrl = intent.getStringExtra("result");
      } else if (intent.getAction().equals(
          "cn.sydazo.sendcommunit.failed.app")) {
        DialogHelper.dissmissProgressDialog();
        ToastUtils.TextToast(AirworthinessCertificate.this, "图片提交失败", 500);
      }
    }
  }
}
