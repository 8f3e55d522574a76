/*
 * Tests banner and interstitial mediation end to end under Robolectric, through BannerView and the
 * shared interstitial manager. Networks named first and second are registered before each load.
 * Both listeners append their events as strings to one list, and each test compares that list with
 * the expected order. The config, registry, manager and dispatcher are shared instances, so setUp
 * sets a fresh config and listener for every test. After each action the main looper is idled so
 * that work posted there runs.
 */
package com.bribetra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribetra.sdk.core.AdCore;
import com.bribetra.sdk.exception.ad.AdError;
import com.bribetra.sdk.exception.ad.show.FrequencyCapError;
import com.bribetra.sdk.exception.ad.show.NotLoadedError;
import com.bribetra.sdk.f.controller.interstitial.InterstitialEventDispatcher;
import com.bribetra.sdk.f.controller.interstitial.InterstitialMediationManager;
import com.bribetra.sdk.mediation.MediationAdFactory;
import com.bribetra.sdk.mediation.banner.MediationBannerAd;
import com.bribetra.sdk.mediation.banner.MediationBannerListener;
import com.bribetra.sdk.mediation.interstitial.MediationInterstitialAd;
import com.bribetra.sdk.model.ad.AdUnit;
import com.bribetra.sdk.model.ad.BannerAd;
import com.bribetra.sdk.model.config.AdConfig;
import com.bribetra.sdk.util.network.NetworkRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInNetwork;

@RunWith(RobolectricTestRunner.class)
public class MediationJobsTest {

    /**
     * Shared by both listeners, so banner and interstitial events interleave in the order they
     * arrive.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * AdCore holds this object itself, so fields a test changes take effect on the next load or
     * show.
     */
    private final AdConfig config = new AdConfig();
    private final InterstitialMediationManager interstitial = InterstitialMediationManager.getInstance();
    private Activity activity;
    private BannerView banner;

