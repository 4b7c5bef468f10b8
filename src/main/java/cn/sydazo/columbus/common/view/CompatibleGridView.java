/*
 * A GridView that measures tall enough for all its rows and ignores drags, so it can sit inside
 * another scrolling container.
 */
package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class CompatibleGridView extends GridView {

    public CompatibleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatibleGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size within the 30 bits a MeasureSpec leaves beside its mode,
        // and AT_MOST lets the grid take all the height its rows need.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Move events are consumed here and never reach the grid, so it does not scroll; down
            // and up still pass through for item clicks.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

}
