/*
 * A ScrollView that reports every scroll-position change, after the default handling, to one
 * optional OnScrollChangedListener, passing itself and the new and old offsets.
 */
package cn.sydazo.columbus.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.sydazo.columbus.common.tools.OnScrollChangedListener;

public class ObservableScrollView extends ScrollView {

	private OnScrollChangedListener scrollListener = null;

	public ObservableScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
