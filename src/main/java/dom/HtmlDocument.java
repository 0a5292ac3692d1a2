package dom;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * A parsed response body (a jsoup Document).
 */
public class HtmlDocument {
    public final Document document;

    public HtmlDocument(Document document) {
        this.document = document;
    }

    /** The body element; its text() is the visible text of the response. */
    public Element body() {
        return document.body();
    }

    @Override
    public String toString() {
        return document.outerHtml();
    }
}
