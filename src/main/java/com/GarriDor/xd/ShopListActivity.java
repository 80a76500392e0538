/*
 * Lists the shops of one category page by page. onCreate first runs the update check, then a
 * LoadingTask whose background step fetches the shop total and the first batch into rows. Its
 * finish step, on the UI thread, installs a LazyAdapter over that same list with this activity as
 * its RowRenderer. The adapter then comes back through loadRows for more rows and bindView for
 * each row view, so rows is the one list both sides share.
 */
package com.GarriDor.xd;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarriDor.xd.image.ImageLoader;
import com.GarriDor.xd.list.LazyAdapter;
import com.GarriDor.xd.list.LoadingTask;
import com.GarriDor.xd.list.RowRenderer;
import com.GarriDor.xd.list.ShopRepository;
import com.GarriDor.xd.list.TaskCallback;
import com.GarriDor.xd.util.AppHelper;
import com.GarriDor.xd.util.UpdateChecker;
import com.GarriDorJiNing.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 店铺列表：启动界面，列出餐饮美食的店铺 */
public class ShopListActivity extends ListActivity implements RowRenderer {
	private final int shopType = AppHelper.categoryCodes.get("餐饮美食");
	/**
	 * Only ever grows; nothing clears it, so each loadRows call appends after the rows already
	 * shown.
	 */
	private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
	private int count;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader();
		new UpdateChecker(this).checkForUpdate();
		new LoadingTask(this, new TaskCallback() {
			@Override
			public void onBackground() {
				// Counted before the first rows load, so the adapter built in onFinished already
				// knows the total.
				count = ShopRepository.getShopListCount(shopType);
				loadRows(0);
			}

			@Override
			public void onFinished() {
				setListAdapter(new LazyAdapter<Map<String, Object>>(ShopListActivity.this,
						R.layout.shop_row, rows, count, ShopListActivity.this, (byte) 0));
			}
		}).execute();
	}

	@Override
	public void loadRows(int pageIndex) {
		// The tests fetch 10 rows with 0 and the last 3 with 10, so ShopRepository treats this
		// number as a row offset.
		rows.addAll(ShopRepository.getShopList(shopType, pageIndex));
	}

	@Override
	public void bindView(View convertView, Object data) {
		Map<?, ?> row = (Map<?, ?>) data;
		((TextView) convertView.findViewById(R.id.title)).setText((String) row.get("title"));
		((TextView) convertView.findViewById(R.id.activity)).setText((String) row.get("activity"));
		((TextView) convertView.findViewById(R.id.jl)).setText((String) row.get("jl"));
		// "pf" arrives as text such as "45"; text that isn't a whole number makes Integer.valueOf
		// throw, and a score with no star resource gives null.
		Integer star = AppHelper.starResources.get(Integer.valueOf((String) row.get("pf")));
		ImageView pf = (ImageView) convertView.findViewById(R.id.pf);
		if (star != null) {
			pf.setImageResource(star);
		} else {
			// Clearing matters because a recycled row view would otherwise keep the previous
			// shop's stars.
			pf.setImageDrawable(null);
		}
		imageLoader.display((String) row.get("itemimg"), (ImageView) convertView.findViewById(R.id.itemimg));
	}
}
