/*
 * On the post-detail screen, opens CommunityGalleryActivity at the tapped picture and passes the
 * grid position and the loaded community's full picture list. If UILApplication reports no
 * network, it shows a toast and does not open the gallery.
 */
package cn.sydazo.columbus.community.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class InfoPicClickListener implements AdapterView.OnItemClickListener {

    final CommunityInfoActivity activity;

    InfoPicClickListener(CommunityInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!UILApplication.networkAvailable) {
            Toast.makeText(activity, "网络连接失败,请检查网络", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Intent intent = new Intent(activity, CommunityGalleryActivity.class);
            intent.putExtra("position", position);
            // community must already have been set by CommunityInfoLoadCallback before a picture
            // is tapped, because it is dereferenced here.
            intent.putExtra("urls", activity.community.getPics());
            activity.startActivity(intent);
        }
    }
}
