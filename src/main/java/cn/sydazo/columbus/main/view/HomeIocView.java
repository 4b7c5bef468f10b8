/*
 * An ImageView that shrinks its image on touch down and restores it on release by scaling its
 * image matrix about the content centre. Touches only post message codes to an IocViewHandler,
 * which runs the scale steps, toggles busy and calls the registered OnViewClickListener.
 */
package cn.sydazo.columbus.main.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class HomeIocView extends ImageView{
	/**
	 * Overall press factor; the handler derives each step from its fourth root.
	 */
	float pressScale = 0.92f;
	/**
	 * True while no scale animation is running; the handler clears it on press or release and sets
	 * it again after the last step.
	 */
	boolean busy = true;
	private int centerX;
	private int centerY;
	private int contentWidth;
	private int contentHeight;
	Handler handler = new IocViewHandler(this);

	/**
	 * These codes must match the literal cases 0, 1 and 6 in IocViewHandler's switch.
	 */
	private static final int MSG_PRESS =0;
	private static final int MSG_STEP =1;
	private static final int MSG_RELEASE =6;
	private static final String TAG ="iocView";
	
	public interface OnViewClickListener{
		void onViewClick(HomeIocView iocView);
	}
	OnViewClickListener onClickListener;
	public HomeIocView(Context context) {
        this(context, null);
    }

    public HomeIocView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeIocView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(changed){
            // For example, a width of 200 with 10 px padding on each side gives a content width of
            // 180 and centerX 90.
            contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            centerX = contentWidth / 2;
            centerY = contentHeight / 2;
            // The drawable must be a non-null BitmapDrawable by the time layout runs, or this line
            // throws.
            BitmapDrawable drawable = ((BitmapDrawable) getDrawable());
			drawable.setAntiAlias(true);
        }
    }

	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			event.getX();
			event.getY();
			handler.sendEmptyMessage(MSG_PRESS);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.sendEmptyMessage(MSG_RELEASE);
			
			break;
		}
		// Returning true keeps this view receiving the rest of the gesture, including the UP or
		// CANCEL that starts the release.
		return true;
	}
	protected void pause(int duration) {
		try {
			Thread.sleep(duration);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	final synchronized void scaleMatrix(Matrix pmatrix,final float scaleSize) {
		pmatrix.postScale(scaleSize, scaleSize, centerX, centerY);
		setImageMatrix(pmatrix);
	}
	
	public void setOnClickIntent(OnViewClickListener listener){
		onClickListener = listener;
	}
}
