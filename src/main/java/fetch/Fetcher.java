package fetch;

import connection.WebConnection;

/**
 * Entry point for HTTP requests whose answers are parsed as documents (jsoup underneath).
 */
public final class Fetcher {
    private Fetcher() {
    }

    /** A new connection to url; configure its request, then execute it. */
    public static WebConnection connect(String url) {
        return new WebConnection(url);
    }
}
