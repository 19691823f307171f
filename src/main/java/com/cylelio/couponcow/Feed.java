package com.cylelio.couponcow;

import java.net.URL;
import java.util.ArrayList;

/**
 * A parsed RSS feed: the URL it was read from and its items.
 */
public class Feed {

	private URL url;
	private ArrayList<Item> items;

	/**
	 * Parameterized constructor
	 * 
	 * @param url
	 *            - URL the feed was read from
	 * @param items
	 *            - Items of the feed
	 */
	public Feed(URL url, ArrayList<Item> items) {
		this.url = url;
		this.items = items;
	}

	/**
	 * @return the URL the feed was read from
	 */
	public URL getURL() {
		return url;
	}

	/**
	 * @return the items of the feed
	 */
	public ArrayList<Item> getItems() {
		return items;
	}
}
