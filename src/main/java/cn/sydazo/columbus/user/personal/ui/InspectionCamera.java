/*
 * Lets the user supply an inspection image in one of two ways: shooting with a camera app (request
 * 301) or picking any image through a content chooser (request 302). It then returns to the
 * caller. A camera shot goes to one fixed file under ImageStorage.storageDir. On return that file
 * is inserted into the media store, read back as a bitmap, rotated by its EXIF angle and saved
 * again through ImageStorage. A picked image is handed back as the chooser's extras and data,
 * copied onto the intent that started this screen. In both paths the request code, not RESULT_OK,
 * is passed to setResult as the result code.
 */
package cn.sydazo.columbus.user.personal.ui;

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

public class InspectionCamera extends BaseActivity{
    private Button takeCameraButton;
    private Button takePhotoButton;
    private Button cancelButton;
    private Uri imageUri = null;
    private Bitmap bitmap = null;
    private ImageView tipImageView;
    private String tag;

    /**
     * The same Intent object this screen was started with. New extras and data are added to it and
     * it is returned through setResult, so the caller also gets its own original extras back.
     */
    private Intent resultIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shipspapers_camera);
		super.onCreate(savedInstanceState);
		resultIntent=getIntent();
		AppActivityManager.instance().onCreate(this);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed returns are ignored and the screen stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

            case 301:
                handleCameraResult(resultCode,requestCode);
                break;
            case 302:
            	handleResultWithData(resultCode,requestCode,intent);
                break;
            }
        }
    }

    private void handleResultWithData(int resultCode, int requestCode,
			Intent intent) {
    	if(resultCode==RESULT_OK){
    		if(intent!=null){
    			if(intent.getExtras()!=null){
	        	  	// The chooser's extras, if any, are copied whole. Its "data" entry is read as
	        	  	// a bitmap and put back under "image", and "requestCode" is set to 302.
	        	  	bitmap = (Bitmap) intent.getExtras().getParcelable("data");
	        	  	resultIntent.putExtras(intent.getExtras());
	            	resultIntent.putExtra("uri", imageUri);
	            	resultIntent.putExtra("requestCode", requestCode);
	            	resultIntent.putExtra("image", bitmap);
	    	    	}
    			if(intent.getData()!=null){
    		  		// A picked image comes back as the returned intent's data URI, and that URI
    		  		// replaces the data of the result intent.
    		  		resultIntent.setData(intent.getData());
    	 		}
    		}
    	  	// Runs even when the chooser returned no intent, in which case the caller gets its
    	  	// starting intent back unchanged.
    	  	setResult(requestCode,resultIntent);
            finish();
    	}
	}

	/**
	 * The camera writes to the fixed file set in openCamera. If that file is missing, an error is
	 * shown and the screen stays open. Any exception while copying or rotating shows the same error
	 * and also keeps the screen open.
	 */
	private void handleCameraResult(int resultCode,int requestCode){
		if(ImageStorage.hasSdcard()){
			if(resultCode==RESULT_OK){
				// The same path openCamera passed as EXTRA_OUTPUT. If the camera app wrote nothing
				// there, the check below stops with an error tip.
				File file =new File(ImageStorage.storageDir,"ShipInspection.JPEG");
				if(!file.exists()){
					ExceptionTips.handlerException(InspectionCamera.this, "操作失败，请重新上传图片", cancelButton);
					return;
				}
				try {
					// insertImage copies the file into the media store and returns the new entry's
					// URI as a string, which getBitmap then decodes.
					Uri galleryUri = Uri.parse(MediaStore.Images.Media.insertImage(InspectionCamera.this.getContentResolver() , file.getAbsolutePath(), null, null));
					Bitmap photo = MediaStore.Images.Media.getBitmap(InspectionCamera.this.getContentResolver(), galleryUri);
					String picturePath = file.getAbsolutePath();
					// The EXIF angle is read from the original file path. For example,
					// ORIENTATION_ROTATE_90 on a 4000x3000 shot gives a 3000x4000 bitmap, which is
					// then saved under the name ShipInspection.
					ImageStorage.saveBitmap(rotaingImageView(readPictureDegree(picturePath),photo), "ShipInspection");
				}catch (Exception e) {
					ExceptionTips.handlerException(InspectionCamera.this, "操作失败，请重新上传图片", cancelButton);
					return;
				}
			}
			setResult(requestCode,resultIntent);
			finish();
		}else {
			// Without external storage no result is set and the screen stays open.
			Toast.makeText(InspectionCamera.this, "未找到存储卡，无法存储照片！",Toast.LENGTH_LONG).show();
		}
    }
    
	@Override
	protected void initViews() {
		takeCameraButton=(Button)findViewById(R.id.take_camear);
		takePhotoButton=(Button)findViewById(R.id.take_photo);
		cancelButton=(Button)findViewById(R.id.take_cancel);
		tipImageView=(ImageView)findViewById(R.id.iv_tip);
		// A non-empty "tag" extra makes the tip image visible with a fixed drawable. Otherwise the
		// tip image keeps its layout visibility.
		tag=getIntent().getStringExtra("tag");
		if(tag!=null && tag.length()>0){
			tipImageView.setVisibility(View.VISIBLE);
			tipImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.app_zhengshu_032x));
		}
	}

	@Override
	protected void initData() {		
	}

	@Override
	protected void initListeners() {
		takeCameraButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.take_camear:
			openCamera();
			break;
		case R.id.take_photo:
    		Intent photoPickerIntent = new Intent();
	    	photoPickerIntent.setType("image/*");
	    	photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
	    	// Request 302 routes the chosen image to handleResultWithData through
	    	// onActivityResult.
	    	startActivityForResult(photoPickerIntent, 302);
			break;
		case R.id.take_cancel:
			  finish();
			  // Slides the screen out with the close-to-bottom animation. No result is set, so the
			  // caller receives RESULT_CANCELED.
			  overridePendingTransition(0, R.anim.activity_close_to_bot);
			break;
		}
	}
	
	/**
	 * 监听手机返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = false;
    	// Back closes the screen the same way as the cancel button and returns false. Every other
    	// key goes to the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
    		overridePendingTransition(0, R.anim.activity_close_to_bot);
    	} else {
    		  isBack = super.onKeyDown(keyCode, event);
    	}
		return isBack;
	}
	
	/**
	 * 打开相机
	 */
    private void openCamera() {
		if(ImageStorage.hasSdcard()){
			File dir=new File(ImageStorage.storageDir);
			dir.mkdirs();
			// One fixed file name, so each shot overwrites the previous one. handleCameraResult
			// reads back this same path.
			File file =new File(ImageStorage.storageDir,"ShipInspection.JPEG");
			Uri outputUri=Uri.fromFile(file);
		  	Intent cameraIntent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		  	cameraIntent.putExtra("orientation", 0);  
		  	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,outputUri);
		  	startActivityForResult(cameraIntent, 301);
		}else{
			Toast.makeText(InspectionCamera.this, "没有内存卡不能拍照",Toast.LENGTH_LONG).show();
		}
    } 
	
	/**
	 * Maps the EXIF orientation tag to a rotation angle: ROTATE_90, ROTATE_180 and ROTATE_270 give
	 * 90, 180 and 270. Every other value, including a missing tag, gives 0. On devices whose brand
	 * is Meizu the result is forced to 90 whatever the tag says. If the file cannot be read, the
	 * IOException is logged and the angle stays 0.
	 */
	public int readPictureDegree(String path){
        int degree  = 0;
        try {
                ExifInterface exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
                if ("Meizu".equals(Build.BRAND)){
                	degree = 90;
                }
        } catch (IOException e) {
                e.printStackTrace();
        }
        return degree;
	}
	
	/**
	 * Returns the bitmap drawn through a rotation of angle degrees, with filtering on. For 90 or
	 * 270 the width and height swap.
	 */
	public static Bitmap rotaingImageView(int angle , Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();;
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, 
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
	}
}
