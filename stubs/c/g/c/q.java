// Stand-in for the shrunk copy of Gson's JsonParser: c parses a JSON text, handing on to com.google.code.gson.
package c.g.c;

import com.google.gson.JsonParser;

public class q {
    public static l c(String json) {
        return l.wrap(JsonParser.parseString(json));
    }
}
