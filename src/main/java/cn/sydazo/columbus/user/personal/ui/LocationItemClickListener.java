/*
 * Drives StartLand's two-step place picker. At selectStep 0 the pick comes from list_one, and
 * matching entries from shengcity are collected into subcity. At steps 1 and -1 the pick comes
 * from subcity and is shown in origin_cs. After any handled click, origin_name holds the chosen
 * name and setAdapter redraws the list.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.user.login.model.LocationEntity;

class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final StartLand startLand;

    LocationItemClickListener(StartLand startLand) {
        this.startLand = startLand;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        LocationEntity entity = null;
        // Any selectStep other than 0, 1 or -1 leaves entity null, and the click does nothing.
        // Index i must be within the list read for the current step.
        if (startLand.selectStep == 0) {
            entity = startLand.list_one.get(i);
        } else if (startLand.selectStep == 1 || startLand.selectStep == -1) {
            entity = startLand.subcity.get(i);
        }
        if (entity != null) {
            if (startLand.selectStep == 0) {
                for (LocationEntity locationEntity : startLand.shengcity) {
                    // Children are matched by comparing pid text with the string form of the
                    // picked sid; for sid 12, only entries with pid "12" are collected.
                    if (locationEntity.getPid().equals(String.valueOf(entity.getSid()))) {
                        // subcity is only appended to here, never emptied.
                        startLand.subcity.add(locationEntity);
                    }
                }
                startLand.origin_type.setText("请选择城市 :");
                startLand.supply_sourse.setVisibility(View.VISIBLE);
                startLand.origin_sf_line.setVisibility(View.VISIBLE);
                startLand.origin_sf.setVisibility(View.VISIBLE);
                startLand.origin_sf.setText(entity.getName());
                startLand.selectStep = 1;
                startLand.origin_name = entity.getName();
            } else if (startLand.selectStep == 1) {
                startLand.origin_cs.setText(entity.getName());
                startLand.origin_cs.setVisibility(View.VISIBLE);
                startLand.selectStep = -1;
                startLand.origin_name = entity.getName();
            }
            // Also runs straight after the step 1 branch above sets -1, repeating the same values.
            // It handles every later pick from subcity too.
            if (startLand.selectStep == -1) {
                startLand.origin_name = entity.getName();
                startLand.origin_cs.setText(entity.getName());
                startLand.origin_cs.setVisibility(View.VISIBLE);
                startLand.selectStep = -1;
            }
            startLand.setAdapter();
        }
    }
}
