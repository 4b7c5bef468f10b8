/*
 * Adds nothing to BaseListAdapter; subclasses implement convert the same way.
 */
package cn.sydazo.columbus.common.adapter;

import android.content.Context;

import java.util.List;

/**
 * 通用列表适配器，与 BaseListAdapter 相同
 */
public abstract class CommonAdapter<T> extends BaseListAdapter<T> {

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		super(context, datas, layoutId);
	}
}