    @Before
    public void setUp() {
        // Set before any load, since a load without a config is refused.
        AdCore.getInstance().setConfig(config);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new BannerView(activity);
        banner.setEventListener(new BribeTraBannerEventListener() {
            public void onAdLoaded(BannerView view) { record(view, "loaded"); }
            public void onLoadError(BannerView view, String code) { record(view, "error " + code); }
            public void onAdShown(BannerView view) { record(view, "shown"); }
            public void onAdClicked(BannerView view) { record(view, "clicked"); }
        });
        InterstitialEventDispatcher.getInstance().listener = new BribeTraInterstitialEventListener() {
            public void onAdCached() { events.add("cached"); }
            public void onAdShown() { events.add("shown"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdHidden() { events.add("hidden"); }
            public void onError(String code) { events.add("error " + code); }
        };
    }

    /** A network that fills but gives no banner view. */
    private static final class NoViewNetwork implements MediationAdFactory, MediationBannerAd {
        /**
         * Factory and ad are one object: every load fills, yet getView gives null.
         */
        public MediationBannerAd create(Activity activity, BannerAd bannerAd, boolean testMode) { return this; }
        /**
         * Has no interstitial, so only the banner tests use this network.
         */
        public MediationInterstitialAd create(Activity activity) { return null; }
        public boolean load() { return true; }
        public AdUnit getAdUnit() { return null; }
        public void destroy() { }
        public void setListener(MediationBannerListener listener) { }
        public View getView() { return null; }
    }

    private void record(BannerView view, String event) {
        // Events that carry another view are marked, so a wrong view fails the comparison.
        events.add(view == banner ? event : "other view " + event);
    }

    private static void register(MediationAdFactory first, MediationAdFactory second) {
        // Registering the same two names again replaces their factories but keeps first ahead of
        // second.
        NetworkRegistry.getInstance().register("first", first);
        NetworkRegistry.getInstance().register("second", second);
    }

    private static void register(String... secondTexts) {
        // The first network gets no texts; as bannerNoFillReportsNoFillError shows, the tests
        // expect such a network not to fill.
        register(new StandInNetwork(), new StandInNetwork(secondTexts));
    }

    private static void idle() {
        // Runs the work posted to the main looper, where listener events arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void loadBanner() {
        banner.load("banner-unit");
        idle();
    }

    private String bannerText() {
        // The cast expects the network's view to be a TextView.
        return ((TextView) banner.getChildAt(0)).getText().toString();
    }

    private void loadInterstitial() {
        interstitial.load(activity, new AdUnit("interstitial-unit"));
        idle();
    }

    private void showInterstitial() throws AdError {
        interstitial.showAd();
        idle();
    }

    private static TextView interstitialView() {
        // The interstitial is found as the first child of the latest dialog's content view.
        return (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void closeInterstitial() {
        ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    // Banner

    @Test
    public void bannerShowsFirstFilledNetworkAndReportsShownOnlyWithAlwaysShow() {
        // First has no texts, so the second network's ad is shown; without alwaysShow, only loaded
        // is heard.
        register("Second ad");
        loadBanner();
        assertEquals("Second ad", bannerText());
        assertEquals(Arrays.asList("loaded"), events);

        config.alwaysShow = true;
        // Now first fills and wins; its view replaces the old one, and alwaysShow adds shown after
        // loaded.
        register(new StandInNetwork("First ad"), new StandInNetwork());
        loadBanner();
        assertEquals(1, banner.getChildCount());
        assertEquals("First ad", bannerText());
        assertEquals(Arrays.asList("loaded", "loaded", "shown"), events);
    }

    @Test
    public void bannerNoFillReportsNoFillError() {
        // Neither network fills, so the listener hears NO_FILL and never hears loaded.
        register();
        loadBanner();
        assertEquals(Arrays.asList("error NO_FILL"), events);
    }

    @Test
    public void bannerClickReachesListener() {
        register("Ad");
        loadBanner();
        banner.getChildAt(0).performClick();
        idle();
        assertEquals(Arrays.asList("loaded", "clicked"), events);
    }

    @Test
    public void bannerFilledWithoutViewReportsShowError() {
        // Both networks fill without a view: the fill is reported first, then the show failure.
        register(new NoViewNetwork(), new NoViewNetwork());
        loadBanner();
        assertEquals(Arrays.asList("loaded", "error SHOW_ERROR"), events);
    }

    @Test
    public void bannerDestroyDestroysShownNetworkAd() {
        register("Ad");
        loadBanner();
        // After destroy the old view stays, but its click no longer reaches the listener.
        banner.destroy();
        banner.getChildAt(0).performClick();
        idle();
        assertEquals(Arrays.asList("loaded"), events);
    }

    @Test
    public void loadWithoutConfigRunsNoRequest() {
        // Without a config neither load runs, so not even an error is heard.
        AdCore.getInstance().setConfig(null);
        register("Ad");
        loadBanner();
        loadInterstitial();
        assertEquals(new ArrayList<String>(), events);
    }

    // Interstitial

    @Test
    public void interstitialLoadReportsCached() {
        register("Interstitial ad");
        loadInterstitial();
        assertEquals(Arrays.asList("cached"), events);
    }

    @Test
    public void interstitialShowStartsFilledNetworkOnlyAfterFilledLoad() throws AdError {
        register("Interstitial ad");
        loadInterstitial();
        showInterstitial();
        assertEquals(Arrays.asList("cached", "shown"), events);
        assertEquals("Interstitial ad", interstitialView().getText().toString());
        // The show cleared the loaded flag, so a second show without a load is refused.
        assertThrows(NotLoadedError.class, interstitial::showAd);

        register();
        // A load that finds no fill clears loaded again, so showAd refuses too.
        loadInterstitial();
        assertThrows(NotLoadedError.class, interstitial::showAd);
    }

    @Test
    public void interstitialShowWithinIntervalOfLastHideIsCapped() throws AdError {
        register("Interstitial ad", "Next ad");
        loadInterstitial();
        showInterstitial();
        closeInterstitial();
        // Set after the hide, so the next show falls within 60000 ms of it and is capped.
        config.minIntervalMillis = 60000L;
        loadInterstitial();
        assertThrows(FrequencyCapError.class, interstitial::showAd);

        // The capped show threw before being marked shown, so the ad is still loaded and shows
        // without a new load.
        config.minIntervalMillis = 0L;
        showInterstitial();
        assertEquals(Arrays.asList("cached", "shown", "hidden", "cached", "shown"), events);
    }

    @Test
    public void interstitialClickReachesListener() throws AdError {
        register("Interstitial ad");
        loadInterstitial();
        showInterstitial();
        // Clicks the interstitial's view inside its dialog.
        interstitialView().performClick();
        idle();
        assertEquals(Arrays.asList("cached", "shown", "clicked"), events);
    }

    @Test
    public void interstitialCloseReportsHiddenAndNextLoadRuns() throws AdError {
        register("Interstitial ad", "Next ad");
        loadInterstitial();
        showInterstitial();
        // Closing the dialog reports hidden, and the next load runs and reports cached.
        closeInterstitial();
        loadInterstitial();
        assertEquals(Arrays.asList("cached", "shown", "hidden", "cached"), events);
    }

    @Test
    public void interstitialDisplayFailureReportsNetworkCode() throws AdError {
        register("Interstitial ad");
        // Finishing the activity lets the load succeed but makes the display fail, so the
        // network's code reaches onError.
        activity.finish();
        loadInterstitial();
        showInterstitial();
        assertEquals(Arrays.asList("cached", "error ACTIVITY_FINISHING"), events);
    }
}
