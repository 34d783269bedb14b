// Stand-in for the ad SDK's banner AdView (the ad service can't be had here): an empty view that
// layouts inflate. No ad is ever served: every load fails as AdRequest.failToLoad says.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    private AdListener adListener;



    /**
     * Unlike the SDK's AdView, this one ignores the layout's ad size and unit attributes.
     */
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }



    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }



    public void loadAd(AdRequest adRequest)
    {
        adRequest.failToLoad(() -> adListener);
    }
}
