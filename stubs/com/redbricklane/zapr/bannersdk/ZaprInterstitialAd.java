// Stand-in for the Zapr ad SDK's interstitial ad, which no registry serves. There is no ad server:
// a load answers on the main thread after the call returns, with a placeholder ad, or with a
// failure where the device has no active network. Shown, the ad is a plain dialog with the word
// "Ad" that closes on a tap. After destroy nothing reaches the listener.
package com.redbricklane.zapr.bannersdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ZaprInterstitialAd {
    private final Context context;
    private ZaprInterstitialAdEventListener listener;
    private boolean loaded, destroyed;

    public ZaprInterstitialAd(Context context) {
        this.context = context;
    }

    /** There is no ad server to send the unit id to. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setInterstitialAdEventListener(ZaprInterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(false);
    }

    public void loadAndShowInterstitialAd() {
        load(true);
    }

    public boolean isInterstitialAdLoaded() {
        return loaded;
    }

    /** A loaded ad is shown once; the next one needs a new load. */
    public void showInterstitialAd() {
        if (destroyed || !loaded) {
            return;
        }
        loaded = false;
        final Dialog dialog = new Dialog(context);
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextSize(48);
        ad.setGravity(Gravity.CENTER);
        ad.setPadding(120, 120, 120, 120);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null) {
                    listener.onInterstitialAdClicked();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!destroyed && listener != null) {
                    listener.onInterstitialAdClosed();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onInterstitialAdShown();
        }
    }

    public void destroy() {
        destroyed = true;
    }

    private void load(final boolean show) {
        ZaprBannerAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (!ZaprBannerAd.isOnline(context)) {
                    if (listener != null) {
                        listener.onFailedToLoadInterstitialAd(ZaprBannerAd.ERROR_NO_NETWORK, ZaprBannerAd.NO_NETWORK);
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onInterstitialAdLoaded();
                }
                if (show) {
                    showInterstitialAd();
                }
            }
        });
    }
}
