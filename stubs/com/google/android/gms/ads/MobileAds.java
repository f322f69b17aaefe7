// Stand-in for Google Mobile Ads' MobileAds: the ad inspector is never available here.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public interface OnAdInspectorClosedListener { void onAdInspectorClosed(AdError error); }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        listener.onAdInspectorClosed(new AdError(0, "No ad inspector is available here", "com.google.android.gms.ads"));
    }
}
