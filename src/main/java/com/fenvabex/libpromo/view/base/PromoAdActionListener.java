/*
 * Callbacks that FenvabexPromo sends when its game is clicked and when its overlay is dismissed.
 */
package com.fenvabex.libpromo.view.base;

public interface PromoAdActionListener {
    void onClick();

    void onDismiss();

    /**
     * Adapter: override only what is needed.
     */
    class EmptyListener implements PromoAdActionListener {
        @Override
        public void onClick() {
        }

        @Override
        public void onDismiss() {
        }
    }
}
