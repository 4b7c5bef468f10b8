/*
 * A vertical ScrollView that takes over a touch gesture only when its default logic wants to and
 * the drag is at least as vertical as it is horizontal. Sideways drags are left to child views.
 */
package cn.sydazo.columbus.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PagerScrollView extends ScrollView {

	private GestureDetector gestureDetector;

	public PagerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGestureDetector();
	}

	public PagerScrollView(Context context) {
		super(context);
		initGestureDetector();
	}

	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGestureDetector();
	}

	private void initGestureDetector() {
		gestureDetector = new GestureDetector(getContext(),
				new ScrollDirectionListener());
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Both must agree, so a move with dx 10 and dy 4 makes onScroll return false, and the
		// event is not intercepted.
		return super.onInterceptTouchEvent(event)
				&& gestureDetector.onTouchEvent(event);
	}

	private class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {

		private ScrollDirectionListener() {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Equal distances count as vertical.
			return Math.abs(distanceY) >= Math.abs(distanceX);
		}
	}
}
