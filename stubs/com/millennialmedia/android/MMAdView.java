/*
 * Stand-in for the ad network's SDK view, which no registry serves: a plain
 * view that shows no ad, with only the members the app calls.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {

	/** Meta values the app gives the ad request */
	private Hashtable<String, String> metaValues;

	/**
	 * Constructor the layout inflater uses.
	 * 
	 * @param context
	 *            - Activity context
	 * @param attrs
	 *            - Layout attributes
	 */
	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Keeps the meta values (such as height and width) for the ad request.
	 * 
	 * @param metaValues
	 *            - Map of meta names to values
	 */
	public void setMetaValues(Hashtable<String, String> metaValues) {
		this.metaValues = metaValues;
	}
}
