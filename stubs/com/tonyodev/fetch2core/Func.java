// Stand-in for Fetch 2 (com.tonyodev.fetch2core.Func): a callback that receives a result.
package com.tonyodev.fetch2core;

/**
 * Receives the result of an asynchronous Fetch call, on the main thread.
 */
public interface Func<R> {
    void call(R result);
}
