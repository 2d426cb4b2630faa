package l7;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/** Stand-in for Jsoup's Document under its shortened name; hands on to org.jsoup. */
public class g_2 {
    private final Document document;

    public g_2(Document document) {
        this.document = document;
    }

    /** The elements of that tag. */
    public List<i_2> A0(String tag) {
        List<i_2> elements = new ArrayList<>();
        for (Element element : document.getElementsByTag(tag)) {
            elements.add(new i_2(element));
        }
        return elements;
    }
}
