/*
 * Opens the detail screen for a tapped dock in the home list. The dock's id goes in the "id"
 * extra, and the screen enters with the slide-in-from-right transition.
 */
package cn.sydazo.columbus.shipside.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.shipside.model.ShipSideModel;

class DockItemClickListener implements AdapterView.OnItemClickListener{
	final ShipSideHome home;

	DockItemClickListener(ShipSideHome home){
		this.home = home;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
							long arg3) {
		// Positions at or past docks.size() are ignored rather than used as an index into docks.
		if(index < home.docks.size()){
			ShipSideModel dock = home.docks.get(index);
			Intent intent = new Intent(home,ShipSideDetailActivity.class);
			intent.putExtra("id", dock.getId());
			home.startActivity(intent);
			home.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
}
