/*
 * Fetches remote SDK settings over HTTP and keeps them current through one shared instance. A
 * fetch call first checks for a token and the request interval. Outside the main process it
 * forwards the request by broadcast; otherwise it claims the fetching flag and runs this object on
 * a single-thread executor. run builds a device and app JSON body, encrypts it and posts it. On a
 * usable response it decrypts the body when flagged, updates SdkSwitch from signed headers, hands
 * the JSON to the SettingsLoader, records the request time, schedules the next timed fetch on the
 * shared handler and broadcasts a refresh.
 */
package com.bytedance.sdk.openadsdk.core.remoteconfig;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import ext.common.component.base.net.NetClient;
import ext.common.component.base.net.NetResponse;
import ext.common.component.base.net.request.NetCall;
import ext.common.component.base.net.request.PostRequest;
import ext.common.component.base.support.text.TextStore;
import ext.device.lib.core.common.info.InfoProvider;
import ext.shared.lib.core.common.util.security.digest.SignatureDigest;

import com.bytedance.sdk.component.utils.EncryptUtils;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.GlobalInfo;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettingsHelper;
import com.bytedance.sdk.openadsdk.endpoint.UrlHelper;
import com.bytedance.sdk.openadsdk.network.NetworkManager;
import com.bytedance.sdk.openadsdk.util.DeviceUtils;
import com.bytedance.sdk.openadsdk.util.SdkStatus;
import com.bytedance.sdk.openadsdk.util.VersionUtils;
import com.bytedance.sdk.openadsdk.utils.TaskRunner;

import common.component.base.sdk.tasks.NamedTask;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程配置拉取器
 * <p>
 * 拉取触发方式：
 * 1. 定时任务（间隔取自配置）
 * 2. 广播触发
 * <p>
 * 响应解析成功后通过 {@link SettingsLoader} 保存配置
 */
public class SettingsFetcher implements Runnable {

    /**
     * Created lazily by getInstance. The field is volatile so that the double-checked locking
     * there publishes a fully constructed object, which holds a Context for the life of the
     * process.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile SettingsFetcher instance;

    // ==================== 核心依赖 ====================

    /** 执行请求的线程池（单线程，保证顺序执行） */
    private final Executor executor;
    /** Context（用于读取网络状态、设备信息等） */
    private final Context context;
    /** 配置回调（解析成功后保存配置） */
    private final SettingsLoader callback;

    // ==================== 状态控制 ====================

    /** 是否正在拉取（防止重复请求，CAS 保证线程安全） */
    private final AtomicBoolean fetching = new AtomicBoolean(false);

    // ==================== 状态读取 ====================

