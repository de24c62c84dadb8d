// Stand-in for the ad service's ad view, which can't be had here: loadAd shows a plain placeholder.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class PublisherAdView extends View {

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only paints gray, where the SDK's loadAd fetches an ad.
     */
    public void loadAd(PublisherAdRequest request) {
        setBackgroundColor(Color.LTGRAY);
    }
}
