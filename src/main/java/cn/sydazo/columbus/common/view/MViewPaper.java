/*
 * Makes a ViewPager whose swiping can be switched off, and it starts switched off. While disabled,
 * it neither intercepts nor consumes touches, so they pass on to its children. Separately,
 * dispatchTouchEvent tracks the drag direction from the touch-down point to decide whether the
 * parent may take over the gesture.
 */
package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MViewPaper extends ViewPager {

    float touchDownX;
    float touchDownY;

    /**
     * Defaults to true, so paging by swipe stays off until setDisableScroll(false) is called.
     */
    private boolean disableScroll = true;

    public MViewPaper(Context context) {
        super(context);
    }

    public MViewPaper(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void setDisableScroll(boolean disableScroll){
        this.disableScroll = disableScroll;
    }

    public boolean ismDisableSroll(){
        return disableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the gesture to child views.
        return disableScroll ? false : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return disableScroll ? false : super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                // From touch-down, the parent is blocked from stealing the gesture until a move
                // shows its direction.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Keep horizontal drags for the pager, hand vertical ones back to the parent
                if(Math.abs(ev.getX() - touchDownX) > Math.abs(ev.getY() - touchDownY)){
                    // For example, a move of dx=30, dy=10 keeps the parent blocked, while dx=5,
                    // dy=20 lets it intercept.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }else{
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture gives interception back to the parent.
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The event is always passed on to the normal ViewPager dispatch, so children still
        // receive it.
        return super.dispatchTouchEvent(ev);
    }
}
