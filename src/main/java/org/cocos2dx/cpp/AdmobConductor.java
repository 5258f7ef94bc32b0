/*
 * Drives banner, interstitial and rewarded-video ads from a JSON config read through native code,
 * and reports each ad event back through the static native methods. init must run first: it parses
 * the "android" section, adds the two banner layers and starts SDK start-up on a background
 * thread. launchAdmob then selects the "AdMob" section that cache, show, hide and getType read.
 * admob_cache holds one entry per ad name, while banner_status keeps each banner's wanted
 * visibility, so show and hide calls made during loading still apply. With autoCache on, a
 * dismissed or failed-to-show full-screen ad starts the next load.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.applovin.mediation.AppLovinExtras;
import com.applovin.mediation.ApplovinAdapter;
import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdFormat;
import com.five_corp.googleads.FiveGADAdapterConstants;
import com.five_corp.googleads.FiveGADCustomEventNativeAd;
import com.google.ads.mediation.nend.NendAdapter;
import com.google.ads.mediation.nend.NendMediationAdapter;
import com.google.ads.mediation.nend.c_2;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;
import jp.lorlevik.mediation.gma.LorlevikMediationInterstitialAdAdapterOptimizer;
import jp.lorlevik.mediation.gma.LorlevikMediationInterstitialAdAdapterStarter;
import jp.lorlevik.mediation.gma.LorlevikMediationRewardedVideoAdAdapterOptimizer;
import jp.lorlevik.mediation.gma.LorlevikMediationRewardedVideoAdAdapterStarter;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobConductor {

	/**
	 * Set once by init; its non-null value is what makes a second init return early, and every hop
	 * to the UI thread goes through it.
	 */
	public static AppActivity activity = null;
	/**
	 * Full-screen layer that top-aligned banners are added to; its laid-out height also sets
	 * heightRatio in getAdSize.
	 */
	public RelativeLayout adLayer = null;
	/**
	 * Bottom strip, 50 dp tall, that bottom-aligned banners are added to with their own height in
	 * dp.
	 */
	public FrameLayout  adLayer_bottom = null;
	private float screenWidth = 0,screenHeight = 0;
	/**
	 * Display size in pixels captured by init; widthPixels centres banners and heightPixels feeds
	 * the ratio in getAdSize.
	 */
	public int widthPixels = 0, heightPixels = 0;
	/**
	 * Size last computed by getAdSize; both genBannerId and getRequestAtAdapter overwrite it.
	 */
	private AdSize adSize;
	/**
	 * Zero means not yet computed; getAdSize fills it on first use and keeps it from then on.
	 */
	private float heightRatio = 0;
	public static String sAppVersion = "";
	/**
	 * mediator_object is the config's "android" section, set by init; admob_object is its "AdMob"
	 * section, set by launchAdmob and read by every lookup by ad name.
	 */
	JsonObject admob_object,mediator_object;
	/**
	 * Implemented in native code; the callbacks below are how ad events reach the game, most of
	 * them keyed by the ad name from the config.
	 */
	public  static native float  getScreenWidth();
	public  static native float  getScreenHeight();
	public  static native void   adViewDidReceiveAd(String name);
	public 	static native void   adViewDidFailToReceiveAdWithError(String name, String msg);
	public  static native void   adViewWillPresentScreen(String name);
	public  static native void   adViewWillDismissScreen(String name);
	public  static native void   adViewDidDismissScreen(String name);
	public  static native void   reward(String name,String type, double value);
	public  static native void   onAdShowedFullScreen(String name);
	/**
	 * Takes three comma-joined lists of equal length built in init: adapter names, ready states
	 * and latencies.
	 */
	public  static native void   onInitialComplete(String adaptors_name,String readys,String latencys);
	/**
	 * init parses the string this returns as JSON.
	 */
	public  static native String GetResourceDataString(String fileName);

	/**
	 * When true, launchAdmob loads every configured ad, and the show and close callbacks call
	 * cache again to load a replacement.
	 */
	boolean autoCache = true;
	/**
	 * Counts interstitial requests made while the "Nend" section is non-empty; its parity picks
	 * the extras in getRequestAtAdapter.
	 */
	private static int nend_ad_count = 0;
	public static void setAutoCache(boolean b){
		getInstance().autoCache = b;
	}
	@SuppressLint("StaticFieldLeak")
	private static AdmobConductor instance = null;
	/**
	 * Whether each banner name should be visible; a name never set reads as hidden. It is kept
	 * apart from the view, so it survives a failed banner being dropped and rebuilt.
	 */
	Map<String, Boolean> banner_status = new HashMap<String, Boolean>();
	private boolean isShowStatus(String name){
		synchronized (banner_status){
			Boolean status = banner_status.get(name);
			if(status != null) return status;
			else return false;
		}
	}
	private void setShowStatus(String name,boolean status){
		synchronized (banner_status) {
			banner_status.put(name,status);
		}
	}
	public AdmobConductor(){
	}
	/**
	 * Lazily creates the static instance that every static entry point goes through.
	 */
	public static AdmobConductor getInstance() {
		if (instance == null) { // if there is no instance available... create new one
			instance = new AdmobConductor();
		}
		return instance;
	}
    /**
     * Ad name to its cached object: an AdView, a loaded InterstitialAd or RewardedAd, or the name
     * string itself as a placeholder while a full-screen load is in flight. Guarded by its own
     * monitor.
     */
    Map<String,Object> admob_cache = new HashMap<String,Object>();
	/**
	 * Needs init first, since it reads mediator_object; until it runs, admob_object is null and
	 * lookups by name fail. Any exception here is printed and swallowed.
	 */
	public static void launchAdmob(){
		GetResourceDataString("ads_config.json");
		try {
			JsonObject admob_config = getInstance().mediator_object.get("AdMob").getAsJsonObject();
			// When the config's test flag is set, the comma-split "testdevice" list plus one fixed
			// id becomes the test device list for every request.
			if(admob_config.get("test").getAsBoolean()){
				String[] devices = admob_config.get("testdevice").getAsString().split(",");
				List<String> testDeviceIds = new ArrayList<>();
				testDeviceIds.addAll(Arrays.asList(devices));
				testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
				MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
			}
			getInstance().admob_object = admob_config;
			// Each configured name is cached on its own thread; cache itself hands full-screen
			// loads to the UI thread.
			if(getInstance().autoCache){
				for(Map.Entry<String, JsonElement> entry : admob_config.get("ads").getAsJsonObject().entrySet()){
					final String name = entry.getKey();
					new Thread(new Runnable() {
						@Override
						public void run() {
							AdmobConductor.cache(name);
						}
					}).start();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Builds one banner view and returns it at once, so cache can store it under name before the
	 * load completes; loading, placement and the listener are set on the UI thread. The hide flag
	 * becomes the initial show status.
	 */
	Object genBannerId(String name,String unit_id,int height_size,boolean head,boolean hide){
		getInstance().setShowStatus(name,!hide);
		AdView mAdView = new AdView(activity);
		// Full width, with the height scaled from height_size by getAdSize.
		mAdView.setAdSize(adSize=getAdSize(height_size));
		// Centres the banner: with widthPixels 1080 and an ad 728 px wide, moveX is (1080 - 728) /
		// 2 = 176; a full-width ad gives 0 and is left in place.
		int moveX = (widthPixels - adSize.getWidthInPixels(activity))/2;
		if(moveX != 0) mAdView.setX(moveX);
		mAdView.setAdUnitId(unit_id);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdView.loadAd(getRequestAtAdapter("Banner"));
				// Top banners go into the full-screen layer; bottom ones go into the bottom strip,
				// with height_size converted from dp to pixels, e.g. 50 at density 2.0 gives 100
				// px.
				if(head) {
					adLayer.addView(mAdView);
				}else {
					DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
					FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(-1,(int)(height_size*displayMetrics.density));
					param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
					adLayer_bottom.addView(mAdView,param);
				}
				mAdView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						adViewDidReceiveAd(name);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Looks the view up again by name and applies the current show
								// status, so a hide or show made while loading wins over the state
								// at creation.
								AdView bview = (AdView)getInstance().getCache(name);
								AdSize size = bview.getAdSize();
								int moveX = (widthPixels - size.getWidthInPixels(activity))/2;
								if(moveX != 0) bview.setX(moveX);
								if(getInstance().isShowStatus(name)){
									bview.resume();
									bview.setVisibility(View.VISIBLE);
								}else{
									bview.pause();
									bview.setVisibility(View.GONE);
								}
							}});
					}

					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
						// Code to be executed when an ad request fails.
						adViewDidFailToReceiveAdWithError(name,adError.getMessage());
						// Dropping the name lets a later cache() or show() build a fresh banner; the
						// failed one leaves its layer and is destroyed.
						getInstance().removeCacheName(name);
						(head ? adLayer : adLayer_bottom).removeView(mAdView);
						mAdView.destroy();
					}

					@Override
					public void onAdClicked() {
						// Code to be executed when the user has clicked on an ad.
						adViewWillDismissScreen(name);
						// cache builds only when nothing is stored under name, so while this
						// banner is still cached these calls load nothing new.
						if(autoCache) cache(name);
					}
					@Override
					public void onAdImpression(){
						Log.d("onAdImpression",name);
					}
					@Override
					public void onAdOpened() {
						// Code to be executed when an ad opens an overlay that
						// covers the screen.
						adViewWillPresentScreen(name);
						if(autoCache) cache(name);
					}

					@Override
					public void onAdClosed() {
						// Code to be executed when the user is about to return
						// to the app after tapping on an ad.
						adViewDidDismissScreen(name);
						if(autoCache) cache(name);
					}

				});
			}});
		return mAdView;
	}
	/**
	 * Both hand the load to the UI thread; show true makes the load callback display the ad as
	 * soon as it arrives.
	 */
	public void genInterstitialAdId(String unit_id, String name, boolean show){
		activity.runOnUiThread(new InterstitialLoader(this,  unit_id,  name,  show));
	}
	public void genRewardedAdId(String unit_id, String name, boolean show){
		activity.runOnUiThread(new RewardedLoader(this,  unit_id,  name,  show));
	}
	/**
	 * add, remove and get each lock admob_cache, so loader callbacks and caller threads share one
	 * map.
	 */
	public void addCacheName(String name, Object obj){
		synchronized (admob_cache){
			admob_cache.put(name, obj);
		}
	}
	public void removeCacheName(String name){
		synchronized (admob_cache){
			admob_cache.remove(name);
		}
	}

	public Object getCache(String name){
		synchronized (admob_cache){
			return admob_cache.get(name);
		}
	}

	/**
	 * Scans every entry for a cached object with the same hash code as o; if several match, the
	 * last one iterated wins, and null means none.
	 */
	public String getNameObject(Object o){
		String name = null;
		synchronized (admob_cache){
			for(Map.Entry<String,Object> entry : admob_cache.entrySet()) {
				Object rec = admob_cache.get(entry.getKey());
				if(rec.hashCode() == o.hashCode()) {
					name = entry.getKey();
				}
			}
			return name;
		}
	}

	/**
	 * Removes the entry found by getNameObject; nothing happens when no entry matches.
	 */
	public void removeCacheObject(Object obj){
		String name = getNameObject(obj);
		if(name!=null){
			synchronized (admob_cache){admob_cache.remove(name);}
		}
	}

	/**
	 * Posts one UI-thread task per cached entry other than name; entries that are not AdViews are
	 * skipped inside the posted task.
	 */
	public void showExclusive(boolean show,final String name){
		synchronized (admob_cache) {
			for (Map.Entry<String, Object> entry : admob_cache.entrySet()) {
				final Object rec = admob_cache.get(entry.getKey());
				// Skips the named entry; each other banner is then set from the status of name,
				// not from its own.
				if (entry.getKey().compareTo(name) != 0) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (rec instanceof AdView) {
								AdView bview = (AdView) rec;
								if (bview != null) {
									if (getInstance().isShowStatus(name)) {
										bview.resume();
										bview.setVisibility(View.VISIBLE);
									} else {
										bview.pause();
										bview.setVisibility(View.GONE);
									}
								}
							}
						}
					});
				}
			}
		}
	}
	/**
	 * Starts a load for name only when nothing is cached under it, so repeated calls, and calls
	 * during a pending full-screen load with its placeholder cached, do nothing. Banners are built
	 * and cached here synchronously; interstitials and rewarded videos go to the UI thread.
	 * Unknown names, missing keys or an unset admob_object throw.
	 */
	public static void cache(String name){
		try {
			JsonObject ads_object = getInstance().admob_object.get("ads").getAsJsonObject();
			JsonObject name_object = ads_object.get(name).getAsJsonObject();
			String type = getInstance().getType(name);
			Object obj = getInstance().getCache(name);
			if (obj == null) {
				boolean admob_test = getInstance().admob_object.get("test").getAsBoolean();
				String _testdevice = getInstance().admob_object.get("testdevice").getAsString();
				String  _appid = getInstance().admob_object.get("appid").getAsString();
				String unit_id = name_object.get("id").getAsString();
				if (type.compareTo("banner") == 0) {
					String alignment = name_object.get("alignment").getAsString();
					int height_size =  name_object.get("height").getAsInt();
					String _id = unit_id;
					// In test mode the configured unit id is swapped for a fixed one; the
					// full-screen loaders make the same swap themselves, which is why they receive
					// the raw id.
					if(admob_test) _id = "ca-app-pub-3940256099942544/6300978111";
					if(alignment.compareTo("top") == 0){
						// Passing the negated status through genBannerId keeps it as it was: a
						// name already shown stays shown, and a name never set stays hidden. An
						// alignment other than top or bottom builds nothing.
						Object view = getInstance().genBannerId(name, _id, height_size, true, !getInstance().isShowStatus(name));
						getInstance().addCacheName(name,view);
					}else if(alignment.compareTo("bottom") == 0){
						Object view = getInstance().genBannerId(name, _id, height_size, false, !getInstance().isShowStatus(name));
						getInstance().addCacheName(name,view);
					}
				} else if (type.compareTo("interstitial") == 0) {
					getInstance().genInterstitialAdId(unit_id, name, false);
				} else if (type.compareTo("rewarded_video") == 0) {
					getInstance().genRewardedAdId(unit_id, name, false);
				}
			}
		}catch (Exception e){
			throw e;
		}
	}
	/**
	 * Registers the callbacks before showing on the UI thread. Every outcome drops the cached ad
	 * and, with autoCache on, starts a replacement load; on onAdShowedFullScreenContent that
	 * happens while the ad is still on screen.
	 */
	final void showInterstitialAd(final String name, final InterstitialAd interstitialAd){
		interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
				Log.d("AdContentCallback","onAdDismissedFullScreenContent");
				removeCacheName(name);
				AdmobConductor.adViewDidDismissScreen(name);
				if(autoCache)cache(name);
			}
			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
				Log.d("AdContentCallback","onAdFailedToShowFullScreenContent");
				removeCacheName(name);
				AdmobConductor.adViewDidFailToReceiveAdWithError(name,adError.getMessage());
				if(autoCache)cache(name);
			}
			@Override
			public void onAdShowedFullScreenContent() {
				Log.d("AdContentCallback","onAdShowedFullScreenContent");
				removeCacheName(name);
				AdmobConductor.onAdShowedFullScreen(name);
				if(autoCache)cache(name);
			}
		});
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitialAd.show(activity);
			}
		});
	}
	/**
	 * Unlike the interstitial path, the showed callback leaves the ad cached, so its cache call
	 * finds an entry and does nothing. The entry is cleared and a reload started on dismissal, on
	 * failure to show, or when the reward is earned.
	 */
	final void showReward(final String name,final RewardedAd rewardedAd){
		rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdShowedFullScreenContent() {
				Log.d("ContentCallback","onAdShowedFullScreenContent");
				AdmobConductor.onAdShowedFullScreen(name);
				if(autoCache)cache(name);
			}

			@Override
			public void onAdDismissedFullScreenContent() {
				Log.d("ContentCallback","onAdDismissedFullScreenContent");
				getInstance().removeCacheName(name);
				AdmobConductor.adViewDidDismissScreen(name);
				if(autoCache)cache(name);
			}

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
				Log.d("ContentCallback","onAdFailedToShowFullScreenContent");
				getInstance().removeCacheName(name);
				AdmobConductor.adViewDidFailToReceiveAdWithError(name,adError.getMessage());
				if(autoCache)cache(name);
			}
		});
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rewardedAd.show(activity, new OnUserEarnedRewardListener() {
					@Override
					public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
						// Passes the reward type and amount on to native code before the entry is
						// cleared.
						AdmobConductor.reward(name,rewardItem.getType(),rewardItem.getAmount());
						getInstance().removeCacheName(name);
						if(autoCache)cache(name);
					}
				});
			}
		});
	}
	/**
	 * Locks admob_object, so launchAdmob must have set it; a name absent from "ads" gives false,
	 * otherwise the answer comes from isLoaded.
	 */
	public static boolean isAvailable(String name){
		synchronized (getInstance().admob_object){
			try {
				if (getInstance().admob_object.get("ads").getAsJsonObject().get(name) != null) {
					return isLoaded(name);
				}
			} catch (Exception e) {
				throw e;
			}
		}
		return false;
	}
	/**
	 * For banners, sets the show status, builds the banner if none is cached, then applies
	 * visibility on the UI thread. Interstitial and rewarded names are shown only when a loaded ad
	 * is cached; with nothing cached or a load pending, the call does nothing.
	 */
	public static void show(String name){
		try {
			String type = getInstance().getType(name);
			Object obj = getInstance().getCache(name);
			JsonObject ads_object = getInstance().admob_object.get("ads").getAsJsonObject();
			JsonObject name_object = ads_object.get(name).getAsJsonObject();
			String unit_id = name_object.get("id").getAsString();
			if(type.compareTo("banner") == 0){
				if(obj == null){
					// Set before cache so that genBannerId keeps the banner visible from the
					// start.
					getInstance().setShowStatus(name,true);
					cache(name);
					obj = getInstance().getCache(name);
					if(obj instanceof  AdView){
						final AdView bview = (AdView)obj;
						if(bview != null) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(bview instanceof AdView) {
										// Centres horizontally, as genBannerId does.
										int moveX = (getInstance().widthPixels-bview.getAdSize().getWidthInPixels(activity))/2;
										if(moveX != 0) bview.setX(moveX);
									}
									if(getInstance().isShowStatus(name)){
										bview.resume();
										bview.setVisibility(View.VISIBLE);
									}else{
										bview.pause();
										bview.setVisibility(View.GONE);
									}
								}
							});
						}else {
							int moveX = (getInstance().widthPixels-bview.getAdSize().getWidthInPixels(activity))/2;
							if(moveX != 0) bview.setX(moveX);
						}
					}
				}else if(obj instanceof AdView){
					final AdView bview = (AdView)obj;
					getInstance().setShowStatus(name,true);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(getInstance().isShowStatus(name)){
								bview.resume();
								bview.setVisibility(View.VISIBLE);
							}else{
								bview.pause();
								bview.setVisibility(View.GONE);
							}
						}
					});
				}
			}else
			if(type.compareTo("interstitial") == 0 ) {
				if(obj instanceof InterstitialAd) {
					InterstitialAd interstitialAd = (InterstitialAd) obj;
					if (interstitialAd != null) {
						getInstance().showInterstitialAd(name, interstitialAd);
					} else {
						getInstance().genInterstitialAdId(unit_id, name, true);
					}
				}
			}else
			if(type.compareTo("rewarded_video") == 0) {
				if(obj instanceof RewardedAd) {
					RewardedAd rewardedAd = (RewardedAd) obj;
					if (rewardedAd != null) {
						getInstance().showReward(name, rewardedAd);
					} else {
						getInstance().genRewardedAdId(unit_id, name, true);
					}
				}
			}
		}catch (Exception e){
			throw e;
		}
	}
	/**
	 * Banners always count as loaded. For full-screen ads a cached ad object gives true and
	 * nothing cached gives false; the name-string placeholder of a pending load fails the cast and
	 * lands in the catch, which also gives false, as does any other exception.
	 */
	public static boolean isLoaded(String name){
		try {
			Object obj = getInstance().getCache(name);
			String type = getInstance().getType(name);
			if(type.compareTo("banner") == 0) {
				return true;
			}
			if(type.compareTo("interstitial") == 0) {
				InterstitialAd interstitialAd =  (InterstitialAd)obj;
				if(interstitialAd != null){
					return true;
				}
			} else
			if(type.compareTo("rewarded_video") == 0){
				RewardedAd rewardedAd = (RewardedAd)obj;
				if(rewardedAd != null){
					return true;
				}
			}
		}catch (Exception e){
		}
		return false;
	}
	/**
	 * Reads the "type" of name under the admob_object lock; an unknown name or a missing field
	 * throws.
	 */
	public String getType(String name){
		try {
			synchronized (admob_object){
				JsonObject ads = admob_object.get("ads").getAsJsonObject();
				JsonObject info = ads.get(name).getAsJsonObject();
				return info.get("type").getAsString();
			}
		}catch (Exception e){
			throw e;
		}
	}
	/**
	 * Builds one request with per-network extras for the format named by adapter ("Banner",
	 * "Interstitial" or "Reward"). Each of the "Nend", "AppLovin", "Lorlevik" and "Five" sections
	 * must be present in the config; an empty one adds nothing, and a missing one throws after
	 * logging.
	 */
	final AdRequest getRequestAtAdapter(String adapter){
		try {
			AdRequest.Builder mBuilder = new AdRequest.Builder();
			if(mediator_object.get("Nend").getAsJsonObject().size() != 0 && adapter.compareTo("Interstitial") == 0){
				// alternate nend interstitials between video and normal
				Bundle extras;
				// nend_ad_count is static and rises once per such request: count 0 takes the else
				// branch, count 1 this one, and so on alternately.
				if (nend_ad_count % 2 != 0) {
					extras = new c_2()
							.d("")
							.b(NendAdapter.f_2.TYPE_VIDEO)
							.c(NendMediationAdapter.c_2.TYPE_VIDEO)
							.a();
				} else {
					extras = new c_2()
							.d("")
							.b(NendAdapter.f_2.TYPE_NORMAL)
							.c(NendMediationAdapter.c_2.TYPE_NORMAL)
							.a();
				}
				nend_ad_count++;
				mBuilder.addNetworkExtrasBundle(NendAdapter.class, extras);
			}
			JsonObject applovin_info = mediator_object.get("AppLovin").getAsJsonObject();
			if(applovin_info.size() != 0){
				// Only the mute flag goes into this network's extras.
				boolean mute = applovin_info.get("AudioMute").getAsBoolean();
				String key = applovin_info.get("SDKKey").getAsString();
				Bundle extras = new AppLovinExtras.Builder().setMuteAudio(mute).build();
				mBuilder.addNetworkExtrasBundle(ApplovinAdapter.class, extras);
			}
			JsonObject lorlevik_info = mediator_object.get("Lorlevik").getAsJsonObject();
			if(lorlevik_info.size() != 0){
				boolean debugMode = lorlevik_info.get("debugMode").getAsBoolean();
				LorlevikRewardedVideoSettings rewardedVideoSettings = new LorlevikRewardedVideoSettings.Builder()
						.debugMode(debugMode)
						.build();
				Bundle bundle = new Bundle();
				bundle.putParcelable("settings", rewardedVideoSettings);
				// The same settings bundle is attached to reward requests as network extras and to
				// interstitial requests as custom-event extras; banner requests get neither.
				if(adapter.compareTo("Reward") == 0) {
					mBuilder.addNetworkExtrasBundle(LorlevikMediationRewardedVideoAdAdapterStarter.class, bundle);
					mBuilder.addNetworkExtrasBundle(LorlevikMediationRewardedVideoAdAdapterOptimizer.class, bundle);
				}else if(adapter.compareTo("Interstitial") == 0){
					mBuilder.addCustomEventExtrasBundle(LorlevikMediationInterstitialAdAdapterStarter.class, bundle);
					mBuilder.addCustomEventExtrasBundle(LorlevikMediationInterstitialAdAdapterOptimizer.class, bundle);
				}
			}
			if (mediator_object.get("Five").getAsJsonObject().size() != 0) {
				// GAMカスタムイベント アダプタオプション
				adSize = getAdSize(50);
				Bundle bundle = new Bundle();
				bundle.putInt(FiveGADAdapterConstants.d, adSize.getWidth());
				mBuilder.addCustomEventExtrasBundle(FiveGADCustomEventNativeAd.class, bundle);
			}
			return mBuilder.build();
		}catch (Exception e){
			Log.d("getRequestAtAdapter",e.getMessage());
			throw  e;
		}
	}

	/**
	 * Only banners can be hidden; a banner name with nothing cached is only marked hidden.
	 */
	public static void hide(String name){
		String type = getInstance().getType(name);
		Object obj = getInstance().getCache(name);
		if(type.compareTo("banner") == 0) {
			getInstance().setShowStatus(name,false);
			// Only an exact AdView is touched; the status is set above either way, so a banner
			// built later still starts hidden.
			if(obj != null && AdView.class == obj.getClass()) {
				final AdView bview = (AdView) obj;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(getInstance().isShowStatus(name)){
							bview.resume();
							bview.setVisibility(View.VISIBLE);
						}else{
							bview.pause();
							bview.setVisibility(View.GONE);
						}
					}});
			}
		}else
		if(type.compareTo("interstitial") == 0) {

		}else
		if(type.compareTo("rewarded_video") == 0){

		}
	}

	/**
	 * Returns a full-width size whose height is height times heightPixels over adLayer's height;
	 * the ratio is taken on the first call and reused. A 2400 px display with a 1200 px layer
	 * gives a ratio of 2, so height 50 becomes 100.
	 */
	private AdSize getAdSize(int height){
		if(heightRatio == 0) {
			heightRatio = (float) heightPixels / adLayer.getHeight();
		}
		return new AdSize(AdSize.FULL_WIDTH, (int)(height * heightRatio));
	}
	public float getSWidth(){
		return screenWidth;
	}
	public float getSHeight(){
		return screenHeight;
	}
	/**
	 * Runs once: a later call returns straight away because activity is set. The config is parsed
	 * before activity is assigned, so a parse failure leaves init callable again.
	 */
	public void init(AppActivity act) throws IOException {
		if(activity != null) return;
		String self_config = GetResourceDataString("ads_config.json");
		JsonObject ads_config_object = JsonParser.parseString(self_config).getAsJsonObject();
		getInstance().mediator_object = ads_config_object.get("android").getAsJsonObject();
		activity = act;
		adLayer = new RelativeLayout(activity);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(-1,-1);
		param.gravity = Gravity.CENTER;
		activity.addContentView(adLayer,param);

		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		adLayer_bottom = new FrameLayout(activity);
		adLayer_bottom.setBackgroundColor(0x00000000);
		adLayer_bottom.setForegroundGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// The strip is fixed at 50 dp; bottom banners are laid into it with their own height.
		FrameLayout.LayoutParams param_bottom = new FrameLayout.LayoutParams(-1,(int)(50*displayMetrics.density));
		param_bottom.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		activity.addContentView(adLayer_bottom,param_bottom);

		// Pixel size of the default display, used for centring and for getAdSize.
		WindowManager wm = act.getWindowManager();
		Display disp = wm.getDefaultDisplay();
		DisplayMetrics realSize = new DisplayMetrics();
		disp.getMetrics(realSize);
		widthPixels = realSize.widthPixels;
		heightPixels = realSize.heightPixels;
		// SDK start-up runs off the UI thread; a non-empty "Five" section is set up before
		// MobileAds.initialize, and a missing one throws on this thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JsonObject fiveConfig = mediator_object.get("Five").getAsJsonObject();
				if (fiveConfig.size() !=0) {
					boolean testMode = fiveConfig.get("testMode").getAsBoolean();
					String mediaId = fiveConfig.get("AppId").getAsString();
					FiveAdConfig config = new FiveAdConfig(mediaId);
					EnumSet<FiveAdFormat> adFormats = EnumSet.of(
							FiveAdFormat.CUSTOM_LAYOUT,
							FiveAdFormat.VIDEO_REWARD,
							FiveAdFormat.INTERSTITIAL_PORTRAIT);
					config.b = adFormats;
					config.c = testMode;
					FiveAd.b(AdmobConductor.activity, config);
				}
				MobileAds.initialize(act, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
						String adapter_n = "";
						String ready_n = "";
						String latency_n = "";
						// Builds three parallel comma-joined lists, one element per adapter;
						// adapters A ready in 12 ms and B not ready give "A,B", "ready,not ready"
						// and "12,0". The first entry is added without a leading comma.
						for (Map.Entry<String, AdapterStatus> entry : initializationStatus.getAdapterStatusMap().entrySet()) {
							if(adapter_n.length() == 0) {
								adapter_n += entry.getKey();
								if (entry.getValue().getInitializationState() == AdapterStatus.State.READY) {
									ready_n += "ready";
									latency_n += String.valueOf(entry.getValue().getLatency());
								} else {
									ready_n += "not ready";
									latency_n += "0";
								}
							}else{
								adapter_n += "," + entry.getKey();
								if (entry.getValue().getInitializationState() == AdapterStatus.State.READY) {
									ready_n += ",ready";
									latency_n += ",";
									latency_n += String.valueOf(entry.getValue().getLatency());
								} else {
									ready_n += ",not ready";
									latency_n += ",0";
								}
							}
						}
						onInitialComplete(adapter_n,ready_n,latency_n);
					}
				});
			}
		}).start();

		// Check for app version
		Context context  = Cocos2dxActivity.getContext();
		PackageManager manager = context.getPackageManager();
		try {
			// Reads the versionName of the named package; if that package is not found, the
			// version is "unknown".
			PackageInfo info = manager.getPackageInfo("org.cocos2dx.cpp.ImagePicker", PackageManager.GET_META_DATA);
			sAppVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			sAppVersion = "unknown";
		}
	}
}
