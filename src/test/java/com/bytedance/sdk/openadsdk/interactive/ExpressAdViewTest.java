/*
 * Checks that an ExpressAdView built from ad-1, 900001 and 5 passes each stage of its life
 * (attach, visibility changes, click, detach) on as recorded calls in a fixed order and renders
 * exactly once. A second test checks that sizing the view before it is attached records nothing.
 */
package com.bytedance.sdk.openadsdk.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.c.c;
import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.core.r.n;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressAdViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout container = new FrameLayout(activity);
    private int rendered;
    private ExpressAdView view;

    @Before
    public void createView() {
        InternalContainer.init(activity);
        activity.setContentView(container);
        // The lambda counts renders; the whole life of the view must end with exactly one.
        view = new ExpressAdView(activity, container, new n("ad-1", "900001", 5), () -> rendered++);
        // CALLS is cleared after construction, so anything logged while building the view stays
        // out of the assertions.
        c.m.CALLS.clear();
    }

    @Test
    public void eachStepOfTheViewsLifeReachesTheRendererWithAFreshConfig() {
        // Attaching at 300 x 250 and idling the looper yields the render, show and resize entries,
        // the resize one carrying b=300 and f=250.
        container.addView(view, new FrameLayout.LayoutParams(300, 250));
        shadowOf(Looper.getMainLooper()).idle();
        // GONE and then VISIBLE give a hide entry followed by a second show entry.
        view.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        view.performClick();
        view.onWindowFocusChanged(false); // N1: nothing for this view type
        // Removing the view from its parent yields the destroy entry, and still no second render.
        container.removeView(view);
        assertEquals(1, rendered);
        assertEquals(Arrays.asList(
                "o render(ad ad-1, {c=ad-1, j=2, g=900001, p=5})",
                "d show(ad ad-1, {c=ad-1, j=2, g=900001})",
                "r resize(ExpressAdView, {g=900001, j=2, c=ad-1, b=300, f=250})",
                "n hide(ExpressAdView, {c=ad-1, j=2, g=900001})",
                "d show(ad ad-1, {c=ad-1, j=2, g=900001})",
                "c click(Application, ad ad-1, {d=true, j=2})",
                "k destroy(FrameLayout, ad ad-1, FrameLayout)"), c.m.CALLS);
    }

    @Test
    public void resizeBeforeRenderingReachesNothing() {
        // The view is measured and laid out without ever being attached: it gets its 200-pixel
        // width, yet no entry is recorded.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        assertEquals(200, view.getWidth());
        assertTrue(c.m.CALLS.isEmpty());
    }
}
