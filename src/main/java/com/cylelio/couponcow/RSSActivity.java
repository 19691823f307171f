package com.cylelio.couponcow;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.millennialmedia.android.MMAdView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class RSSActivity extends ListActivity {

	public static final String TAG = RSSActivity.class.getSimpleName();
	public static final long AUTO_REFRESH_MIN_TIME_INTERVAL_MILLIS = 15 * 60 * 1000;

	/** Result from thread after successful parsing */
	static final int PARSE_SUCCESS = 0;
	/** Result from thread after error while parsing response */
	static final int PARSE_ERROR = -1;
	/** Result from thread after network error */
	static final int NETWORK_ERROR = -2;

	/** List of Feed URLs */
	static final String[] feedURLs = { "http://feeds.example/feeds/posts/default" };

	/** Final list of items to populate list */
	private ArrayList<Item> finalList;

	/** Adapter for list view to add items */
	private RssAdapter listAdapter;

	/** List of URL objects to invoke feed handler threads */
	private ArrayList<URL> urlList;

	/**
	 * Map that stores the RSS Feed items for every feed [indexed by feed URL]
	 */
	private HashMap<String, ArrayList<Item>> itemListMap;

	/* UI components */
	private Button btnRefresh;
	private ProgressBar progressLoading;
	private ProgressBar progressActivity;
	private RelativeLayout lytLoading;
	private MMAdView adview;

	/**
	 * Variable used to keep check if all the URLs are checked both successfully
	 * and in error cases
	 */
	private int resultCount = 0;

	private long lastUpdatedTimeStamp = 0;

	/*** Comparator to sort items based on date **/
	Comparator<Item> comparator = new MyDateComparator();

	/**
	 * Handler to handle the results of thread that parses RSS feed from the
	 * sources.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String urlStr = (String) msg.obj;

			switch (msg.what) {
			case NETWORK_ERROR:
				Log.d(TAG, "Network error accessing " + urlStr);
				synchronized (itemListMap) {
					if (!itemListMap.containsKey(urlStr))
						itemListMap.put(urlStr, new ArrayList<Item>());
				}
				Toast toast =
					Toast.makeText(RSSActivity.this, 
							"Unable to retrieve " + urlStr, Toast.LENGTH_SHORT);
				toast.show();
				resultCount++;
				updateProgressAndList();
				break;

			case PARSE_ERROR:
				Log.d(TAG, "Error: parse error in RSS from " + urlStr);
				synchronized (itemListMap) {
					if (!itemListMap.containsKey(urlStr))
						itemListMap.put(urlStr, new ArrayList<Item>());
				}
				Toast toastParseErr =
					Toast.makeText(RSSActivity.this, 
							"Unable to parse RSS from " + urlStr, Toast.LENGTH_SHORT);
				toastParseErr.show();
				resultCount++;
				updateProgressAndList();
				break;

			case PARSE_SUCCESS:
				Log.d(TAG, "Loaded " + urlStr);
				resultCount++;
				updateProgressAndList();
			}
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.ListActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// No title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		lytLoading = (RelativeLayout) findViewById(R.id.innerMain);
		itemListMap = new HashMap<String, ArrayList<Item>>();

		// Progress bars and refresh button
		progressLoading = (ProgressBar) findViewById(R.id.progressLoad);
		progressLoading.setProgress(0);

		progressActivity = (ProgressBar) findViewById(R.id.progressActivity);

		btnRefresh = (Button) findViewById(R.id.btnRefresh);

		// Set refresh (feed fetch) event listener
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fetchRSS();
			}

		});

		// finalList is the list that is applied to the adapter
		finalList = new ArrayList<Item>();
		urlList = new ArrayList<URL>();

		try {
			for (String url : feedURLs)
				urlList.add(new URL(url));
		} catch (MalformedURLException e) {
			Log.w(TAG, e.getMessage());
		}

		listAdapter = new RssAdapter(RSSActivity.this, finalList);
		setListAdapter(listAdapter);

		adview = (MMAdView) findViewById(R.id.adView);
		Hashtable<String, String> map = new Hashtable<String, String>();
		map.put("height", "60");
		map.put("width", "320");
		adview.setMetaValues(map);
		
		for (int i = 0; i < 3; i++) {
			Toast.makeText(this, "Hello friends! Our goal is to make this the best free coupon app out there. Please consider clicking the ad below so we can continue the improvement of this app. You can press back to return immediately ;)",
				Toast.LENGTH_LONG).show();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// On first load, show loading screen and fetch the RSS feed.
		// Otherwise fetch the feed again in background once the refresh
		// interval has passed.
		if (finalList.isEmpty()) {
			lytLoading.setVisibility(View.VISIBLE);
			fetchRSS();
		} else {
			long currentTimeStamp = System.currentTimeMillis();
			if (currentTimeStamp > (lastUpdatedTimeStamp + AUTO_REFRESH_MIN_TIME_INTERVAL_MILLIS)) {
				fetchRSS();
			}

			int randomNum =
				(new Random()).nextInt(15) + 1;
			if (randomNum == 7) {
				for (int i = 0; i < 1; i++) {
					Toast.makeText(this, "Hello friends! Our goal is to make this the best free coupon app out there. Please consider clicking the ad below so we can continue the improvement of this app. You can press back to return immediately ;)",
						Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listAdapter != null)
			listAdapter.onDestroy();
	}

	/**
	 * Runs the thread associated with a particular URL.
	 * 
	 * @param url
	 *            - URL of the source to parse
	 */
	private void processThread(final URL url) {
		new Thread() {

			public void run() {
				Message msg = new Message();
				msg.obj = url.toString();
				try {
					populateItemList(url);
					msg.what = PARSE_SUCCESS;
					handler.sendMessage(msg);
				} catch (RssException e) {
					Log.d(TAG, "Exception:" + e.getLocalizedMessage());
					msg.what = e.getErrorCode();
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * This function populates the list of RSS Items by parsing the given URL.
	 * Catches exceptions during parsing and rethrows them as an RSSException.
	 * 
	 * @param url
	 *            - URL to the feed source
	 * @throws RssException
	 *             - Error description. (Different exceptions generated during
	 *             parsing the XML are abstracted here)
	 */
	private void populateItemList(URL url) throws RssException {
		FeedHandler handlerObj = new FeedHandler(RSSActivity.this);
		try {
			Feed feed = handlerObj.handleFeed(url);
			ArrayList<Item> itemList = feed.getItems();
			String urlStr = feed.getURL().toString();

			/* sort based on dates */
			Collections.sort(itemList, comparator);

			/* Synchronize on map to put value */
			synchronized (itemListMap) {
				itemListMap.put(urlStr, itemList);
			}

		} catch (IOException e) {
			throw new RssException("Network Error", NETWORK_ERROR, e);
		} catch (SAXException e) {
			throw new RssException("Parse Error", PARSE_ERROR, e);
		} catch (ParserConfigurationException e) {
			throw new RssException("Parse Error", PARSE_ERROR, e);
		} catch (Exception e) {
			throw new RssException("Network Error", NETWORK_ERROR, e);
		}
	}

	/**
	 * Update progress bar and once all the results from the thread is been
	 * received, update UI list.
	 */
	public void updateProgressAndList() {

		int progressStatus = itemListMap.size() * 100 / urlList.size();
		progressLoading.setProgress(progressStatus);

		if (resultCount == urlList.size()) {

			// Remove progress spinner
			progressActivity.setVisibility(View.INVISIBLE);
			btnRefresh.setVisibility(View.VISIBLE);

			finalList.clear();
			int maxIndex = getMaxIndex(itemListMap);

			Set<String> keySet = itemListMap.keySet();

			// The items in the master list is added in an interleaved fashion
			// Eg:- if url0 = { a, b, c, d } and url1 = { e, f}
			// number of results in final list = 6
			// final list = a, e, b, f, c, d
			// i represents the index of the item from each list
			for (int i = 0; i < maxIndex; i++) {
				for (String key : keySet) {
					if (i < itemListMap.get(key).size())
						finalList.add(itemListMap.get(key).get(i));
				}
			}

			// Remove loading screen and refresh the list
			lytLoading.setVisibility(View.GONE);
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the size of the largest item list in the map.
	 * 
	 * @param arrayofArray
	 *            - Map of item lists
	 * @return Largest list size
	 */
	int getMaxIndex(HashMap<String, ArrayList<Item>> arrayofArray) {
		int maxIndex = 0;
		try {
			Set<String> keySet = arrayofArray.keySet();
			for (String key : keySet) {
				int arraySize = arrayofArray.get(key).size();
				if (maxIndex > arraySize)
					continue;
				else
					maxIndex = arraySize;
			}
		}
		catch (NullPointerException e) {
			Log.w(TAG, e.getMessage());
		}
		return maxIndex;
	}

	/**
	 * Fetch RSS feed
	 */
	public void fetchRSS() {
		progressActivity.setVisibility(View.VISIBLE);
		btnRefresh.setVisibility(View.INVISIBLE);

		resultCount = 0;
		lastUpdatedTimeStamp = System.currentTimeMillis();
		for (int i = 0; i < urlList.size(); i++)
			processThread(urlList.get(i));
	}

	/**
	 * Comparator that orders items by publication date, newest first.
	 */
	private class MyDateComparator implements Comparator<Item> {

		@Override
		public int compare(Item item1, Item item2) {
			return (item2.getPubdate().compareTo(item1.getPubdate()));
		}
	}
}
