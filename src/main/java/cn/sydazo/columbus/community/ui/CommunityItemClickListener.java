package cn.sydazo.columbus.community.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.community.model.CommunityEntity;

/**
 * A feed row opens the topic; its list position (1 for the first row, after the header) comes
 * back with the changed topic under request code 1111.
 */
class CommunityItemClickListener implements AdapterView.OnItemClickListener {

    final CommunityActivity activity;

    CommunityItemClickListener(CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header and footer rows hold no topic.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof CommunityEntity)) {
            return;
        }
        if (!UILApplication.networkAvailable) {
            Toast.makeText(activity, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, CommunityInfoActivity.class);
            intent.putExtra("community", (CommunityEntity) item);
            intent.putExtra("position", position);
            activity.startActivityForResult(intent, 1111);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
