/*
 * Stand-in for an outside ad network, which cannot be had here: it is not the network's SDK. It
 * serves the ad texts it was built with, one per load(), and has no fill once they are used.
 */
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bribetra.sdk.mediation.MediationAdFactory;
import com.bribetra.sdk.mediation.MediationErrorInfo;
import com.bribetra.sdk.mediation.banner.MediationBannerAd;
import com.bribetra.sdk.mediation.banner.MediationBannerListener;
import com.bribetra.sdk.mediation.interstitial.MediationInterstitialAd;
import com.bribetra.sdk.mediation.interstitial.MediationInterstitialListener;
import com.bribetra.sdk.model.ad.AdUnit;
import com.bribetra.sdk.model.ad.BannerAd;
import com.bribetra.sdk.util.MediationTracker;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

public final class StandInNetwork implements MediationAdFactory {

    private final Queue<String> texts;

    public StandInNetwork(String... texts) {
        this.texts = new ArrayDeque<>(Arrays.asList(texts));
    }

    @Override
    public MediationBannerAd create(Activity activity, BannerAd bannerAd, boolean testMode) {
        return new Ad(activity, bannerAd.adUnit);
    }

    @Override
    public MediationInterstitialAd create(Activity activity) {
        return new Ad(activity, null);
    }

    /** A banner shows its text in a view, an interstitial in a dialog. */
    private final class Ad implements MediationBannerAd, MediationInterstitialAd {
        private final Activity activity;
        private final AdUnit adUnit;
        private String text;
        private MediationBannerListener bannerListener;
        private MediationInterstitialListener listener;
        private MediationTracker tracker;
        private Dialog dialog;

        Ad(Activity activity, AdUnit adUnit) {
            this.activity = activity;
            this.adUnit = adUnit;
        }

        @Override
        public boolean load() {
            synchronized (texts) {
                text = texts.poll();
            }
            return text != null;
        }

        @Override
        public AdUnit getAdUnit() {
            return adUnit;
        }

        @Override
        public void setListener(MediationBannerListener listener) {
            bannerListener = listener;
        }

        @Override
        public void setListener(MediationInterstitialListener listener) {
            this.listener = listener;
        }

        @Override
        public void setTracker(MediationTracker tracker) {
            this.tracker = tracker;
        }

        private TextView textView(View.OnClickListener onClick) {
            TextView view = new TextView(activity);
            view.setText(text);
            view.setOnClickListener(onClick);
            return view;
        }

        @Override
        public View getView() {
            return text == null ? null : textView(v -> {
                if (bannerListener != null) {
                    bannerListener.onAdClicked(this, true);
                }
            });
        }

        /** On a finishing activity the failure is reported after show() returned. */
        @Override
        public void show() {
            if (activity.isFinishing()) {
                new Handler(Looper.getMainLooper()).post(
                        () -> listener.onAdDisplayError(this, new MediationErrorInfo("ACTIVITY_FINISHING")));
                return;
            }
            dialog = new Dialog(activity);
            dialog.setContentView(textView(v -> listener.onAdClicked(this)));
            dialog.setOnShowListener(d -> {
                tracker.track(this);
                listener.onAdDisplayed();
            });
            dialog.setOnDismissListener(d -> listener.onAdHidden(this));
            dialog.show();
        }

        /** After this there is no view, no click is reported, and an open dialog closes silently. */
        @Override
        public void destroy() {
            text = null;
            bannerListener = null;
            if (dialog != null) {
                dialog.setOnDismissListener(null);
                dialog.dismiss();
            }
        }
    }
}
