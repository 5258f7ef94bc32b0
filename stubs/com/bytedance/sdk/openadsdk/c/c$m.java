// Stand-in for the ad SDK's express renderer: c$m.a takes each step of an express ad view (o render,
// d show, n hide, c click, k destroy, r resize). A renderer is not rebuilt here: each call is printed
// and kept in CALLS with the config it got, and a render tells the listener it has rendered.
package com.bytedance.sdk.openadsdk.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.r.n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class c$m {
    public static final c$m a = new c$m();
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    private static void call(String step, Object... args) {
        StringBuilder line = new StringBuilder(step).append('(');
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            line.append(i == 0 ? "" : ", ").append(arg instanceof n ? "ad " + ((n) arg).getAdId()
                    : arg instanceof View || arg instanceof Context ? arg.getClass().getSimpleName() : arg);
        }
        String call = line.append(')').toString();
        System.out.println("renderer <- " + call);
        CALLS.add(call);
    }

    public void o(n ad, c$n.o.a config, g_2 listener) {
        call("o render", ad, config);
        if (listener != null) {
            listener.onRendered();
        }
    }

    public void d(n ad, c$n.o.a config) {
        call("d show", ad, config);
    }

    public void n(View view, c$n.o.a config) {
        call("n hide", view, config);
    }

    public void c(Context context, n ad, c$n.o.a config, g_2 listener) {
        call("c click", context, ad, config);
    }

    public void k(View content, n ad, ViewGroup container) {
        call("k destroy", content, ad, container);
    }

    public void r(View view, c$n.o.a config) {
        call("r resize", view, config);
    }
}
