/*
 * Collects identifiers and build details of the device it runs on, shows each one in its own card,
 * and hides any card whose value is empty. Every value that gets shown is also appended to one
 * shared text summary, stringBuilder, which the copy and share menu actions hand out whole.
 * onCreateView fills the cards in a fixed order and restores the advertising id saved in shared
 * preferences. onResume then fetches the current id in the background, saves it and patches the
 * summary in place. Long-pressing a value copies it alone, and banner and interstitial ads are
 * loaded alongside.
 */
package com.solvonex.androidids.fragment;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.InviteEvent;
import com.crashlytics.android.answers.RatingEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.solvonex.androidids.R;
import com.solvonex.androidids.utils.TelephonyInfo;
import com.solvonex.androidids.utils.Utils;
import com.redbricklane.zapr.bannersdk.ZaprBannerAd;
import com.redbricklane.zapr.bannersdk.ZaprBannerAdEventListener;
import com.redbricklane.zapr.bannersdk.ZaprInterstitialAd;
import com.redbricklane.zapr.bannersdk.ZaprInterstitialAdEventListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own long-click listener for the value texts and its own click listener for the two
 * reset icons; both are registered in findViewByIds.
 */
public class SimOneFragment extends Fragment implements View.OnLongClickListener, View.OnClickListener {
    private final static String TAG = SimOneFragment.class.getSimpleName();
    /**
     * Value views for each card; the tvSim* views are the "Sim 1"/"Sim 2" header labels that only
     * show in the dual-SIM layout.
     */
    private TextView androidId, advtId, limitAdTracking, gsfId, imei, simSerial, imei2, simSubscriberId2, simSerial2, simSubscriberId, ipv4, ipv6, wifiMacAddress, bluetoothMacAddress, hardwareSerial,
            apiLevel, osVersion, deviceBuildFingerprints, tvSim1Imei, tvSim2Imei, tvSim1Serial, tvSim2Serial, carrior,
            manufacturer, model, isRooted, tvSim1SubscriberId, tvSim2SubscriberId;
    /**
     * Summary text built as "Name : value\n" lines in the order the setup methods run; copy and
     * share both read it as a whole.
     */
    private StringBuilder stringBuilder;
    /**
     * Used both to write the limit-ad-tracking summary line and as the search key for rewriting
     * that line in place.
     */
    private static final String LIMIT_AD_TRACKING = "Limit Ad tracking : ";
    /**
     * Used both to write the advertising-id summary line and as the search key for rewriting that
     * line in place.
     */
    private static final String ADVERTISING_ID = "Advertising Id : ";
    /**
     * Stays false until the background lookup reports a value, so an id restored from preferences
     * is first shown with "false".
     */
    private boolean isLimitAdTrackingEnabled;
    private CardView cvAndroidId, cvAdvtId, cvLimitAdTracking, cvGSFId, cvIMEI, cvSimSerial, cvSimSubscriberId, cvIPv4, cvIPv6, cvWifiMacAddress, cvBluetoothMacAddress, cvHardwareSerial,
            cvApiLevel, cvOsVersion, cvDeviceBuildFingerprints, cvCarriorInfo, cvManufacturer, cvModel, cvRooted;

