package cn.sydazo.columbus.common.view;

import android.app.Activity;
import android.os.Handler;

import cn.sydazo.columbus.refuel.model.OilType;

import java.util.List;

/**
 * Popup list of oil types shown below an anchor view: a pick sends the handler the given code as
 * what and the row under "position".
 */
public class OilTypePopup extends ListSelectPopup<OilType> {

	public OilTypePopup(Activity context, Handler handler, List<OilType> oilTypes, int mode) {
		super(context, handler, oilTypes, mode, "请选择油品");
	}

	@Override
	String label(OilType item) {
		return item.getName();
	}
}
