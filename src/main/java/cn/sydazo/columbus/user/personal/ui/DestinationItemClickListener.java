/*
 * Reacts to a tap on Destination's place list. It reads the tapped entity from the list the
 * current mode shows and writes its name into the header views and selectedName. It shares
 * listMode, pageLevel, the location lists and the header views with Destination, and ends each
 * handled tap with setAdapter so the list reflects the new state.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.ArrayList;

/**
 * Destination's twin of RegionItemClickListener: listMode 0 picks a region in one step, listMode 1
 * walks province, then city, through pageLevel 0, 1 and -1.
 */
class DestinationItemClickListener implements AdapterView.OnItemClickListener {
    final Destination destination;

    DestinationItemClickListener(Destination destination) {
        this.destination = destination;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocationEntity entity = null;
        switch (this.destination.listMode) {
            case 0:
                this.destination.origin_sf.setVisibility(View.VISIBLE);
                // position indexes regions directly, so the adapter must be showing regions in
                // this mode.
                entity = this.destination.regions.get(position);
                this.destination.origin_sf.setText(entity.getName());
                this.destination.selectedName = entity.getName();
                this.destination.supply_sourse.setText("确定");
                // buildCityNames turns the region's cities string into the text shown under it.
                this.destination.fushu_city.setText(this.destination.buildCityNames(entity.getCities()));
                this.destination.setAdapter();
                break;
            case 1:
                if (this.destination.pageLevel == 0) {
                    entity = this.destination.provinces.get(position);
                } else if (this.destination.pageLevel == 1 || this.destination.pageLevel == -1) {
                    entity = this.destination.districts.get(position);
                }
                // Any other pageLevel leaves entity null, and the tap does nothing.
                if (entity != null) {
                    if (this.destination.pageLevel == 0) {
                        // Only the picked province's cities are listed.
                        this.destination.districts = new ArrayList<>();
                        for (LocationEntity loc : this.destination.cities) {
                            // pid is a string and sid an int, so the sid is turned into text: a
                            // province with sid 12 keeps the cities whose pid is "12".
                            if (loc.getPid().equals(String.valueOf(entity.getSid()))) {
                                this.destination.districts.add(loc);
                            }
                        }
                        this.destination.supply_sourse.setText("确定");
                        this.destination.origin_type.setText("请选择城市 :");
                        this.destination.supply_sourse.setVisibility(View.VISIBLE);
                        this.destination.sf_line.setVisibility(View.VISIBLE);
                        this.destination.origin_sf.setVisibility(View.VISIBLE);
                        this.destination.origin_sf.setText(entity.getName());
                        this.destination.selectedName = entity.getName();
                        // Later taps read districts, which now holds only this province's cities.
                        this.destination.pageLevel = 1;
                    } else {
                        this.destination.origin_cs.setText(entity.getName());
                        this.destination.origin_cs.setVisibility(View.VISIBLE);
                        this.destination.selectedName = entity.getName();
                        this.destination.pageLevel = -1;
                    }
                    this.destination.setAdapter();
                }
                break;
            default:
                break;
        }
    }
}
