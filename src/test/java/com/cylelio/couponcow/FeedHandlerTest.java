/*
 * Parses the local stubs/feed.xml and checks that the first two items come out in feed order, with
 * each field read from its tag and tags the feed lacks left null.
 */
package com.cylelio.couponcow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import feedserver.FeedServer;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Parsing of the stand-in feed.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedHandlerTest {

	/**
	 * Every field of the items is read, in the feed's order.
	 */
	@Test
	public void parsesEveryField() throws Exception {
		// The URL is a file URL, so handleFeed reads it through openStream without the feed
		// server; the context may be null because the constructor ignores it.
		URL url = new File("stubs/feed.xml").toURI().toURL();
		Feed feed = new FeedHandler(null).handleFeed(url);
		assertEquals(url.toString(), feed.getURL().toString());
		ArrayList<Item> items = feed.getItems();
		assertEquals(3, items.size());
		// The expected dates carry an explicit +0000 zone, so the comparison doesn't depend on the
		// default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm Z");

		Item pizza = items.get(0);
		assertEquals("Half off pizza", pizza.getTitle());
		assertEquals("Two large pizzas for the price of one.", pizza.getDescription());
		assertNull(pizza.getContent());
		assertEquals(format.parse("2026-12-14 10:00 +0000"), pizza.getPubdate());
		// The feed's image URL names the feed server's base URL, so it matches without any request
		// being made.
		assertEquals(FeedServer.BASE_URL + "image.png", pizza.getImage().toString());

		Item coffee = items.get(1);
		assertEquals("Free coffee", coffee.getTitle());
		assertNull(coffee.getDescription());
		// The content:encoded text comes back with its HTML tags kept as characters.
		assertEquals("<p>Buy one <b>coffee</b>, get one free.</p>", coffee.getContent());
		assertEquals(format.parse("2026-12-16 12:30 +0000"), coffee.getPubdate());
		// With no media:thumbnail or enclosure, image stays null and getImage returns null.
		assertNull(coffee.getImage());
	}
}