    private SubscriptionManager mSubscriptionManager;
    /**
     * Static, so it is shared by every instance; each getCarriorsInformation call overwrites it
     * with a fresh list.
     */
    private static List<SubscriptionInfo> subInfoList;
    private TelephonyInfo telephonyInfo;
    private boolean isDualSim;
    /**
     * Preferences file and key where the last fetched advertising id is saved between launches.
     */
    public static final String SHARED_PREFS_NAME = "PrefAdvt";
    public static final String SHARED_PREFS_ADVID = "adv";
    private ZaprBannerAd mBannerAd;
    /**
     * Created lazily on the first banner load failure and then reused for every later retry.
     */
    private Timer mBannerRetryTimer;
    private ZaprInterstitialAd mInterstitialAd, mInterstitialAdLaunch;
    /**
     * advertisingId and limitAd keep the last summary lines written, whose lengths the in-place
     * replacements rely on; restoredText is the id read from preferences at view creation; advids
     * is the current id used to tag analytics events.
     */
    private String advertisingId, limitAd, restoredText, advids;
    private ImageView imageViewReset, imageViewResetLmt;
    private String gsfAndroidId;
    /**
     * Carrier names of the first and second active subscription; setUpDual puts them in the SIM
     * headers, so they must be filled before the dual rows are built.
     */
    private String carriorInfo1, carriorInfo2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.simone, container, false);
        // Must run first, because every setup method below writes into the views it binds.
        findViewByIds(view);
        setHasOptionsMenu(true);
        // A new builder on each view creation, so a recreated view starts with an empty summary.
        stringBuilder = new StringBuilder();
        telephonyInfo = TelephonyInfo.getInstance(getActivity());
        isDualSim = telephonyInfo.isDualSIM();
        // With both SIMs ready the carrier names go into the dual-SIM headers instead, so the
        // separate carrier card is hidden.
        if (isDualSim && telephonyInfo.isSIM1Ready() && telephonyInfo.isSIM2Ready()){
            cvCarriorInfo.setVisibility(View.GONE);
        }else {
            cvCarriorInfo.setVisibility(View.VISIBLE);
        }
        // SubscriptionManager exists only from API 22; on older devices the field stays null and
        // getCarriorsInformation returns "" without touching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            mSubscriptionManager = SubscriptionManager.from(getActivity());
        }
        // Runs first so "Android Id" is the first line of the summary.
        setupAndroidId();
        // Null on a first launch; in that case no advertising lines are added here and
        // onPostExecute appends them once the lookup returns.
        restoredText = getActivity().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).getString(SHARED_PREFS_ADVID, null);
        if (restoredText != null) {
            setupAdvrtId(restoredText);
            advids = restoredText;
        }
        // Analytics calls are wrapped so that a reporting failure cannot stop the rest of the view
        // setup.
        try {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("App Opened")
                    .putContentId(TextUtils.isEmpty(advids) ? "Advid not present" : advids));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the restore above so the crash-report user is tagged with the saved id when
        // there is one.
        setUser();
        // Must precede setupIMEI, setupSimSerial and setUpSimSubscriber, which read carriorInfo1
        // and carriorInfo2 for their headers.
        setupCarrior();
        setupGSFId();
        // The visibility decided above is the only gate here: the single carrier row is filled
        // only when the card was left visible.
        if (cvCarriorInfo.getVisibility() == View.VISIBLE) {
            setUpOperator();
        }
        setupIMEI();
        setupSimSerial();
        setUpSimSubscriber();
        setupIPV4();
        setupIPV6();
        setupWifiMac();
        setupBluetoothMac();
        setupHardwareSerial();
        setupAPILevel();
        setupOsVersion();
        setupFingerprint();
        setupManufacturer();
        setupModel();
        setupRooted();
        // This interstitial is loaded in onResume and shown from the copy menu action; the second
        // one below is loaded and shown straight away.
        mInterstitialAd = new ZaprInterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAdLaunch = new ZaprInterstitialAd(getActivity());
        mInterstitialAdLaunch.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAdLaunch.loadAndShowInterstitialAd();
        return view;
    }

    private void setupManufacturer() {
        setUp(cvManufacturer, manufacturer, Build.MANUFACTURER, "Manufacturer");
    }

    private void setupModel() {
        setUp(cvModel, model, Build.MODEL, "Model");
    }

    private void setupRooted() {
        // isDeviceRooted yields "true" or "false", never empty, so this card is always shown.
        setUp(cvRooted, isRooted, String.valueOf(isDeviceRooted()), "Rooted");
    }


    private void setUpOperator() {
        // Index 0 is the first entry of the active subscription list.
        setUp(cvCarriorInfo, carrior, getCarriorsInformation(0), "Carrior");
    }

    private void setupFingerprint() {
        String fp = Build.FINGERPRINT;
        setUp(cvDeviceBuildFingerprints, deviceBuildFingerprints, fp, "Device Build Fingerprints");
    }

    private void setupOsVersion() {
        String os = Build.VERSION.RELEASE;
        setUp(cvOsVersion, osVersion, os, "OS Version");
    }

    private void setupAPILevel() {
        int api = Build.VERSION.SDK_INT;
        // An int rendered as text is never empty, so the API level card is always shown.
        setUp(cvApiLevel, apiLevel, String.valueOf(api), "API Level");
    }

    private void setupHardwareSerial() {
        setUp(cvHardwareSerial, hardwareSerial, Build.SERIAL, "Hardware Serial");
    }

    private void setupBluetoothMac() {
        // Reads the "bluetooth_address" secure setting; a null result hides the card through
        // setUp.
        String mac = Settings.Secure.getString(getActivity().getContentResolver(), "bluetooth_address");
        setUp(cvBluetoothMacAddress, bluetoothMacAddress, mac, "Bluetooth MAC Address");
    }

    private void setupWifiMac() {
        // Queries the interface named "wlan0"; an empty or null result hides the card.
        String mac = Utils.getMACAddress("wlan0");
        setUp(cvWifiMacAddress, wifiMacAddress, mac, "Wifi MAC Address");
    }

    private void setupCarrior(){
        // carriorInfo2 stays null on single-SIM devices, and setUpDual treats null like empty,
        // giving a plain "Sim 2" header.
        carriorInfo1 = getCarriorsInformation(0);
        if (isDualSim){
            carriorInfo2 = getCarriorsInformation(1);
        }
    }

    /**
     * Returns the carrier name of the active subscription at pos, or "" below API 22 or on any
     * failure. A null list, a pos past the list's end or a missing permission throws, is logged
     * and also gives "". Example: one active SIM and pos 1 throws IndexOutOfBoundsException, so ""
     * comes back.
     */
    private String getCarriorsInformation(int pos) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                subInfoList = mSubscriptionManager.getActiveSubscriptionInfoList();
                return subInfoList.get(pos).getCarrierName().toString();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return "";
    }

    private void setupIPV6() {
        String ipV6 = Utils.getIPAddress(false);
        // Passes false, and the result fills the IPv6 card; an empty result hides it.
        setUp(this.cvIPv6, ipv6, ipV6, "IPV6");
    }

    private void setupIPV4() {
        String ipV4 = Utils.getIPAddress(true);
        // Passes true, and the result fills the IPv4 card; an empty result hides it.
        setUp(this.cvIPv4, ipv4, ipV4, "IPV4");
    }

    /**
     * Shared card helper: a null or empty value hides the card and adds nothing to the summary;
     * otherwise the text is set, the card shown and one line appended. Example: setUp(cvModel,
     * model, "X1", "Model") shows "X1" and appends "Model : X1\n".
     */
    private void setUp(CardView cv, TextView tv, String value, String name) {
        if (TextUtils.isEmpty(value)) {
            cv.setVisibility(View.GONE);
        } else {
            tv.setText(value);
            cv.setVisibility(View.VISIBLE);
            stringBuilder.append(name + " : " + value + "\n");
        }
    }

    private void setupIMEI() {
        // Read before the branch because the single-SIM path below shows SIM 1's value alone.
        String imei1 = telephonyInfo.getImeiSIM1();
        // The two-row layout is used only when both SIMs report ready; otherwise the headers and
        // second row are hidden and a single row is used.
        if (isDualSim && telephonyInfo.isSIM2Ready() && telephonyInfo.isSIM1Ready()) {
            String imei2 = telephonyInfo.getImeiSIM2();
            tvSim2Imei.setVisibility(View.VISIBLE);
            this.imei2.setVisibility(View.VISIBLE);
            tvSim1Imei.setVisibility(View.VISIBLE);
            setUpDual(cvIMEI, tvSim1Imei, imei, tvSim2Imei, this.imei2, imei1, imei2, "IMEI");

        } else {
            tvSim2Imei.setVisibility(View.GONE);
            imei2.setVisibility(View.GONE);
            tvSim1Imei.setVisibility(View.GONE);
            setUp(cvIMEI, imei, imei1, "IMEI");
        }
    }

    private void setupSimSerial() {
        String simSerialNumber1 = telephonyInfo.getSim1SerialNumber();
        // Same dual-or-single rule as setupIMEI, applied to the SIM serial numbers.
        if (isDualSim && telephonyInfo.isSIM2Ready() && telephonyInfo.isSIM1Ready()) {
            String simSerialNumber2 = telephonyInfo.getSim2SerialNumber();
            tvSim2Serial.setVisibility(View.VISIBLE);
            simSerial2.setVisibility(View.VISIBLE);
            tvSim1Serial.setVisibility(View.VISIBLE);
            setUpDual(cvSimSerial, tvSim1Serial, simSerial, tvSim2Serial, simSerial2, simSerialNumber1, simSerialNumber2, "SIM Serial");
        } else {
            tvSim2Serial.setVisibility(View.GONE);
            simSerial2.setVisibility(View.GONE);
            tvSim1Serial.setVisibility(View.GONE);
            setUp(cvSimSerial, simSerial, simSerialNumber1, "SIM Serial");
        }
    }

    private void setUpSimSubscriber() {
        String subs1 = telephonyInfo.getSubscriberIdSIM1();
        // Same dual-or-single rule as setupIMEI, applied to the subscriber ids.
        if (isDualSim && telephonyInfo.isSIM2Ready() && telephonyInfo.isSIM1Ready()) {
            String subs2 = telephonyInfo.getSubscriberIdSIM2();
            tvSim2SubscriberId.setVisibility(View.VISIBLE);
            simSubscriberId2.setVisibility(View.VISIBLE);
            tvSim1SubscriberId.setVisibility(View.VISIBLE);
            setUpDual(cvSimSubscriberId, tvSim1SubscriberId, simSubscriberId, tvSim2SubscriberId, simSubscriberId2, subs1, subs2, "SIM Subscriber Id");

        } else {
            tvSim2SubscriberId.setVisibility(View.GONE);
            simSubscriberId2.setVisibility(View.GONE);
            tvSim1SubscriberId.setVisibility(View.GONE);
            setUp(cvSimSubscriberId, simSubscriberId, subs1, "SIM Subscriber Id");
        }
    }

    /**
     * Two-row variant of setUp: the card is hidden only when both values are empty. The summary
     * gets the header line, then one line per SIM labelled with its carrier when known. Example:
     * header "IMEI", carriorInfo1 "A", carriorInfo2 null, values "111" and "222" append "IMEI\nSim
     * 1 (A) : 111\nSim 2 : 222\n".
     */
    private void setUpDual(CardView cv, TextView tvHeader1, TextView tv1, TextView tvHeader2, TextView tv2, String value1, String value2, String header) {
        if (TextUtils.isEmpty(value1) && TextUtils.isEmpty(value2)) {
            cv.setVisibility(View.GONE);
        } else {
            stringBuilder.append(header + "\n");
            cv.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(carriorInfo1)){
                tvHeader1.setText("Sim 1");
                stringBuilder.append( "Sim 1" + " : ");
            }else {
                tvHeader1.setText("Sim 1 ("+carriorInfo1+")");
                stringBuilder.append( "Sim 1 ("+carriorInfo1+")" + " : ");
            }

            // An empty value leaves the text view as it was and adds no value to the summary.
            if (!TextUtils.isEmpty(value1)) {
                tv1.setText(value1);
                stringBuilder.append(value1 + "\n");
            }
            if (TextUtils.isEmpty(carriorInfo2)){
                tvHeader2.setText("Sim 2");
                stringBuilder.append("Sim 2" + " : ");
            }else {
                tvHeader2.setText("Sim 2 ("+carriorInfo2+")");
                stringBuilder.append("Sim 2 ("+carriorInfo2+")" + " : ");
            }

            if (!TextUtils.isEmpty(value2)) {
                tv2.setText(value2);
                stringBuilder.append(value2 + "\n");
            }
        }
    }

    /**
     * Any failure reading the setting is logged and the card is hidden, so the summary then has no
     * Android Id line.
     */
    private void setupAndroidId() {
        try {
            cvAndroidId.setVisibility(View.VISIBLE);
            androidId.setText(Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
            // The setting is read a second time here, so the summary line is "Android Id : "
            // followed by that read.
            stringBuilder.append("Android Id : " + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID) + "\n");
        } catch (Exception e) {
            Crashlytics.logException(e);
            cvAndroidId.setVisibility(View.GONE);
        }
    }

    private void setupGSFId() {
        // Kept in a field as well as shown; null hides the card through setUp.
        gsfAndroidId = getGsfAndroidId();
        setUp(cvGSFId,gsfId, gsfAndroidId, "Google Services Framework (GSF) Id");
    }

    /**
     * Queries the Google services settings provider with "android_id" as the selection argument
     * and expects the value as a decimal number in column 1, which it returns in hex. Example:
     * "255" becomes "ff". A missing provider, no row, fewer than two columns or a non-numeric
     * value all give null, and every return path closes the cursor first.
     */
    private String getGsfAndroidId() {
        Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
        String ID_KEY = "android_id";
        String[] params = {ID_KEY};
        Cursor c = getActivity().getContentResolver().query(URI, null, null, params, null);
        if (c == null) {
            return null;
        }
        if (!c.moveToFirst() || c.getColumnCount() < 2) {
            c.close();
            return null;
        }
        try {
            // A null column value also ends up in the NumberFormatException branch, because
            // Long.parseLong throws that for null.
            String gSFID = Long.toHexString(Long.parseLong(c.getString(1)));
            if (!c.isClosed()) {
                c.close();
            }
            return gSFID;
        } catch (NumberFormatException e) {
            Crashlytics.logException(e);
            if (!c.isClosed()) {
                c.close();
            }
            return null;
        }
    }

    /**
     * Shows the id and the current limit-ad-tracking flag and rebuilds both summary lines. When no
     * advertising line exists yet, both lines are appended, for example "Advertising Id :
     * abc\nLimit Ad tracking : false\n". Otherwise the span that starts at the prefix and is as
     * long as the new line is replaced by the new line. limitAd is kept so onPostExecute can later
     * find that line's length.
     */
    private void setupAdvrtId(String adId) {
        try {
            advtId.setText(adId);
            cvAdvtId.setVisibility(View.VISIBLE);
            limitAdTracking.setText(String.valueOf(isLimitAdTrackingEnabled));
            advertisingId = ADVERTISING_ID + adId;
            limitAd = LIMIT_AD_TRACKING + isLimitAdTrackingEnabled;
            int pos = stringBuilder.indexOf(ADVERTISING_ID);
            if (pos > -1) {
                stringBuilder.replace(pos, pos + advertisingId.length(), advertisingId);

            } else {
                stringBuilder.append(advertisingId);
                stringBuilder.append("\n");
                stringBuilder.append(limitAd);
                stringBuilder.append("\n");
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            cvAdvtId.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every card and value view from the inflated layout, then wires listeners: long-click
     * on each value text (not on the SIM headers) and click on the two reset icons.
     */
    private void findViewByIds(View view) {
        cvCarriorInfo = view.findViewById(R.id.cvCarriorInfo);
        cvAndroidId = view.findViewById(R.id.cvAndroidId);
        cvAdvtId = view.findViewById(R.id.cvAdvtId);
        cvLimitAdTracking = view.findViewById(R.id.cvLimitAdTracking);
        cvGSFId = view.findViewById(R.id.cvGSFId);
        cvIMEI = view.findViewById(R.id.cvIMEI);
        cvSimSerial = view.findViewById(R.id.cvSimSerial);
        cvSimSubscriberId = view.findViewById(R.id.cvSimSubscriberId);
        cvIPv4 = view.findViewById(R.id.cvIPv4);
        cvIPv6 = view.findViewById(R.id.cvIPv6);
        cvWifiMacAddress = view.findViewById(R.id.cvWifiMacAddress);
        cvBluetoothMacAddress = view.findViewById(R.id.cvBluetoothMacAddress);
        cvHardwareSerial = view.findViewById(R.id.cvHardwareSerial);
        cvApiLevel = view.findViewById(R.id.cvApiLevel);
        cvOsVersion = view.findViewById(R.id.cvOsVersion);
        cvDeviceBuildFingerprints = view.findViewById(R.id.cvDeviceBuildFingerprints);
        cvManufacturer = view.findViewById(R.id.cvManufacturer);
        cvModel = view.findViewById(R.id.cvModel);
        cvRooted = view.findViewById(R.id.cvRooted);

        androidId = view.findViewById(R.id.androidId);
        advtId = view.findViewById(R.id.advtId);
        limitAdTracking = view.findViewById(R.id.limitAdTracking);
        gsfId = view.findViewById(R.id.gsfId);
        imei = view.findViewById(R.id.imei);
        simSerial = view.findViewById(R.id.simSerial);
        simSubscriberId = view.findViewById(R.id.simSubscriberId);
        ipv4 = view.findViewById(R.id.ipv4);
        ipv6 = view.findViewById(R.id.ipv6);
        wifiMacAddress = view.findViewById(R.id.wifiMacAddress);
        bluetoothMacAddress = view.findViewById(R.id.bluetoothMacAddress);
        hardwareSerial = view.findViewById(R.id.hardwareSerial);
        apiLevel = view.findViewById(R.id.apiLevel);
        osVersion = view.findViewById(R.id.osVersion);
        deviceBuildFingerprints = view.findViewById(R.id.deviceBuildFingerprints);
        carrior = view.findViewById(R.id.carrior);
        imei2 = view.findViewById(R.id.imei2);
        simSerial2 = view.findViewById(R.id.simSerial2);
        simSubscriberId2 = view.findViewById(R.id.simSubscriberId2);
        tvSim1Imei = view.findViewById(R.id.tvSim1Imei);
        tvSim2Imei = view.findViewById(R.id.tvSim2Imei);
        tvSim1Serial = view.findViewById(R.id.tvSim1Serial);
        tvSim2Serial = view.findViewById(R.id.tvSim2Serial);
        tvSim1SubscriberId = view.findViewById(R.id.tvSim1SubscriberId);
        tvSim2SubscriberId = view.findViewById(R.id.tvSim2SubscriberId);
        manufacturer = view.findViewById(R.id.manufacturer);
        model = view.findViewById(R.id.model);
        isRooted = view.findViewById(R.id.isRooted);
        // The banner view comes from the layout; its unit id is set here, before onResume starts
        // loading it.
        mBannerAd = view.findViewById(R.id.zaprAdView);
        mBannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        manufacturer.setOnLongClickListener(this);
        model.setOnLongClickListener(this);
        androidId.setOnLongClickListener(this);
        advtId.setOnLongClickListener(this);
        limitAdTracking.setOnLongClickListener(this);
        gsfId.setOnLongClickListener(this);
        imei.setOnLongClickListener(this);
        simSerial.setOnLongClickListener(this);
        imei2.setOnLongClickListener(this);
        simSerial2.setOnLongClickListener(this);
        simSubscriberId2.setOnLongClickListener(this);
        simSubscriberId.setOnLongClickListener(this);
        ipv4.setOnLongClickListener(this);
        ipv6.setOnLongClickListener(this);
        wifiMacAddress.setOnLongClickListener(this);
        bluetoothMacAddress.setOnLongClickListener(this);
        hardwareSerial.setOnLongClickListener(this);
        apiLevel.setOnLongClickListener(this);
        osVersion.setOnLongClickListener(this);
        deviceBuildFingerprints.setOnLongClickListener(this);
        carrior.setOnLongClickListener(this);
        isRooted.setOnLongClickListener(this);
        // Both reset icons lead to the same handler in onClick.
        imageViewReset = view.findViewById(R.id.imageViewReset);
        imageViewResetLmt = view.findViewById(R.id.imageViewResetLmt);
        imageViewResetLmt.setOnClickListener(this);
        imageViewReset.setOnClickListener(this);
    }



    /**
     * Looks up the advertising id on a background thread, since AdvertisingIdClient blocks and
     * must not run on the main thread. Every lookup failure is logged and turns into a null
     * result. Runs on each onResume, so a reset made in system settings shows up when the user
     * comes back.
     */
    private void getAdvertisingId() {
        AsyncTask<Void, Void, AdvertisingIdClient.Info> task = new AsyncTask<Void, Void, AdvertisingIdClient.Info>() {
            @Override
            protected AdvertisingIdClient.Info doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    // getActivity() can already be null here if the fragment was detached; the
                    // resulting exception falls into the generic catch and gives null.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getActivity().getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    Crashlytics.logException(e);
                } catch (GooglePlayServicesRepairableException e) {
                    Crashlytics.logException(e);
                } catch (IOException e) {
                    Crashlytics.logException(e);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
                return adInfo;
            }

            @Override
            protected void onPostExecute(AdvertisingIdClient.Info value) {
                // Skips all view and preference work once the fragment is no longer attached to an
                // activity.
                if (getActivity() != null) {
                    try {
                        // A null result from the lookup throws here and is only logged, leaving
                        // the display unchanged.
                        String adId = value.getId();
                        // Updates only when the id differs from the one restored at creation or
                        // the flag differs. Example: restored "abc" with flag false, and the
                        // service returns "abc" with true, so the flag alone triggers an update.
                        if (!TextUtils.equals(adId, restoredText) || isLimitAdTrackingEnabled != value.isLimitAdTrackingEnabled()) {
                            // On a first launch there is no flag line yet, pos is -1 and
                            // setupAdvrtId below appends both lines; otherwise the old line, whose
                            // length limitAd holds, is overwritten with the new flag.
                            int pos = stringBuilder.indexOf(LIMIT_AD_TRACKING);
                            if (pos > -1) {
                                stringBuilder.replace(pos, pos + limitAd.length(), LIMIT_AD_TRACKING + value.isLimitAdTrackingEnabled());
                            }
                            // Updated before setupAdvrtId so that the view and the rebuilt limitAd
                            // line use the new flag.
                            isLimitAdTrackingEnabled = value.isLimitAdTrackingEnabled();
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
                            editor.putString(SHARED_PREFS_ADVID, adId);
                            // commit writes synchronously, so the next onCreateView finds the new
                            // id as restoredText.
                            editor.commit();
                            setupAdvrtId(adId);
                            advids = adId;
                        }
                    } catch (NullPointerException e) {
                        Crashlytics.logException(e);
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                } else {
                    Crashlytics.log("SimOneFragment is null");
                }
            }
        };
        task.execute();
    }


    /**
     * Logs a share event, then offers the whole summary as plain text through the system chooser.
     */
    private void shareIt() {
        try {
            Answers.getInstance().logShare(new ShareEvent()
                    .putContentName("Share Attempted")
                    .putContentId(TextUtils.isEmpty(advids) ? "Advid not present" : advids));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Device Ids for Android");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
        startActivity(Intent.createChooser(sharingIntent, "Share Android Ids via!"));
    }

    public void rateApp() {
        try {
            Answers.getInstance().logRating(new RatingEvent()
                    .putContentName("Rate Attempted")
                    .putContentId(TextUtils.isEmpty(advids) ? "Advid not present" : advids));
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Crashlytics.logException(e);
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }
    }

    /**
     * Builds "<url>?id=<package name>". Adds NO_HISTORY and MULTIPLE_TASK, plus NEW_DOCUMENT from
     * API 21 or CLEAR_WHEN_TASK_RESET before it, so the store page opens apart from this app's own
     * back stack.
     */
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getActivity().getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Logs an invite event and sends a plain-text message with the app name, its web store link
     * and a short pitch through the chooser.
     */
    private void invite() {
        Answers.getInstance().logInvite(new InviteEvent()
                .putCustomAttribute("Advertising Id",
                        TextUtils.isEmpty(advids) ? "Advid not present" : advids));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Try " + getResources().getText(R.string.app_name) + "\n" + Uri.parse(String.format("%s?id=%s", "https://play.google.com/store/apps/details", getActivity().getPackageName())) + "\n It gives almost all ids along with dual sim IMEI");
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Share " + getResources().getText(R.string.app_name) + " via"));
    }

    /**
     * key serves as both the clip label and the toast title, and it is logged as the "title"
     * attribute of the "Copied" event.
     */
    private void copyToClipboard(String key, String value) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(key, value);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), key + "\ncopied to clipboard", Toast.LENGTH_SHORT).show();
        try {
            Answers.getInstance().logCustom(new CustomEvent("Copied")
                    .putCustomAttribute("title", key)
                    .putCustomAttribute("Advertising Id",
                            TextUtils.isEmpty(advids) ? "Advid not present" : advids));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item returns true; unknown items go to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_copy:
                Log.i(TAG, "SB: " + stringBuilder.toString());
                // Copies the whole summary, which at this point includes the advertising lines
                // only if they have been added by now.
                copyToClipboard("Device Ids for Android", stringBuilder.toString());

                // Shows the interstitial when one is ready; otherwise starts a load so that a
                // later copy can show one.
                if (mInterstitialAd != null && mInterstitialAd.isInterstitialAdLoaded()) {
                    mInterstitialAd.showInterstitialAd();
                } else {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.loadAd();
                    }
                }
                break;
            case R.id.menu_share:
                shareIt();
                break;
            case R.id.menu_rate:
                rateApp();
                break;
            case R.id.menu_invite:
                invite();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        // Maps the pressed view to a label and copies the text that view currently shows.
        switch (v.getId()) {
            case R.id.androidId:
                copyToClipboard("Android Id", androidId.getText().toString());
                break;
            case R.id.advtId:
                copyToClipboard("Advertising Id",
                        advtId.getText().toString());
                break;
            case R.id.limitAdTracking:
                copyToClipboard("Limit Ad Tracking",
                        limitAdTracking.getText().toString());
                break;
            case R.id.gsfId:
                copyToClipboard("GSF Id", gsfId.getText().toString());
                break;
            case R.id.imei:
                copyToClipboard("IMEI", imei.getText().toString());
                break;
            case R.id.imei2:
                copyToClipboard("IMEI 2", imei2.getText().toString());
                break;
            case R.id.carrior:
                copyToClipboard("Carrior", carrior.getText().toString());
                break;
            case R.id.simSerial:
                copyToClipboard("Sim Serial", simSerial.getText().toString());
                break;
            case R.id.simSerial2:
                copyToClipboard("Sim Serial 2", simSerial2.getText().toString());
                break;
            case R.id.simSubscriberId:
                copyToClipboard("Sim Subscriber Id", simSubscriberId.getText().toString());
                break;
            case R.id.simSubscriberId2:
                copyToClipboard("Sim Subscriber Id 2", simSubscriberId2.getText().toString());
                break;
            case R.id.ipv4:
                copyToClipboard("IPV4", ipv4.getText().toString());
                break;
            case R.id.ipv6:
                copyToClipboard("IPV6", ipv6.getText().toString());
                break;
            case R.id.wifiMacAddress:
                copyToClipboard("WIFI MAC Address",
                        wifiMacAddress.getText().toString());
                break;
            case R.id.bluetoothMacAddress:
                copyToClipboard("Bluetooth MAC Address",
                        bluetoothMacAddress.getText().toString());
                break;
            case R.id.hardwareSerial:
                copyToClipboard("Hardware Serial",
                        hardwareSerial.getText().toString());
                break;
            case R.id.apiLevel:
                copyToClipboard("API Level", apiLevel.getText().toString());
                break;
            case R.id.manufacturer:
                copyToClipboard("Manufacturer", manufacturer.getText().toString());
                break;
            case R.id.model:
                copyToClipboard("Model", model.getText().toString());
                break;
            case R.id.isRooted:
                copyToClipboard("Rooted", isRooted.getText().toString());
                break;
            case R.id.osVersion:
                copyToClipboard("OS Version",
                        osVersion.getText().toString());
                break;
            case R.id.deviceBuildFingerprints:
                copyToClipboard("Device Fingerprints", deviceBuildFingerprints.getText()
                        .toString());
                break;
            // Unknown ids copy nothing, but the method still returns true and so consumes the long
            // press.
            default:
        }
        return true;
    }


    /**
     * The ad objects and the banner's retry timer are released when the fragment is destroyed.
     * mBannerAd is then null, which a retry already running checks before reloading.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBannerRetryTimer != null) {
            mBannerRetryTimer.cancel();
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        if (mInterstitialAdLaunch != null) {
            mInterstitialAdLaunch.destroy();
        }
    }

    @Override
    public void onResume() {
        // Started before the ad setup so that an ad failure caught below cannot stop the id
        // refresh.
        getAdvertisingId();
        super.onResume();
        try {
            // Sets the banner's refresh interval to 10 in whatever unit the SDK uses, then starts
            // the first load.
            mBannerAd.setAdRefreshTime(10);
            mBannerAd.loadAd();

            mBannerAd.setBannerAdEventListener(new ZaprBannerAdEventListener() {

                @Override
                public void onBannerAdLoaded() {
                    mBannerAd.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerAdClicked() {

                }

                @Override
                public void onFailedToLoadBannerAd(int errorCode, String description) {
                    // Every failed banner load schedules one more load 12000 ms later on the
                    // shared timer thread.
                    if (mBannerRetryTimer == null) {
                        mBannerRetryTimer = new Timer();
                    }
                    mBannerRetryTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            // onDestroy sets mBannerAd to null, so a retry that fires afterwards
                            // does nothing.
                            if (mBannerAd != null) {
                                mBannerAd.loadAd();
                            }
                        }
                    }, 12000);

                }
            });
            // Reloaded on every resume, so the copy action usually finds an interstitial ready.
            mInterstitialAd.loadAd();
            mInterstitialAd.setInterstitialAdEventListener(new ZaprInterstitialAdEventListener() {

                @Override
                public void onInterstitialAdLoaded() {

                }

                @Override
                public void onInterstitialAdShown() {

                }

                @Override
                public void onInterstitialAdClicked() {

                }

                // Reloads as soon as one is closed, so the next copy can show another.
                @Override
                public void onInterstitialAdClosed() {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.loadAd();
                    }
                }

                @Override
                public void onFailedToLoadInterstitialAd(int errorCode, String description) {

                }
            });
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void setUser() {
        // Tags crash reports with the advertising id, or with the text "Advid not present" when no
        // id has been restored yet, as on a first launch.
        Crashlytics.setUserIdentifier(TextUtils.isEmpty(advids) ? "Advid not present" : advids);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewResetLmt:
            case R.id.imageViewReset:
                String action = "com.google.android.gms.settings.ADS_PRIVACY";
                Intent i = new Intent(action);
                startActivity(i);
                break;
        }
    }

    // Rooted if any heuristic matches: test-keys build, a known su binary, or "which su" finds one
    private boolean isDeviceRooted() {
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
    }

    /**
     * A build whose tags contain "test-keys" counts as rooted.
     */
    private boolean checkRootMethod1() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    /**
     * True as soon as any one of the listed su or Superuser paths exists; the loop stops at the
     * first match.
     */
    private boolean checkRootMethod2() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
                "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs "which su" and treats any output line as a found su binary. Any throwable, such as a
     * missing which binary, counts as not rooted, and the finally block destroys the process on
     * every path.
     */
    private boolean checkRootMethod3() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
