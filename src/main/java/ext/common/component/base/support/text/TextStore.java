package ext.common.component.base.support.text;

/**
 * Holder of the SDK's hidden strings. The encoded strings are not in this source, so decode hands
 * its argument back unchanged.
 */
public final class TextStore {
    private TextStore() {
    }

    public static String decode(String text) {
        // Callers get back exactly the string they passed, null included.
        return text;
    }
}