    /**
     * 读取已保存的开关状态值
     *
     * @return 保存的值；未保存时 -1；context 为空或无配置时 -2
     */
    public static int readStatus(Context context) {
        if (context == null) {
            return -2;
        }
        // The -2 result covers both a null context and the case where neither of the two keys
        // checked by hasSettings was ever written. Otherwise the stored int is returned, or -1
        // when this particular key is absent.
        if (!hasSettings(context)) {
            return -2;
        } else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            return sp.getInt(TextStore.decode(""), -1);
        }
    }

    /** 定时拉取任务：拉取后重新调度 */
    private final Runnable scheduledFetch = new Runnable() {
        // Goes through fetchNow, so the token and interval checks in fetch still apply.
        // scheduleNext then reposts this runnable, which keeps the timer going even when the fetch
        // was skipped.
        @Override
        public void run() {
            Logger.debug(TextStore.decode(""),
                    TextStore.decode(""));
            fetchNow(2);
            scheduleNext();
        }
    };

    /**
     * A null loader falls back to the SDK settings from InternalContainer. The receiver listens
     * for one action chosen by whether this is the main process. Registration failures are
     * swallowed, so the instance still works, just without broadcast-driven triggers. The
     * single-thread executor makes successive runs execute one after another.
     */
    private SettingsFetcher(SettingsLoader callback) {
        this.callback = callback == null ? InternalContainer.getSdkSettings() : callback;
        this.context = InternalContainer.getContext();
        this.executor = Executors.newSingleThreadExecutor();
        try {
            IntentFilter intentFilter = new IntentFilter();
            String action = TextStore.decode(ProcessUtils.isMainProcess(context) ? "" : "");
            intentFilter.addAction(action);
            context.registerReceiver(new SettingsReceiver(), intentFilter);
        } catch (Throwable ignored) {
        }
    }

    // ==================== 获取单例 ====================

    /**
     * 获取单例实例（DCL 双重检查锁定，线程安全）
     */
    public static SettingsFetcher getInstance() {
        if (instance == null) {
            synchronized (SettingsFetcher.class) {
                if (instance == null) {
                    instance = new SettingsFetcher(InternalContainer.getSdkSettings());
                }
            }
        }
        return instance;
    }

    // ==================== JSON 编码 ====================

    /**
     * 加密请求参数
     *
     * @param json 请求参数 JSON
     * @return 加密后的 JSON
     */
    private JSONObject encodeBody(JSONObject json) {
        return EncryptUtils.encrypt(json);
    }

    // ==================== 响应头开关状态 ====================

    /**
     * 根据响应 headers 和签名更新 SDK 开关状态
     * <p>
     * 参数为空、解析失败或验签失败时使用 1（开启）
     *
     * @param rawJson 解密后的 JSON 字符串
     * @param headers 响应 headers
     */
    private void applySwitchFromHeaders(String rawJson, Map<String, String> headers) {
        // Defaults to 1, so the switch is left enabled in each of these cases: a null rawJson (as
        // when the response was not flagged as encrypted), missing headers, an unparsable number
        // or a signature mismatch.
        int finalStatus = 1;
        try {
            if (!TextUtils.isEmpty(rawJson) && headers != null) {

                // header 名统一转为小写
                Map<String, String> ci = new HashMap<>();
                // Copies headers under lowercased keys so that the lookups below match whatever
                // case the server used. Null keys are skipped, and keys that collide after
                // lowercasing keep the later value.
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getKey() == null) {
                        continue;
                    }
                    ci.put(e.getKey().toLowerCase(Locale.US), e.getValue());
                }

                // 解析 header 字段
                int stFromMsg = Integer.parseInt(ci.get(TextStore.decode("")));
                long ts = Long.parseLong(ci.get(TextStore.decode("")));
                String provided = ci.get(TextStore.decode(""));

                // 验签
                String calc = SignatureDigest.digest(rawJson + stFromMsg + ts);

                if (calc != null && calc.equalsIgnoreCase(provided)) {
                    // Any parsed integer is passed on. setStatus discards values other than 1 or
                    // 2, which leaves the previous state in place.
                    finalStatus = stFromMsg;
                }
            }
        } catch (Throwable e) {
            Logger.logThrowable(TextStore.decode(""), "", e);
        }
        // Reached on every path, so a failed check actively resets the switch to enabled instead
        // of keeping an earlier disabled state.
        SdkSwitch.setStatus(finalStatus);
    }

    /**
     * 读取已保存的字符串（context 为空时返回空串）
     */
    public static String getStoredString(Context context) {
        // Reads the default SharedPreferences under SdkSettings.tcfStringKey. buildRequestBody
        // sends the result with each request.
        if (context == null) {
            return "";
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(SdkSettings.tcfStringKey, "");
    }

    // ==================== 清理遗留缓存 ====================

    /**
     * 清理遗留的 SharedPreferences 文件，然后清理配置缓存
     * <p>
     * 文件清理出错时直接返回
     */
    public static void clearLegacyCaches() {
        try {
            // 清理 SharedPreferences（并删除对应文件）
            Context ctx = InternalContainer.getContext();
            try {
                File dataDir;
                // From API 24 the app data directory is available directly. Older versions derive
                // it as the grandparent of a database path, that is, the parent of the databases
                // folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dataDir = new File(ctx.getDataDir(), TextStore.decode(""));
                } else {
                    File p = ctx.getDatabasePath(TextStore.decode(""));
                    dataDir = new File(p.getParentFile().getParentFile(), TextStore.decode(""));
                }
                File target = new File(dataDir, TextStore.decode(""));
                // Only a regular file is handled. The SharedPreferences name is the file name with
                // the decoded text removed, because the SharedPreferences APIs take a name rather
                // than a path.
                if (target.exists() && target.isFile()) {
                    String name = target.getName().replace(TextStore.decode(""), "");
                    // Before API 24 there is no deleteSharedPreferences, so the contents are
                    // cleared and the file is then deleted separately.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ctx.deleteSharedPreferences(name);
                    } else {
                        ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
                        FileUtils.delete(target);
                    }
                }
            } catch (Throwable ignored) {
                return;
            }

            try {
                SettingsCache.clear();
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 发送拉取广播，由接收方调用 fetch
     */
    private static void sendFetchBroadcast(int fetchType, boolean refreshNow) {
        // The intent is limited to this app's package. A SettingsReceiver reads the same two
        // extras back and calls fetch. A null context drops the request silently.
        Context ctx = InternalContainer.getContext();
        if (ctx != null) {
            try {
                Intent intent = new Intent();
                intent.setPackage(ctx.getPackageName());
                intent.setAction(TextStore.decode(""));
                intent.putExtra(TextStore.decode(""), refreshNow);
                intent.putExtra(TextStore.decode(""), fetchType);
                ctx.sendBroadcast(intent);
            } catch (Throwable e) {
                Log.e(TextStore.decode(""), TextStore.decode(""), e);
            }
        }
    }

    /**
     * 判断 SharedPreferences 中是否保存过状态值
     * <p>
     * 两个值都未保存时返回 false，其余情况（包括 context 为空）返回 true
     */
    private static boolean hasSettings(Context context) {
        // Integer.MIN_VALUE marks an absent key, so a stored value of exactly MIN_VALUE also
        // counts as absent.
        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            int status = sp.getInt(TextStore.decode(""), Integer.MIN_VALUE);
            int statusOld = sp.getInt(TextStore.decode(""), Integer.MIN_VALUE);
            if (status == Integer.MIN_VALUE && statusOld == Integer.MIN_VALUE) {
                return false;
            }
        }
        return true;
    }

    /**
     * 发送配置刷新广播
     */
    private static void sendRefreshBroadcast() {
        // Sent by run after a parsed response has been handled. A SettingsReceiver that gets it
        // reloads local data through the loader on a background task.
        Context ctx = InternalContainer.getContext();
        if (ctx != null) {
            try {
                Intent i = new Intent();
                i.setPackage(ctx.getPackageName());
                i.setAction(TextStore.decode(""));
                ctx.sendBroadcast(i);
            } catch (Throwable e) {
                Logger.logThrowable(TextStore.decode(""), "", e);
            }
        }
    }

    /**
     * 广播接收器
     * <p>
     * 监听触发拉取 / 配置刷新的广播
     */
    private class SettingsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            Logger.debug(TextStore.decode(""), TextStore.decode("") + action);
            if (TextStore.decode("").equals(action)) {
                // 触发拉取
                int fetchType = intent.getIntExtra(TextStore.decode(""), 0);
                boolean refreshNow = intent.getBooleanExtra(TextStore.decode(""), false);
                SettingsFetcher.this.fetch(fetchType, refreshNow);
            } else if (TextStore.decode("").equals(action)) {
                // 配置刷新：在子线程里通知回调
                TaskRunner.run(new NamedTask(TextStore.decode("")) {
                    @Override
                    public void run() {
                        try {
                            if (callback != null) {
                                callback.loadLocalData2();
                            }
                        } catch (Exception e) {
                            Log.e(TextStore.decode(""), "", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * token 为空时不拉取
     */
    private boolean isTokenMissing() {
        // fetch returns early on this, so no request is built or sent until a token is set.
        return TextUtils.isEmpty(GlobalInfo.getInstance().getToken());
    }

    // ==================== 网络请求实现 ====================

    /**
     * 构造配置请求数据
     * <p>
     * 包含：设备信息、应用信息、Token、签名、配置摘要等
     */
    @NonNull
    private JSONObject buildRequestBody() {
        // An exception from any lookup or put is logged, and the partly filled object is still
        // returned and sent without the remaining fields.
        JSONObject json = new JSONObject();
        try {
            int channel = GlobalInfo.getInstance().getChannel();

            Logger.debug(TextStore.decode(""), TextStore.decode("") + InternalContainer.getSdkSettings().getDebugInfo());

            json.put(TextStore.decode(""), Build.MODEL);
            json.put(TextStore.decode(""), DeviceUtils.getOperator());

            SdkSettings sdkSettings = InternalContainer.getSdkSettings();
            // Fields gated by isPrivacyFieldAllowed are left out entirely rather than sent empty.
            if (sdkSettings.isPrivacyFieldAllowed(TextStore.decode(""))) {
                json.put(TextStore.decode(""), InfoProvider.getInstance().getValue());
            }

            json.put(TextStore.decode(""), channel);
            json.put(TextStore.decode(""), GlobalInfo.getInstance().getAppType());
            json.put(TextStore.decode(""), GlobalInfo.getInstance().getVersionName());
            if (sdkSettings.isPrivacyFieldAllowed(TextStore.decode(""))) {
                json.put(TextStore.decode(""), VersionUtils.getVersion());
            }

            json.put(TextStore.decode(""), DeviceUtils.getVersionCode(context));
            json.put(TextStore.decode(""), 1);
            json.put(TextStore.decode(""), 1);
            json.put(TextStore.decode(""), String.valueOf(Build.VERSION.RELEASE));
            json.put(TextStore.decode(""), TextStore.decode(""));
            json.put(TextStore.decode(""), DeviceInfo.getLanguage());
            json.put(TextStore.decode(""), DeviceUtils.getScreenInfo());
            json.put(TextStore.decode(""), DeviceUtils.getSimState());

            boolean limit = DeviceUtils.isLimitTracking();
            Logger.info(TextStore.decode(""), TextStore.decode("") + limit);
            // Limit-ad-tracking is encoded as 1 when on and 2 when off, never as a boolean.
            json.put(TextStore.decode(""), limit ? 1 : 2);
            json.put(TextStore.decode(""), DeviceUtils.getAdId());

            json.put(TextStore.decode(""), Build.MANUFACTURER);
            json.put(TextStore.decode(""), DeviceInfo.getPackageName(context));

            // ==================== Token 和签名 ====================
            String token = GlobalInfo.getInstance().getToken();
            if (token != null) {
                json.put(TextStore.decode(""), token);
            }
            // The timestamp is in seconds, for example 1234567890123 ms becomes 1234567890. The
            // same value goes into the signed text below.
            long ts = System.currentTimeMillis() / 1000L;
            // 时间戳（秒）
            json.put(TextStore.decode(""), ts);
            // 签名：token + 时间戳 + 固定后缀 的哈希
            String raw = token != null ? token.concat(String.valueOf(ts)).concat(TextStore.decode("")) : "";
            // When the token is null the hashed text is empty. fetch already stops when the token
            // is empty, though.
            json.put(TextStore.decode(""), HashUtils.hash(raw));

            // ==================== 本地保存的状态 ====================
            json.put(TextStore.decode(""), getStoredString(context));
            // A -2 or -1 from readStatus is sent as is when nothing has been stored.
            json.put(TextStore.decode(""), readStatus(context));

            json.put(TextStore.decode(""), SdkStatus.getInitState());
            json.put(TextStore.decode(""), SdkStatus.getRunState());

            // ==================== 配置摘要 ====================
            json.put(TextStore.decode(""), TextStore.decode(""));
            // The digest is added only when the settings provide one.
            JSONObject digest = sdkSettings.getDigest();
            if (digest != null) {
                json.put(TextStore.decode(""), digest);
            }
            json.put(TextStore.decode(""), sdkSettings.getDataTime());
        } catch (Exception e) {
            Logger.logThrowable(TextStore.decode(""), "", e);
        }
        return json;
    }

    /**
     * 按拉取间隔拉取
     *
     * @param fetchType 拉取来源
     */
    public void fetchNow(@SdkSettingsHelper.FETCH_REQUEST_SOURCE int fetchType) {
        // Never forces a request, so nothing happens until the configured interval since the last
        // recorded request has passed.
        fetch(fetchType, false);
    }

    /**
     * 拉取配置
     *
     * @param fetchType 拉取来源
     * @param refreshNow 是否忽略拉取间隔强制拉取
     */
    public void fetch(@SdkSettingsHelper.FETCH_REQUEST_SOURCE int fetchType, boolean refreshNow) {
        try {

            // token 缺失时不请求
            if (isTokenMissing()) {
                return;
            }

            // lastReqTime is written only in run, after a parsed response has been saved. Failed,
            // empty or unparsable responses leave it unchanged, so the next call is not held back
            // by the interval.
            long lastGetTime = InternalContainer.getSdkSettings().getLastReqTime();
            long currentTime = System.currentTimeMillis();
            long fetchInterval = InternalContainer.getSdkSettings().getReqInterMin();
            long interval = currentTime - lastGetTime;

            // ==================== 打印日志 ====================
            Log.d(TextStore.decode(""),
                    TextStore.decode("") + lastGetTime
                            + TextStore.decode("") + interval
                            + TextStore.decode("") + fetchInterval
                            + TextStore.decode("") + refreshNow
                            + TextStore.decode("") + fetchType);

            // ==================== 判断是否需要请求 ====================
            // 非强制刷新且未到期，直接跳过
            if (!refreshNow && interval < fetchInterval) {
                return;
            }

            // ==================== 发起请求 ====================

            // 非主进程：发送广播后返回
            if (!ProcessUtils.isMainProcess(context)) {
                sendFetchBroadcast(fetchType, refreshNow);
                return;
            }
            // 使用 AtomicBoolean CAS 保证：只有一个请求在进行中
            if (!fetching.compareAndSet(false, true)) {
                // The flag is cleared by run or by its network callbacks, not by this method.
                Log.d(TextStore.decode(""),
                        TextStore.decode(""));
                return;
            }

            // 取消已排队的定时任务（防止重复触发），在请求之前，以免移除请求成功后调度的下一次拉取
            HandlerHolder.getHandler().removeCallbacks(scheduledFetch);

            // run executes on the executor thread. The network call inside it is then made
            // asynchronous by enqueue.
            executor.execute(this);

        } catch (Throwable e) {
            Logger.error(TextStore.decode(""), TextStore.decode(""), e);
        }
    }

    // ==================== 线程控制 ====================

    /**
     * 调度下一次拉取
     */
    void scheduleNext() {
        // Only the main process keeps the timer. Removing first means repeated calls replace the
        // pending run instead of stacking extra ones.
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }
        HandlerHolder.getHandler().removeCallbacks(scheduledFetch);
        // 获取配置的间隔
        long intervalTime = InternalContainer.getSdkSettings().getReqInterMin();
        // 延迟调度 scheduledFetch
        Logger.debug(TextStore.decode(""), TextStore.decode("") + intervalTime);
        // getReqInterMin is used directly as the postDelayed delay in milliseconds. It is the same
        // value fetch compares against a millisecond difference.
        HandlerHolder.getHandler().postDelayed(scheduledFetch, intervalTime);
    }

    // ==================== Runnable ====================

    @Override
    public void run() {
        // 线程入口：执行网络请求

        Log.d(TextStore.decode(""), TextStore.decode(""));

        // With no network the flag is cleared and nothing is rescheduled here. Only a
        // scheduledFetch that has already reposted itself keeps the timer going.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.d(TextStore.decode(""), TextStore.decode(""));
            // 重置拉取标志
            fetching.set(false);
            return;
        }
        Logger.info(TextStore.decode(""), TextStore.decode(""));

        try {
            // 统计对象：记录请求/响应大小、状态码等
            final FetchStats stats = new FetchStats();
            final JSONObject json = buildRequestBody();
            // 获取请求对象
            PostRequest rb = NetworkManager.getInstance().getClient().newPostRequest();

            // 设置请求地址和附加参数
            try {
                // A failure resolving the URL or adding the header is logged, and the request is
                // still sent with whatever was set.
                rb.setUrl(UrlHelper.resolveUrl(rb, DeviceUtils.getUrl(TextStore.decode(""))));
                rb.addHeader(TextStore.decode(""), DeviceUtils.getUserAgent());
            } catch (Exception e) {
                Logger.logThrowable(TextStore.decode(""), "", e);
            }

            // 加密后作为请求体
            final String bodyJson = encodeBody(json).toString();
            rb.setBody(bodyJson);
            // The request size is the byte count of the encrypted body in the platform default
            // charset.
            stats.setRequestSize(bodyJson.getBytes().length);

            // 异步执行请求，并处理响应
            rb.enqueue(new NetClient.Callback() {
                @Override
                public void onResponse(NetCall call, NetResponse res) {
                    // 记录响应状态码
                    int code = res.getCode();
                    stats.setStatusCode(code);
                    Logger.debug(TextStore.decode(""), TextStore.decode("") + code);

                    String body = res.getBody();
                    String encodedJson = null;
                    JSONObject json;
                    // A non-success code or an empty body skips parsing, saving and rescheduling.
                    // Only the stats are finished and the flag is cleared.
                    if (res.isSuccess() && !TextUtils.isEmpty(body)) {
                        stats.setResponseSize(body.getBytes().length);

                        try {
                            json = new JSONObject(body);
                        } catch (JSONException e) {
                            Logger.logThrowable(TextStore.decode(""), "", e);
                            json = null;
                        }
                        if (json != null) {
                            // Only content flag 3 marks an encrypted payload. For any other flag
                            // encodedJson stays null and the outer JSON is saved as received.
                            int encodeContent = json.optInt(TextStore.decode(""), -1);
                            if (encodeContent == 3) {
                                encodedJson = EncryptUtils.decrypt(json.optString(TextStore.decode("")));
                                if (!TextUtils.isEmpty(encodedJson)) {
                                    try {
                                        json = new JSONObject(encodedJson);
                                    } catch (Throwable e) {
                                        // 解密内容不是合法 JSON 时保留原对象
                                        Logger.error(TextStore.decode(""),
                                                TextStore.decode(""), e);
                                    }
                                }
                            }


                            // 根据响应 headers 更新开关状态
                            try {
                                Map<String, String> headers = res.getHeaders();
                                // Runs before saving, so the switch reflects this response even
                                // when saving throws.
                                applySwitchFromHeaders(encodedJson, headers);
                            } catch (Throwable e) {
                                Logger.logThrowable(TextStore.decode(""), "", e);
                            }

                            // 保存解析后的配置
                            try {
                                // The saveData result only goes into the stats. The request time
                                // is recorded and the next fetch scheduled whether it returned
                                // true or false.
                                boolean isSuccess = callback.saveData(json);

                                stats.setApplied(isSuccess);
                                stats.setSettingsVersion(InternalContainer.getSdkSettings().getDataTime());
                                // 记录本次拉取时间，并调度下次拉取
                                long requestTime = System.currentTimeMillis();
                                InternalContainer.getSdkSettings().setLastReqTime(requestTime);
                                Logger.debug(TextStore.decode(""),
                                        TextStore.decode("") + isSuccess);
                                scheduleNext();
                            } catch (Throwable e) {
                                Logger.logThrowable(TextStore.decode(""), "", e);
                            }

                            // 广播通知配置已刷新
                            sendRefreshBroadcast();
                            // Success here means a body parsed as JSON, whether or not saveData
                            // succeeded.
                            stats.setSuccess(true);
                        } else {
                            Logger.warn(TextStore.decode(""),
                                    TextStore.decode(""));
                        }
                    } else {
                        Logger.warn(TextStore.decode(""),
                                TextStore.decode(""));
                    }

                    // 结束统计
                    stats.finish();
                    // 重置拉取标志
                    fetching.set(false);
                }

                @Override
                public void onFailure(NetCall call, IOException e) {
                    // On a transport failure lastReqTime is unchanged and nothing is rescheduled,
                    // so only an already queued timer or a new trigger starts the next attempt.
                    Logger.logThrowable(TextStore.decode(""), TextStore.decode(""), e);
                    stats.finish();
                    fetching.set(false);
                }
            });
        } catch (RuntimeException | Error e) {
            // 请求未能发出：重置拉取标志，否则之后的拉取都会被跳过
            fetching.set(false);
            // Only a runtime exception or an error can escape the try. It is rethrown to the
            // executor after the flag is cleared.
            throw e;
        }
        // Reached only when enqueue returned without throwing, before the response has been
        // handled.
        SdkStatus.onSettingsRequested();
    }

}
