package com.cylelio.couponcow;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import feedserver.FeedServer;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs RSSActivity in Robolectric, fed by the stand-in feed server of
 * stubs/, and prints what its list shows. Kept out of the normal test run;
 * the tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/**
	 * Creates and resumes RSSActivity with its feeds on the stand-in server:
	 * the first through RSSActivity.feedURLs, any more added to its URL list.
	 * 
	 * @param feeds
	 *            - Feed URLs
	 * @return Controller of the resumed activity
	 */
	@SuppressWarnings("unchecked")
	static ActivityController<RSSActivity> open(String... feeds) throws Exception {
		FeedServer.start();
		RSSActivity.feedURLs[0] = feeds[0];
		ActivityController<RSSActivity> controller =
			Robolectric.buildActivity(RSSActivity.class).create();
		Field urlList = RSSActivity.class.getDeclaredField("urlList");
		urlList.setAccessible(true);
		for (int i = 1; i < feeds.length; i++)
			((ArrayList<URL>) urlList.get(controller.get())).add(new URL(feeds[i]));
		return controller.start().postCreate(null).resume();
	}

	/**
	 * Runs the UI thread until the view has the given visibility, 10 seconds
	 * at most.
	 */
	static void waitFor(View view, int visibility) throws InterruptedException {
		for (int i = 0; (i < 500) && (view.getVisibility() != visibility); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * @return Text of the row's text view
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Starts the app on the stand-in feed and prints each row of its list.
	 */
	@Test
	public void start() throws Exception {
		RSSActivity activity = open(FeedServer.BASE_URL + "feed.xml").get();
		waitFor(activity.findViewById(R.id.btnRefresh), View.VISIBLE);
		ListAdapter adapter = activity.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, activity.getListView());
			waitFor(row.findViewById(R.id.progressBar), View.INVISIBLE);
			boolean image = row.findViewById(R.id.lytImage).getVisibility() == View.VISIBLE;
			System.out.println("\n" + text(row, R.id.title) + "\n  " + text(row, R.id.descrption)
					+ "\n  " + text(row, R.id.date) + "\n  image: " + (image ? "shown" : "none"));
		}
	}
}
