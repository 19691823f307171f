package com.cylelio.couponcow;

import static com.cylelio.couponcow.Launcher.open;
import static com.cylelio.couponcow.Launcher.text;
import static com.cylelio.couponcow.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.millennialmedia.android.MMAdView;

import feedserver.FeedServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * What the app does, run from RSSActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class RSSActivityTest {

	private static final String FEED = FeedServer.BASE_URL + "feed.xml";

	/**
	 * No title bar, loading screen and spinner, ad meta values, three
	 * ad toasts.
	 */
	@Test
	public void startShowsLoadingScreenAndAd() throws Exception {
		// A server that takes the request and never answers keeps the app loading
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		RSSActivity activity = open("http://127.0.0.1:" + silent.getLocalPort() + "/").get();
		silent.close();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.innerMain).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressActivity).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnRefresh).getVisibility());
		Field metaValues = MMAdView.class.getDeclaredField("metaValues");
		metaValues.setAccessible(true);
		Map<?, ?> meta = (Map<?, ?>) metaValues.get(activity.findViewById(R.id.adView));
		assertEquals("60", meta.get("height"));
		assertEquals("320", meta.get("width"));
		assertEquals(3, ShadowToast.shownToastCount());
	}

	/**
	 * Two feeds interleaved, each newest first; rows show title, cut
	 * description or content without HTML, and date.
	 */
	@Test
	public void feedListInterleavesItemsNewestFirst() throws Exception {
		RSSActivity activity = open(FEED + "?a", FEED + "?b").get();
		waitFor(activity.findViewById(R.id.btnRefresh), View.VISIBLE);
		assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progressLoad)).getProgress());
		assertEquals(View.GONE, activity.findViewById(R.id.innerMain).getVisibility());
		ListView list = activity.getListView();
		String[] titles = { "Free coffee", "Free coffee", "Grocery savings",
				"Grocery savings", "Half off pizza", "Half off pizza" };
		assertEquals(titles.length, list.getCount());
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], ((Item) list.getItemAtPosition(i)).getTitle());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Free coffee", text(row, R.id.title));
		assertEquals("Buy one coffee, get one free.", text(row, R.id.descrption));
		assertTrue(text(row, R.id.date).startsWith("12/16/26"));
		String description = text(list.getAdapter().getView(2, null, list), R.id.descrption);
		assertEquals(Constants.DESC_MAX_LENGTH + 3, description.length());
		assertTrue(description.startsWith("Save on fruit") && description.endsWith("..."));
	}

	/**
	 * The refresh button fetches again; back on the screen the app
	 * fetches again only after 15 minutes.
	 */
	@Test
	public void refreshFetchesAgain() throws Exception {
		ActivityController<RSSActivity> controller = open(FEED);
		View btnRefresh = controller.get().findViewById(R.id.btnRefresh);
		View progressActivity = controller.get().findViewById(R.id.progressActivity);
		waitFor(btnRefresh, View.VISIBLE);
		btnRefresh.performClick();
		assertEquals(View.VISIBLE, progressActivity.getVisibility());
		waitFor(btnRefresh, View.VISIBLE);
		assertEquals(View.INVISIBLE, progressActivity.getVisibility());
		assertEquals(3, controller.get().getListView().getCount());

		Field updated = RSSActivity.class.getDeclaredField("lastUpdatedTimeStamp");
		updated.setAccessible(true);
		long fetched = updated.getLong(controller.get());
		controller.pause().resume();
		assertEquals(fetched, updated.getLong(controller.get()));
		fetched -= RSSActivity.AUTO_REFRESH_MIN_TIME_INTERVAL_MILLIS + 1;
		updated.setLong(controller.get(), fetched);
		controller.pause().resume();
		assertTrue(updated.getLong(controller.get()) > fetched);
	}

	/**
	 * An unreachable feed and a broken one each toast; the other
	 * feed's items still show.
	 */
	@Test
	public void feedErrorsToastAndOtherFeedsShow() throws Exception {
		String missing = FeedServer.BASE_URL + "missing.xml";
		// A file of stubs/ that is not XML
		String broken = FeedServer.BASE_URL + "feedserver/FeedServer.java";
		RSSActivity activity = open(FEED, missing, broken).get();
		waitFor(activity.findViewById(R.id.btnRefresh), View.VISIBLE);
		assertTrue(ShadowToast.showedToast("Unable to retrieve " + missing));
		assertTrue(ShadowToast.showedToast("Unable to parse RSS from " + broken));
		assertEquals(3, activity.getListView().getCount());
	}

	/**
	 * Tapping a row opens the reader with the title and formatted
	 * content; the done button closes it.
	 */
	@Test
	public void rowOpensReader() throws Exception {
		RSSActivity activity = open(FEED).get();
		waitFor(activity.findViewById(R.id.btnRefresh), View.VISIBLE);
		ListView list = activity.getListView();
		list.getAdapter().getView(0, null, list).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
		String content = intent.getStringExtra(Constants.BROWSER_CONTENT);
		assertTrue(content.startsWith("<h3>Free coffee</h3><h6><i>16 December 2026"));
		assertTrue(content.endsWith("</i></h6><hr /><p>Buy one <b>coffee</b>, get one free.</p>"));

		WebviewActivity reader = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		assertEquals("Free coffee", text(reader.getWindow().getDecorView(), R.id.txtTitle));
		WebView webView = (WebView) reader.findViewById(R.id.webView);
		ShadowWebView shadowWebView = shadowOf(webView);
		assertEquals(content, shadowWebView.getLastLoadDataWithBaseURL().data);
		View progressWeb = reader.findViewById(R.id.progressWeb);
		assertEquals(View.VISIBLE, progressWeb.getVisibility());
		shadowWebView.getWebViewClient().onPageFinished(webView, null);
		assertEquals(View.GONE, progressWeb.getVisibility());
		reader.findViewById(R.id.btnDoneWeb).performClick();
		assertTrue(reader.isFinishing());

		// An item without content: the reader shows its title and date alone
		list.getAdapter().getView(2, null, list).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Constants.BROWSER_CONTENT).endsWith("<hr />"));
	}

	/**
	 * The item with an image shows its picture once loaded, the others
	 * hide the image area; pictures are cached until RSSActivity is destroyed.
	 */
	@Test
	public void rowImagesLoadAndCacheUntilDestroy() throws Exception {
		ActivityController<RSSActivity> controller = open(FEED);
		RSSActivity activity = controller.get();
		waitFor(activity.findViewById(R.id.btnRefresh), View.VISIBLE);
		ListView list = activity.getListView();
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.lytImage).getVisibility());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.lytImage).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.progressBar).getVisibility());
		waitFor(row.findViewById(R.id.progressBar), View.INVISIBLE);
		assertNotNull(((ImageView) row.findViewById(R.id.imageview)).getDrawable());

		// Cached: shown at once; after onDestroy: loaded again
		ImageLoader imageLoader = ((RssAdapter) list.getAdapter()).imageLoader;
		String image = FeedServer.BASE_URL + "image.png";
		ImageView imageView = new ImageView(activity);
		imageLoader.DisplayImage(image, imageView, new ProgressBar(activity));
		assertNotNull(imageView.getDrawable());
		controller.pause().stop().destroy();
		imageView = new ImageView(activity);
		imageLoader.DisplayImage(image, imageView, new ProgressBar(activity));
		assertNull(imageView.getDrawable());
	}

	/**
	 * A picture that can't be loaded hides the spinner and leaves the image
	 * view as it was.
	 */
	@Test
	public void imageFailureHidesSpinner() throws Exception {
		FeedServer.start();
		Context context = RuntimeEnvironment.getApplication();
		ImageView imageView = new ImageView(context);
		ProgressBar progressBar = new ProgressBar(context);
		new ImageLoader(context).DisplayImage(FeedServer.BASE_URL + "missing.png", imageView, progressBar);
		waitFor(progressBar, View.INVISIBLE);
		assertEquals(View.INVISIBLE, progressBar.getVisibility());
		assertNull(imageView.getDrawable());
	}
}
