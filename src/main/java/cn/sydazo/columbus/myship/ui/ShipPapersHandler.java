/*
 * Counts finished image loads for ShipPapers: each message 1 adds one to imageCount, and a log
 * line marks when the count equals the number of picture paths.
 */
package cn.sydazo.columbus.myship.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ShipPapersHandler extends Handler {

	final ShipPapers shipPapers;

	ShipPapersHandler(ShipPapers shipPapers) {
		super();
		this.shipPapers = shipPapers;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			shipPapers.imageCount += 1;
			if (shipPapers.imageCount == shipPapers.picPaths.length) {
				Log.e("图片加载完毕", "图片加载完毕");
			}
			break;
		}
	}
}
