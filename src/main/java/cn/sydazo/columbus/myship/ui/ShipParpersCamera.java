package cn.sydazo.columbus.myship.ui;

import android.app.Activity;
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
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.community.util.ImageStorage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照 or 从相册获取图片
 */
public class ShipParpersCamera extends BaseActivity {

    /**
     * The launching intent, reused as the result intent, so the caller gets back its own extras
     * plus the image data added in onActivityResult.
     */
    private Intent intent;

    private Button cameraButton_fengbi, photoButton_fengbi, cancelButton_fengbi;

    private Uri imageUri = null;
    private Bitmap imageBitmap = null;

    private String imagePath;

    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.shipspapers_camera);
        super.onCreate(savedInstanceState);

        intent = this.getIntent();
        AppActivityManager.instance().onCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled camera or picker leaves this activity open, so the user can try again or
        // press cancel.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.getExtras() != null) {
                    // The camera's extras carry a "data" bitmap. An ACTION_GET_CONTENT pick
                    // reports a content URI through getData instead.
                    imageBitmap = (Bitmap) data.getExtras().get("data");
                    intent.putExtras(data.getExtras());
                    intent.putExtra("uri", imageUri);
                    intent.putExtra("requestCode", requestCode);
                    intent.putExtra("image", imageBitmap);
                }
                if (data.getData() != null) {
                    intent.setData(data.getData());
                }

            }
            // imageUri is set only by launchCamera, so after a gallery pick it is null unless a
            // camera launch happened earlier in this activity.
            intent.putExtra("uri", imageUri);
            // The request code (1 camera, 2 gallery) is passed as the result code, so the caller
            // tells the source apart by resultCode, not by RESULT_OK.
            setResult(requestCode, intent);
            finish();
        }
    }

    @Override
    protected void initViews() {
        //照片
        cameraButton_fengbi = (Button)findViewById(R.id.take_camear);
        //相册
        photoButton_fengbi = (Button)findViewById(R.id.take_photo);
        //取消
        cancelButton_fengbi = (Button)findViewById(R.id.take_cancel);
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void initListeners() {
        cameraButton_fengbi.setOnClickListener(this);
        photoButton_fengbi.setOnClickListener(this);
        cancelButton_fengbi.setOnClickListener(this);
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
                startActivityForResult(it, 2);
                break;
            }
            case R.id.take_cancel: {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    private File createTempImageFile() throws IOException {
        // The name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp plus "_", and createTempFile then
        // adds random digits and ".jpg". The file lands in the external storage root, not in
        // ImageStorage.directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                Environment.getExternalStorageDirectory() /* directory */
        );
        // Records the path with a "file:" scheme prefix. If createTempFile throws, this is skipped
        // and the IOException goes up to launchCamera.
        imagePath = "file:" + image.getAbsolutePath();
        return image;
    }

    private void launchCamera(Bitmap imageBitmap) {

		// Without mounted external storage the button does nothing and shows no message.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}
		File fa = new File(ImageStorage.directory);
		fa.mkdirs();
        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity returns null when no installed app handles image capture, and that case
        // shows the toast below.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // An IOException is swallowed here, so photoFile stays null: nothing is launched
                // and no message is shown.
                photoFile = createTempImageFile();
            } catch (IOException ex) {
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                imageUri = Uri.fromFile(photoFile);
                // EXTRA_OUTPUT asks the camera to write the full-size photo into the temp file,
                // whose URI is kept in imageUri for the result.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takePictureIntent, 1);
            }
        } else {
            ToastUtils.TextToast(ShipParpersCamera.this, "内存卡不存在", 3000);
        }
    }
}
