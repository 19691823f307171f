/*
 * Binds a list of feed items to list rows, each showing an optional image, the title, a shortened
 * description and the publication date. Images are handed to ImageLoader with the row's progress
 * bar, and the text fields are filled directly. Tapping a row builds an HTML page from the item's
 * title, date and content and starts WebviewActivity with that page and the title as extras. The
 * list is kept by reference, so its owner can change it and call notifyDataSetChanged. onDestroy
 * clears the image loader's cache.
 */
package com.cylelio.couponcow;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RssAdapter extends BaseAdapter {

	/** Activity Context */
	private Context context;

	/** Single feed rss items */
	ArrayList<Item> itemList;

	public ImageLoader imageLoader;

	/**
	 * Parameterized constructor
	 * 
	 * @param context
	 *            - Activity context
	 * @param itemList
	 *            - List of RSS Items
	 */
	public RssAdapter(Context context, ArrayList<Item> itemList) {
		this.context = context;
		// Stored, not copied: getCount and getView read whatever the list holds at the time they
		// are called.
		this.itemList = itemList;
		imageLoader = new ImageLoader(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return itemList.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return (itemList == null) ? null : itemList.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so a reused view still carries the previous item's state; every child
		// below is therefore reset for this item.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item, null, false);
		}

		final Item itemObj = itemList.get(position);

		// Set progress bar for the image to load visible
		ProgressBar progressBar = (ProgressBar) convertView
				.findViewById(R.id.progressBar);
		// Shown again on each bind because a recycled row may have hidden it when its earlier item
		// had no image.
		progressBar.setVisibility(View.VISIBLE);

		// Load image and progress bar to the imageloader
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageview);
		RelativeLayout lytImage = (RelativeLayout) convertView
				.findViewById(R.id.lytImage);
		try {
			URL image = itemObj.getImage();
			// Without an image the image area is removed from layout (GONE) rather than left as an
			// empty gap.
			if (image != null) {
				lytImage.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(image.toString(), imageView,
						progressBar);
			} else {
				lytImage.setVisibility(View.GONE);
				progressBar.setVisibility(View.INVISIBLE);
			}
		} catch (MalformedURLException e) {
			System.out.println("Error" + e.getMessage());
			lytImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		TextView textTitle = (TextView) convertView.findViewById(R.id.title);
		textTitle.setText(itemObj.getTitle());

		TextView textDescription = (TextView) convertView
				.findViewById(R.id.descrption);

		String description = getDescription(itemObj);
		textDescription.setText(description);

		TextView textPubDate = (TextView) convertView.findViewById(R.id.date);
		// The no-argument formatter uses the default locale's short date and time pattern.
		SimpleDateFormat dateFormatter = new SimpleDateFormat();
		textPubDate.setText(dateFormatter.format(itemObj.getPubdate()));

		// The listener is replaced on every bind so a recycled row opens the item it now shows,
		// captured in itemObj.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = getFormattedContent(itemObj);
				Intent intent = new Intent(context, WebviewActivity.class);
				intent.putExtra(Constants.BROWSER_CONTENT, content);
				intent.putExtra(Constants.BROWSER_TITLE, itemObj.getTitle());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Called from the owning activity's onDestroy.
	 */
	public void onDestroy() {
		imageLoader.clearCache();
	}

	/**
	 * Get formatted content from the RSS Item object.
	 * 
	 * @param item
	 *            - Item object
	 * @return Formatted content String
	 */
	private String getFormattedContent(Item item) {
		// Page layout: the title as h3, the date in italic h6, a horizontal rule, then the raw
		// content if present.
		StringBuffer sb = new StringBuffer();
		sb.append("<h3>");
		sb.append(item.getTitle());
		sb.append("</h3>");
		sb.append("<h6><i>");
		SimpleDateFormat dateFormatter =
			new SimpleDateFormat("dd MMMM yyyy hh:mm a");
		sb.append(dateFormatter.format(item.getPubdate()));
		sb.append("</i></h6><hr />");
		if (item.getContent() != null)
			sb.append(item.getContent());

		return sb.toString();
	}

	/**
	 * Get description to be displayed in the list view below the title.
	 * 
	 * @param item
	 *            - RSS Item
	 * @return Truncated description String
	 */
	private String getDescription(Item item) {
		StringBuffer sb = new StringBuffer();
		String description = item.getDescription();
		String content = item.getContent();

		String strContent = null;
		boolean appendDotDot = false;
		int length;
		if (content != null) {
			// Content is only a fallback and is used when the description is null or blank.
			strContent = FeedHandler.removeContentSpanObjects(new StringBuffer(content)).toString().trim();
		}

		// For example, a 300-character description is cut to 250 characters and marked for a
		// trailing "...".
		if ((description != null) && (description.length() > Constants.DESC_MAX_LENGTH)) {
			description = description.substring(0, Constants.DESC_MAX_LENGTH);
			appendDotDot = true;
		}

		if (((description == null) || (description.trim().length() == 0))
				&& (strContent != null)) {
			// Content of at least 250 characters is cut to 250 and marked for "..."; for example,
			// 100 characters are used whole with no dots.
			length = (strContent.length() > Constants.DESC_MAX_LENGTH) ? Constants.DESC_MAX_LENGTH
					: strContent.length();
			if (length == Constants.DESC_MAX_LENGTH)
				appendDotDot = true;
			description = strContent.substring(0, length);
		}

		String nl = System.getProperty("line.separator");
		// With no description and no content, there are no lines, and the method returns an empty
		// string.
		String[] stringLines = (description == null) ? new String[0] : description.split(nl);

		// Append only DESC_MAX_LINES lines
		length =
			((stringLines.length <= Constants.DESC_MAX_LINES) ? stringLines.length
					: Constants.DESC_MAX_LINES);

		// For example, six lines keep only the first four, joined with the separator, and "..." is
		// added.
		if (length < stringLines.length)
			appendDotDot = true;

		for (int i = 0; i < length; i++) {
			sb.append(stringLines[i]);
			if (i < (length - 1))
				sb.append(nl);
		}

		// Only one "..." is added, whether the cut was by length, by line count or both.
		if (appendDotDot)
			sb.append("...");

		return sb.toString();
	}
}
