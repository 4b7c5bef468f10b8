/*
 * Handles taps on OriginFragment's list as a province-then-city picker, steered by the fragment's
 * shared adapterMode field. Mode 0 reads provinceList; modes 1 and -1 read districtList. A
 * province tap fills districtList with that province's cities, shows the province, and moves to
 * mode 1. A city tap shows the city in cityText and moves to mode -1, where later taps replace the
 * city. Every tap that resolves to an entity ends with the fragment's setAdapter.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.user.login.model.LocationEntity;

class OriginItemClickListener implements AdapterView.OnItemClickListener {
    final OriginFragment originFragment;

    OriginItemClickListener(OriginFragment originFragment) {
        this.originFragment = originFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocationEntity entity = null;
        // An adapterMode other than 0, 1 or -1 leaves entity null, so the tap changes nothing and
        // setAdapter is not called.
        if (this.originFragment.adapterMode == 0) {
            entity = this.originFragment.provinceList.get(position);
        } else if (this.originFragment.adapterMode == 1 || this.originFragment.adapterMode == -1) {
            entity = this.originFragment.districtList.get(position);
        }
        if (entity != null) {
            if (this.originFragment.adapterMode == 0) {
                System.currentTimeMillis();
                // A city belongs to the province when its pid equals the province sid written as a
                // string: a province with sid 3 collects every cityList entry whose pid is "3",
                // appending them to districtList.
                for (LocationEntity loc : this.originFragment.cityList) {
                    if (loc.getPid().equals(String.valueOf(entity.getSid()))) {
                        this.originFragment.districtList.add(loc);
                    }
                }
                this.originFragment.typeText.setText("请选择城市 :");
                this.originFragment.supplyButton.setVisibility(View.VISIBLE);
                this.originFragment.supplyButton.setText("确 定");
                // allMode and adapterMode both move to 1 here, and originName takes the province
                // name, so originName holds the last level picked.
                this.originFragment.allMode = 1;
                this.originFragment.provinceLine.setVisibility(View.VISIBLE);
                this.originFragment.provinceText.setVisibility(View.VISIBLE);
                this.originFragment.provinceText.setText(entity.getName());
                this.originFragment.adapterMode = 1;
                this.originFragment.originName = entity.getName();
            } else if (this.originFragment.adapterMode == 1) {
                this.originFragment.cityText.setText(entity.getName());
                this.originFragment.cityText.setVisibility(View.VISIBLE);
                this.originFragment.adapterMode = -1;
                this.originFragment.originName = entity.getName();
            }
            // This block also runs right after the mode-1 branch sets -1, writing the same name
            // again; on its own it handles a repeat city pick in mode -1.
            if (this.originFragment.adapterMode == -1) {
                this.originFragment.originName = entity.getName();
                this.originFragment.cityText.setText(entity.getName());
                this.originFragment.cityText.setVisibility(View.VISIBLE);
                this.originFragment.adapterMode = -1;
            }
            this.originFragment.setAdapter();
        }
    }
}
