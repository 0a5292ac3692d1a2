package connection;

import dom.HtmlDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * One HTTP request and its response. The caller fills {@link #request}, runs
 * {@link Response#execute} and keeps the result in {@link #response}; jsoup does the exchange with
 * its defaults (GET, redirects followed, an error status throws).
 */
public class WebConnection {
    public final Request request = new Request();
    public Response response;

    public WebConnection(String url) {
        request.url = url;
    }

    /** Adds every header of headers to the request. */
    public WebConnection headers(Map<String, String> headers) {
        request.headers.putAll(headers);
        return this;
    }

    /** Parses the body of the executed response. */
    public HtmlDocument fetchDocument() throws IOException {
        return new HtmlDocument(response.response.parse());
    }

    /** A form field. */
    public static class KeyValue {
        public final String key;
        public final String value;

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** What to send: url, headers, form data (sent in the query of a GET), timeout. */
    public static class Request {
        public String url;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final List<KeyValue> formData = new ArrayList<>();
        public int timeoutMillis = 30000;
        public boolean ignoreContentType;
    }

    /** What came back. */
    public static class Response {
        public final int statusCode;
        public final Connection.Response response;

        private Response(Connection.Response response) {
            this.response = response;
            this.statusCode = response.statusCode();
        }

        /**
         * Sends request. previous is the response this one follows, null for a first request
         * (jsoup follows redirects itself).
         */
        public static Response execute(Request request, Response previous) throws IOException {
            Connection connection = Jsoup.connect(request.url)
                    .headers(request.headers)
                    .timeout(request.timeoutMillis)
                    .ignoreContentType(request.ignoreContentType);
            for (KeyValue field : request.formData) {
                connection.data(field.key, field.value);
            }
            return new Response(connection.execute());
        }
    }
}
