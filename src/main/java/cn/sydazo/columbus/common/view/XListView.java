package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.utils.InputMethodUtils;

/**
 * List with a pull-down header that starts a refresh and a pull-up footer that starts load more.
 * It registers itself as the scroll listener and forwards events to the listener passed to
 * setOnScrollListener.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means no gesture is in progress. It is reset after every gesture, so the next touch event
	 * seeds it again.
	 */
	private float lastTouchY = -1; // save event y
	private Scroller scroller; // used for scroll back
	private OnScrollListener scrollListener; // user's scroll listener
	// the interface to trigger refresh and load more.
	private XListViewListener xListViewListener;
	// -- common var
	private boolean pullRefreshEnabled = true; 
	private boolean pullLoadEnabled;
	/**
	 * Finger travel is divided by this, so a 90px drag changes the header height or footer margin
	 * by 50px.
	 */
	private static final float PULL_RESISTANCE = 1.8f;
	// -- header view
	private XListViewHeader headerView;
	// header view content, use it to calculate the Header's height. And hide it
	// when disable pull refresh.
	RelativeLayout headerContent;
	private TextView refreshTimeView;
	int headerRefreshHeight; // header view's original height,
												// will be used to adjust its height
	private boolean refreshing = false; // is refreashing.
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	// -- footer view
	private XListViewFooter footerView;
	private boolean loadingMore; // is loading more
	private boolean footerAdded = false;
	// -- animation
	private static final int SCROLL_DURATION = 400; // scroll back duration
	/**
	 * Footer bottom margin, after resistance, above which a release starts load more. At 1.8
	 * resistance that is about 90px of finger travel.
	 */
	private static final int PULL_LOAD_THRESHOLD = 50; // pull distance that triggers load more
	private int totalItemCount;
	private int scrollTarget; // 0: header scrolls back, 1: footer scrolls back
	private Context context=null;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context c) {
		context=c;
		scroller = new Scroller(c, new DecelerateInterpolator());
		// Goes through super because this class overrides setOnScrollListener to store the
		// caller's listener, which would leave the list itself unhooked.
		super.setOnScrollListener(this);

		headerView = new XListViewHeader(c);
		headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
		refreshTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView);
		// init footer view
		footerView = new XListViewFooter(c);
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
	}
	
	/*
	 * 释放资源
	 */
	public void close(){
		 headerView=null;
		 footerView=null;
		 InputMethodUtils.fixInputMethodManagerLeak(context);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature.
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			// The header still grows when pulled; only its content is hidden, and release no
			// longer starts a refresh.
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			// Clears any earlier loading flag so a new pull or click can start load more.
			loadingMore = false;
			footerView.show();
			footerView.setState(XListViewFooter.STATE_NORMAL);
			// both "pull up" and "click" will invoke load more.
			footerView.setOnClickListener(new XListViewFooterClickListener(this));
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * set last refresh time
	 */
	public void setRefreshTime(String time) {
		refreshTimeView.setText(time);
	}

	private void notifyXScrolling() {
		if (scrollListener instanceof XListViewScrollListener) {
			((XListViewScrollListener) scrollListener).onXScrolling(this);
		}
	}

	private void pullHeader(float delta) {
		headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
		// While refreshing, the header stays in the loading state and only its height follows the
		// finger.
		if (pullRefreshEnabled && !refreshing) {
			if (headerView.getVisiableHeight() > headerRefreshHeight) {
				headerView.setState(XListViewHeader.STATE_READY);
			} else {
				headerView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list pinned to the top while the header grows.
		setSelection(0); // scroll to top each time
	}

	private void resetHeader() {
		int height = headerView.getVisiableHeight();
		if (height == 0) { // not visible.
			return;
		}
		
		// A refreshing header at or below its refresh height is left where it is.
		if(refreshing && height <= headerRefreshHeight) {
			return;
		}

		int finalHeight = 0; // default: scroll back to dismiss header.
		// A refreshing header pulled taller settles at headerRefreshHeight. Otherwise the header
		// collapses to 0.
		if (refreshing && height > headerRefreshHeight) {
			finalHeight = headerRefreshHeight;
		}
		scrollTarget = 0;
		// For example, height 300, refresh height 120 and refreshing: it scrolls from 300 by -180
		// over 400 ms. computeScroll applies each step.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void pullFooter(float delta) {
		// The footer ignores negative margins, so dragging back below zero leaves the last margin
		// in place.
		int newBottom = (int) delta + footerView.getBottomMargin();
		if (pullLoadEnabled && !loadingMore) {
			if (newBottom > PULL_LOAD_THRESHOLD){
				footerView.setState(XListViewFooter.STATE_READY);
			} else {
				footerView.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		footerView.setBottomMargin(newBottom);
	}

	private void resetFooter() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			// Header and footer share one scroller; scrollTarget tells computeScroll which one to
			// drive.
			scrollTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * loadingMore stays true until stopLoadMore or setPullLoadEnable(true) clears it.
	 */
	final void startLoadMore() {
		loadingMore = true;
		footerView.setState(XListViewFooter.STATE_LOADING);
		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the position when ACTION_DOWN was not seen here, so the first move has a delta of
		// 0 instead of a jump.
		if (lastTouchY == -1) {
			lastTouchY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive delta means the finger moved down.
			final float deltaY = ev.getRawY() - lastTouchY;
			lastTouchY = ev.getRawY();
			// When first and last items are both visible, the header branch wins.
			if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				pullHeader(deltaY / PULL_RESISTANCE);
				notifyXScrolling();
			} else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				pullFooter(-deltaY / PULL_RESISTANCE);
			}
			break;
		default:
			// Every action other than DOWN and MOVE, including CANCEL, ends the gesture and may
			// start refresh or load more.
			lastTouchY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled && !refreshing && headerView.getVisiableHeight() > headerRefreshHeight) {
					refreshing = true;
					headerView.setState(XListViewHeader.STATE_LOADING);
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
				}
				resetHeader();
			}
			// totalItemCount comes from onScroll and counts the header and footer rows too.
			if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnabled && !loadingMore && footerView.getBottomMargin() > PULL_LOAD_THRESHOLD) {
					startLoadMore();
				}
				resetFooter();
			}
			break;
		}
		// The list still handles the event, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			// Requests another frame so computeScroll runs again until the scroller finishes.
			postInvalidate();
			notifyXScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// send to user's listener
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(XListViewListener l) {
		xListViewListener = l;
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScrolling when header/footer scroll back.
	 */
	public interface XListViewScrollListener extends OnScrollListener {
		public void onXScrolling(View view);
	}

	/**
	 * implements this interface to get refresh/load more event.
	 */
	public interface XListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

}
