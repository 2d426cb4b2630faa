package l7;

import org.jsoup.nodes.Element;

/** Stand-in for Jsoup's Element under its shortened name; hands on to org.jsoup. */
public class i_2 {
    private final Element element;

    i_2(Element element) {
        this.element = element;
    }

    /** The element's data, such as a script's text. */
    public String j0() {
        return element.data();
    }
}
