/*
 * Lets the user photograph the front and back of an ID card and upload both. Tapping an image
 * launches the camera with request code 100 (front, file "1.JPEG") or 101 (back, file "2.JPEG");
 * handleCaptureResult rotates each capture by its EXIF angle, saves and shows it, and records its
 * path in imageMap. submit uploads only once both sides are recorded, and UploadReceiver reacts to
 * the success or failure broadcast by opening UserFourActivity or showing a toast.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.tools.FileUploadThread;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.community.util.ImageStorage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UserIDActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private ImageView frontCardImage,backCardImage;
    private Button submitButton;
    private UploadReceiver uploadReceiver;
    /**
     * Keyed and valued by the captured file path, so retaking a side replaces its entry; its size
     * is the number of distinct sides captured, at most two.
     */
    private Map<String,String> imageMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_up_user_idcard);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.back_but);
        frontCardImage = (ImageView) findViewById(R.id.iv_card1);
        backCardImage = (ImageView) findViewById(R.id.iv_card2);
        submitButton = (Button) findViewById(R.id.btn_rz);
    }

    @Override
    protected void initData() {
        // 上传身份证结果监听
        uploadReceiver = new UploadReceiver();
        IntentFilter filter = new IntentFilter();
        // Only these two actions reach UploadReceiver, which tells success from failure by
        // comparing the same strings.
        filter.addAction("cn.sydazo.sendcommunit.success.app");
        filter.addAction("cn.sydazo.sendcommunit.failed.app");
        registerReceiver(uploadReceiver, filter);
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
        frontCardImage.setOnClickListener(this);
        backCardImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_but:
                this.finish();
                break;
            case R.id.iv_card1:// 正面
                getFrontCard();
                break;
            case R.id.iv_card2://反面
                getBackCard();
                break;
            case R.id.btn_rz:
                submit();
                break;
        }
    }

    public void getFrontCard(){
       openCamera("1",100);
    }
    public void getBackCard(){
        openCamera("2",101);
    }

    /**
     * The id becomes the file name and resultKey the request code that handleCaptureResult maps
     * back to a side, so the two must stay paired as in getFrontCard and getBackCard.
     */
    private void openCamera(String idcard,int resultKey) {
        //如果有SD卡，则将图片存在SD卡上，没有SD卡就提示不能拍照
        if (ImageStorage.hasSdcard()) {
            File file = new File(ImageStorage.storagePath);
            file.mkdirs();
            //创建指定名字的File对象
            File file1 = new File(ImageStorage.storagePath ,
                    idcard + ".JPEG");
            //将File对象转换成Uri
            Uri uri = Uri.fromFile(file1);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("orientation", 0);
            // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning
            // it in the result intent, which is why the result handler reads the file and ignores
            // data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, resultKey);
        } else {
            Toast.makeText(UserIDActivity.this, "没有内存卡不能拍照", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed captures return here, leaving any earlier photo and imageMap entry
        // for that side unchanged.
        if(resultCode != RESULT_OK){
            return;
        }else{
            switch (requestCode) {
                case 100:
                    //拍照
                    handleCaptureResult(resultCode, requestCode);
                    break;
                case 101:
                    //拍照
                    handleCaptureResult(resultCode, requestCode);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 读取拍照得到的图片，按拍摄角度旋转后保存并显示
     */
    private void handleCaptureResult(int resultCode, int requestCode) {
        String id;
        if(requestCode == 100){
            id = "1";
        }else{
            id = "2";
        }
        //如果有SD卡
        if (ImageStorage.hasSdcard()) {
            if (resultCode == RESULT_OK) {
                //图片路径
                String fileName = ImageStorage.storagePath  + id + ".JPEG";
                //拍照保存的图片文件
                File file = new File(ImageStorage.storagePath ,
                        id + ".JPEG");
                // A missing file means the camera wrote no photo, so the user is told to retry and
                // nothing is recorded.
                if(!file.exists()){
                    ExceptionTips.handlerException(UserIDActivity.this,"操作失败，请重新上传图片",backLayout);
                    return;
                }
                try {

                    // decodeFile returns null for an unreadable file; rotaingImageView then throws
                    // on getWidth, and the generic catch below reports it.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    int angle = 0;
                    angle = readPictureDegree(file.getAbsolutePath());
                    Bitmap bm1 = rotaingImageView(angle, bitmap);

                    //保存bitmap图片
                    ImageStorage.saveBitmap(bm1, id);
                    // Saving runs before this, so if it throws the side is neither recorded nor
                    // shown.
                    if(requestCode == 100){
                        imageMap.put(fileName,fileName);
                        frontCardImage.setImageBitmap(bm1);
                    }else{
                        imageMap.put(fileName,fileName);
                        backCardImage.setImageBitmap(bm1);
                    }
                }catch (Exception e){
                    ExceptionTips.handlerException(UserIDActivity.this,"操作失败，请重新上传图片",backLayout);
                }catch (OutOfMemoryError e){
                    // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to
                    // turn a failed large decode into the same retry message.
                    ExceptionTips.handlerException(UserIDActivity.this,"操作失败，请重新上传图片",backLayout);
                }
            }
        } else {
            Toast.makeText(UserIDActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);

            int orientation =
                    exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotation tags map to an angle; normal, flipped or transposed
            // tags, or a missing tag defaulting to ORIENTATION_NORMAL, leave degree at 0.
            switch (orientation){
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

            String brand = Build.BRAND;
            // On devices whose brand is exactly "Meizu" the EXIF value is overridden and the photo
            // is always turned 90 degrees.
            if("Meizu".equals(brand)){
                degree = 90;
            }

        } catch (IOException e) {
            // If the EXIF data cannot be read, the degree found so far is returned, 0 when the
            // constructor fails.
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     *
     * @param angle 旋转角度
     * @param bitmap 原图
     * @return Bitmap
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // createBitmap sizes the new bitmap to the rotated bounds, so a 4000x3000 photo rotated 90
        // degrees comes back 3000x4000; true enables filtering.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    private void submit() {
        // Fewer than two paths means a side is still missing; since the keys are the two fixed
        // side paths the size cannot exceed two.
        if(imageMap != null && imageMap.size() < 2){
            ExceptionTips.handlerException(UserIDActivity.this,"请按要求上传身份证正反面照片！",backLayout);
            return;
        }
        if(imageMap != null && imageMap.size() == 2) {
            DialogHelper.showProgressDialog(this, "身份证提交中...");
            // The progress dialog shown above is dismissed only by UploadReceiver, on either
            // upload broadcast.
            FileUploadThread fileUploadThread = new FileUploadThread(UserIDActivity.this, imageMap, "idcard", null, "/api/v1/contract/certificates/id");
            fileUploadThread.start();
        }

    }

    @Override
    protected void onDestroy() {
        if(uploadReceiver != null){
            unregisterReceiver(uploadReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 提交身份证图片结果
     *
     */
    private class UploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On success ImageStorage.cleanTemplateFiles runs, then UserFourActivity is opened and
            // this screen finished, so back does not return here.
            if (intent.getAction().equals(
                    "cn.sydazo.sendcommunit.success.app")) {// 身份证图片提交成功
                ImageStorage.cleanTemplateFiles();
                DialogHelper.dissmissProgressDialog();
                Intent intent1 = new Intent(UserIDActivity.this,UserFourActivity.class);
                startActivity(intent1);
                UserIDActivity.this.finish();
            } else if (intent.getAction().equals(
                    "cn.sydazo.sendcommunit.failed.app")) {// 身份证图片提交失败
                // On failure the screen stays open with imageMap intact, so submit can be tapped
                // again without retaking photos.
                DialogHelper.dissmissProgressDialog();
                ToastUtils.TextToast(UserIDActivity.this, "图片提交失败", 500);
            }

        }
    }
}
