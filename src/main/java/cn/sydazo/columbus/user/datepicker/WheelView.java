/*
 * Draws five rows of adapter text centred on currentItem: the middle row in black with the label
 * appended, the others in grey. Drag distance builds up in dragged, and every full row height
 * moves currentItem through setCurrentItem, which wraps on a cyclic wheel and stops at the ends
 * otherwise. Listeners hear one start on finger down and one finish on finger up or cancel, which
 * is when the date pickers recompute their day wheel.
 */
package cn.sydazo.columbus.user.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical number wheel: the current item sits in the middle with its label, its neighbours
 * above and below; dragging up or down turns it one item per row height (round when cyclic).
 */
public class WheelView extends View {
	/**
	 * Rows drawn; offsets run from -2 to 2 around the current item.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private NumericWheelAdapter adapter;
	private int currentItem = 0;
	private String label;
	private boolean cyclic = false;
	/**
	 * Text size in pixels; the row height is twice this and the preferred width four times it.
	 */
	private int TEXT_SIZE = 24;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();
	private float lastY;
	private float dragged;
	private boolean scrolling;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTEXT_SIZE(int size) {
		TEXT_SIZE = size;
		invalidate();
	}

	public NumericWheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * A new adapter keeps the current index when it still fits, else the last item.
	 */
	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// Example: at index 30 of a 31-day adapter, switching to a 28-day adapter moves
		// currentItem to 27.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = adapter.getItemsCount() - 1;
		}
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Out-of-range indexes wrap round on a cyclic wheel and are ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps both ways: with 12 items, -1 becomes 11 and 12 becomes 0.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			currentItem = index;
			invalidate();
		}
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(TEXT_SIZE * 4, widthMeasureSpec);
		// Preferred height is five rows: at size 24, each row is 48 pixels, giving a height of 240
		// and a width of 96.
		int height = resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		int centerY = getHeight() / 2;
		for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
			int index = currentItem + offset;
			if (cyclic && adapter.getItemsCount() > 0) {
				index = ((index % adapter.getItemsCount()) + adapter.getItemsCount()) % adapter.getItemsCount();
			}
			String text = adapter.getItem(index);
			// Past a non-cyclic wheel's ends getItem returns null, so those rows stay blank.
			if (text == null) {
				continue;
			}
			if (offset == 0 && label != null) {
				text = text + label;
			}
			paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
			// Adding a third of the text size lowers the baseline so the glyphs sit near the row's
			// centre line.
			canvas.drawText(text, getWidth() / 2f, centerY + offset * itemHeight() + TEXT_SIZE / 3f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			scrolling = true;
			for (WheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			dragged += lastY - event.getY();
			lastY = event.getY();
			// Upward drags count as positive. With 48-pixel rows, 100 pixels gives 2 steps and
			// leaves 4; -50 gives -1 and leaves -2, because the cast truncates toward zero.
			int steps = (int) (dragged / itemHeight());
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				// The used distance is removed even when setCurrentItem ignores an out-of-range
				// index, so a non-cyclic wheel holds at its end.
				dragged -= steps * itemHeight();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The flag stops a finish from firing without a preceding down.
			if (scrolling) {
				scrolling = false;
				for (WheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
