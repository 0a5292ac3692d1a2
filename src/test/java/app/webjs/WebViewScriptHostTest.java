/*
 * Checks under Robolectric that WebViewScriptHost turns on JavaScript in the WebView it is given
 * and registers its own V8ScriptEngine under V8ScriptEngine.INTERFACE_NAME, and that a host built
 * with a null view leaves the engine's view unset.
 */
package app.webjs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.scripting.V8ScriptEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewScriptHostTest {

    @Test
    public void hostEnablesJavaScriptAndAttachesItsEngine() {
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        WebViewScriptHost host = new WebViewScriptHost(view);

        assertTrue(view.getSettings().getJavaScriptEnabled());
        // The shadow records each object passed to addJavascriptInterface by name; assertSame
        // needs the very instance the host holds.
        assertSame(host.scriptEngine, shadowOf(view).getJavascriptInterface(V8ScriptEngine.INTERFACE_NAME));
        // Without a view the engine stays unattached.
        assertNull(new WebViewScriptHost(null).scriptEngine.view);
    }
}
