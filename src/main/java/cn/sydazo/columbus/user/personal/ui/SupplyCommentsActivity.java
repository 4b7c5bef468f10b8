/*
 * Shows a paged list of comments for one user, whose id and comment total arrive in the "uid" and
 * "comentcnt" intent extras. initData binds an empty list to a CommentListAdapter and sends the
 * first request. requestComments posts the uid, the current page and a page size of 10 with the
 * stored token, and the reply goes to a CommentsCallback. Pull-to-refresh clears the list and
 * resets the page to 1 before requesting. Load-more requests whatever page the counter holds.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.XListView;
import cn.sydazo.columbus.user.personal.model.ShipComment;
import cn.sydazo.columbus.user.personal.supply.CommentListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplyCommentsActivity extends BaseActivity implements
		XListView.XListViewListener {

	private XListView commentListView;
	private RelativeLayout backLayout;

	private String userId;
	private TextView commentCountView;
	private ApiRequester requester;
	private int commentCount = 0;
	List<ShipComment> comments;
	CommentListAdapter adapter;
	/**
	 * Page number sent with each request, starting at 1; within this class only onRefresh writes
	 * it, resetting it to 1.
	 */
	AtomicInteger page = new AtomicInteger(1);
	Handler handler = new CommentsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.supply_comments);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		commentListView = (XListView) findViewById(R.id.lv_commentList);
		backLayout = (RelativeLayout) findViewById(R.id.addship_back);
		commentCountView = (TextView) findViewById(R.id.tv_comentcnt);
		commentListView.setPullLoadEnable(true);
		commentListView.setXListViewListener(this);
	}

	@Override
	protected void initData() {
		// userId must hold a decimal integer, because requestComments parses it with
		// Integer.parseInt and a non-numeric value throws NumberFormatException there.
		userId = getIntent().getExtras().getString("uid");
		commentCount = getIntent().getExtras().getInt("comentcnt");
		requester = ApiRequester.newInstance(SupplyCommentsActivity.this);
		comments = new ArrayList<>();
		adapter = new CommentListAdapter(comments, SupplyCommentsActivity.this);
		commentListView.setAdapter(adapter);
		commentCountView.setText("船主评价(" + commentCount + ")");
		requestComments();
	}

	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.addship_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) finishes with the slide-out animation; the
		// event is still handed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void requestComments() {
		// A progress dialog is opened for every request, including refresh and load-more.
		DialogHelper.showProgressDialog(this, "信息提交中...");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());
		JSONObject jsonObject = new JSONObject();
		// If a put fails, the exception is only printed and the request is still sent with
		// whatever fields were set.
		try {
			jsonObject.put("uid", Integer.parseInt(userId));
			jsonObject.put("page", page.get());
			jsonObject.put("size", 10);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		requester.RequestNetwork("/api/v1/user/s/comments", jsonObject, headers,
				new CommentsCallback(SupplyCommentsActivity.this));
	}

	/**
	 * Stops both the header refresh and the footer load-more indicators; the null check covers a
	 * call before initViews has found the list view.
	 */
	final void stopRefreshing() {
		if (commentListView != null) {
			commentListView.stopRefresh();
			commentListView.stopLoadMore();
			commentListView.setRefreshTime("刚刚");
		}
	}

	@Override
	public void onRefresh() {
		// Order matters: the list is cleared and the page reset before the request so page 1
		// replaces the old rows. The indicators are stopped at once, without waiting for the
		// reply.
		comments.clear();
		page.set(1);
		requestComments();
		stopRefreshing();
	}

	@Override
	public void onLoadMore() {
		requestComments();
	}
}
