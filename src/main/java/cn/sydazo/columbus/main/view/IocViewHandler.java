/*
 * Animates a HomeIocView's press and release as a chain of messages posted to itself, each
 * applying one scale step to the view's current image matrix.
 */
package cn.sydazo.columbus.main.view;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

class IocViewHandler extends Handler {

	final HomeIocView iocView;
	private Matrix matrix = new Matrix();
	private int stepCount = 0;
	private float scale;
	private boolean clickNotified;

	IocViewHandler(HomeIocView iocView) {
		super();
		this.iocView = iocView;
	}

	@Override
	public void handleMessage(final Message msg) {
		matrix.set(iocView.getImageMatrix());
		switch (msg.what) {
		case 0: // press
			// When busy is false, an animation is running, so the press is re-posted until that
			// animation finishes; release does the same.
			if (iocView.busy == false) {
				iocView.handler.sendEmptyMessage(0);
				break;
			}
			iocView.busy = false;
			stepCount = 0;
			// This is the fourth root of pressScale. The press step plus five follow-up steps
			// apply it six times, so 0.92 gives about 0.979 per step and 0.882 overall; release
			// uses the reciprocal root to undo it.
			scale = (float) (Math.sqrt(Math.sqrt(iocView.pressScale)));
			iocView.scaleMatrix(matrix, scale);
			iocView.handler.sendEmptyMessage(1);
			break;
		case 6: // release
			if (iocView.busy == false) {
				iocView.handler.sendEmptyMessage(6);
				break;
			}
			iocView.busy = false;
			stepCount = 0;
			scale = (float) (Math.sqrt(Math.sqrt(1.0f / iocView.pressScale)));
			iocView.scaleMatrix(matrix, scale);
			iocView.handler.sendEmptyMessage(1);
			break;
		case 1: // one scaling step
			iocView.scaleMatrix(matrix, scale);
			if (stepCount < 4) {
				iocView.handler.sendEmptyMessage(1);
			} else {
				iocView.busy = true;
				// With a listener set, clickNotified alternates: the listener fires when the press
				// animation ends, and the following release only resets the flag.
				if (iocView.onClickListener != null && clickNotified == false) {
					clickNotified = true;
					iocView.onClickListener.onViewClick(iocView);
				} else {
					clickNotified = false;
				}
			}
			stepCount++;
			break;
		default:
			break;
		}
	}

};
