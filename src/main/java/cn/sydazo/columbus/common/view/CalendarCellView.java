/*
 * A calendar cell TextView that exposes custom drawable states, so selector resources can style
 * it. Each setter stores its flag and calls refreshDrawableState. Android then calls
 * onCreateDrawableState, which appends one attribute for each true flag and at most one range
 * attribute. State drawables can then match on state_selectable, state_today, the range positions
 * and similar attributes.
 */
package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.sydazo.columbus.R;

/*
 * 自定义日历控件的可选点击区域
 */
public class CalendarCellView extends TextView {

	private boolean selectable = false;

	private boolean currentMonth = false;
	private boolean today = false;
	private boolean highlighted = false;
	/**
	 * NONE adds no range attribute.
	 */
	private CalendarCellDescriptor.RangeState rangeState = CalendarCellDescriptor.RangeState.NONE;

	// 各自定义可绘制状态对应的属性
	private final static int[] STATE_SELECTABLE = { R.attr.state_selectable };
	private final static int[] STATE_CURRENT_MONTH = { R.attr.state_current_month };
	private final static int[] STATE_TODAY = { R.attr.state_today };
	private final static int[] STATE_HIGHLIGHTED = { R.attr.state_highlighted };
	private final static int[] STATE_RANGE_FIRST = { R.attr.state_range_first };
	private final static int[] STATE_RANGE_MIDDLE = { R.attr.state_range_middle };
	private final static int[] STATE_RANGE_LAST = { R.attr.state_range_last };

	public CalendarCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSelectable(boolean isSelectable) {
		selectable = isSelectable;
		refreshDrawableState();
	}

	public void setCurrentMonth(boolean isCurrentMonth) {
		currentMonth = isCurrentMonth;
		refreshDrawableState();
	}

	public void setToday(boolean isToday) {
		today = isToday;
		refreshDrawableState();
	}

	public void setRangeState(CalendarCellDescriptor.RangeState state) {
		rangeState = state;
		refreshDrawableState();
	}

	public void setHighlighted(boolean isHighlighted) {
		highlighted = isHighlighted;
		refreshDrawableState();
	}

	/**
	 * 在TextView inflation的期间和refreshDrawableState方法结束的时候
	 * 调用，对获取自定义的控件定制可绘制状态
	 * */
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Five extra slots cover the four boolean flags plus one range state. mergeDrawableStates
		// writes into these free slots, so any new state must raise this count.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 5);

		if (selectable) {
			mergeDrawableStates(drawableState, STATE_SELECTABLE);
		}
		if (currentMonth) {
			mergeDrawableStates(drawableState, STATE_CURRENT_MONTH);
		}
		if (today) {
			mergeDrawableStates(drawableState, STATE_TODAY);
		}
		if (highlighted) {
			mergeDrawableStates(drawableState, STATE_HIGHLIGHTED);
		}

		// The range states are mutually exclusive, so only one of the three attributes is merged.
		if (rangeState == CalendarCellDescriptor.RangeState.FIRST) {
			mergeDrawableStates(drawableState, STATE_RANGE_FIRST);
		} else if (rangeState == CalendarCellDescriptor.RangeState.MIDDLE) {
			mergeDrawableStates(drawableState, STATE_RANGE_MIDDLE);
		} else if (rangeState == CalendarCellDescriptor.RangeState.LAST) {
			mergeDrawableStates(drawableState, STATE_RANGE_LAST);
		}

		return drawableState;
	}
}
