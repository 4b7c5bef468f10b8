/*
 * Footer row for the pull-to-load list. It is an inflated content view whose bottom margin grows
 * as the user pulls up and whose height can collapse to hide it. setState switches between the
 * normal hint, the ready hint and a progress bar. normal and loading toggle the hint and the
 * progress bar directly instead.
 */
package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;

/**
 * XListView的Footer
 */
public class XListViewFooter extends LinearLayout {

	private Context context;

	private View contentView;

	private View progressBar;

	private TextView hintView;

	public final static int STATE_NORMAL = 0;   //普通状态

	public final static int STATE_READY = 1;

	public final static int STATE_LOADING = 2;   //正在加载

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 设置footer文本
	 */
	public void setState(int state) {
		// All indicators are hidden first, so each state then shows exactly one of them.
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			// Any value other than READY or LOADING, NORMAL included, shows the normal hint.
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setBottomMargin(int height) {
		// A negative margin is ignored and the last value kept, so the margin never goes below
		// zero.
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/* 普通状态 **/
	public void normal() {
		hintView.setVisibility(View.VISIBLE);
		// GONE, unlike the INVISIBLE used by setState, also frees the space the hidden view took.
		progressBar.setVisibility(View.GONE);
	}

	/* 加载状态  **/
	public void loading() {
		hintView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/* 隐藏   **/
	public void hide() {
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		// Zero height collapses the content while the footer itself stays in the list.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/* 显示 **/
	public void show() {
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	/* 初始化 **/
	private void initView(Context context) {
		this.context = context;
		LinearLayout footerView = (LinearLayout) LayoutInflater.from(
				this.context).inflate(R.layout.xlistview_footer, null);
		addView(footerView);
		// A MATCH_PARENT width makes the inflated layout span the footer.
		footerView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentView =footerView
				.findViewById(R.id.xlistview_footer_content);
		progressBar = footerView
				.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) footerView
				.findViewById(R.id.xlistview_footer_hint_textview);
	}

}
