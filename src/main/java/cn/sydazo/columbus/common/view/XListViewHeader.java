/*
 * Header for the pull-to-refresh list. Its content is inflated at zero height and pinned to the
 * bottom, so raising the height reveals it from the bottom edge as the user pulls. setState moves
 * between normal, ready and loading: it flips an arrow with 180 ms rotations and swaps the hint
 * text, or it shows a progress bar. setVisiableHeight and getVisiableHeight set and read how far
 * the header is pulled.
 */
package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sydazo.columbus.R;

/**
 * XListView的Header
 */
public class XListViewHeader extends LinearLayout {

	private LinearLayout contentView;					//内容布局

	private ImageView arrowImage;						//箭头
	
	private ProgressBar progressBar;

	private TextView hintView;							//提示文本

	private int currentState = STATE_NORMAL;			//当前状态

	private Animation rotateUpAnimation;				//向上旋转动画
	
	private Animation rotateDownAnimation;				//向下旋转动画
	
	private final int rotateDuration = 180;

	public final static int STATE_NORMAL = 0;
	
	public final static int STATE_READY = 1;
	
	public final static int STATE_LOADING = 2;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/* 初始化  **/
	private void initView(Context context) {
		// A starting height of 0 keeps the header hidden until a pull sets a height.
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		// 创建内容布局
		contentView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(contentView, lp);
		// 设置重力
		setGravity(Gravity.BOTTOM);

		// These lookups on this view find the inflated layout's children only because it was added
		// as a child just above.
		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar=(ProgressBar)findViewById(R.id.xlistview_header_progressbar);
		// 旋转动画
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		// setFillAfter keeps the arrow at its end angle once the rotation finishes, so it stays
		// flipped while ready.
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	public void setState(int state) {
		// Repeating the current state returns at once, so repeated calls during a drag do not
		// restart the arrow animation.
		if (state == currentState) return ;
		if (state ==STATE_LOADING) {
			arrowImage.clearAnimation();   // 清除动画效果
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		switch(state){
		   case STATE_NORMAL:
			   // Going back from ready rotates the arrow from -180 to 0 degrees. Coming from
			   // loading clears the animation, so the arrow shows unrotated.
			   if (currentState == STATE_READY) {
					arrowImage.startAnimation(rotateDownAnimation);
				 }
				 if (currentState == STATE_LOADING) {
					arrowImage.clearAnimation();
				 }
				 hintView.setText(R.string.xlistview_header_hint_normal);
			 break;
			 case STATE_READY:
				 if (currentState != STATE_READY) {
					arrowImage.clearAnimation();
					arrowImage.startAnimation(rotateUpAnimation);
					hintView.setText(R.string.xlistview_header_hint_ready);
				 }
			 break;
			 case STATE_LOADING:
				 hintView.setText(R.string.xlistview_header_hint_loading);
			 break;
			 default:
		}
		
		currentState = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped, so -12 becomes 0 and the header simply closes.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		lp.height = height;
		contentView.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// This is the height from the last layout pass, so it can lag behind the latest
		// setVisiableHeight until the view is laid out again.
		return contentView.getHeight();
	}

}
