package cn.sydazo.columbus.common.view;

import android.app.Activity;
import android.os.Handler;

import cn.sydazo.columbus.refuel.model.OilTimeModel;

import java.util.List;

/**
 * Popup list of refuelling times shown below an anchor view: a pick sends the handler the given
 * code as what and the row under "position".
 */
public class TimePopupWindow extends ListSelectPopup<OilTimeModel> {

	public TimePopupWindow(Activity context, Handler handler, List<OilTimeModel> oilTimes, int mode) {
		super(context, handler, oilTimes, mode, "请选择加油时间");
	}

	@Override
	String label(OilTimeModel item) {
		return item.getName();
	}
}
