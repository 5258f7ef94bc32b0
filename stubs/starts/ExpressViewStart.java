// Not project code: ExpressAdView's start. It puts the view in an Activity, lays it out, resizes, hides
// and shows, clicks and removes it; the renderer stand-in prints each call with its config.
package starts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.core.r.n;
import com.bytedance.sdk.openadsdk.interactive.ExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressViewStart {
    public static void main(String[] args) {
        StartRunner.run(ExpressViewStart.class, args);
    }

    private static void step(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + name);
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InternalContainer.init(activity);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ExpressAdView view = new ExpressAdView(activity, container, new n("ad-1", "900001", 5),
                () -> System.out.println("listener <- rendered"));
        step("add to the Activity");
        container.addView(view, new FrameLayout.LayoutParams(300, 250));
        step("resize");
        view.setLayoutParams(new FrameLayout.LayoutParams(320, 100));
        step("hide, show");
        view.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        step("click");
        view.performClick();
        step("remove");
        container.removeView(view);
        step("done");
    }
}
