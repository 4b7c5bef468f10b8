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
        // level 0 picks from level9Entities in a single step. level 1 walks province, then city,
        // through pageIndex 0, 1 and -1. Any other level ignores clicks.
        switch (this.regionFragment.level) {
            case 0:
                this.regionFragment.loadProvinceAndCityEntities.setVisibility(0);
                entity = (LocationEntity) this.regionFragment.level9Entities.get(position);
                this.regionFragment.loadProvinceAndCityEntities.setText(entity.getName());
                this.regionFragment.pendingName = entity.getName();
                this.regionFragment.confirmButton.setText("确定");
                // The picked entity's own city names are shown through formatCityNames.
                this.regionFragment.attachedCityText.setText(this.regionFragment.formatCityNames(entity.getCities()));
                this.regionFragment.setAdapter();
                break;
            case 1:
                if (this.regionFragment.pageIndex == 0) {
                    entity = (LocationEntity) this.regionFragment.provinceEntities.get(position);
                } else if (this.regionFragment.pageIndex == 1 || this.regionFragment.pageIndex == -1) {
                    entity = (LocationEntity) this.regionFragment.subAreaEntities.get(position);
                }
                // A pageIndex outside 0, 1 and -1 leaves entity null, so the click changes
                // nothing.
                if (entity != null) {
                    if (this.regionFragment.pageIndex == 0) {
                        // A new list is started for each province click, so only this province's
                        // cities are listed.
                        this.regionFragment.subAreaEntities = new ArrayList<>();
                        for (LocationEntity loc : this.regionFragment.cityEntities) {
                            // pid is compared as a string against the province sid.
                            if (loc.getPid().equals(String.valueOf(entity.getSid()))) {
                                this.regionFragment.subAreaEntities.add(loc);
                            }
                        }
                        this.regionFragment.confirmButton.setText("确定");
                        this.regionFragment.loadLevel9Entities.setText("请选择城市 :");
                        this.regionFragment.confirmButton.setVisibility(0);
                        this.regionFragment.highlightRegionTab.setVisibility(0);
                        this.regionFragment.loadProvinceAndCityEntities.setVisibility(0);
                        this.regionFragment.loadProvinceAndCityEntities.setText(entity.getName());
                        this.regionFragment.pendingName = entity.getName();
                        this.regionFragment.pageIndex = 1;
                    } else if (this.regionFragment.pageIndex == 1) {
                        this.regionFragment.cityText.setText(entity.getName());
                        this.regionFragment.cityText.setVisibility(0);
                        this.regionFragment.pageIndex = -1;
                        this.regionFragment.pendingName = entity.getName();
                    } else if (this.regionFragment.pageIndex == -1) {
                        this.regionFragment.cityText.setText(entity.getName());
                        this.regionFragment.cityText.setVisibility(0);
                        this.regionFragment.pendingName = entity.getName();
                        this.regionFragment.pageIndex = -1;
                    }
                    // pendingName drives the highlight adapters, so it is updated before the list
                    // is rebuilt.
                    this.regionFragment.setAdapter();
                    break;
                }
                break;
            default:
                break;
        }
    }
}
