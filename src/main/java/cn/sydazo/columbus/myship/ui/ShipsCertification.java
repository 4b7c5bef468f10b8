/*
 * Shows a ship's certification screen: the operating certificate, owner ID card and ship photo
 * whose URLs the opening intent supplies, plus a verified or unverified status fetched from the
 * server. Tapping an image opens a capture or pick screen. The result code that screen returns
 * selects a case in onActivityResult, which previews the image, fills pendingParams with the file
 * to send and starts a background upload. The upload's outcome arrives as a broadcast that closes
 * the progress dialog and shows either the tip popup, whose text was chosen at tap time, or an
 * error. certState gates the two certificate images: while it is 1 they cannot be replaced.
 */
package cn.sydazo.columbus.myship.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.FileUploadThread;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.ConfirmPopupWindow;
import cn.sydazo.columbus.community.util.ImageStorage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * Package: cn.sydazo.columbus.myship.ui
 * <p/>
 * Description:船舶认证
 */
public class ShipsCertification extends BaseActivity {
    // 常量

    public static final int RETRY_LIMIT = 3;

    public static String currentPhotoPath = null;
    /**
     * @fields:返回按钮
     */
    private RelativeLayout backLayout;

    /**
     * @fields:结果广播接收
     */
    private UploadResultReceiver resultReceiver;

    /**
     * @fields:弹出提示层
     */
    private ConfirmPopupWindow tipPopup;

    /**
     * @fields:上传状态显示
     */
    private TextView tipText;

    /**
     * @fields:确定上传
     */
    private TextView confirmText;

    /**
     * @fields:运营证
     */
    ImageView operationImage;

    /**
     * @fields:身份证
     */
    private ImageView idCardImage;

    /**
     * @fields:船舶图片
     */
    private ImageView shipImage;

    /**
     * @fields:认证文字显示
     */
    private TextView statusText;

    /**
     * @fields:认证文字提示
     */
    private TextView statusTipText;

    /**
     * Created in onCreate and used for the status query.
     */
    private ApiRequester requestHelper;

    private DisplayImageOptions displayOptions;

    /**
     * One listener instance is shared by every displayImage call so each image fades in only on
     * its first load.
     */
    private ImageLoadingListener imageLoadListener = new ImageLoadAnimator();
    /**
     * @fields:上级界面传递的shipid  ，运营证，身份证照片url
     */
    private String shipId = "";
    String cert1Url = "";
    private String cert4Url = "";
    /**
     * @fields:shipImage对应的url
     */
    private String shipPicUrl = "";

    private TextView shipNameText;

    private final int shipFlag = 0x162;

    /**
     * @fields:0:未认证；1:已认证
     */
    int certState = 1;

    private String resultMessage = "";

    /**
     * Holds the single file entry for the upload in progress; each result case clears it before
     * adding its own entry, and uploadImage reads it.
     */
    private Map<String, String> pendingParams = new HashMap<String, String>();

    private Map<String, String> uploadParams = new HashMap<String, String>();

    private Handler handler = new CertificationHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; the view fields used below (operationImage,
        // shipNameText and the others) must already be bound from this layout.
        setContentView(R.layout.ship_certification_new);
        super.onCreate(savedInstanceState);
        shipId = getIntent().getStringExtra("shipid");
        cert1Url = getIntent().getStringExtra("cert1");
        cert4Url = getIntent().getStringExtra("cert4");
        shipPicUrl = getIntent().getStringExtra("shipPic");

        String sName = getIntent().getStringExtra("sName");
        AppActivityManager.instance().onCreate(this);
        requestHelper = ApiRequester.newInstance(this);

        // The same placeholder drawable is shown while loading, for an empty URI and on failure;
        // images are cached in memory and on disk and decoded as RGB_565 to halve memory per
        // pixel.
        displayOptions = new DisplayImageOptions.Builder()//
                .showImageOnLoading(R.drawable.chuan_wo_chuanzhengp2x)//
                .showImageForEmptyUri(R.drawable.chuan_wo_chuanzhengp2x)//
                .showImageOnFail(R.drawable.chuan_wo_chuanzhengp2x)//
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)//
                .build();

