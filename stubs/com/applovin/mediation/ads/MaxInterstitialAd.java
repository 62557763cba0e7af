// Stand-in for AppLovin MAX's full-screen ad: the ad service can't be reached from here, so no ad is
// ever loaded or ready and the app shows its own house ad (ads_show) instead. Only the members the app calls.
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void loadAd() {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
