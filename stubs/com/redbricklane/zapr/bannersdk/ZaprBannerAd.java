// Stand-in for the Zapr ad SDK's banner view, which no registry serves. There is no ad server: a
// load answers on the main thread after the call returns, with a placeholder ad (a solid block
// with the word "Ad"), or with a failure where the device has no active network. After destroy
// nothing reaches the listener.
package com.redbricklane.zapr.bannersdk;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ZaprBannerAd extends TextView {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final int ERROR_NO_NETWORK = 2;
    static final String NO_NETWORK = "No active network";
    private ZaprBannerAdEventListener listener;
    private boolean destroyed;

    public ZaprBannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null) {
                    listener.onBannerAdClicked();
                }
            }
        });
    }

    /** There is no ad server to send the unit id to. */
    public void setAdUnitId(String adUnitId) {
    }

    /** The placeholder ad never changes, so there is nothing to refresh. */
    public void setAdRefreshTime(int seconds) {
    }

    public void setBannerAdEventListener(ZaprBannerAdEventListener listener) {
        this.listener = listener;
    }

    /** Safe to call from any thread: the answer is posted to the main thread. */
    public void loadAd() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (isOnline(getContext())) {
                    listener.onBannerAdLoaded();
                } else {
                    listener.onFailedToLoadBannerAd(ERROR_NO_NETWORK, NO_NETWORK);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
