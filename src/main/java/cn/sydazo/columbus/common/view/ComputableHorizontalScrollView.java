/*
 * A HorizontalScrollView that reports each scroll change to one optional listener, called after
 * the base class has handled the change.
 */
package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ComputableHorizontalScrollView extends HorizontalScrollView {

    public ComputableHorizontalScrollView(Context context,
                                          AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 滚动事件的接口
     */
    public interface OnScrollChangedListener {

        /**
         * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are the
         * previous ones.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);

    }
    private OnScrollChangedListener onScrollChangedListener;

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {

        // Replaces any earlier listener; null stops the reports.
        this.onScrollChangedListener = listener;

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (this.onScrollChangedListener != null) {

            this.onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }


}
