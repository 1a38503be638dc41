/*
 * The ad positions an ad can report through IBehavior.position().
 */
package com.fenvabex.fm.ads.enums;

public enum PositionEnum {
    SPLASH, BANNER, INTERSTITIAL, VIDEO
}
