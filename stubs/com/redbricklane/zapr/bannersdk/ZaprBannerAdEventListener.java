// Stand-in for the Zapr ad SDK: what a banner reports to the app.
package com.redbricklane.zapr.bannersdk;

public interface ZaprBannerAdEventListener {
    void onBannerAdLoaded();

    void onBannerAdClicked();

    void onFailedToLoadBannerAd(int errorCode, String description);
}
