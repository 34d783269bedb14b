// Stand-in for the ad SDK's AdRequest (the ad service can't be had here): only what the app calls.
package com.google.android.gms.ads;

public class AdRequest
{
    /** The error code every load ends with here: no ad to fill the request. */
    public static final int ERROR_CODE_NO_FILL = 3;



    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
