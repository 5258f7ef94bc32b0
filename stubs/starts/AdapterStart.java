// Not project code: the adapters' start. It plays GMA's part for each argument
// "AdapterClass=serverParameter": it creates the adapter, requests or loads with an Activity as context
// and the extras the game builds, shows what loaded, and prints each callback that reaches GMA.
package starts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.lang.reflect.Proxy;
import java.util.Collections;

import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterStart {
    private boolean loaded;

    public static void main(String[] args) {
        StartRunner.run(AdapterStart.class, args);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String arg : StartRunner.args()) {
            String name = arg.substring(0, arg.indexOf('='));
            String parameter = arg.substring(arg.indexOf('=') + 1);
            System.out.println("== " + name + " with \"" + parameter + "\"");
            Object adapter = Class.forName(name.contains(".") ? name : "jp.lorlevik.mediation.gma." + name)
                    .getDeclaredConstructor().newInstance();
            loaded = false;
            // The same settings bundle the game adds for the Lorlevik adapters.
            Bundle extras = new Bundle();
            extras.putParcelable("settings", new LorlevikRewardedVideoSettings.Builder().debugMode(true).build());
            // Empty, unlike GMA's own request, which carries the app's targeting, such as keywords
            // and test mode.
            MediationAdRequest request = new MediationAdRequest() {
            };
            if (adapter instanceof CustomEventBanner) {
                ((CustomEventBanner) adapter).requestBannerAd(activity, printing(CustomEventBannerListener.class),
                        parameter, new AdSize(320, 50), request, extras);
            } else if (adapter instanceof CustomEventInterstitial) {
                ((CustomEventInterstitial) adapter).requestInterstitialAd(activity,
                        printing(CustomEventInterstitialListener.class), parameter, request, extras);
            } else {
                Bundle server = new Bundle();
                server.putString("parameter", parameter);
                ((Adapter) adapter).initialize(activity, printing(InitializationCompleteCallback.class),
                        Collections.singletonList(new MediationConfiguration(AdFormat.REWARDED, server)));
                ((Adapter) adapter).loadRewardedAd(new MediationRewardedAdConfiguration(activity, server, extras),
                        printing(MediationAdLoadCallback.class));
            }
            idle();
            if (loaded && adapter instanceof CustomEventInterstitial) {
                ((CustomEventInterstitial) adapter).showInterstitial();
            } else if (loaded && adapter instanceof MediationRewardedAd) {
                ((MediationRewardedAd) adapter).showAd(activity);
            }
            idle();
            if (adapter instanceof CustomEvent) {
                ((CustomEvent) adapter).onDestroy();
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String describe(Object arg) {
        if (arg instanceof RewardItem) {
            return "reward of " + ((RewardItem) arg).getAmount();
        }
        return arg instanceof View || arg instanceof MediationRewardedAd ? arg.getClass().getSimpleName() : String.valueOf(arg);
    }

    /** GMA's side of a callback: prints each call; a load's success answers with a printing ad callback. */
    @SuppressWarnings("unchecked")
    private <T> T printing(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            StringBuilder shown = new StringBuilder();
            for (Object arg : args == null ? new Object[0] : args) {
                shown.append(shown.length() == 0 ? "" : ", ").append(describe(arg));
            }
            System.out.println("  GMA <- " + method.getName() + "(" + shown + ")");
            if (method.getName().equals("onSuccess")) {
                loaded = true;
                return printing(MediationRewardedAdCallback.class);
            }
            loaded |= method.getName().equals("onAdLoaded");
            return null;
        });
    }
}
