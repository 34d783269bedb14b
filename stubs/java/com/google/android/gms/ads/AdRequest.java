// Stand-in for the ad SDK's AdRequest (the ad service can't be had here): only what the app calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest
{
    /** The error code every load ends with here: no ad to fill the request. */
    public static final int ERROR_CODE_NO_FILL = 3;



    /**
     * How every load of an AdView or InterstitialAd ends here: in onAdFailedToLoad, posted to the
     * main looper as the SDK's callbacks arrive. The listener is read when that callback runs, so
     * one set just after loadAd is told too.
     */
    void failToLoad(final Supplier<AdListener> listener)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener adListener = listener.get();
            if(adListener != null)
            {
                adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }



    public static class Builder
    {
        public AdRequest build()
        {
            // This request holds no data, unlike the SDK's, whose builder collects settings such
            // as keywords.
            return new AdRequest();
        }
    }
}
