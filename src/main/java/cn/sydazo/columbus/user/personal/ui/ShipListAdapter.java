/*
 * Binds AddAirLine's route rows. Source and destination ids become city names through
 * AddAirLine.getCityNameById, and the start and end times are cut to their day part.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.personal.model.UpdateShips;

import java.util.List;
import java.util.Map;

/**
 * AddAirLine's route rows: origin and destination names, and the start and end days.
 */
class ShipListAdapter extends BaseListAdapter<UpdateShips> {
    final AddAirLine airLine;

    ShipListAdapter(Context context, AddAirLine airLine, List<UpdateShips> routes, int layoutId) {
        super(context, routes, layoutId);
        this.airLine = airLine;
    }

    @Override
    public void convert(ViewHolder holder, UpdateShips route) {
        holder.setText(R.id.start_chufadi, placeName(route.getSrc()));
        holder.setText(R.id.end_mudidi, placeName(route.getDest()));
        holder.setText(R.id.start_time, day(route.getBtime()));
        holder.setText(R.id.end_time, day(route.getEtime()));
    }

    /**
     * A null id gives an empty label without calling the lookup. A map with no "cName" entry also
     * gives "". The lookup is assumed to return a map, since get is called on it directly.
     */
    private String placeName(Integer sid) {
        if (sid == null) {
            return "";
        }
        Map<String, Object> names = airLine.getCityNameById(sid);
        Object city = names.get("cName");
        return city == null ? "" : city.toString();
    }

    /**
     * The day is the first ten characters, so "yyyy-MM-dd HH:mm:ss" keeps "yyyy-MM-dd". A null
     * value or one shorter than ten characters shows as "".
     */
    private static String day(String time) {
        return time != null && time.length() >= 10 ? time.substring(0, 10) : "";
    }
}
