/*
 * Draws its drawable centre-cropped inside a circle, optionally ringed by a border stroke. The
 * border's width and colour come from layout attributes. Each onDraw turns the current drawable
 * into a bitmap, builds a clamped BitmapShader, and scales and centres it through a reused matrix.
 * It then paints the inner circle, and the ring over it when the width is above zero. The fallback
 * is ImageView's own drawing when there is no bitmap or the view has no size yet.
 */
package cn.sydazo.columbus.user.personal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.sydazo.columbus.R;

/**
 * 圆形头像：把图片裁成圆形显示，外加可选的边框（styleable CircleImageView：border_width、border_color）。
 */
public class CircleImageView extends ImageView {

	/**
	 * The paints and matrix are reused across draws, but a new shader is built on each draw.
	 */
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	private int borderWidth = 0;
	private int borderColor = Color.WHITE;

	/**
	 * Created from code, the view keeps the field defaults: no border, white colour.
	 */
	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attribute values fall back to 0 width and white; the TypedArray must be recycled once
		// read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		// With no drawable or a zero-sized view there is nothing to crop, so plain ImageView
		// drawing runs instead.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius comes from the shorter side, so a 100x60 view gets a circle of radius 30.
		float radius = Math.min(cx, cy);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Centre-crop the picture into the circle.
		float scale = Math.max(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
		// Taking the larger ratio fills the view; for a 100x100 view and a 200x100 bitmap the
		// scale is max(0.5, 1) = 1 and the shift is (100-200)/2 = -50, cutting 50 px off each
		// side.
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
				(getHeight() - bitmap.getHeight() * scale) / 2f);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		// The picture shrinks by the border width so the ring does not cover it; with radius 50
		// and border 4, the picture gets 46.
		canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);
		if (borderWidth > 0) {
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(borderColor);
			// The stroke is centred half a width in, so with radius 50 and width 4 it spans 46 to
			// 50 and stays inside the view.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	/**
	 * Returns a BitmapDrawable's own bitmap; any other drawable is rendered into a new ARGB_8888
	 * bitmap on every call.
	 */
	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Drawables without an intrinsic size, which report -1, are rendered at the view's size
		// instead.
		if (w <= 0 || h <= 0) {
			w = getWidth();
			h = getHeight();
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
