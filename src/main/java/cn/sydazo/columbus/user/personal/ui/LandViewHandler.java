/*
 * Main-thread Handler driving UpdatelLandView. Message 34 is sent by ShipListCallback after the
 * ship list loads or fails to parse; it fills the origin, date, last-update and note fields from
 * the first loaded entry, then calls setupAdapter to show the destinations. Message 51 is sent by
 * UpdateShipCallback after a successful update; it shows a toast, closes the screen and plays a
 * slide-out animation.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sydazo.columbus.R;

class LandViewHandler extends Handler {
    final UpdatelLandView landView;

    LandViewHandler(UpdatelLandView landView) {
        this.landView = landView;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 34:
                // Only the first entry of shipList fills the form; with none, the origin prompt
                // is shown.
                if (landView.shipList != null && landView.shipList.size() > 0) {
                    landView.updateShips = landView.shipList.get(0);
                    // The origin name is looked up each time it is needed. A null or empty name
                    // falls back to the same prompt, in the same color, that is shown when no
                    // entry exists.
                    if (landView.getLocationName(landView.updateShips.getSrc()) != null && landView.getLocationName(landView.updateShips.getSrc()).length() >= 1) {
                        landView.originText.setText(landView.getLocationName(landView.updateShips.getSrc()));
                        landView.originText.setTextColor(Color.parseColor("#76A9FE"));
                    } else {
                        landView.originText.setText("+请选择出发地");
                        landView.originText.setTextColor(Color.parseColor("#76A9FE"));
                    }
                    String btime = landView.updateShips.getBtime();
                    // btime is left unchanged when btimeFlag is "IMMEDIATELY"; substring keeps the
                    // leading ten characters, e.g. "yyyy-MM-dd" from "yyyy-MM-dd HH:mm:ss".
                    if (btime != null && !"IMMEDIATELY".equals(landView.param) && btime.length() >= 10) {
                        landView.dateText.setText(btime.substring(0, 10));//补货时间
                    }

                    String utime = landView.updateShips.getUtime();
                    // utime keeps only its first ten characters inside the parenthesised label; a
                    // null or shorter value leaves timeText unchanged.
                    if (utime != null && utime.length() >= 10) {
                        landView.timeText.setText("(上次更新时间:" + utime.substring(0, 10) + ")");//更新时间
                    }

                    if (landView.updateShips.getNote() != null) {
                        landView.noteEdit.setText(landView.updateShips.getNote());
                    }
                } else {
                    landView.originText.setText("+请选择出发地");
                    landView.originText.setTextColor(Color.parseColor("#76A9FE"));
                }
                landView.setupAdapter();
                break;

            case 51:
                Toast.makeText(landView, "更新船盘成功", Toast.LENGTH_SHORT).show();
                landView.finish();
                // overridePendingTransition is called right after finish so the exit uses the
                // slide animations instead of the default transition.
                landView.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            default:
                break;
        }
    }
}
