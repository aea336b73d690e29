/*
 * Stand-in for youth Banner 1.4 (com.youth.banner), not served on Maven Central: page click callback,
 * position is 0-based in the images list.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
