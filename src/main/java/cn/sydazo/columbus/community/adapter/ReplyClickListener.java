/*
 * Posts message 333 to the adapter's handler with a Bundle; the page that handles it reads
 * "position" as an index into the reply list.
 */
package cn.sydazo.columbus.community.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * 点回复行上的回复按钮：通知页面（消息 333）回复该条，position 为回复在列表中的下标
 */
class ReplyClickListener implements View.OnClickListener {

	final CommunityReplyAdapter adapter;
	private final int position;

	ReplyClickListener(CommunityReplyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// obtainMessage(333) ties the message to this handler and may reuse a pooled Message.
		Message msg = adapter.handler.obtainMessage(333);
		Bundle bundle = new Bundle();
		// 第 0 行是说说本身，回复从第 1 行开始
		bundle.putInt("position", position - 1);
		msg.setData(bundle);
		adapter.handler.sendMessage(msg);
	}
}
