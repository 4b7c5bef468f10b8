package cn.sydazo.columbus.user.personal.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sydazo.columbus.R;

/**
 * Main-thread handler for UpdatelLandView: 34 fills the form from the loaded ships, 51 closes the
 * screen after an update.
 */
class LandViewHandler extends Handler {
    final UpdatelLandView landView;

    LandViewHandler(UpdatelLandView landView) {
        this.landView = landView;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 34:
                // Only the first entry of updateShips fills the form; with none, the origin prompt
                // is shown.
                if (landView.updateShips != null && landView.updateShips.size() > 0) {
                    landView.currentShip = landView.updateShips.get(0);
                    // Falls back to the prompt when the origin id resolves to null or an empty
                    // name.
                    if (landView.getLocationNameById(landView.currentShip.getSrc()) != null && landView.getLocationNameById(landView.currentShip.getSrc()).length() >= 1) {
                        landView.srcText.setText(landView.getLocationNameById(landView.currentShip.getSrc()));
                        landView.srcText.setTextColor(Color.parseColor("#76A9FE"));
                    } else {
                        landView.srcText.setText("+请选择出发地");
                        landView.srcText.setTextColor(Color.parseColor("#76A9FE"));
                    }
                    String btime = landView.currentShip.getBtime();
                    // btime is left unchanged when btimeFlag is "IMMEDIATELY"; substring keeps the
                    // leading ten characters, e.g. "yyyy-MM-dd" from "yyyy-MM-dd HH:mm:ss". A
                    // value of exactly ten characters is not shown.
                    if (btime != null && !"IMMEDIATELY".equals(landView.btimeFlag) && btime.length() > 10) {
                        landView.btimeText.setText(btime.substring(0, 10));//补货时间
                    }

                    String utime = landView.currentShip.getUtime();
                    if (utime != null && utime.length() > 10) {
                        landView.utimeText.setText("(上次更新时间:" + utime.substring(0, 10) + ")");//更新时间
                    }

                    if (landView.currentShip.getNote() != null) {
                        landView.noteText.setText(landView.currentShip.getNote());
                    }
                } else {
                    landView.srcText.setText("+请选择出发地");
                    landView.srcText.setTextColor(Color.parseColor("#76A9FE"));
                }
                // Runs in both branches, so the views refresh even with no ships.
                landView.refreshViews();
                break;

            case 51:
                Toast.makeText(landView, "更新船盘成功", Toast.LENGTH_SHORT).show();
                landView.finish();
                // The slide animation is set right after finish() so it applies to this exit.
                landView.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            default:
                break;
        }
    }
}
