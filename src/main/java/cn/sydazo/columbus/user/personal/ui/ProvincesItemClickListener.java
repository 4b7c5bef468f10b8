/*
 * Handles taps on ProvincesFragment's list as a two-level picker keyed on the fragment's
 * adapterMode. Mode 0 reads provinceList and fills districtList with the tapped province's cities
 * before moving to mode 1. Modes 1 and -1 read districtList and put the tapped city into cityText,
 * ending in mode -1. No selected name is stored in a field here; the choice is only shown in
 * provinceText and cityText.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.user.login.model.LocationEntity;

class ProvincesItemClickListener implements AdapterView.OnItemClickListener {
    final ProvincesFragment provincesFragment;

    ProvincesItemClickListener(ProvincesFragment provincesFragment) {
        this.provincesFragment = provincesFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocationEntity entity = null;
        if (this.provincesFragment.adapterMode == 0) {
            entity = this.provincesFragment.provinceList.get(position);
        } else if (this.provincesFragment.adapterMode == 1 || this.provincesFragment.adapterMode == -1) {
            entity = this.provincesFragment.districtList.get(position);
        }
        if (entity != null) {
            if (this.provincesFragment.adapterMode == 0) {
                for (LocationEntity loc : this.provincesFragment.cityList) {
                    // Matches cities on pid against the province sid as a string; sid 7 keeps
                    // cityList entries whose pid is "7", appended to districtList.
                    if (loc.getPid().equals(String.valueOf(entity.getSid()))) {
                        this.provincesFragment.districtList.add(loc);
                    }
                }
                this.provincesFragment.typeText.setText("请选择城市 :");
                this.provincesFragment.supplyButton.setVisibility(View.VISIBLE);
                this.provincesFragment.provinceLine.setVisibility(View.VISIBLE);
                this.provincesFragment.provinceText.setVisibility(View.VISIBLE);
                this.provincesFragment.provinceText.setText(entity.getName());
                this.provincesFragment.adapterMode = 1;
            } else if (this.provincesFragment.adapterMode == 1) {
                this.provincesFragment.cityText.setText(entity.getName());
                this.provincesFragment.cityText.setVisibility(View.VISIBLE);
                this.provincesFragment.adapterMode = -1;
            }
            // Also runs after the mode-1 branch sets -1, writing the same city again; alone it
            // covers a repeat city tap.
            if (this.provincesFragment.adapterMode == -1) {
                this.provincesFragment.cityText.setText(entity.getName());
                this.provincesFragment.cityText.setVisibility(View.VISIBLE);
                this.provincesFragment.adapterMode = -1;
            }
            // Reached only when a row resolved to an entity; other adapterMode values skip it.
            this.provincesFragment.setAdapter();
        }
    }
}
