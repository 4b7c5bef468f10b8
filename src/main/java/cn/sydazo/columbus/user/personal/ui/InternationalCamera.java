/*
 * Lets the user either shoot a photo with a camera app (request 701) or pick an image through a
 * content chooser (request 702). startCamera creates a uniquely named file, keeps its URI in
 * imageUri and passes that URI as EXTRA_OUTPUT. onActivityResult later puts that URI on the result
 * for request 701. For either request, any extras and data that come back are copied onto the
 * intent that started this screen. That intent is then returned with the request code as the
 * result code.
 */
package cn.sydazo.columbus.user.personal.ui;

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

public class InternationalCamera extends BaseActivity{
    private Button takeCameraButton;
    private Button takePhotoButton;
    private Button cancelButton;
    /**
     * Set by startCamera just before the camera is launched. It is not set when the chooser is
     * used.
     */
    private Uri imageUri = null;
    private Bitmap bitmap = null;
    private LinearLayout containerLayout;
    private String photoPath;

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
        // Non-OK returns are ignored and the screen stays open.
        if (resultCode == RESULT_OK) {
        	  // The camera's output file URI is set first. A data URI returned by the camera app
        	  // replaces it below.
        	  if(requestCode==701){
        	  	resultIntent.setData(imageUri);
        	  }
        	  if(intent!=null){
        		if(intent.getExtras()!=null){
	        	  	bitmap = (Bitmap) intent.getExtras().get("data");
	            	resultIntent.putExtras(intent.getExtras());
	        	  	resultIntent.putExtra("uri", imageUri);
	            	resultIntent.putExtra("requestCode", requestCode);
	            	resultIntent.putExtra("image", bitmap);
	    	    	}
        		if(intent.getData()!=null){
	        	  	resultIntent.setData(intent.getData());
	 			}
        	  }
         	  setResult(requestCode,resultIntent);
         	  finish();
        }
    }
	
	
	@Override
	protected void initViews() {
		takeCameraButton=(Button)findViewById(R.id.take_camear);
		takePhotoButton=(Button)findViewById(R.id.take_photo);
		cancelButton=(Button)findViewById(R.id.take_cancel);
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
			startCamera(bitmap);
			break;
		case R.id.take_photo:
    		Intent photoPickerIntent = new Intent();
	    	photoPickerIntent.setType("image/*");
	    	photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
	    	startActivityForResult(photoPickerIntent, 702);
			break;
		case R.id.take_cancel:
			 finish();
		}
	}
	
	/**
	 * Creates an empty file in the external storage root named JPEG_<yyyyMMdd_HHmmss>_<random
	 * part>.jpg. createTempFile adds the random part, so two shots in the same second still get
	 * distinct files. photoPath records the file with a "file:" prefix.
	 */
	private File createImageFile() throws IOException {
	    // Create an image file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    String imageFileName = "JPEG_" + timeStamp + "_";
	    File storageDir = Environment.getExternalStorageDirectory();
	    File image = File.createTempFile(
	        imageFileName,
	        ".jpg",
	        storageDir
	    );
	    // Remember the file: path of the image
	    photoPath = "file:" + image.getAbsolutePath();
	    return image;
	}
	
    private void startCamera(Bitmap aBitmap) {
    	// Nothing happens when external storage is not mounted.
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	        File dir=new File(ImageStorage.storageDir);
		  	// Only the ImageStorage directory is created here. The photo itself goes to the
		  	// external storage root chosen in createImageFile.
		  	dir.mkdirs();
		  	Intent cameraIntent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    		// A null resolveActivity means no installed app handles ACTION_IMAGE_CAPTURE, so the
    		// camera is not started.
    		if(cameraIntent.resolveActivity(getPackageManager())!=null){
    			File photoFile=null;
				try {
					photoFile = createImageFile();
				} catch (IOException e) {
					// photoFile stays null, so the camera is not launched and imageUri keeps its
					// earlier value.
					ToastUtils.TextToast(this, "无法创建照片文件", 3000);
				}
    			if(photoFile!=null){
	    			imageUri=Uri.fromFile(photoFile);
	    			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
	    			startActivityForResult(cameraIntent, 701);
    			}
    		}else {
    			ToastUtils.TextToast(InternationalCamera.this, "内存卡不存在", 3000);
			}
        }
    } 

}
