/*
 * Base for list adapters: each row is inflated from layoutId through the recycling ViewHolder and
 * then filled by the subclass's convert. When an empty layout is set and there is no data, the
 * list shows one row with that layout instead.
 */
package cn.sydazo.columbus.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：每一行由 layoutId 填充，子类在 convert 中把一条数据写到行的 ViewHolder 上
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> datas;
	protected final int layoutId;
	/** 数据为空时显示的布局，0 或 -1 表示不显示 */
	private int emptyLayout;

	public BaseListAdapter(Context context, List<T> datas, int layoutId) {
		this.context = context;
		this.datas = datas;
		this.layoutId = layoutId;
	}

	public void setmDatas(List<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public void setEmptyLayout(int emptyLayout) {
		this.emptyLayout = emptyLayout;
	}

	private boolean showsEmpty() {
		// The empty row appears only for a positive layout id with null or empty data;
		// setEmptyLayout itself does not refresh the list.
		return emptyLayout > 0 && (datas == null || datas.isEmpty());
	}

	@Override
	public int getCount() {
		if (showsEmpty()) {
			return 1;
		}
		// Null data gives zero rows rather than failing.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (showsEmpty()) {
			// The empty row is inflated anew on every call and never goes through ViewHolder.
			return View.inflate(context, emptyLayout, null);
		}
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, T item);
}
