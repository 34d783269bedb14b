// Stand-in for the ad SDK's InterstitialAd (the ad service can't be had here): no ad is ever
// served, so every load ends in onAdFailedToLoad, posted to the main looper as the SDK's callbacks
// arrive. The listener is read when that callback runs, so one set just after loadAd is told too.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
    private AdListener adListener;



    public InterstitialAd(Context context)
    {
    }



    public void setAdUnitId(String adUnitId)
    {
    }



    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }



    public void loadAd(AdRequest adRequest)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            if(adListener != null)
            {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }



    public boolean isLoaded()
    {
        return false;
    }



    public void show()
    {
    }
}
