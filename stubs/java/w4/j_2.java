package w4;

import com.google.gson.JsonElement;

/** Stand-in for Gson's JsonElement under its shortened name; hands on to com.google.gson. */
public class j_2 {
    final JsonElement element;

    j_2(JsonElement element) {
        this.element = element;
    }

    public m_2 e() {
        return new m_2(element.getAsJsonObject());
    }

    public g_2 d() {
        return new g_2(element.getAsJsonArray());
    }

    public String h() {
        return element.getAsString();
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
