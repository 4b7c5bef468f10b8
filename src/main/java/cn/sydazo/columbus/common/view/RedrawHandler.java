package cn.sydazo.columbus.common.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Each tick of the picker's scroll task eases scrollOffset back to 0 and redraws; at 0 it stops
 * the task and reports the selection.
 */
class RedrawHandler extends Handler {

	/** Pixels moved per tick at most. */
	private static final float SPEED = 2;

	final PickerView picker;

	RedrawHandler(PickerView picker) {
		super(Looper.getMainLooper());
		this.picker = picker;
	}

	@Override
	public void handleMessage(Message msg) {
		if (Math.abs(picker.scrollOffset) < SPEED) {
			picker.scrollOffset = 0;
			if (picker.task != null) {
				picker.task.cancel();
				picker.task = null;
				picker.notifySelected();
			}
		} else {
			// Moves toward 0 from either side.
			picker.scrollOffset = picker.scrollOffset - picker.scrollOffset / Math.abs(picker.scrollOffset) * SPEED;
		}
		picker.invalidate();
	}
}
