/*
 * Handles taps on RegionFilteringFragment's list and writes the choice into the fragment's shared
 * fields: origin_name, the name the Region adapters compare rows against, plus the origin_sf and
 * origin_cs labels and the subcity list. Which list a position indexes depends on level_sub and,
 * for the two-level picker, on selectStep. Each accepted tap ends with the fragment's setAdapter.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.ArrayList;

class RegionItemClickListener implements AdapterView.OnItemClickListener {
    final RegionFilteringFragment regionFragment;

    RegionItemClickListener(RegionFilteringFragment regionFragment) {
        this.regionFragment = regionFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocationEntity entity = null;
        // level_sub 0 picks a region from list_two in a single step. level_sub 1 walks province,
        // then city, through selectStep 0, 1 and -1. Any other level ignores clicks.
        switch (this.regionFragment.level_sub) {
            case 0:
                this.regionFragment.origin_sf.setVisibility(View.VISIBLE);
                // The region from list_two is taken in one tap: its name goes to origin_sf and
                // origin_name, and formatCityNames turns its city list into the fushu_city text.
                entity = this.regionFragment.list_two.get(position);
                this.regionFragment.origin_sf.setText(entity.getName());
                this.regionFragment.origin_name = entity.getName();
                this.regionFragment.supply_sourse.setText("确定");
                this.regionFragment.fushu_city.setText(this.regionFragment.formatCityNames(entity.getCities()));
                this.regionFragment.setAdapter();
                break;
            case 1:
                if (this.regionFragment.selectStep == 0) {
                    entity = this.regionFragment.list_one.get(position);
                } else if (this.regionFragment.selectStep == 1 || this.regionFragment.selectStep == -1) {
                    entity = this.regionFragment.subcity.get(position);
                }
                if (entity != null) {
                    if (this.regionFragment.selectStep == 0) {
                        // A new list replaces subcity on each province tap, so picking another
                        // province drops the earlier cities; a province with sid 5 keeps the
                        // shengcity entries whose pid is "5".
                        this.regionFragment.subcity = new ArrayList<>();
                        for (LocationEntity loc : this.regionFragment.shengcity) {
                            if (loc.getPid().equals(String.valueOf(entity.getSid()))) {
                                this.regionFragment.subcity.add(loc);
                            }
                        }
                        this.regionFragment.supply_sourse.setText("确定");
                        this.regionFragment.origin_type.setText("请选择城市 :");
                        this.regionFragment.supply_sourse.setVisibility(View.VISIBLE);
                        this.regionFragment.origin_sf_line.setVisibility(View.VISIBLE);
                        this.regionFragment.origin_sf.setVisibility(View.VISIBLE);
                        this.regionFragment.origin_sf.setText(entity.getName());
                        // origin_name takes the province name here and is later overwritten by the
                        // city name.
                        this.regionFragment.origin_name = entity.getName();
                        this.regionFragment.selectStep = 1;
                    } else if (this.regionFragment.selectStep == 1) {
                        this.regionFragment.origin_cs.setText(entity.getName());
                        this.regionFragment.origin_cs.setVisibility(View.VISIBLE);
                        this.regionFragment.selectStep = -1;
                        this.regionFragment.origin_name = entity.getName();
                    } else if (this.regionFragment.selectStep == -1) {
                        this.regionFragment.origin_cs.setText(entity.getName());
                        this.regionFragment.origin_cs.setVisibility(View.VISIBLE);
                        this.regionFragment.origin_name = entity.getName();
                        this.regionFragment.selectStep = -1;
                    }
                    this.regionFragment.setAdapter();
                    break;
                }
                // Reached when selectStep is none of 0, 1 or -1: entity stays null and setAdapter
                // is skipped.
                break;
            default:
                break;
        }
    }
}
