/*
 * A Scroller that forces one fixed duration onto every scroll it starts. It can be put into a
 * ViewPager through reflection so that page changes animate at that pace.
 */
package cn.sydazo.columbus.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class ViewPagerScroller extends Scroller {
	/**
	 * Milliseconds used for every scroll; a change applies to scrolls started afterwards.
	 */
	private int scrollDuration = 1500;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator,
			boolean flywheel) {
		super(context, interpolator, flywheel);
	}

	/**
	 * 设置ViewPager自动滚动速度
	 * 
	 * @param scrollDuration
	 */
	public void setScrollDuration(int scrollDuration) {
		this.scrollDuration = scrollDuration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is ignored in favour of scrollDuration.
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	/**
	 * 通过反射，将滚动速度控制器与viewpager绑定
	 * 
	 * @param viewpager
	 */
	public void initViewPagerScroll(ViewPager viewpager) {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			// Replaces the pager's private mScroller; if the field is absent or inaccessible, the
			// exception is printed and the pager keeps its own scroller.
			mScroller.set(viewpager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
