/*
 * Runs one scripted session of the library under Robolectric and prints every listener call, so
 * the output shows the order of events. The test method sets the config, registers two networks,
 * loads a banner, clicks it and destroys it. It then loads, shows, clicks and closes the
 * interstitial. After each step it idles the main looper, so work posted there reaches the
 * listener before the next step. main runs that test through JUnit and turns its outcome into the
 * exit status.
 */
package com.bribetra.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.bribetra.sdk.BannerView;
import com.bribetra.sdk.BribeTraBannerEventListener;
import com.bribetra.sdk.BribeTraInterstitialEventListener;
import com.bribetra.sdk.core.AdCore;
import com.bribetra.sdk.f.controller.interstitial.InterstitialEventDispatcher;
import com.bribetra.sdk.f.controller.interstitial.InterstitialMediationManager;
import com.bribetra.sdk.model.ad.AdUnit;
import com.bribetra.sdk.model.config.AdConfig;
import com.bribetra.sdk.util.network.NetworkRegistry;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInNetwork;

/** Plays an app with a banner and an interstitial, under Robolectric, printing each listener call. */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp implements BribeTraBannerEventListener, BribeTraInterstitialEventListener {

    public static void main(String[] args) {
        // Runs the @Test method under RobolectricTestRunner, which gives it an Android environment
        // without a device.
        Result result = JUnitCore.runClasses(ExampleApp.class);
        result.getFailures().forEach(System.out::println);
        // Robolectric's main thread outlives the run, so the exit is explicit.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Each callback prints one line: the ad kind, the event and any error code.
     */
    public void onAdLoaded(BannerView view) { System.out.println("banner onAdLoaded"); }
    public void onLoadError(BannerView view, String code) { System.out.println("banner onLoadError " + code); }
    public void onAdShown(BannerView view) { System.out.println("banner onAdShown"); }
    public void onAdClicked(BannerView view) { System.out.println("banner onAdClicked"); }
    public void onAdCached() { System.out.println("interstitial onAdCached"); }
    public void onAdShown() { System.out.println("interstitial onAdShown"); }
    public void onAdClicked() { System.out.println("interstitial onAdClicked"); }
    public void onAdHidden() { System.out.println("interstitial onAdHidden"); }
    public void onError(String code) { System.out.println("interstitial onError " + code); }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig config = new AdConfig();
        // Without alwaysShow, a banner shown through mediation would not reach onAdShown.
        config.alwaysShow = true;
        // Set before any load, because a load without a config is refused and no event is heard.
        AdCore.getInstance().setConfig(config);
        // Registration order is the waterfall, so "first" is asked before "second".
        NetworkRegistry.getInstance().register("first", new StandInNetwork());
        NetworkRegistry.getInstance().register("second", new StandInNetwork("Banner ad", "Interstitial ad"));

        BannerView banner = new BannerView(activity);
        banner.setEventListener(this);
        activity.setContentView(banner);
        banner.load("example-banner");
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the network's view, which the banner now holds as its only child.
        banner.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        banner.destroy();

        InterstitialMediationManager interstitial = InterstitialMediationManager.getInstance();
        InterstitialEventDispatcher.getInstance().listener = this;
        interstitial.load(activity, new AdUnit("example-interstitial"));
        shadowOf(Looper.getMainLooper()).idle();
        // Throws an AdError when nothing is loaded, which fails the test and so sets a failing
        // exit status.
        interstitial.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        // The shown interstitial is looked up as the latest dialog, and the first child of its
        // content is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
