// Stand-in for Firebase Analytics: logs what it gets with android.util.Log, sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import java.util.Map;

public final class FirebaseAnalytics {
    public interface Param { String ITEM_ID = "item_id", ITEM_NAME = "item_name", CONTENT_TYPE = "content_type"; }
    public interface Event { String SELECT_CONTENT = "select_content"; }

    public enum ConsentType { ANALYTICS_STORAGE, AD_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }
    public enum ConsentStatus { GRANTED, DENIED }

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private boolean enabled = true;

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
        Log.i(TAG, "collection enabled: " + enabled);
    }

    public void logEvent(String name, Bundle params) {
        if (enabled) Log.i(TAG, "event " + name + " " + params);
    }

    /**
     * The map is only logged and does not gate logEvent, unlike Firebase Analytics, which applies
     * these consent states to collection.
     */
    public void setConsent(Map<ConsentType, ConsentStatus> consent) {
        Log.i(TAG, "consent " + consent);
    }
}
