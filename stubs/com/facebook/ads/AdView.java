// Stand-in for the Facebook Audience Network SDK (not served by a registry): a blank banner of the
// given height that serves no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {
    public boolean loaded;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (size.height * context.getResources().getDisplayMetrics().density)));
    }

    /**
     * Sets a flag only, while the SDK fetches an ad over the network.
     */
    public void loadAd() {
        loaded = true;
    }

    public void destroy() {
        loaded = false;
    }
}
