// Stand-in for AppLovin MAX's banner view: the ad service can't be reached from here, so no ad is ever
// filled and the banner stays empty. Only the members the app calls.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; AppLovin's view requests an ad.
     */
    public void loadAd() {
    }
}
