/*
 * Turns a list of items into row views by inflating the given layout once per new row. It then
 * hands each view and its item to a RowRenderer to fill in.
 */
package com.GarriDor.xd.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/** 行适配器
 * @类名 RowAdapter.java
 */
public final class RowAdapter<T> extends ArrayAdapter<T> {

	private RowRenderer rowRenderer;
	private Context context;
	private int layoutResId;
	
	public RowAdapter(Context context, int rowResourceId, List<T> rows, RowRenderer rowRenderer) {
		super(context, 0, rows);
		this.context = context;
		this.layoutResId = rowResourceId;
		this.rowRenderer = rowRenderer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are, so bindView must set every field it shows or
		// values from an earlier row remain.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(this.layoutResId, null);
		}
		T data = getItem(position);
		rowRenderer.bindView(convertView, data);
		return convertView;
	}
}
