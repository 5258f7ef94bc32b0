// Stand-in for the ad SDK's express renderer: c$n.o.a is the config handed with each renderer call.
// It keeps the values set, in the order they were set: c the ad id, j the view type, g the slot id,
// p the ad type, d whether it is a click, b the width and f the height in dp.
package com.bytedance.sdk.openadsdk.c;

import java.util.LinkedHashMap;
import java.util.Map;

public class c$n {
    public static class o {
        public static class a {
            private final Map<String, Object> values = new LinkedHashMap<>();

            public void c(String adId) {
                values.put("c", adId);
            }

            public void j(int viewType) {
                values.put("j", viewType);
            }

            public void g(String slotId) {
                values.put("g", slotId);
            }

            public void p(int adType) {
                values.put("p", adType);
            }

            public void d(boolean click) {
                values.put("d", click);
            }

            public void b(int widthDp) {
                values.put("b", widthDp);
            }

            public void f(int heightDp) {
                values.put("f", heightDp);
            }

            @Override
            public String toString() {
                return values.toString();
            }
        }
    }
}
