package cn.sydazo.columbus.common.tools;

import cn.sydazo.columbus.main.view.ObservableScrollView;

public interface OnScrollChangedListener {
	/**
	 * @param who
	 *            who 表示那个正在滑动的滚动视图
	 * @param l
	 *            整个视图在X坐标的滑行位移 ;
	 * @param t
	 *            整个视图在Y坐标的滑行位移 ;
	 * @param oldl
	 *            整个视图在X坐标的原先位移 ;
	 * @param oldt
	 *            整个视图在Y坐标的原先位移
	 */
	public void onScrollChanged(ObservableScrollView who, int l, int t,
			int oldl, int oldt);
}
