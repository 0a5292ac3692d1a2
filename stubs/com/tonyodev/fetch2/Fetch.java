// Stand-in for Fetch 2 (com.tonyodev.fetch2.Fetch): the download manager's public interface.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Func;

import java.util.List;

/**
 * Queues HTTP downloads into files and runs them in the background. Results and listener events
 * are delivered on the main thread.
 */
public interface Fetch {

    boolean isClosed();

    /** Stops the running downloads (they resume on the namespace's next instance) and the instance. */
    void close();

    /** Adds request; func gets it once queued, func2 gets the error when it cannot be queued. */
    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    /** Pauses a queued or running download. */
    Fetch pause(int id);

    /** Queues a paused download again; it continues from the bytes it has. */
    Fetch resume(int id);

    /** Queues a failed or cancelled download again. */
    Fetch retry(int id);

    /** Forgets a download; its file stays. */
    Fetch remove(int id);

    /** Forgets a download and deletes its file. */
    Fetch delete(int id);

    /** Forgets every download with status. */
    Fetch removeAllWithStatus(Status status);

    /** Gives func the downloads of group. */
    Fetch getDownloadsInGroup(int groupId, Func<List<Download>> func);

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    /** Creates Fetch instances. */
    class Impl {
        private Impl() {
        }

        /** A new instance; instances of one namespace share its downloads. */
        public static Fetch getInstance(FetchConfiguration fetchConfiguration) {
            return new FetchImpl(fetchConfiguration);
        }
    }
}
