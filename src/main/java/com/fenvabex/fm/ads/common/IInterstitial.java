/*
 * An interstitial ad: the base ad contract plus its timing settings.
 */
package com.fenvabex.fm.ads.common;

public interface IInterstitial extends IBehavior {
    void exposureCD(int s);

    void btCountdown(int s);

    void btExposureDelay(int s);

    void promoExposureTime(int millis);
}
