// Stand-in for the Google Mobile Ads SDK's MobileAds. initialize reports the SDK itself as ready and
// initializes each mediation adapter of the app's mediation setup (ADAPTERS, the classes the ad
// server would name): an adapter is ready when its initialize succeeds, not ready when it fails or is
// missing. The status is posted on the main thread. The request configuration is kept.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MobileAds {
    static final String[] ADAPTERS = {
            "jp.lorlevik.mediation.gma.LorlevikMediationRewardedVideoAdAdapter",
            "jp.lorlevik.mediation.gma.LorlevikMediationRewardedVideoAdAdapterOptimizer",
            "jp.lorlevik.mediation.gma.LorlevikMediationRewardedVideoAdAdapterStarter",
    };

    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        StandInAds.post(() -> {
            Map<String, AdapterStatus> statuses = new LinkedHashMap<>();
            statuses.put(MobileAds.class.getName(), status(true, 0));
            for (String name : ADAPTERS) {
                long start = SystemClock.uptimeMillis();
                boolean[] ready = {false};
                try {
                    ((Adapter) Class.forName(name).getDeclaredConstructor().newInstance()).initialize(context,
                            new InitializationCompleteCallback() {
                                @Override
                                public void onInitializationSucceeded() {
                                    ready[0] = true;
                                }

                                @Override
                                public void onInitializationFailed(String error) {
                                }
                            }, Collections.emptyList());
                } catch (ReflectiveOperationException e) {
                    // a missing adapter stays not ready
                }
                // Here an adapter counts as ready only if it reports success before initialize
                // returns. The Google Mobile Ads SDK also waits for a later callback.
                statuses.put(name, status(ready[0], (int) (SystemClock.uptimeMillis() - start)));
            }
            listener.onInitializationComplete(() -> statuses);
        });
    }

    private static AdapterStatus status(boolean ready, int latency) {
        return new AdapterStatus() {
            @Override
            public State getInitializationState() {
                return ready ? State.READY : State.NOT_READY;
            }

            @Override
            public int getLatency() {
                return latency;
            }
        };
    }
}
