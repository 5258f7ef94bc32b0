// Stand-in for the ad SDK's express renderer: c.m.a takes each step of an express ad view (o render,
// d show, n hide, c click, k destroy, r resize). A renderer is not rebuilt here: each call is printed
// and kept in CALLS with the config it got, and a render tells the listener it has rendered.
// c.n.o.a is the config handed with each call. It keeps the values set, in the order they were set:
// c the ad id, j the view type, g the slot id, p the ad type, d whether it is a click, b the width
// and f the height in dp.
package com.bytedance.sdk.openadsdk.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class c {
    public static class m {
        public static final m a = new m();
        public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

        private static void call(String step, Object... args) {
            StringBuilder line = new StringBuilder(step).append('(');
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                line.append(i == 0 ? "" : ", ").append(arg instanceof com.bytedance.sdk.openadsdk.core.r.n ? "ad " + ((com.bytedance.sdk.openadsdk.core.r.n) arg).getAdId()
                        : arg instanceof View || arg instanceof Context ? arg.getClass().getSimpleName() : arg);
            }
            String call = line.append(')').toString();
            System.out.println("renderer <- " + call);
            CALLS.add(call);
        }

        public void o(com.bytedance.sdk.openadsdk.core.r.n ad, n.o.a config, g_2 listener) {
            call("o render", ad, config);
            if (listener != null) {
                listener.onRendered();
            }
        }

        public void d(com.bytedance.sdk.openadsdk.core.r.n ad, n.o.a config) {
            call("d show", ad, config);
        }

        public void n(View view, n.o.a config) {
            call("n hide", view, config);
        }

        public void c(Context context, com.bytedance.sdk.openadsdk.core.r.n ad, n.o.a config, g_2 listener) {
            call("c click", context, ad, config);
        }

        public void k(View content, com.bytedance.sdk.openadsdk.core.r.n ad, ViewGroup container) {
            call("k destroy", content, ad, container);
        }

        public void r(View view, n.o.a config) {
            call("r resize", view, config);
        }
    }

    public static class n {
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
}
