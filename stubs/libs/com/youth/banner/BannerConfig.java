/*
 * Stand-in for youth Banner 1.4 (com.youth.banner), not served on Maven Central (the served 2.x is
 * AndroidX with another API): the banner styles the stand-in implements.
 */
package com.youth.banner;

public final class BannerConfig {
    /** Dots only (the default). */
    public static final int CIRCLE_INDICATOR = 1;
    /** Dots and the current page's title, in a bar inside the bottom of the banner. */
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;

    private BannerConfig() {
    }
}
