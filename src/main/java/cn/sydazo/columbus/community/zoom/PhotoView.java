/*
 * Draws a drawable through a matrix made of two parts: a base that fits it to the view according
 * to fitScaleType, and zoomMatrix with the user's zoom and pan, whose factor scale tracks. Pinches
 * and double taps go through zoomTo, drags pan only while zoomed in, and applyMatrix rebuilds the
 * result after each change, shifting the picture so that no gap shows at an edge it could cover.
 */
package cn.sydazo.columbus.community.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放（1 到 4 倍）、双击放大或还原、放大后拖动；未放大时把滑动交给外层的 ViewPager
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	/** 在适应大小（FIT_CENTER）之上的缩放与平移 */
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private ScaleType fitScaleType = ScaleType.FIT_CENTER;
	private float scale = 1f;

	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		// Drawing always uses the matrix; the other scale types only choose the base fit.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(scale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// At scale 1 the drag is left unhandled, and without the disallow request in
				// onTouchEvent the parent pager can take it as a page swipe.
				if (scale <= 1f) {
					return false;
				}
				// The distances are the previous position minus the current one, so they are
				// negated to make the picture follow the finger.
				zoomMatrix.postTranslate(-dx, -dy);
				applyMatrix();
				return true;
			}
		});
	}

	/** 图片未放大时为 1 */
	public float getScale() {
		return scale;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// 适应方式只决定未放大时的摆放，显示始终用矩阵
		if (scaleType != ScaleType.MATRIX) {
			fitScaleType = scaleType;
			applyMatrix();
		}
	}

	@Override
	public ScaleType getScaleType() {
		return fitScaleType;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		zoomMatrix.reset();
		scale = 1f;
		applyMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// applyMatrix does nothing while the size is 0, so the first real size has to trigger it.
		applyMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (scale > 1f && getParent() != null) {
			// While zoomed in, the parent must not intercept, so horizontal drags pan the picture
			// instead of paging.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	private void zoomTo(float newScale, float focusX, float focusY) {
		newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
		// Scaling by the ratio around the focus keeps that point fixed: from scale 2 a factor of
		// 1.5 targets 3 and scales by 1.5, while at 4 any spread clamps to 4 and scales by 1.
		zoomMatrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
		scale = newScale;
		if (scale == 1f) {
			// Back at 1, leftover pan is dropped, so the picture returns to its fitted place.
			zoomMatrix.reset();
		}
		applyMatrix();
	}

	/** 适应矩阵加上缩放平移，并把图片限制在视图内不露出空白 */
	private void applyMatrix() {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		if (drawable == null || width == 0 || height == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, width, height);
		Matrix base = new Matrix();
		if (fitScaleType == ScaleType.CENTER_CROP) {
			// Taking the larger ratio makes the picture cover the whole view; every type other
			// than these two fits centred.
			float s = Math.max(dst.width() / src.width(), dst.height() / src.height());
			base.postScale(s, s);
			base.postTranslate((width - src.width() * s) / 2, (height - src.height() * s) / 2);
		} else if (fitScaleType == ScaleType.FIT_XY) {
			base.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
		} else {
			base.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		drawMatrix.set(base);
		drawMatrix.postConcat(zoomMatrix);
		RectF shown = new RectF(src);
		drawMatrix.mapRect(shown);
		float dx = 0, dy = 0;
		// In a 1080-wide view, a picture shown 800 wide is centred, while one shown 2160 wide with
		// its left edge at 100 moves by −100.
		if (shown.width() <= width) {
			dx = (width - shown.width()) / 2 - shown.left;
		} else if (shown.left > 0) {
			dx = -shown.left;
		} else if (shown.right < width) {
			dx = width - shown.right;
		}
		if (shown.height() <= height) {
			dy = (height - shown.height()) / 2 - shown.top;
		} else if (shown.top > 0) {
			dy = -shown.top;
		} else if (shown.bottom < height) {
			dy = height - shown.bottom;
		}
		// The correction also goes into zoomMatrix, so the next gesture starts from the clamped
		// place.
		zoomMatrix.postTranslate(dx, dy);
		drawMatrix.postTranslate(dx, dy);
		setImageMatrix(drawMatrix);
	}
}
