package com.fenvabex.ads.gdt;

/**
 * Told when a rewarded video completes or closes.
 */
public interface GDTRewardCloseListener {
    /**
     * One callback covers both ends, so a listener cannot tell completion from closing.
     */
    void completeOrClose();
}
