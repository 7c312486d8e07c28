// Stand-in for the Play services advertising id client, whose real one talks only to the Play
// services app. It does what the device's ad-id provider does: it keeps the advertising id, a
// random UUID made on first use, and the limit-ad-tracking flag, false until set, in a preferences
// file of its own, and answers with them.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static final String PREFS_NAME = "adid_settings";
    private static final String KEY_ID = "adid_key";
    private static final String KEY_LIMIT_AD_TRACKING = "enable_limit_ad_tracking";

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // Reads at once on any thread, unlike the real call, which blocks and throws
        // IllegalStateException when made on the main thread.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return new Info(id, prefs.getBoolean(KEY_LIMIT_AD_TRACKING, false));
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
