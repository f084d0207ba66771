/*
 * Stand-in for Audience Network's RewardedVideoAdListener (com.facebook.ads): an AdListener that
 * also hears the video finish (the reward) and close.
 */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
