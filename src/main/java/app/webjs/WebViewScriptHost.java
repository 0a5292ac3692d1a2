package app.webjs;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import app.scripting.V8ScriptEngine;

public class WebViewScriptHost extends BaseScriptHost {

	/**
	 * Initializes a new instance of this class.
	 * 
	 * @param view
	 *            The web view.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public WebViewScriptHost(WebView view) {

		// A null view skips this but still reaches the engine; JavaScript is only enabled when
		// off.
		if (view != null && !view.getSettings().getJavaScriptEnabled())
			view.getSettings().setJavaScriptEnabled(true);

		scriptEngine = new V8ScriptEngine(view);
	}
}
