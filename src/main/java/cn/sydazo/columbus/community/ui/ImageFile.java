/*
 * Lists the photo albums in a grid for picking images and passes the draft text from the "content"
 * extra to AlbumAdapter. The cancel button and the back key both return to SendMessageActivity
 * with that same text, so the draft survives the detour. The screen records itself in
 * PickerSession.activityList so it can be closed together with the other picker screens.
 */
package cn.sydazo.columbus.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.community.adapter.AlbumAdapter;
import cn.sydazo.columbus.community.util.PickerSession;
import cn.sydazo.columbus.community.util.ResourceUtil;

public class ImageFile extends Activity {
	private Button cancelButton;

	private AlbumAdapter adapter;

	private Context context;

	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);

		PickerSession.activityList.add(this);
		context = this;

		cancelButton = (Button) this.findViewById(ResourceUtil.getWidgetID("cancel"));
		cancelButton.setOnClickListener(new CancelClickListener());

		GridView gridView = (GridView) findViewById(ResourceUtil.getWidgetID("fileGridView"));
		TextView headerText = (TextView) findViewById(ResourceUtil.getWidgetID("headerTitle"));
		headerText.setText(ResourceUtil.getString("photo"));
		content = this.getIntent().getStringExtra("content");
		adapter = new AlbumAdapter(this, content);
		gridView.setAdapter(adapter);
	}

	/**
	 * Every key press is consumed. Only back acts, and it leaves exactly as the cancel button
	 * does.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(context, SendMessageActivity.class);
			intent.putExtra("content", content);
			startActivity(intent);
			finish();
		}
		return true;
	}

	private class CancelClickListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, SendMessageActivity.class);
			intent.putExtra("content", content);
			startActivity(intent);
			finish();
		}
	}
}
