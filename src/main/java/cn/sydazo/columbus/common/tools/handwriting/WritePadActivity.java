/*
 * Signature screen: the PaintView records finger strokes. The confirm button saves them as a PNG
 * in app storage and starts an upload to the stamps endpoint; clear wipes the pad and cancel
 * closes the screen. The upload's outcome arrives only through the two broadcasts registered in
 * onCreate. Those broadcasts close the progress dialog and either return the file path and finish,
 * or show an error.
 */
package cn.sydazo.columbus.common.tools.handwriting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.tools.FileUploadThread;
import cn.sydazo.columbus.common.utils.DialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 手写签名板：记录手指的笔画，确定后把签名图片作为用户签章上传（调用者回到前台时重新读取签章），
 * 并把签名图片的路径（"path"）作为结果交回调用者。
 */
public class WritePadActivity extends Activity implements View.OnClickListener {

	private PaintView paintView;
	private String signaturePath;
	private BroadcastReceiver uploadReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_pad);
		FrameLayout tabletView = (FrameLayout) findViewById(R.id.tablet_view);
		paintView = new PaintView(this);
		tabletView.addView(paintView);
		((Button) findViewById(R.id.tablet_ok)).setOnClickListener(this);
		((Button) findViewById(R.id.tablet_clear)).setOnClickListener(this);
		((Button) findViewById(R.id.tablet_cancel)).setOnClickListener(this);
		// 签章上传结果监听
		uploadReceiver = new UploadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.sydazo.sendcommunit.success.app");
		filter.addAction("cn.sydazo.sendcommunit.failed.app");
		// Registered for the whole life of the activity and unregistered in onDestroy;
		// UploadReceiver tells apart only the success and failed actions.
		registerReceiver(uploadReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tablet_ok:
			// The pad counts as empty until a move or up event has drawn a segment.
			if (paintView.isEmpty()) {
				Toast.makeText(this, "请先签名", Toast.LENGTH_SHORT).show();
			} else {
				uploadSignature();
			}
			break;
		case R.id.tablet_clear:
			paintView.clear();
			break;
		case R.id.tablet_cancel:
			finish();
			break;
		}
	}

	/**
	 * 保存签名图片并上传为用户签章
	 */
	private void uploadSignature() {
		// The file name is the same each time, so a new signature overwrites the last one.
		File file = new File(getFilesDir(), "signature.png");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Full-quality PNG; if writing fails, a toast is shown and no upload starts.
			paintView.getSignature().compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			Toast.makeText(this, "签名保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		signaturePath = file.getAbsolutePath();
		DialogHelper.showProgressDialog(this, "签名上传中...");
		Map<String, String> files = new HashMap<String, String>();
		files.put(signaturePath, signaturePath);
		// The file is passed with its path as both key and value, under the field "stamp".
		new FileUploadThread(this, files, "stamp", null, "/api/v1/contract/stamps").start();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(uploadReceiver);
		super.onDestroy();
	}

	/**
	 * 上传结束：成功则交回签名并关闭，失败则提示
	 */
	class UploadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			DialogHelper.dissmissProgressDialog();
			if ("cn.sydazo.sendcommunit.success.app".equals(intent.getAction())) {
				Intent data = new Intent();
				data.putExtra("path", signaturePath);
				// RESULT_OK with "path" goes back only on the success action; the failed action
				// shows a toast and keeps the screen open for another try.
				WritePadActivity.this.setResult(RESULT_OK, data);
				finish();
			} else {
				Toast.makeText(WritePadActivity.this, "签名上传失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 画板：按手指移动记录笔画
	 */
	static class PaintView extends View {
		private final Paint paint = new Paint();
		private final Path path = new Path();
		private float lastX;
		private float lastY;
		private boolean empty = true;

		PaintView(Context context) {
			super(context);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			// Round caps and a 6 px stroke; the same paint draws both the screen and the saved
			// bitmap, so the two look alike.
			paint.setStrokeWidth(6);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setColor(Color.BLACK);
			setBackgroundColor(Color.WHITE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Each stroke starts a new subpath at the touch point.
				path.moveTo(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// Smooths the line with a quadratic curve that bends at the previous point and
				// ends midway to this one; e.g. last (10,10) and now (20,30) end the segment at
				// (15,20).
				path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
				empty = false;
				break;
			}
			lastX = x;
			lastY = y;
			invalidate();
			// Returning true keeps the move and up events of this gesture coming to this view.
			return true;
		}

		boolean isEmpty() {
			return empty;
		}

		void clear() {
			path.reset();
			empty = true;
			invalidate();
		}

		/**
		 * 签名图片：白底黑字，大小同画板
		 */
		Bitmap getSignature() {
			// Drawn fresh at the view's current size on a white fill, because the view's own
			// background is not part of the path.
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			canvas.drawPath(path, paint);
			return bitmap;
		}
	}
}
