/*
 * Lets the user open a handwriting pad by tapping either the signature image or its label, then
 * takes the image the pad hands back. onActivityResult decodes the file named by the returned
 * "path" extra. It writes a JPEG copy to the root of external storage through saveSignature, keeps
 * that copy's path in signaturePath and shows the decoded bitmap.
 */
package cn.sydazo.columbus.user.handwrite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sydazo.columbus.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HandWriteActivity extends Activity {

	private ImageView signatureImage;
	private TextView signatureText;
	private Bitmap signatureBitmap;
	private String signaturePath;

	/**
	 * One listener instance serves both the image and the text, so either tap starts the same pad
	 * activity.
	 */
	private View.OnClickListener clickListener = new OpenWritePadListener(this);

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.handwrite_test);
		setTitle("欢迎使用手写签名");
		this.signatureImage = ((ImageView) findViewById(R.id.iv_sign));
		this.signatureText = ((TextView) findViewById(R.id.tv_sign));
		this.signatureImage.setOnClickListener(this.clickListener);
		this.signatureText.setOnClickListener(this.clickListener);		
	}

	// 写字板交回的签名：显示并另存一份
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result that carries an Intent is handled, whatever its request code. A cancelled
		// result leaves the current image in place.
		if (resultCode == RESULT_OK && data != null) {
			signatureBitmap = BitmapFactory.decodeFile(data.getStringExtra("path"));
			signaturePath = saveSignature();
			signatureImage.setImageBitmap(signatureBitmap);
		}
	}

	// 将签名图片以 JPEG 格式保存到外部存储根目录，返回文件路径
	private String saveSignature() {
		String imagePath = null;
		final String ALBUM_PATH = Environment.getExternalStorageDirectory() + File.separator; 
		ByteArrayOutputStream byteArrayOutputStream = null;
		try {
			// The file is named by the current time in milliseconds, as in <millis>.jpg, so two
			// saves in the same millisecond target the same file.
			imagePath = ALBUM_PATH + System.currentTimeMillis() + ".jpg";
			byteArrayOutputStream = new ByteArrayOutputStream();
			// Quality 100 keeps JPEG loss to a minimum. The whole image is buffered in memory
			// before the file is opened.
			signatureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
			byte[] bitmapBytes = byteArrayOutputStream.toByteArray();
			if (bitmapBytes != null) {
				FileOutputStream fileOutputStream = new FileOutputStream(
						new File( imagePath ) );
				try {
					fileOutputStream.write( bitmapBytes );
				} finally {
					fileOutputStream.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return imagePath;
	}

}
