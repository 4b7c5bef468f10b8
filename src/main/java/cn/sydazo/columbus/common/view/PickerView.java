/*
 * Draws a vertical wheel of text items centred on selectedIndex, with text size and alpha falling
 * off with distance from the middle, and scrolls it by touch. Drags add to scrollOffset; each time
 * the offset passes half an item spacing, the lists rotate by one entry and the offset is pulled
 * back by one spacing, so the centre slot stays fixed while the data moves past it. items, flags
 * and indexes rotate together, so indexes keeps each entry's position from setData, which
 * notifySelected reports. After a lift with a non-zero offset, a ScrollTask posts a message to
 * handler every 10 ms.
 */
package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 滚动选择器
 */
public class PickerView extends View {

	public static final String TAG = "PickerView";
	/**
	 * Distance between item centres in multiples of minTextSize: with minTextSize 30 the spacing
	 * is 84 px, and half of that, 42, is the drag threshold for rotating.
	 */
	public static final float ITEM_SPACING = 2.8f;
	public static final float DEFAULT_SCALE = 2.0f;
	private List<String> items;
	/**
	 * Parallel to items; an entry of 0 makes that item draw with the suffix marker appended, so it
	 * must be at least as long as items.
	 */
	private List<Integer> flags;
	/**
	 * Position each entry had when setData was called, rotated in step with items so the reported
	 * selection stays the caller's index.
	 */
	private List<Integer> indexes = new ArrayList<>();
	/**
	 * Position in the rotated lists that is drawn at the vertical centre; rotation moves entries
	 * through it rather than changing it.
	 */
	private int selectedIndex;
	private float maxTextSize = 40;
	private float minTextSize = 30;
	private float maxTextAlpha = 255;
	private float minTextAlpha = 120;
	private int normalColor = 0x333333;
	private int highlightColor = 0xFF4500;
	private int unavailableColor = 0x71C671;
	private Paint p;
	private int viewHeight;
	private int viewWidth;
	private float lastDownY;
	/**
	 * Vertical pixel shift of the whole wheel from rest, positive meaning downward; onTouchMove
	 * pulls it back by a full spacing whenever it passes half of one.
	 */
	float scrollOffset = 0.0f;
	/**
	 * onDraw skips drawing until the first measure has set viewHeight and viewWidth.
	 */
	private boolean measured = false;
	Handler handler = new RedrawHandler(this);
	private Timer timer;
	ScrollTask task;

	/** 监听Picker的选择事件 */
	private OnSelectListener listener;

	public interface OnSelectListener {
		void onSelect(int selectIndex);
	}

