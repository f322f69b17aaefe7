// Stand-in for Google's sample GoogleMobileAdsConsentManager: consent given unless a test refuses it,
// no consent form here.
package com.google.android.gms.example.bannerexample;

import android.app.Activity;
import android.content.Context;
import com.google.android.ump.FormError;

/**
 * gatherConsent calls back at once with no error and shows no form, unlike the sample, which first
 * asks UMP for consent.
 */
public final class GoogleMobileAdsConsentManager {
    public interface OnConsentGatheringCompleteListener { void consentGatheringComplete(FormError error); }
    public interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError formError); }

    private static GoogleMobileAdsConsentManager instance;
    private static boolean consentGiven = true;

    private GoogleMobileAdsConsentManager() {}

    public static synchronized GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) instance = new GoogleMobileAdsConsentManager();
        return instance;
    }

    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        listener.consentGatheringComplete(null);
    }

    public static void setConsentGiven(boolean value) { consentGiven = value; }
    public boolean canRequestAds() { return consentGiven; }
    public boolean isPrivacyOptionsRequired() { return true; }

    public void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(new FormError(0, "No consent form is available here"));
    }
}
