package w4;

import com.google.gson.JsonArray;

/** Stand-in for Gson's JsonArray under its shortened name; hands on to com.google.gson. */
public class g_2 extends j_2 {

    g_2(JsonArray array) {
        super(array);
    }

    public j_2 o(int index) {
        return new j_2(element.getAsJsonArray().get(index));
    }
}
