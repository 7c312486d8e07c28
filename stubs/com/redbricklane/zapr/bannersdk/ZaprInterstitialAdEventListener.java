// Stand-in for the Zapr ad SDK: what an interstitial reports to the app.
package com.redbricklane.zapr.bannersdk;

public interface ZaprInterstitialAdEventListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdShown();

    void onInterstitialAdClicked();

    void onInterstitialAdClosed();

    void onFailedToLoadInterstitialAd(int errorCode, String description);
}
