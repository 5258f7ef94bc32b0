// Stand-in for a shrunk copy of Gson's JsonElement (the app ships Gson under the name c.g.c): each
// call hands on to com.google.code.gson. g is getAsJsonObject, d getAsBoolean, i getAsString, e getAsInt.
package c.g.c;

import com.google.gson.JsonElement;

public class l {
    final JsonElement element;

    l(JsonElement element) {
        this.element = element;
    }

    static l wrap(JsonElement element) {
        return element.isJsonObject() ? new o(element.getAsJsonObject()) : new l(element);
    }

    public o g() {
        return new o(element.getAsJsonObject());
    }

    public boolean d() {
        return element.getAsBoolean();
    }

    public String i() {
        return element.getAsString();
    }

    public int e() {
        return element.getAsInt();
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
