package com.cylelio.couponcow;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

/**
 * One item of an RSS feed, filled by FeedHandler.
 */
public class Item {

	String title;
	String description;
	/** Content from content:encoded (HTML) */
	String content;
	Date pubdate;
	/** URL string of the item's image, null if it has none */
	String image;

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the HTML content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return the publication date
	 */
	public Date getPubdate() {
		return pubdate;
	}

	/**
	 * @return URL of the item's image, null if it has none
	 * @throws MalformedURLException
	 *             - if the image URL is not valid
	 */
	public URL getImage() throws MalformedURLException {
		return (image == null) ? null : new URL(image);
	}
}
