package w4;

import com.google.gson.JsonObject;

/** Stand-in for Gson's JsonObject under its shortened name; hands on to com.google.gson. */
public class m_2 extends j_2 {

    public m_2(JsonObject object) {
        super(object);
    }

    /** The member of that name; a missing one fails as Gson's null does. */
    public j_2 p(String name) {
        return new j_2(element.getAsJsonObject().get(name));
    }
}
