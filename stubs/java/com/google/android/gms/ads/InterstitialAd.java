// Stand-in for the ad SDK's InterstitialAd (the ad service can't be had here): no ad is ever
// served, so every load fails as AdRequest.failToLoad says.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
    private AdListener adListener;



    public InterstitialAd(Context context)
    {
    }



    /**
     * Ignored here; the SDK's InterstitialAd needs a unit id set before loadAd.
     */
    public void setAdUnitId(String adUnitId)
    {
    }



    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }



    public void loadAd(AdRequest adRequest)
    {
        adRequest.failToLoad(() -> adListener);
    }



    public boolean isLoaded()
    {
        return false;
    }



    public void show()
    {
    }
}
