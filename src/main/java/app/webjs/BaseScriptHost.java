package app.webjs;

import app.scripting.V8ScriptEngine;

/**
 * Base of the script hosts: holds the script engine a host attaches.
 */
public abstract class BaseScriptHost {

	/**
	 * The script engine of this host.
	 */
	protected V8ScriptEngine scriptEngine;
}
