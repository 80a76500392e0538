// Replacement for an outside endless-list adapter whose class and method names a build tool
// shortened (it can't be had), written from its one caller, LazyAdapter. It wraps a ListAdapter
// and, while more rows may come, shows one pending row at the end: a(ViewGroup) makes it, and
// showing it runs a() (load the next page, true while more may come) off the UI thread, then b()
// on the UI thread, then notifies its list. Once a() returns false the pending row is gone.
package com.a.a.b;

import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class a extends BaseAdapter {
	private final ListAdapter wrapped;
	private boolean more = true;
	private View pendingView;

	protected a(ListAdapter wrapped) {
		this.wrapped = wrapped;
		wrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/** The pending row shown at the end while more rows may come. */
	protected abstract View a(ViewGroup parent);

	/** Loads the next page off the UI thread; true while more rows may come. */
	protected abstract boolean a();

	/** Runs on the UI thread once a() has loaded a page. */
	protected abstract void b();

	public ListAdapter d() {
		return wrapped;
	}

	@Override
	public int getCount() {
		return wrapped.getCount() + (more ? 1 : 0);
	}

	private boolean isPending(int position) {
		return more && position == wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return isPending(position) ? null : wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return isPending(position) ? -1 : wrapped.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return isPending(position) ? IGNORE_ITEM_VIEW_TYPE : wrapped.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isPending(position) && wrapped.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isPending(position)) {
			return wrapped.getView(position, convertView, parent);
		}
		if (pendingView == null) {
			pendingView = a(parent);
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					return a();
				}

				@Override
				protected void onPostExecute(Boolean hasMore) {
					more = hasMore;
					b();
					pendingView = null;
					notifyDataSetChanged();
				}
			}.execute();
		}
		return pendingView;
	}
}
