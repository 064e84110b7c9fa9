// Stand-in for the Facebook Audience Network SDK (not served by a registry): a blank interstitial.
// loadAd() marks it loaded; show() reports it displayed and posts its dismissal to the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public InterstitialAdListener listener;
    public boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads at once and calls onAdLoaded synchronously, while the SDK loads over the network and
     * calls back later.
     */
    public void loadAd() {
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        listener.onInterstitialDisplayed(this);
        new Handler(Looper.getMainLooper()).post(() -> listener.onInterstitialDismissed(this));
        return true;
    }

    public void destroy() {
        loaded = false;
    }
}
