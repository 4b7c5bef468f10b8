/*
 * Opens CommunityGalleryActivity at the tapped picture of a feed item and passes the grid position
 * together with the item's full picture list. If UILApplication reports no network, it shows a
 * toast and does not open the gallery.
 */
package cn.sydazo.columbus.community.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.sydazo.columbus.community.model.CommunityEntity;

class CommunityPicClickListener implements AdapterView.OnItemClickListener {

    final CommunityListAdapter adapter;
    private final CommunityEntity entity;

    CommunityPicClickListener(CommunityListAdapter adapter, CommunityEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!UILApplication.networkAvailable) {
            Toast.makeText(adapter.activity, "网络连接失败,请检查网络", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Intent intent = new Intent(adapter.activity, CommunityGalleryActivity.class);
            // The position indexes the thumbnail grid built from getPicsThumb, while the urls
            // extra carries getPics.
            intent.putExtra("position", position);
            intent.putExtra("urls", entity.getPics());
            adapter.activity.startActivity(intent);
        }
    }
}
