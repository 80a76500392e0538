/*
 * Finds the launcher activity the manifest declares, builds it with Robolectric through create,
 * start and resume, and waits until its list has an adapter. It then prints each loaded row as its
 * texts joined by " | ", followed by any dialog or toast left showing.
 */
package com.GarriDor.xd;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.app.ListActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.GarriDor.xd.list.LazyAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start, not a test (the default test run leaves it out): the server replacement,
 * then the app as Android starts it, the Application from the manifest and then its launcher
 * activity created, started and resumed. It waits for the first page and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends WithServer {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Null when the manifest declares no launcher activity, which the assertion reports.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("no launcher activity", launch);
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// The cast holds only while the launcher is a ListActivity, as ShopListActivity is.
		ListActivity activity = (ListActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		ListView list = activity.getListView();
		// The adapter is set only when the loading task finishes, so the list has none right after
		// setup.
		MainLooper.idleUntil(() -> list.getAdapter() != null);

		LazyAdapter<?> adapter = (LazyAdapter<?>) list.getAdapter();
		// d() counts the loaded rows and getTotalRows the server's total; the adapter's own
		// getCount would add the pending row.
		System.out.println("== " + activity.getTitle() + ": " + adapter.d().getCount() + " of " + adapter.getTotalRows() + " shops");
		for (int i = 0; i < adapter.d().getCount(); i++) {
			// A null convertView makes the adapter inflate and bind a fresh row for each position.
			System.out.println(texts(adapter.getView(i, null, list)));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog: " + shadowOf(dialog).getTitle() + ": "
					+ shadowOf(dialog).getMessage());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * Depth first: a TextView gives its own text, a ViewGroup its children's non-empty texts
	 * joined by " | ", and any other view an empty string.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = texts(((ViewGroup) view).getChildAt(i));
			if (!text.isEmpty()) {
				texts.append(texts.length() > 0 ? " | " : "").append(text);
			}
		}
		return texts.toString();
	}
}
