/*
 * Builds a bold, white-on-red, rounded label that starts hidden and, when given a target, moves
 * that target into a new FrameLayout together with the badge. The position and margin setters only
 * store values; show() turns them into FrameLayout gravity and margins, so changes take effect on
 * the next show().
 */
package cn.sydazo.columbus.main.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：挂在目标控件上的小圆角文字（未读数等）。目标控件被放进一个 FrameLayout，角标叠在它上面，
 * 位置由 setBadgePosition 决定：1 左上、2 右上、3 左下、4 右下、5 居中。
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private int badgePosition = POSITION_TOP_RIGHT;
	private int badgeMarginH;
	private int badgeMarginV;
	/**
	 * Tracks only show() and hide() calls and drives toggle(); it does not reflect whether the
	 * view is really on screen.
	 */
	private boolean isShown;

	public BadgeView(Context context, View target) {
		super(context);
		setTypeface(Typeface.DEFAULT_BOLD);
		int padding = dipToPixels(5);
		setPadding(padding, 0, padding, 0);
		setTextColor(Color.WHITE);
		setBadgeBackgroundColor(Color.RED);
		badgeMarginH = dipToPixels(5);
		badgeMarginV = badgeMarginH;
		setVisibility(View.GONE);
		// With a null target the badge is attached nowhere, and the caller must add it to a
		// layout.
		if (target != null) {
			applyTo(target);
		}
	}

	private void applyTo(View target) {
		ViewParent parent = target.getParent();
		// A target that is not yet inside a ViewGroup is left untouched, and the badge stays
		// unattached.
		if (!(parent instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) parent;
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		int index = group.indexOfChild(target);
		FrameLayout container = new FrameLayout(getContext());
		// The target must leave its parent before the container can take it, since a view has only
		// one parent at a time.
		group.removeView(target);
		group.addView(container, index, lp);
		container.addView(target);
		// Added after the target so that the FrameLayout draws the badge on top.
		container.addView(this);
		group.invalidate();
	}

	public void show() {
		applyLayoutParams();
		setVisibility(View.VISIBLE);
		isShown = true;
	}

	public void hide() {
		setVisibility(View.GONE);
		isShown = false;
	}

	public void toggle() {
		if (isShown) {
			hide();
		} else {
			show();
		}
	}

	private void applyLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 0, 0, 0);
			break;
		// Any unknown position value falls back to top-right; for example, margins of 5dip give
		// gravity right|top and margins (0, 5dip, 5dip, 0).
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
			break;
		}
		setLayoutParams(lp);
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		badgeMarginH = horizontal;
		badgeMarginV = vertical;
	}

	public void setBadgeBackgroundColor(int color) {
		// RoundRectShape takes eight radii, an x and a y for each corner, so all four corners get
		// the same radius.
		float r = dipToPixels(8);
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(
				new float[] { r, r, r, r, r, r, r, r }, null, null));
		drawable.getPaint().setColor(color);
		setBackgroundDrawable(drawable);
	}

	private int dipToPixels(int dip) {
		// The cast truncates: 5dip at density 1.5 is 7.5 px, which becomes 7.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}
}