        displayImage(cert1Url, operationImage);
        displayImage(cert4Url, idCardImage);
        shipNameText.setText(sName);
        // shipPicUrl may be a comma-separated list; only the first entry is shown, and its last
        // path segment becomes the view's tag. Example: "a/b/x.jpg,c/y.jpg" displays "a/b/x.jpg"
        // and sets the tag to "x.jpg". For null or short values the tag stays "pic1" from
        // initViews.
        if (shipPicUrl != null && shipPicUrl.length() > 5) {
            String[] tempUrl = shipPicUrl.split(",");
            String[] temp = tempUrl[0].split("/");
            displayImage(tempUrl[0], shipImage);
            shipImage.setTag(temp[temp.length - 1]);
        }
        queryCertification();
    }

    /**
     * 查询认证信息
     */
    private void queryCertification() {
        // UserPrefs is initialised before the static token getter is read for the request header.
        UserPrefs.newInstance(this);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("token", UserPrefs.getUSER_TOKEN());
        // GET of the verification state for this ship; the callback receives this activity so the
        // response can reach it.
        requestHelper.RequestNetworkGet("/api/v1/business/shipcert/verify/" + shipId, headers, new ShipsCertificationCallback(
                this));
    }

    /**
     * 根据certState 来切换认证状态显示
     */
    final void showCertState() {
        Drawable drawable ;
        // Any value other than 0 is shown as verified.
        if (certState == 0) {

            drawable = getResources().getDrawable(R.drawable.chuan_wo_chuanwzheng2x);
            statusText.setText("未认证");
            statusTipText.setText("您的船只还未认证，赶紧去上传船证吧！");

        } else {
            drawable = getResources().getDrawable(R.drawable.chuan_wo_chuanzheng2x);
            statusText.setText("已认证");

            statusTipText.setText("您的船只已通过认证，赶紧去抢货单吧！");
        }
        // setCompoundDrawables draws nothing without bounds, so they are set here at three fifths
        // of the intrinsic size; e.g. a 50x40 icon becomes 30x24.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() * 3 / 5, drawable.getMinimumHeight() * 3 / 5);
        statusText.setCompoundDrawables(drawable, null, null, null);
    }

    //显示图片
    final void displayImage(String url, ImageView imageView) {
        // Null or very short URLs (5 characters or fewer) are skipped, so the view keeps its
        // layout image instead of the loader placeholder.
        if (url != null && url.length() > 5) {
            ImageLoader.getInstance().displayImage(url, imageView, displayOptions, imageLoadListener);
        }
    }

    @Override
    protected void initViews() {
        operationImage = (ImageView) findViewById(R.id.pic_yinyunzheng);
        idCardImage = (ImageView) findViewById(R.id.pic_sfz);
        shipImage = (ImageView) findViewById(R.id.pic_ship);
        // Default tag, replaced in onCreate when a ship picture URL is present.
        shipImage.setTag("pic1");
        backLayout = (RelativeLayout) findViewById(R.id.certification_ship_back);
        statusText = (TextView) findViewById(R.id.tv_rz);
        statusTipText = (TextView) findViewById(R.id.tv_rz_tip);
        shipNameText = (TextView) findViewById(R.id.ship_name);
    }

    @Override
    protected void initData() {
        UserPrefs.newInstance(this);
        //注册上传结果广播
        resultReceiver = new UploadResultReceiver();
        IntentFilter uploadResultIntentFilter = new IntentFilter();
        uploadResultIntentFilter.addAction("cn.sydazo.sendcommunit.success.app");
        uploadResultIntentFilter.addAction("cn.sydazo.sendcommunit.failed.app");

        // Registered here and unregistered in onDestroy; both upload outcomes arrive only through
        // this receiver.
        registerReceiver(resultReceiver, uploadResultIntentFilter);
        //弹出提示层
        tipPopup = new ConfirmPopupWindow(this, R.layout.photo_upload_tip, backLayout, false);
        tipText = (TextView) tipPopup.contentView.findViewById(R.id.tv_tip);
        confirmText = (TextView) tipPopup.contentView.findViewById(R.id.tv_yes);
        //默认显示运营证上传成功
        tipText.setText("内河船舶营运证上传成功，请等待审核通过");
        confirmText.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
        operationImage.setOnClickListener(this);
        idCardImage.setOnClickListener(this);
        shipImage.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onViewClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.certification_ship_back:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.tv_yes:
                tipPopup.closePopWindow();
                break;
            case R.id.pic_yinyunzheng:
                //进入运营证上传
                if (certState == 1) {
                    ExceptionTips.handlerException(this, "认证已通过,不允许更改", backLayout);
                    return;
                }
                tipText.setText("内河船舶营运证上传成功，请等待审核通过");
                //跳转运营证上传界面
                intent.putExtra("tag", "tag");
                intent.setClass(this, OperationCamera.class);
                // The child screen's result code, not this request code, decides the handling in
                // onActivityResult; the ship photo also uses request code 1.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.pic_sfz:
                //进入身份证上传
                if (certState == 1) {
                    ExceptionTips.handlerException(this, "认证已通过,不允许更改", backLayout);
                    return;
                }
                tipText.setText("船主身份证上传成功，请等待审核通过");
                intent.putExtra("userCard", "userCard");
                intent.setClass(this, OperationCertificate.class);
                startActivityForResult(intent, 4);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.pic_ship:
                //进入船照上传
                tipText.setText("船照已上传成功");
                intent.setClass(this, ShipPicOne.class);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        // finish is called first, and the key event still goes on to the default handling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String fileName = "";
        // Each case is keyed by the result code the launched screen sets. Cases 2, 101 and 401
        // read a fixed file name from ImageStorage.imageDir. Cases 1, 102 and 402 decode a
        // returned URI and save a timestamped copy.
        switch (resultCode) {

            // The ship photo screen is expected to have written SHIP_IMAGE_ONE.JPEG; a missing
            // file shows an error and nothing is uploaded.
            case 2: //上传船照，返回
                File file = new File(ImageStorage.imageDir, "SHIP_IMAGE_ONE.JPEG");//获取图片path
                if (file.exists()) {
                    try {
                        // The file is inserted into the media store and read back only to show a
                        // preview; any failure is swallowed and the upload below still runs.
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                                file.getAbsolutePath(), null, null));
                        Bitmap bitmap = MediaStore.Images.Media
                                .getBitmap(this.getContentResolver(), uri);
                        shipImage.setImageBitmap(bitmap);
                    } catch (Exception e) {

                    }

                    pendingParams.clear();
                    pendingParams.put(ImageStorage.imageDir+"SHIP_IMAGE_ONE"+ ".JPEG",
                            ImageStorage.imageDir+"SHIP_IMAGE_ONE"+ ".JPEG");

                    //直接调用上传接口上传,返回为上传成功
                    uploadImage("/api/v1/business/ship/picture", "shippic", pendingParams);

                } else {
                    ExceptionTips.handlerException(this, "操作失败，请重新上传图片", backLayout);
                }
                break;
            //图片上传完成后，直接提交
            case 1: //上传船照
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            Bitmap photo = MediaStore.Images.Media.getBitmap(
                                    this.getContentResolver(), uri);
                            shipImage.setImageBitmap(photo);
                            fileName = "SHIP_IMAGE_ONE";
                            // A millisecond prefix keeps saved copies apart, e.g. 123 gives
                            // "123_SHIP_IMAGE_ONE", and the upload key becomes imageDir +
                            // "123_SHIP_IMAGE_ONE.JPEG".
                            fileName = String.valueOf(System
                                    .currentTimeMillis()) + "_" + fileName;
                            ImageStorage.saveBitmap(photo, fileName);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Skipped when data or its Uri is null or decoding failed, as fileName is then
                // still empty.
                if (fileName.length() > 0) {
                    pendingParams.clear();
                    pendingParams.put(ImageStorage.imageDir + fileName+".JPEG",
                            fileName);
                    uploadImage("/api/v1/business/ship/picture", "shippic", pendingParams);
                }

                break;
            case 102://上传运营证，选择照片，返回
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            Bitmap photo = MediaStore.Images.Media.getBitmap(
                                    this.getContentResolver(), uri);
                            operationImage.setImageBitmap(photo);
                            // Same flow as case 1, but the preview goes to the certificate view
                            // and the upload goes to the certificate endpoint with type
                            // "certificate".
                            fileName = "ShipOperation";
                            fileName = String.valueOf(System
                                    .currentTimeMillis()) + "_" + fileName;
                            ImageStorage.saveBitmap(photo, fileName);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Skipped when no URI came back or decoding failed, as fileName is then still
                // empty.
                if (fileName.length() > 0) {
                    pendingParams.clear();
                    pendingParams.put(ImageStorage.imageDir + fileName+".JPEG",
                            fileName);

                    //直接调用上传接口上传,返回为上传成功
                    uploadImage("/api/v1/business/ship/picture/certificate", "certificate",
                            pendingParams);
                }

                break;

            case 101: //返回跳转,运营证上传，拍照，返回结果 ,直接进行上传
                // Reuses the File variable declared in case 2; here the capture screen is expected
                // to have written ShipOperation.JPEG.
                file = new File(ImageStorage.imageDir, "ShipOperation.JPEG");//获取图片path
                if (file.exists()) {
                    try {
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                                file.getAbsolutePath(), null, null));
                        Bitmap bitmap = MediaStore.Images.Media
                                .getBitmap(this.getContentResolver(), uri);
                        operationImage.setImageBitmap(bitmap);
                    } catch (Exception e) {

                    }

                    pendingParams.clear();
                    pendingParams.put(ImageStorage.imageDir+"ShipOperation"+ ".JPEG",
                            "ShipOperation");

                    //直接调用上传接口上传,返回为上传成功
                    uploadImage("/api/v1/business/ship/picture/certificate", "certificate", pendingParams);

                } else {
                    ExceptionTips.handlerException(this, "操作失败，请重新上传图片", backLayout);
                }
                break;

            case 401://返回跳转,身份证照片上传，拍照，返回结果
                // The ID card capture is expected at shipIdCard.JPEG; it uploads with type
                // "certificate3".
                file = new File(ImageStorage.imageDir, "shipIdCard.JPEG");//获取图片path
                if (file.exists()) {
                    try {
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                                file.getAbsolutePath(), null, null));
                        Bitmap bitmap = MediaStore.Images.Media
                                .getBitmap(this.getContentResolver(), uri);
                        idCardImage.setImageBitmap(bitmap);
                    } catch (Exception e) {
                    }

                    pendingParams.clear();
                    pendingParams.put(ImageStorage.imageDir+"shipIdCard"+".JPEG",
                            ImageStorage.imageDir+"shipIdCard"+".JPEG");
                    uploadImage("/api/v1/business/ship/picture/certificate3", "certificate3",
                            pendingParams);
                } else {
                    ExceptionTips.handlerException(this, "操作失败，请重新上传图片", backLayout);
                }
                break;
            case 402://身份证照片，选择照片，返回
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            Bitmap photo = MediaStore.Images.Media.getBitmap(
                                    this.getContentResolver(), uri);
                            fileName = "shipIdCard";
                            fileName = String.valueOf(System
                                    .currentTimeMillis()) + "_" + fileName;
                            ImageStorage.saveBitmap(photo, fileName);
                            // The preview is set only for a decoded bitmap, after the copy has
                            // been saved.
                            if (photo != null) {
                                idCardImage.setImageBitmap(photo);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // This upload is skipped entirely when no data came back, and when fileName is
                    // still empty.
                    if (fileName.length() > 0) {
                        pendingParams.clear();
                        pendingParams.put(ImageStorage.imageDir + fileName+".JPEG", ImageStorage.imageDir
                                + fileName + ".JPEG");
                        uploadImage("/api/v1/business/ship/picture/certificate3", "certificate3", pendingParams);
                    }
                }
                break;
        }
    }

    /**
     * 上传图片
     *
     * @method:uploadImage
     * @param uploadUrl String
     * @param type String
     * @param fileParams Map<String,String>
     */
    private void uploadImage(String uploadUrl, String type, Map<String, String> fileParams) {

        // The progress dialog stays up until UploadResultReceiver dismisses it on a success or
        // failure broadcast.
        DialogHelper.showProgressDialog(this, "证件提交中...");
        // The thread receives the pendingParams field together with shipId, type and endpoint; its
        // outcome comes back as a broadcast rather than a return value.
        new FileUploadThread(this, pendingParams, type, shipId, uploadUrl).start();
    }

    @Override
    protected void onDestroy() {
        pendingParams.clear();
        // The null check covers destruction before initData registered the receiver, so
        // unregistering never targets an unregistered receiver.
        if (resultReceiver != null)
            unregisterReceiver(resultReceiver);
        super.onDestroy();
    }

    /**
     * 获取当前显示图片的bitmap
     *
     * @method: getImageBitmap
     */
    @SuppressWarnings("unused")
    private Bitmap getImageBitmap(ImageView v) {
        if (v == null) {
            return null;
        }
        Drawable d = v.getDrawable();
        // Only a BitmapDrawable is handled; any other drawable type makes the cast throw
        // ClassCastException.
        return d == null ? null : ((BitmapDrawable) d).getBitmap();
    }

    private static class ImageLoadAnimator extends SimpleImageLoadingListener {
        /**
         * Static, so the record of which URIs have already been shown lasts across screens for the
         * life of the process, and a URI fades in only the first time.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                // Null bitmaps are ignored, so a failed load does not mark the URI as shown.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    // 500 ms fade on first display; later loads of the same URI appear at once.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

    /**
     * Description:结果广播接收器
     */
    private class UploadResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.sydazo.sendcommunit.success.app")) {
                //成功直接显示对应提示内容
                //关闭进度框
                DialogHelper.dissmissProgressDialog();
                tipPopup.showPopupWindow();
                // The server's result string is kept in resultMessage; the popup shows the text
                // chosen at tap time, not this message.
                resultMessage = intent.getStringExtra("result");
            } else if (intent.getAction().equals("cn.sydazo.sendcommunit.failed.app")) {
                //显示对应错误信息
                //关闭进度框
                DialogHelper.dissmissProgressDialog();
                // On failure the tip popup is not shown; only the error message appears.
                ExceptionTips.handlerException(ShipsCertification.this, "图片提交失败", backLayout);
            }
        }
    }

}
