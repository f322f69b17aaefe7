// Stand-in for Google Mobile Ads' InterstitialAd: loading always fails, no ad network is reachable.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    /**
     * Unlike the Google Mobile Ads SDK, which requests an ad and may deliver it, this stub ignores
     * its arguments and never loads one. It always posts onAdFailedToLoad with a fixed error,
     * which runs only when the test idles the main looper.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        LoadAdError error = new LoadAdError(2, "No ad network is reachable here", "com.google.android.gms.ads");
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
    public abstract void show(Activity activity);
}
