/*
 * A ListView meant to sit inside an ObservableScrollView. It measures its full height and, once a
 * parent has been set, hands touch interception back to that parent on move, up and cancel.
 */
package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.sydazo.columbus.main.view.ObservableScrollView;

public class InnerListView extends ListView{

	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
			// Every case handled here calls setParentScrollAble(true); down and all other actions
			// leave the parent's setting unchanged.
			case MotionEvent.ACTION_CANCEL: {
				//当手指松开时，让父控件重新获取onTouch权限  
				setParentScrollAble(true);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				setParentScrollAble(true);
				break;
			}
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**  是否把滚动事件交给父scrollview */
	private void setParentScrollAble(boolean flag) {
		// Passing true clears the disallow flag, which lets the parent intercept again; nothing
		// happens while no parent has been set.
		if (parentScrollView != null)
		parentScrollView.requestDisallowInterceptTouchEvent(!flag);
	}

	public ObservableScrollView getParentScrollView() {
		return parentScrollView;
	}

	public void setParentScrollView(ObservableScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}
	private ObservableScrollView parentScrollView;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    int measureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	            View.MeasureSpec.AT_MOST);  
	    super.onMeasure(widthMeasureSpec, measureSpec);
	}

}
