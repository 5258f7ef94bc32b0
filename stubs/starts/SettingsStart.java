// Not project code: the SDK settings' start. It starts the settings-server stand-in on 127.0.0.1 with
// the JSON file given, points the SDK at it, sets the context and token as the SDK's start does, runs
// loadLocalData2, waits for the fetch, prints the settings that came back, then opens the store again
// and prints what a second loadLocalData2 reads back.
package starts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.GlobalInfo;
import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.core.remoteconfig.SdkSettings;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standins.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsStart {
    public static void main(String[] args) {
        StartRunner.run(SettingsStart.class, args);
    }

    @Test
    public void run() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get(StartRunner.args()[0])), StandardCharsets.UTF_8);
        try (SettingsServer server = new SettingsServer(json)) {
            InternalContainer.init(RuntimeEnvironment.getApplication());
            GlobalInfo.getInstance().setToken("app-token");
            GlobalInfo.getInstance().setChannel(1);
            GlobalInfo.getInstance().setAppType(1);
            GlobalInfo.getInstance().setSettingsServer(server.url());
            SdkSettings settings = InternalContainer.getSdkSettings();
            settings.loadLocalData2();
            System.out.println("== loadLocalData2, then the fetch from " + server.url());
            for (int i = 0; i < 500 && settings.getLastReqTime() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            System.out.println("server answered " + server.requests() + " request(s)");
            print(settings);
            System.out.println("== a second loadLocalData2, from the store");
            InternalContainer.init(RuntimeEnvironment.getApplication());
            InternalContainer.getSdkSettings().loadLocalData2();
            print(InternalContainer.getSdkSettings());
        }
    }

    private static void print(SdkSettings settings) {
        System.out.println("  " + settings.getDebugInfo());
        System.out.println("  ads_url=" + settings.getAdsUrl() + " duration=" + settings.getDuration()
                + " max=" + settings.getMaxCount() + " abtest=" + settings.getAbTestVersion() + "/" + settings.getAbTestParam()
                + " webview_cache_count=" + settings.getWebviewCacheCount());
        System.out.println("  privacy: ad enabled=" + settings.isPrivacyAdEnabled() + " mcc allowed="
                + settings.isPrivacyFieldAllowed("mcc") + " imei allowed=" + settings.isPrivacyFieldAllowed("imei"));
        System.out.println("  slot 900001: tplTValue=" + settings.getTplTValue("900001", false)
                + " allowed=" + settings.isTplAllowed("900001") + "; unknown slot tplTValue=" + settings.getTplTValue("1", false));
        System.out.println("  skip text=" + SdkSettings.skipText);
    }
}
