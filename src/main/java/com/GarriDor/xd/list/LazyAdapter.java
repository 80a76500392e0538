/*
 * Wraps a RowAdapter in an adapter that loads rows on demand, using the row renderer both to fill
 * row views and, through loadRows, to fetch more data. loadedRows and totalRows decide whether
 * another fetch may start and whether the row from the progressrow layout is shown. Each
 * successful a() call moves loadedRows ahead by one page of 10, capped at totalRows.
 */
package com.GarriDor.xd.list;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.GarriDorJiNing.R;

import java.util.List;

/** 懒加载适配器
 * @类名 LazyAdapter.java
 */
public final class LazyAdapter<T> extends com.a.a.b.a {
	private RowRenderer rowRenderer;
	private Context context;

	/**
	 * Number of rows already loaded. It starts at the size of the initial list and is passed to
	 * loadRows as the starting offset.
	 */
	private int loadedRows = 0; 
	
	/**每页的数据条数*/
	private int pageSize = 5;
	
	/**总记录数*/
	private int totalRows = 0;

	private LazyAdapter(Context context, int rowResourceId, List<T> rows, int totalRows, RowRenderer rowRenderer) {
		super(new RowAdapter<T>(context, rowResourceId, rows, rowRenderer));
		Log.d("LazyAdapter", "LazyAdapter()");
		this.context = context;
		this.loadedRows = rows.size();
		// Replaces the field default of 5, so each fetch advances loadedRows by 10.
		this.pageSize = 10;
		this.totalRows = totalRows;
		this.rowRenderer = rowRenderer;
	}

	/** 最后一个参数不使用 */
	public LazyAdapter(Context context, int rowResourceId, List<T> rows, int totalRows, RowRenderer rowRenderer, byte unused) {
		this(context, rowResourceId, rows, totalRows, rowRenderer);
	}

	@Override
	protected View a(ViewGroup parent) {
		Log.d("LazyAdapter", "getPendingView()");
		View row = ((LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.progressrow, null);
		// Once every row is loaded, both the bar and the whole row are hidden, so nothing extra
		// shows at the end of the list.
		if(loadedRows >= totalRows){
			row.findViewById(R.id.progressBar1).setVisibility(View.GONE);
			row.setVisibility(View.GONE);
		}
		return row;
	}

	@Override
	protected boolean a() {
		boolean flag = false;
		Log.d("LazyAdapter", "getWrappedAdapter().getCount()="
				+ d().getCount() + ",mTotalRows=" + totalRows);
		if (d().getCount() < totalRows) {
			int pageIndex = loadedRows;//起始索引=已加载的数据条数
			// Example: with 10 rows loaded, pageSize 10 and totalRows 25, the last index is 19 and
			// loadedRows becomes 20. The next call computes 29, caps it to 24, and sets loadedRows
			// to 25.
			int newLoadedRows = pageIndex + pageSize - 1;//加载完当前页后最后一条数据的索引值
			if (newLoadedRows >= totalRows) {//超出总记录数时
				newLoadedRows = totalRows - 1;//重新指定当前页最后一条数据的索引值
			}
			
			rowRenderer.loadRows(pageIndex);
			flag = true;
			loadedRows = newLoadedRows + 1;//加1后变成下一页的第一条记录的索引值
		} else {
			Log.d("LazyAdapter", "cacheInBackground() return false");
		}
		return flag;
	}

	@Override
	protected void b() {
		// Notifies only while the item count is still below totalRows.
		if (d().getCount() < totalRows) {
			super.notifyDataSetChanged();
		}
	}

	public int getTotalRows() {
    	return totalRows;
    }

	@Override
	public void notifyDataSetChanged() {
		
		super.notifyDataSetChanged();
	}
}
