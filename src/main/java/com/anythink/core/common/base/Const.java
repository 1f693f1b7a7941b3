/*
 * Holds the fixed words that AdLogger lines are built from, so a placement's log lines use the
 * same words throughout.
 */
package com.anythink.core.common.base;

public final class Const {

    /** The words AdLogger logs with: ad formats, API methods, ad events and their results. */
    public static final class LogKey {
        /**
         * The format word follows the placement in an AdLogger line.
         */
        public static final String FORMAT_SPLASH = "splash";
        public static final String FORMAT_INTERSTITIAL = "interstitial";
        public static final String FORMAT_REWARDED_VIDEO = "rewarded_video";

        /**
         * METHOD_ values name the API call being logged; EVENT_ values name what the ad itself
         * did.
         */
        public static final String METHOD_LOAD = "load";
        public static final String METHOD_IS_READY = "isReady";
        public static final String METHOD_SHOW = "show";

        public static final String EVENT_SHOW = "show";
        public static final String EVENT_IMPRESSION = "impression";
        public static final String EVENT_CLICK = "click";
        public static final String EVENT_CLOSE = "close";

        public static final String RESULT_START = "start";
        public static final String RESULT_SUCCESS = "success";
        public static final String RESULT_FAIL = "fail";
    }
}
