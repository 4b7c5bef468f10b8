package cn.sydazo.columbus.user.personal.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.user.login.model.LocationEntity;

/**
 * Two-step picker. pageIndex 0 lists provinces, 1 lists the chosen province's cities, and -1 means
 * a city is chosen while the city list stays shown.
 */
class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final StartLand startLand;

    LocationItemClickListener(StartLand startLand) {
        this.startLand = startLand;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        LocationEntity entity = null;
        // Any other pageIndex leaves entity null, and the click does nothing.
        if (startLand.pageIndex == 0) {
            entity = startLand.provinceEntities.get(i);
        } else if (startLand.pageIndex == 1 || startLand.pageIndex == -1) {
            entity = startLand.subAreaEntities.get(i);
        }
        if (entity != null) {
            if (startLand.pageIndex == 0) {
                // A city belongs to the province when its pid equals the province sid as a string.
                // Matches are appended to subAreaEntities without clearing it first.
                for (LocationEntity locationEntity : startLand.cityEntities) {
                    if (locationEntity.getPid().equals(String.valueOf(entity.getSid()))) {
                        startLand.subAreaEntities.add(locationEntity);
                    }
                }
                startLand.typeLabel.setText("请选择城市 :");
                startLand.confirmButton.setVisibility(View.VISIBLE);
                startLand.provinceLine.setVisibility(View.VISIBLE);
                startLand.provinceText.setVisibility(View.VISIBLE);
                startLand.provinceText.setText(entity.getName());
                startLand.pageIndex = 1;
                startLand.originName = entity.getName();
            } else if (startLand.pageIndex == 1) {
                startLand.cityText.setText(entity.getName());
                startLand.cityText.setVisibility(View.VISIBLE);
                startLand.pageIndex = -1;
                startLand.originName = entity.getName();
            }
            // Also runs right after the branch above sets -1, so a first city pick repeats the
            // same updates. Later clicks at -1 only switch the chosen city.
            if (startLand.pageIndex == -1) {
                startLand.originName = entity.getName();
                startLand.cityText.setText(entity.getName());
                startLand.cityText.setVisibility(View.VISIBLE);
                startLand.pageIndex = -1;
            }
            startLand.setAdapter();
        }
    }
}
