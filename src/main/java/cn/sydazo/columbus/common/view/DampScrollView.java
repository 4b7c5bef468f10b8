package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A ScrollView whose header image stretches while the content is pulled down past the top, and
 * springs back to its height on release.
 */
public class DampScrollView extends ScrollView {
	private ImageView imageView;
	private int imageHeight = -1;
	private float startY;
	private boolean pulling;

	public DampScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The image that stretches when the view is pulled down at the top. */
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (imageView != null && imageView.getLayoutParams() != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - startY;
				if (getScrollY() == 0 && dy > 0) {
					if (imageHeight < 0) {
						imageHeight = imageView.getHeight();
					}
					pulling = true;
					// Half the pull goes into the image, which is what damps it.
					imageView.getLayoutParams().height = imageHeight + (int) (dy / 2);
					imageView.requestLayout();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					imageView.getLayoutParams().height = imageHeight;
					imageView.requestLayout();
					return true;
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
