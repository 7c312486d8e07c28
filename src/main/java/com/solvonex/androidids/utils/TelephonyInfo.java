/*
 * Wraps the default TelephonyManager and, from API 22, a SubscriptionManager, both fetched once
 * per instance. Slot 0 queries go to the default manager. Slot 1 queries go to per-slot calls or
 * to a manager created for that slot's subscription. Every getter picks its call by the SDK level
 * at run time, so older devices get null or false rather than a missing-method error.
 */
package com.solvonex.androidids.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * Reads each SIM slot's state and identifiers through TelephonyManager, with the calls each API
 * level has. A value that the platform refuses (a SecurityException) or lacks comes back null, and
 * the fragment hides its card.
 */
public class TelephonyInfo {
    private final TelephonyManager telephonyManager;
    private final SubscriptionManager subscriptionManager;

    private TelephonyInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // SubscriptionManager exists only from API 22, and below it this field stays null. Its one
        // reader, getSim2Manager, returns before touching it below API 24.
        subscriptionManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? SubscriptionManager.from(context) : null;
    }

    /** Every call reads the device anew, so a fresh instance holds no stale values. */
    public static TelephonyInfo getInstance(Context context) {
        return new TelephonyInfo(context);
    }

    public boolean isDualSIM() {
        // getPhoneCount needs API 23, and the short-circuit keeps it from running on older levels,
        // which therefore always count as single-SIM.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && telephonyManager.getPhoneCount() > 1;
    }

    public boolean isSIM1Ready() {
        return isSimReady(0);
    }

    public boolean isSIM2Ready() {
        return isSimReady(1);
    }

    /** The IMEI of the first slot, which the fragment shows on the IMEI card. */
    public String getImeiSIM1() {
        return getImei(0);
    }

    public String getImeiSIM2() {
        return getImei(1);
    }

    public String getSim1SerialNumber() {
        return read(telephonyManager, true);
    }

    public String getSim2SerialNumber() {
        return read(getSim2Manager(), true);
    }

    public String getSubscriberIdSIM1() {
        return read(telephonyManager, false);
    }

    public String getSubscriberIdSIM2() {
        return read(getSim2Manager(), false);
    }

    private boolean isSimReady(int slot) {
        int state;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            state = telephonyManager.getSimState(slot);
        } else {
            // Before API 26 only the default slot's state can be read. Slot 1 therefore reports
            // UNKNOWN, and isSIM2Ready is always false there.
            state = slot == 0 ? telephonyManager.getSimState() : TelephonyManager.SIM_STATE_UNKNOWN;
        }
        // Any other state, such as ABSENT, PIN_REQUIRED or UNKNOWN, counts as not ready.
        return state == TelephonyManager.SIM_STATE_READY;
    }

    private String getImei(int slot) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // getImei(int) needs API 26. API 23 to 25 use getDeviceId(slot), which on a CDMA
                // phone gives the MEID or ESN instead. Earlier levels can read only slot 0, so
                // slot 1 gives null.
                return telephonyManager.getImei(slot);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return telephonyManager.getDeviceId(slot);
            }
            return slot == 0 ? telephonyManager.getDeviceId() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The TelephonyManager of the SIM in the second slot, through its subscription. It is null
     * below API 24, where no such call exists, and when that slot holds no active subscription.
     */
    private TelephonyManager getSim2Manager() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }
        try {
            // Slot index 1 is the second physical slot. A null answer means no active subscription
            // sits in it.
            SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1);
            // The manager from createForSubscriptionId answers getSimSerialNumber and
            // getSubscriberId for that one SIM, not for the default subscription.
            return info == null ? null : telephonyManager.createForSubscriptionId(info.getSubscriptionId());
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The SIM's serial number when serial is true, else its subscriber id. */
    private static String read(TelephonyManager manager, boolean serial) {
        try {
            // A null from getSim2Manager ends here, so the slot-2 getters need no checks of their
            // own.
            if (manager == null) {
                return null;
            }
            return serial ? manager.getSimSerialNumber() : manager.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
