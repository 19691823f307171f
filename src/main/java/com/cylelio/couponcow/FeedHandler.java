package com.cylelio.couponcow;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an RSS 2.0 feed from its URL and parses it into a Feed.
 */
public class FeedHandler {

	/** Format of RSS (RFC 822) dates */
	private static final String DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z";

	/**
	 * Parameterized constructor
	 * 
	 * @param context
	 *            - Activity context
	 */
	public FeedHandler(Context context) {
	}

	/**
	 * Reads the feed at the given URL and parses its items: title,
	 * description, content (content:encoded), publication date and image
	 * (url of media:thumbnail or enclosure).
	 * 
	 * @param url
	 *            - URL to the feed source
	 * @return Feed read from the URL
	 * @throws IOException
	 *             - if the feed can't be read
	 * @throws SAXException
	 *             - if the feed's XML doesn't parse
	 * @throws ParserConfigurationException
	 *             - if no SAX parser can be made
	 */
	public Feed handleFeed(URL url) throws IOException, SAXException,
			ParserConfigurationException {
		final ArrayList<Item> items = new ArrayList<Item>();
		final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		InputStream in = url.openStream();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {

				private Item item;
				private StringBuilder text = new StringBuilder();

				@Override
				public void startElement(String uri, String localName,
						String qName, Attributes attributes) {
					text.setLength(0);
					if (qName.equals("item"))
						item = new Item();
					else if ((item != null)
							&& (qName.equals("media:thumbnail") || qName.equals("enclosure")))
						item.image = attributes.getValue("url");
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					text.append(ch, start, length);
				}

				@Override
				public void endElement(String uri, String localName,
						String qName) throws SAXException {
					if (item == null)
						return;
					String value = text.toString().trim();
					if (qName.equals("item")) {
						items.add(item);
						item = null;
					} else if (qName.equals("title"))
						item.title = value;
					else if (qName.equals("description"))
						item.description = value;
					else if (qName.equals("content:encoded"))
						item.content = value;
					else if (qName.equals("pubDate")) {
						try {
							item.pubdate = dateFormat.parse(value);
						} catch (ParseException e) {
							throw new SAXException(e);
						}
					}
				}
			});
		} finally {
			in.close();
		}
		return new Feed(url, items);
	}

	/**
	 * Removes the HTML markup from content, leaving its text.
	 * 
	 * @param content
	 *            - HTML content
	 * @return Content without markup
	 */
	public static StringBuffer removeContentSpanObjects(StringBuffer content) {
		return new StringBuffer(content.toString().replaceAll("<[^>]*>", ""));
	}
}
