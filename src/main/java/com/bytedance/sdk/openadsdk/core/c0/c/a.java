package com.bytedance.sdk.openadsdk.core.c0.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.r.n;

/**
 * The express ad view's base: a FrameLayout for one ad in its container that calls its subclass's
 * hooks from its own life. Attached, it is rendered (D1); from then on its visibility, first told as
 * it is attached, shows (F1) or hides (H1) it; a click calls J1; a size change calls y0 with the
 * size in dp; losing window focus calls N1; detached, it is destroyed (L1). e is the ad, K the
 * container, f_4 the content view once rendered (null before).
 */
public abstract class a extends FrameLayout {
    protected final n e;
    protected final ViewGroup K;
    /**
     * Non-null only between attach and detach. While null, visibility changes reach neither F1 nor
     * H1.
     */
    protected View f_4;
    private final View content;

    public a(Context context, ViewGroup container, n ad) {
        super(context);
        this.e = ad;
        this.K = container;
        // An inner frame that fills this view; it becomes f_4 once attached.
        this.content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The ad's id. */
    protected String g() {
        return e.getAdId();
    }

    /** The slot the ad was requested for. */
    protected String h() {
        return e.getSlotId();
    }

    /** The ad's type. */
    protected int i() {
        return e.getAdType();
    }

    /** This view's type, as A1 gives it. */
    protected int j() {
        return A1();
    }

    /** The view that shows the ad. */
    protected View B() {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // D1 runs before f_4 is set, so it sees f_4 as null. The visibility call that follows
        // attaching then reaches F1 or H1. D1 runs again on every re-attach.
        D1();
        f_4 = content;
    }

    @Override
    protected void onDetachedFromWindow() {
        // L1 runs while f_4 still holds the content; clearing f_4 afterwards stops later
        // visibility changes from reaching F1 or H1.
        L1();
        f_4 = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView == this ignores visibility changes passed down from ancestors. INVISIBLE and
        // GONE both call H1.
        if (f_4 != null && changedView == this) {
            if (visibility == VISIBLE) {
                F1();
            } else {
                H1();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only losing focus is reported; regaining it calls nothing.
        if (!hasWindowFocus) {
            N1();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float density = getResources().getDisplayMetrics().density;
        // Pixels to dp, rounded: 1080 px at density 2.75 gives 393 dp. This runs on every size
        // change, including the first layout.
        y0(Math.round(w / density), Math.round(h / density));
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // J1 runs after any click listener, whether or not one handled the click. Only clicks that
        // go through performClick reach J1.
        J1();
        return handled;
    }

    /** Render. */
    protected abstract void D1();

    /** Shown. */
    protected abstract void F1();

    /** Hidden. */
    protected abstract void H1();

    /** Clicked. */
    protected abstract void J1();

    /** Destroyed. */
    protected abstract void L1();

    /** Resized, in dp. */
    protected abstract void y0(int widthDp, int heightDp);

    /** The view's type. */
    protected abstract int A1();

    /** Window focus lost. */
    protected abstract void N1();
}
