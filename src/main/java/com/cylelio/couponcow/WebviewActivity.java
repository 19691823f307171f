/*
 * Shows one item in a reader screen, with its title and HTML page taken from the starting intent's
 * extras. The title goes into a text view and the HTML into a web view. A progress bar stays
 * visible until the web view client reports that the page has finished. The done button closes the
 * screen.
 */
package com.cylelio.couponcow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Reader screen: shows an item's title and its content as HTML.
 */
public class WebviewActivity extends Activity {

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// No title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		// The layout is set only after requestWindowFeature, because Android needs window features
		// requested before any content is set.
		setContentView(R.layout.webview);

		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(getIntent().getStringExtra(Constants.BROWSER_TITLE));

		// Progress bar shows until the page has loaded
		final ProgressBar progressWeb = (ProgressBar) findViewById(R.id.progressWeb);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// GONE, rather than INVISIBLE, also frees the bar's space in the layout.
				progressWeb.setVisibility(View.GONE);
			}
		});
		// The base URL is null, so the extra's HTML is loaded as it stands, read as UTF-8
		// text/html.
		webView.loadDataWithBaseURL(null,
				getIntent().getStringExtra(Constants.BROWSER_CONTENT),
				"text/html", "utf-8", null);

		Button btnDoneWeb = (Button) findViewById(R.id.btnDoneWeb);
		btnDoneWeb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing returns to the screen that started the reader.
				finish();
			}
		});
	}
}
