package com.cylelio.couponcow;

import static com.cylelio.couponcow.Launcher.text;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The description rules of the list's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class RssAdapterTest {

	/**
	 * A description is cut at 4 lines; where it is empty the content, without
	 * HTML, is cut at 250 characters; with neither it is empty.
	 */
	@Test
	public void descriptionCutToLinesAndLength() {
		ArrayList<Item> items = new ArrayList<Item>();
		for (int i = 0; i < 3; i++) {
			items.add(new Item());
			items.get(i).pubdate = new Date();
		}
		items.get(0).description = "1\n2\n3\n4\n5";
		items.get(1).description = " ";
		items.get(1).content = "<p>" + "x".repeat(300) + "</p>";
		RssAdapter adapter = new RssAdapter(RuntimeEnvironment.getApplication(), items);
		assertEquals("1\n2\n3\n4...", text(adapter.getView(0, null, null), R.id.descrption));
		assertEquals("x".repeat(250) + "...", text(adapter.getView(1, null, null), R.id.descrption));
		assertEquals("", text(adapter.getView(2, null, null), R.id.descrption));
	}
}
