// Stand-in for the ad SDK's banner AdView (the ad service can't be had here): an empty view that
// layouts inflate. No ad is ever served, so every load ends in onAdFailedToLoad, posted to the main
// looper as the SDK's callbacks arrive; the listener is read when that callback runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    private AdListener adListener;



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
        new Handler(Looper.getMainLooper()).post(() -> {
            if(adListener != null)
            {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
