package cn.sydazo.columbus.community.ui;

import android.content.Intent;
import android.view.View;

import cn.sydazo.columbus.R;

/**
 * The popup's album button: opens the album with the draft text, which comes back to the
 * posting screen.
 */
class AlbumPickClickListener implements View.OnClickListener {

    final SendMessageActivity activity;

    AlbumPickClickListener(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("content", activity.contentEdit.getText().toString());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