	/** 执行监听回调 */
	final void notifySelected() {
		// Reports the setData position of the centred entry rather than selectedIndex, because the
		// lists have been rotated since then.
		if (listener != null) {
			int index = indexes.get(selectedIndex);
			listener.onSelect(index);
		}
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	/** 设置数据 **/
	public void setData(List<String> items, List<Integer> flags) {
		// Keeps the caller's list objects themselves, so rotations while scrolling reorder the
		// caller's lists as well.
		this.items = items;
		this.flags = flags;

		indexes.clear();
		for (int i = 0; i < items.size(); i++) {
			indexes.add(i);
		}
		// Starts on the middle entry: 5 items select position 2, 4 items also select position 2.
		selectedIndex = items.size() / 2;
		invalidate(); // 请求重绘view
	}

	public void setSelected(int index) {
		selectedIndex = index;

	}

	/**
	 * Rotates all three parallel lists left by one, bringing the entry after the old centre into
	 * selectedIndex; an empty list throws.
	 */
	private void moveFirstToEnd() {
		String item = items.get(0);
		int flag = flags.get(0);
		int index = indexes.get(0);

		this.items.remove(0);
		this.flags.remove(0);
		this.indexes.remove(0);

		this.items.add(item);
		this.flags.add(flag);
		this.indexes.add(index);
	}

	/**
	 * Rotates all three parallel lists right by one, bringing the entry before the old centre into
	 * selectedIndex.
	 */
	private void moveLastToStart() {
		String item = items.get(items.size() - 1);
		int flag = flags.get(flags.size() - 1);
		int index = indexes.get(indexes.size() - 1);

		this.items.remove(items.size() - 1);
		this.flags.remove(flags.size() - 1);
		this.indexes.remove(indexes.size() - 1);

		items.add(0, item);
		flags.add(0, flag);
		indexes.add(0, index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		this.viewHeight = this.getMeasuredHeight();
		this.viewWidth = this.getMeasuredWidth();

		this.measured = true;
		invalidate(); // 请求重绘view
	}

	public PickerView(Context context) {
		super(context);
		init();
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		timer = new Timer();
		items = new ArrayList<String>();
		p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.FILL);
		p.setTextAlign(Paint.Align.CENTER);
		p.setColor(normalColor);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timer == null) {
			timer = new Timer();
		}
		// Restarts the settle ticks if the view was detached while still offset, since detaching
		// cancels both task and timer.
		if (scrollOffset != 0 && task == null) {
			task = new ScrollTask(handler);
			timer.schedule(task, 0, 10);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		// A cancelled Timer takes no new tasks, so it is dropped here and a new one is made on the
		// next attach.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Runs on the Timer thread and only posts an empty message, leaving the work to handler.
	 */
	class ScrollTask extends TimerTask {
		Handler handler;

		public ScrollTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			this.handler.sendMessage(this.handler.obtainMessage());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (measured) {
			drawWheel(canvas);
		}
	}

	/** 绘制滚轮 */
	private void drawWheel(Canvas canvas) {
		// The centre item uses radius viewHeight / 4: with height 400 and offset 50, scale is 1 -
		// (50/100)^2 = 0.75, giving size 37.5 and alpha 221.
		float scale = calcScale(viewHeight / 4.0F, scrollOffset);
		float size = (maxTextSize - minTextSize) * scale + minTextSize;
		p.setTextSize(size);
		p.setAlpha((int) ((maxTextAlpha - minTextAlpha) * scale + minTextAlpha));
		float x = (float) (viewWidth / 2.0);
		float y = (float) (viewHeight / 2.0 + scrollOffset);
		Paint.FontMetricsInt fmi = p.getFontMetricsInt();
		// fmi.top is negative, so half of top plus bottom is the distance from baseline to the
		// text's centre; subtracting it centres the text on y.
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
		String text = getStr(items.get(selectedIndex));
		if (flags.get(selectedIndex) == 0) {
			text += "(未缴满)";
		}
		canvas.drawText(text, x, baseline, p);

		// 绘制选中项上方的条目
		for (int i = 1; selectedIndex - i >= 0; i++) {
			drawItem(canvas, i, -1);
		}

		// 绘制选中项下方的条目
		for (int i = 1; selectedIndex + i < items.size(); i++) {
			drawItem(canvas, i, 1);
		}
	}

	/** 绘制非中间的条目 */
	private void drawItem(Canvas canvas, int rawOffset, int type) {
		// Distance from the centre is rawOffset spacings plus the scroll shift in the item's
		// direction: rawOffset 1, type -1, scrollOffset 10 gives 84 - 10 = 74, drawing the item 10
		// px lower than at rest.
		float offsetAbs = rawOffset * this.minTextSize * ITEM_SPACING;
		offsetAbs += type * this.scrollOffset;
		float toMiddleLength = calcScale(this.viewHeight / 4.0F, offsetAbs);
		float size = (this.maxTextSize - this.minTextSize) * toMiddleLength
				+ this.minTextSize;
		this.p.setTextSize(size);
		this.p.setAlpha((int) ((this.maxTextAlpha - this.minTextAlpha)
				* toMiddleLength + this.minTextAlpha));

		float x = (float) (this.viewWidth / 2.0);
		float y = (float) (this.viewHeight / 2.0 + (offsetAbs * type));
		Paint.FontMetricsInt fmi = this.p.getFontMetricsInt();
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

		// type -1 reaches the entries above the centre, type 1 those below.
		int index = selectedIndex + (type * rawOffset);
		String text = getStr(items.get(index));
		if ((this.flags.get(index)) == 0) {
			text = text + "(未缴满)";
		}
		canvas.drawText(text, x, baseline, p);
	}

	/** 计算ItemY轴距离比例，这里简单以坐标的2次方为曲线 */
	private float calcScale(float r, float y) {
		// Returns 1 - (y/r)^2 clamped at 0, so the sign of y is irrelevant and anything farther
		// than r from the middle gets the minimum size and alpha.
		float val = (float) (1 - Math.pow(y / r, 2));
		return val < 0 ? 0 : val;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			onTouchDown(event);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			onTouchMove(event);
			break;
		}
		case MotionEvent.ACTION_UP: {
			onTouchUp(event);
			break;
		}
		}
		// Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}

	private void onTouchDown(MotionEvent event) {
		// Stops any settle ticks so the finger takes over from the current offset.
		if (task != null) {
			task.cancel();
			task = null;
		}
		this.lastDownY = event.getY();
	}

	private void onTouchMove(MotionEvent event) {
		float nowY = event.getY();
		// lastDownY is reset on every move, so move is the change since the previous event, not
		// since the press.
		float move = nowY - this.lastDownY;
		scrollOffset += move;

		// 往下滑超过离开距离
		if (scrollOffset > this.minTextSize * ITEM_SPACING / 2) {
			moveLastToStart();
			scrollOffset -= this.minTextSize * ITEM_SPACING;
		}

		// 往上滑超过离开距离
		else if (scrollOffset < -(this.minTextSize * ITEM_SPACING / 2)) {
			moveFirstToEnd();
			scrollOffset += this.minTextSize * ITEM_SPACING;
		}

		this.lastDownY = event.getY();
		invalidate();
	}

	private void onTouchUp(MotionEvent event) {
		// An offset this close to zero counts as settled; any other offset starts a fresh 10 ms
		// repeating ScrollTask, replacing an earlier one.
		if (Math.abs(scrollOffset) < 0.0001) {
			scrollOffset = 0;
		} else {
			if (task != null) {
				task.cancel();
				task = null;
			}
			task = new ScrollTask(handler);
			timer.schedule(task, 0, 10);
		}
	}

	public String getStr(String str) {

		// Keeps at most five characters and adds two dots: a seven-character name shows its first
		// five plus the dots; null is returned as is.
		return str != null && str.length() > 5 ? str.substring(0, 5) + ".." : str;
	}
}
