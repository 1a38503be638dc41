/*
 * A plain mutable holder of the ad parameters, built in code by the splash and executor subclasses
 * and read through AdManager. It has two parts: an SDK part with the single switch that isDisabled
 * checks, and a channel part with per-position settings. Every field stays false, 0 or null until
 * its setter runs, so a param object built without one part returns null from that part's getter.
 */
package com.fenvabex.fm.ads.mg;

/**
 * The ad parameters: what the channel switches on and how each position behaves.
 */
public class AdParamInfo {
    /**
     * BaseExecutor.isDisabled reads the ad switch from this part.
     */
    private SDKManageInfo sdkManageInfo;
    /**
     * BaseExecutor.onCreate reads the three priority strings from this part through AdManager.
     */
    private ChannelManageInfo channelManageInfo;

    public SDKManageInfo getSdkManageInfo() {
        return sdkManageInfo;
    }

    public void setSdkManageInfo(SDKManageInfo sdkManageInfo) {
        this.sdkManageInfo = sdkManageInfo;
    }

    public ChannelManageInfo getChannelManageInfo() {
        return channelManageInfo;
    }

    public void setChannelManageInfo(ChannelManageInfo channelManageInfo) {
        this.channelManageInfo = channelManageInfo;
    }

    /**
     * Holds only the global ad switch.
     */
    public static class SDKManageInfo {
        /**
         * False by default, so isDisabled reports ads off until a param sets this to true.
         */
        private boolean ifAdOpen;

        public boolean isIfAdOpen() {
            return ifAdOpen;
        }

        public void setIfAdOpen(boolean ifAdOpen) {
            this.ifAdOpen = ifAdOpen;
        }
    }

    /**
     * Intervals and countdowns are in seconds, the reward countdown in hours; priorities are
     * "A|B|C" strings.
     */
    public static class ChannelManageInfo {
        private boolean banIfClickRefresh;
        private boolean banIfDisCloseButt;
        /**
         * An "A|B|C" string that BaseExecutor.onCreate splits into bannerPriority; a null string
         * leaves that array null.
         */
        private String banOriginPriority;
        /**
         * In seconds, per the class comment; 0 until set.
         */
        private int banRefreshInterval;
        private int banButtInterval;
        private int interNatiInterval;
        /**
         * In seconds, like the other interstitial countdown and interval fields next to it.
         */
        private int interCloseCountdown;
        private int interDelayCloseCountdown;
        /**
         * Split into interPriority the same way as the banner string.
         */
        private String interOriginPriority;
        private int interInterDisInterval;
        /**
         * In hours, per the class comment, unlike the other counts here, which are in seconds.
         */
        private int getFreeEffectCountdown;
        private int getFreeInterCloseCountdown;
        private int getFreeDelayCloseCountdown;
        /**
         * Split into rewardPriority by BaseExecutor.onCreate.
         */
        private String getFreeOriginPriority;
        /**
         * Kept apart from the three strings BaseExecutor splits; it is read only through
         * getSplashOriginPriority.
         */
        private String splashOriginPriority;

        public void setBanIfClickRefresh(boolean banIfClickRefresh) {
            this.banIfClickRefresh = banIfClickRefresh;
        }

        public void setBanIfDisCloseButt(boolean banIfDisCloseButt) {
            this.banIfDisCloseButt = banIfDisCloseButt;
        }

        public String getBanOriginPriority() {
            return banOriginPriority;
        }

        public void setBanOriginPriority(String banOriginPriority) {
            this.banOriginPriority = banOriginPriority;
        }

        public int getBanRefreshInterval() {
            return banRefreshInterval;
        }

        public void setBanRefreshInterval(int banRefreshInterval) {
            this.banRefreshInterval = banRefreshInterval;
        }

        public int getBanButtInterval() {
            return banButtInterval;
        }

        public void setBanButtInterval(int banButtInterval) {
            this.banButtInterval = banButtInterval;
        }

        public int getInterNatiInterval() {
            return interNatiInterval;
        }

        public void setInterNatiInterval(int interNatiInterval) {
            this.interNatiInterval = interNatiInterval;
        }

        public int getInterCloseCountdown() {
            return interCloseCountdown;
        }

        public void setInterCloseCountdown(int interCloseCountdown) {
            this.interCloseCountdown = interCloseCountdown;
        }

        public int getInterDelayCloseCountdown() {
            return interDelayCloseCountdown;
        }

        public String getInterOriginPriority() {
            return interOriginPriority;
        }

        public void setInterOriginPriority(String interOriginPriority) {
            this.interOriginPriority = interOriginPriority;
        }

        public int getInterInterDisInterval() {
            return interInterDisInterval;
        }

        public void setInterInterDisInterval(int interInterDisInterval) {
            this.interInterDisInterval = interInterDisInterval;
        }

        public int getGetFreeEffectCountdown() {
            return getFreeEffectCountdown;
        }

        public void setGetFreeEffectCountdown(int getFreeEffectCountdown) {
            this.getFreeEffectCountdown = getFreeEffectCountdown;
        }

        public int getGetFreeInterCloseCountdown() {
            return getFreeInterCloseCountdown;
        }

        public void setGetFreeInterCloseCountdown(int getFreeInterCloseCountdown) {
            this.getFreeInterCloseCountdown = getFreeInterCloseCountdown;
        }

        public int getGetFreeDelayCloseCountdown() {
            return getFreeDelayCloseCountdown;
        }

        public String getGetFreeOriginPriority() {
            return getFreeOriginPriority;
        }

        public void setGetFreeOriginPriority(String getFreeOriginPriority) {
            this.getFreeOriginPriority = getFreeOriginPriority;
        }

        public String getSplashOriginPriority() {
            return splashOriginPriority;
        }

        public void setSplashOriginPriority(String splashOriginPriority) {
            this.splashOriginPriority = splashOriginPriority;
        }
    }
}
