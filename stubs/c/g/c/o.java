// Stand-in for the shrunk copy of Gson's JsonObject: p is get (null for a missing key), o entrySet,
// size the number of members; each hands on to com.google.code.gson.
package c.g.c;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class o extends l {
    private final JsonObject object;

    o(JsonObject object) {
        super(object);
        this.object = object;
    }

    @Override
    public o g() {
        return this;
    }

    public l p(String key) {
        JsonElement value = object.get(key);
        return value == null ? null : wrap(value);
    }

    public Set<Map.Entry<String, l>> o() {
        Set<Map.Entry<String, l>> entries = new LinkedHashSet<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            entries.add(new AbstractMap.SimpleImmutableEntry<>(entry.getKey(), wrap(entry.getValue())));
        }
        return entries;
    }

    public int size() {
        return object.size();
    }
}
