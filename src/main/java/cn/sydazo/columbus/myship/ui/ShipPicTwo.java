/*
 * Lets the user shoot or pick an image and returns it to the calling screen, using request 4 for
 * the camera and 3 for the gallery. The camera path writes into a new temp JPEG and remembers its
 * file URI in imageUri. onActivityResult first sets that URI as the result data for the camera. It
 * then lets any URI or extras from the other app override or extend it, and returns the launching
 * intent with the request code as the result code. Cancel and back finish with a slide-down exit
 * animation.
 */
package cn.sydazo.columbus.myship.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.community.util.ImageStorage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShipPicTwo extends BaseActivity {

    /**
     * The launching intent, reused as the result intent.
     */
    private Intent intent;

    private Button cameraButton, photoButton, cancelButton;

    private Uri imageUri = null;
    private Bitmap imageBitmap = null;

    private String imagePath;

    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first so the findViewById lookups in initViews can find the three
        // buttons.
        setContentView(R.layout.shipspapers_camera);
        super.onCreate(savedInstanceState);

        intent = this.getIntent();
        AppActivityManager.instance().onCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled camera or picker returns nothing and leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4) {
                // For the camera, the photo's location is the temp file's URI. A data URI returned
                // by the camera app still replaces it below.
                intent.setData(imageUri);
            }
            if (data != null) {
                if (data.getExtras() != null) {
                    imageBitmap = (Bitmap) data.getExtras().get("data");
                    intent.putExtras(data.getExtras());
                    // imageUri is null for a gallery pick unless a camera launch happened earlier
                    // in this activity.
                    intent.putExtra("uri", imageUri);
                    intent.putExtra("requestCode", requestCode);
                    intent.putExtra("image", imageBitmap);
                }
                if (data.getData() != null) {
                    intent.setData(data.getData());
                }

            }
            // The request code doubles as the result code, 3 for gallery and 4 for camera, so the
            // caller tells the source apart by resultCode.
            setResult(requestCode, intent);
            finish();
        }
    }

    @Override
    protected void initViews() {
        //照片
        cameraButton = (Button)findViewById(R.id.take_camear);
        //相册
        photoButton = (Button)findViewById(R.id.take_photo);
        //取消
        cancelButton = (Button)findViewById(R.id.take_cancel);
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
            launchCamera(imageBitmap);
            break;
        }
        case R.id.take_photo: {
            Intent it = new Intent();
            it.setType("image/*"); // 查看类型
            it.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(it, 3);
            break;
        }
        case R.id.take_cancel: {
            finish();
            // Zero means no enter animation; this screen exits with activity_close_to_bot.
            overridePendingTransition(0,R.anim.activity_close_to_bot);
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
        // Back finishes with the same exit animation as cancel and never reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(0,R.anim.activity_close_to_bot);

        } else {
        	result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private File createTempImageFile() throws IOException {
        // The name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp plus "_"; createTempFile adds
        // random digits and ".jpg".
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                Environment.getExternalStorageDirectory() /* directory */
        );
        // Records the absolute path with a "file:" scheme prefix.
        imagePath = "file:" + image.getAbsolutePath();
        return image;
    }

    private void launchCamera(Bitmap imageBitmap) {

		// Without mounted storage the tap is ignored with no message.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}
		File fa = new File(ImageStorage.directory);
		// Makes sure the app's image directory exists. The photo itself goes to the external
		// storage root.
		fa.mkdirs();
        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // Failure to create the file shows a toast and leaves photoFile null, which skips
                // the launch.
                photoFile = createTempImageFile();
            } catch (IOException ex) {
                ToastUtils.TextToast(this, "无法创建照片文件", 3000);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Kept in the field so onActivityResult can return it once the camera finishes.
                imageUri = Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takePictureIntent, 4);
            }
        } else {
			ToastUtils.TextToast(ShipPicTwo.this, "内存卡不存在", 3000);
		}
    }
}
