package app.scripting;

import android.annotation.SuppressLint;
import android.webkit.WebView;

/**
 * Script engine of a web view: it adds itself to the view as a JavaScript interface, so the
 * page's scripts reach it under {@link #INTERFACE_NAME}.
 */
public class V8ScriptEngine {

	/**
	 * The name the page's scripts see this engine under.
	 */
	public static final String INTERFACE_NAME = "scriptEngine";

	/**
	 * The web view this engine is attached to, or null.
	 */
	public final WebView view;

	/**
	 * Initializes a new instance of this class.
	 * 
	 * @param view
	 *            The web view; a null view leaves the engine unattached.
	 */
	@SuppressLint("JavascriptInterface")
	public V8ScriptEngine(WebView view) {
		this.view = view;
		if (view != null)
			view.addJavascriptInterface(this, INTERFACE_NAME);
	}
}
