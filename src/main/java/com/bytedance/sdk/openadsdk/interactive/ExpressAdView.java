/*
 * Routes the base view's lifecycle hooks to static calls on c.m.a, mostly copying the g(), j() and
 * h() values into a new c.n.o.a before each call. D1 and J1 also pass the stored listener. L1
 * passes fields directly with no config, and y0 skips its work until f_4 is set.
 */
package com.bytedance.sdk.openadsdk.interactive;

import android.content.Context;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.c.c;
import com.bytedance.sdk.openadsdk.c.g_2;
import com.bytedance.sdk.openadsdk.core.c0.c.a;
import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.core.r.n;

/**
 * Express ad view that hands each lifecycle step to c.m.a, passing a freshly built c.n.o.a config
 * every time, so no config state is shared between calls.
 */
public class ExpressAdView extends a {

    /**
     * Set once in the constructor and handed to c.m.a only by D1 and J1.
     */
    private g_2 adListener;

    public ExpressAdView(Context context, ViewGroup view, n ad, g_2 adListener) {
        super(context, view, ad);
        this.adListener = adListener;
    }

    @Override
    protected void D1() {

        // D1 is the only hook that also copies i() into the config, via p.
        c.n.o.a config = new c.n.o.a();
        config.c(g());
        config.j(j());
        config.g(h());
        config.p(i());

        c.m.a.o(this.e, config, this.adListener);
    }

    @Override
    protected void F1() {
        c.n.o.a config = new c.n.o.a();
        config.c(g());
        config.j(j());
        config.g(h());

        c.m.a.d(this.e, config);
    }

    @Override
    protected void H1() {
        c.n.o.a config = new c.n.o.a();
        config.c(g());
        config.j(j());
        config.g(h());

        c.m.a.n(this.B(), config);
    }

    @Override
    protected void J1() {
        c.n.o.a config = new c.n.o.a();
        // J1 sets d(true) and only j, and passes the shared InternalContainer context instead of
        // this view's own.
        config.d(true);
        config.j(this.j());

        c.m.a.c(InternalContainer.getContext(), this.e, config, this.adListener);
    }

    @Override
    protected void L1() {
        c.m.a.k(this.f_4, this.e, K);
    }

    @Override
    protected void y0(int widthDp, int heightDp) {
        // Until f_4 is set, a resize builds no config and makes no c.m.a.r call.
        if (this.f_4 == null) {
            return;
        }

        c.n.o.a config = new c.n.o.a();
        config.g(h());
        config.j(j());
        config.c(g());
        // Width and height go into the config unchanged.
        config.b(widthDp);
        config.f(heightDp);

        c.m.a.r(B(), config);
    }

    @Override
    protected int A1() {
        return 2;
    }

    @Override
    protected void N1() {
    }
}
