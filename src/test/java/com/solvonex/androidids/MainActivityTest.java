/*
 * Drives the real MainActivity through Robolectric. Each test first sets shadow state: secure
 * settings, Build fields, telephony, subscriptions, preferences, the package manager or
 * connectivity. start() then builds the activity and drains the main looper, so posted work such
 * as the ad-id result and the banner's load answer has run. Assertions read views, the text inside
 * the Share chooser, the clipboard, toasts, dialogs and logcat. Menu actions go through
 * onMenuItemSelected and drain the looper again.
 */
package com.solvonex.androidids;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

/** Each feature of the app, run from MainActivity as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance of this class for each test, so these fields point at that test's
     * own application and its telephony service.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
    private ActivityController<MainActivity> controller;
    private Activity activity;

    /**
     * Runs before every test. savedAdvertisingIdShowsAtOnce later replaces this executor with one
     * that drops the task.
     */
    @Before
    public void runAdvertisingIdLookupInline() {
        // The lookup's background work then runs at once; its result still waits for the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * setup() runs create, start, postCreate, resume and visible. idle() then runs what those
     * steps posted to the main looper.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        activity = controller.get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void menu(int id) {
        // findItem gives the item inflated from R.menu.main. Passing it with FEATURE_OPTIONS_PANEL
        // routes it the way a tap on the menu does, so it reaches the fragment's handler.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(activity).getOptionsMenu().findItem(id));
        shadowOf(getMainLooper()).idle();
    }

    /** The chooser's own intent, which the Share and Invite menu items start. */
    private Intent chosen(int menuId) {
        menu(menuId);
        // getNextStartedActivity removes the oldest unread started intent, so each call to chosen
        // consumes the chooser it just started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private String shareText() {
        return chosen(R.id.menu_share).getStringExtra(Intent.EXTRA_TEXT);
    }

    private ClipData clip() {
        return context.getSystemService(ClipboardManager.class).getPrimaryClip();
    }

    private static int count(String text, String part) {
        // The limit of -1 keeps trailing empty strings, so a match at the very end still counts:
        // "a:b:" split on ":" gives 3 parts, that is 2 matches. part is a regex, so it must hold
        // no special characters.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void idsScreenShowsEachValueInItsCardAndHidesEmptyOnes() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        // A blank fingerprint, so its card must hide.
        ShadowBuild.setFingerprint("");
        start();
        assertEquals("a1b2c3", text(R.id.androidId));
        assertEquals("Acme", text(R.id.manufacturer));
        assertEquals("X1", text(R.id.model));
        // Relies on Robolectric emulating API 35 for this test.
        assertEquals("35", text(R.id.apiLevel));
        assertEquals(View.GONE, view(R.id.cvDeviceBuildFingerprints).getVisibility());
        // No GSF provider, no SIM and no carrier here: those cards hide.
        assertEquals(View.GONE, view(R.id.cvGSFId).getVisibility());
        assertEquals(View.GONE, view(R.id.cvIMEI).getVisibility());
        assertEquals(View.GONE, view(R.id.cvCarriorInfo).getVisibility());
        String shared = shareText();
        assertTrue(shared.contains("Android Id : a1b2c3\n"));
        assertTrue(shared.contains("Manufacturer : Acme\nModel : X1\n"));
        // Hidden cards also drop out of the share text, so neither header may appear.
        assertTrue(!shared.contains("Fingerprints") && !shared.contains("Carrior"));
    }

    @Test
    public void dualSimShowsBothValuesUnderCarrierHeaders() {
        // A separate manager for the second SIM, so its serial and subscriber id can differ from
        // slot 1's.
        TelephonyManager sim2 = Shadow.newInstanceOf(TelephonyManager.class);
        shadowOf(telephony).setPhoneCount(2);
        shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimState(1, TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setImei(0, "111");
        shadowOf(telephony).setImei(1, "222");
        shadowOf(telephony).setSimSerialNumber("S1");
        shadowOf(telephony).setSubscriberId("I1");
        // Subscription id 2 is the id given below to the SubscriptionInfo of slot index 1, which
        // TelephonyInfo looks up to reach this manager.
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(2, sim2);
        shadowOf(sim2).setSimSerialNumber("S2");
        shadowOf(sim2).setSubscriberId("I2");
        shadowOf(context.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Alpha").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setCarrierName("Beta").buildSubscriptionInfo());
        start();
        // With two SIMs the carrier names move into the IMEI labels, so the single-carrier card
        // hides.
        assertEquals(View.GONE, view(R.id.cvCarriorInfo).getVisibility());
        // Joins the four views into one string, so a failure shows every label and value at once.
        assertEquals("Sim 1 (Alpha) 111 Sim 2 (Beta) 222", text(R.id.tvSim1Imei) + " " + text(R.id.imei)
                + " " + text(R.id.tvSim2Imei) + " " + text(R.id.imei2));
        assertEquals("S1 S2", text(R.id.simSerial) + " " + text(R.id.simSerial2));
        assertEquals("I1 I2", text(R.id.simSubscriberId) + " " + text(R.id.simSubscriberId2));
        assertTrue(shareText().contains("IMEI\nSim 1 (Alpha) : 111\nSim 2 (Beta) : 222\n"));
    }

    @Test
    public void singleSimShowsOneValueAndOneCarrierLine() {
        shadowOf(telephony).setPhoneCount(1);
        shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setImei(0, "111");
        shadowOf(context.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Alpha").buildSubscriptionInfo());
        start();
        assertEquals("111", text(R.id.imei));
        // With one SIM the "Sim 1" label and the second value both hide.
        assertEquals(View.GONE, view(R.id.tvSim1Imei).getVisibility());
        assertEquals(View.GONE, view(R.id.imei2).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.cvCarriorInfo).getVisibility());
        assertEquals("Alpha", text(R.id.carrior));
        assertEquals(1, count(shareText(), "Carrior : "));
    }

    @Test
    public void refusedPhoneStateHidesTheSimCards() {
        // Every guarded telephony getter then throws SecurityException, which TelephonyInfo turns
        // into null even though values are set.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        shadowOf(telephony).setImei(0, "111");
        shadowOf(telephony).setSimSerialNumber("S1");
        start();
        assertEquals(View.GONE, view(R.id.cvIMEI).getVisibility());
        assertEquals(View.GONE, view(R.id.cvSimSerial).getVisibility());
    }

    @Test
    public void advertisingIdIsFetchedSavedAndReplacedOnResume() {
        start();
        // adid_settings/adid_key is where the AdvertisingIdClient stub keeps its id, so after
        // start it holds the id the lookup just made.
        SharedPreferences device = context.getSharedPreferences("adid_settings", Context.MODE_PRIVATE);
        String id = device.getString("adid_key", null);
        assertEquals(id, text(R.id.advtId));
        assertEquals(View.VISIBLE, view(R.id.cvAdvtId).getVisibility());
        // PrefAdvt/adv is the app's own saved copy. savedAdvertisingIdShowsAtOnce relies on it to
        // fill the card before any lookup answers.
        assertEquals(id, context.getSharedPreferences("PrefAdvt", Context.MODE_PRIVATE).getString("adv", null));
        String shared = shareText();
        // Exactly one line each, so the id is neither missing nor duplicated.
        assertEquals(1, count(shared, "Advertising Id : " + id + "\n"));
        assertEquals(1, count(shared, "Limit Ad tracking : false\n"));

        String newId = UUID.randomUUID().toString();
        // Changes what the stub will answer next, as if the user reset the id and turned on
        // ad-tracking limits.
        device.edit().putString("adid_key", newId).putBoolean("enable_limit_ad_tracking", true).commit();
        // Pausing and resuming starts a new lookup, and the idle below delivers its result to the
        // views.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(newId, text(R.id.advtId));
        assertEquals("true", text(R.id.limitAdTracking));
        shared = shareText();
        // Still one id line after the refresh: the old line is replaced, not appended.
        assertEquals(1, count(shared, "Advertising Id : "));
        assertEquals(1, count(shared, "Advertising Id : " + newId + "\nLimit Ad tracking : true\n"));
    }

    @Test
    public void savedAdvertisingIdShowsAtOnce() {
        context.getSharedPreferences("PrefAdvt", Context.MODE_PRIVATE).edit().putString("adv", "saved-id").commit();
        // This executor drops the task, so no lookup ever answers and only the saved value can
        // fill the card.
        ShadowPausedAsyncTask.overrideExecutor(lookup -> { });
        start();
        assertEquals("saved-id", text(R.id.advtId));
    }

    @Test
    public void copyPutsTheShareTextOnTheClipboardAndShowsTheInterstitial() {
        start();
        // The interstitial shown at launch. Copying must show a new dialog, not this one again.
        Dialog launchAd = ShadowDialog.getLatestDialog();
        assertTrue(launchAd.isShowing());
        menu(R.id.menu_copy);
        assertEquals("Device Ids for Android", clip().getDescription().getLabel());
        assertTrue(clip().getItemAt(0).getText().toString().startsWith("Android Id : "));
        // The toast is the clip label followed by a line with "copied to clipboard".
        assertEquals("Device Ids for Android\ncopied to clipboard", ShadowToast.getTextOfLatestToast());
        assertNotSame(launchAd, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareSendsTheShareText() {
        start();
        Intent share = chosen(R.id.menu_share);
        assertEquals("text/plain", share.getType());
        assertEquals("Device Ids for Android", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("API Level : 35\n"));
    }

    private void handle(String url) {
        // Registers a fake store activity for a VIEW intent with exactly this URL plus the app's
        // id query.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "Store";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url + "?id=com.solvonex.androidids")), info);
    }

    @Test
    public void rateOpensTheMarketAndElseTheWebStorePage() {
        // With checking on, startActivity throws ActivityNotFoundException when nothing resolves
        // the intent, so the fallback path becomes observable.
        shadowOf((android.app.Application) context).checkActivities(true);
        handle("market://details");
        start();
        menu(R.id.menu_rate);
        assertEquals("market://details?id=com.solvonex.androidids",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Removes the market handler so the app must fall back to the web URL.
        shadowOf(context.getPackageManager()).removeResolveInfosForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solvonex.androidids")), "store");
        handle("https://play.google.com/store/apps/details");
        menu(R.id.menu_rate);
        assertEquals("https://play.google.com/store/apps/details?id=com.solvonex.androidids",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void inviteSendsTheAppNameAndStoreLink() {
        start();
        assertEquals("Try Device Ids\nhttps://play.google.com/store/apps/details?id=com.solvonex.androidids\n"
                + " It gives almost all ids along with dual sim IMEI", chosen(R.id.menu_invite).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void longClickCopiesOneValue() {
        ShadowBuild.setModel("X1");
        start();
        view(R.id.model).performLongClick();
        assertEquals("Model", clip().getDescription().getLabel());
        assertEquals("X1", clip().getItemAt(0).getText().toString());
        assertEquals("Model\ncopied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eitherResetIconOpensTheAdsPrivacySettings() {
        start();
        // Both icons must open the same settings action. Each loop pass consumes the intent its
        // own click started.
        for (int icon : new int[]{R.id.imageViewReset, R.id.imageViewResetLmt}) {
            view(icon).performClick();
            assertEquals("com.google.android.gms.settings.ADS_PRIVACY", shadowOf(activity).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void bannerShowsOnceLoaded() {
        start();
        // The stub answers the load on the main looper, so the banner is visible only after
        // start()'s idle.
        assertEquals(View.VISIBLE, view(R.id.zaprAdView).getVisibility());
    }

    @Test
    public void bannerStaysHiddenWithoutNetwork() {
        // With no active network the stub reports a failure, and the banner stays GONE.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        assertEquals(View.GONE, view(R.id.zaprAdView).getVisibility());
    }

    @Test
    public void answersLogsAppOpenedAndCopied() {
        start();
        menu(R.id.menu_copy);
        String id = text(R.id.advtId);
        // The first Answers line is the app-open event, formatted by the stub as the name, then a
        // space, then the attribute map. Its contentId is the fixed text "Advid not present"
        // rather than an id.
        assertEquals("ContentView {contentName=App Opened, contentId=Advid not present}",
                ShadowLog.getLogsForTag("Answers").get(0).msg);
        // anyMatch, because other events may be logged between opening and copying.
        assertTrue(ShadowLog.getLogsForTag("Answers").stream().anyMatch(log -> log.msg.equals(
                "Copied {title=Device Ids for Android, Advertising Id=" + id + "}")));
    }
}
