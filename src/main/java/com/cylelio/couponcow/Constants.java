/*
 * Intent extra keys for an item's title and content, plus limits for shortening list descriptions.
 */
package com.cylelio.couponcow;

public interface Constants {
	public static String BROWSER_TITLE = "com.cylelio.couponcow.Title";
	public static String BROWSER_CONTENT = "com.cylelio.couponcow.Content";

	public static final int DESC_MAX_LINES = 4;
	public static final int DESC_MAX_LENGTH = 250;
}
