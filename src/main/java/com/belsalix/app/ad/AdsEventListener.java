package com.belsalix.app.ad;

//使用回调接口监听广告
//Monitor advertisements using a callback interface

public interface AdsEventListener {

    //激励广告播放失败
    //Failed to play incentive ads
    void onRewardedVideoAdShowFailed(int code, String error);

    // 激励广告视频打开
    // Incentive ad video opened
    void onRewardedVideoAdOpened();
    // 激励广告视频已关闭
    // Incentive ad video closed
    void onRewardedVideoAdClosed();
    //激励广告已开始播放
    //Incentive ads have started playing
    void onRewardedVideoAdStarted();

    // 激励广告已结束播放
    //The incentive ad has finished playing
    void onRewardedVideoAdEnded();

    // 激励广告视频观看完成，玩家应奖励
    // Incentive ads have been viewed, players should be rewarded
    void onRewardedVideoAdRewarded(int placementId, String placementTitle, boolean overrideRewardsEnabled, String overrideRewardsName, int overrideRewardsAmount);

    /** 激励广告视频被点击了 */
    // Incentive ad video is clicked
    void onRewardedVideoAdClicked(int placementId, String placementTitle, boolean overrideRewardsEnabled, String overrideRewardsName, int overrideRewardsAmount);

    /**
     * 激励广告广告单位可用改变 
     * @param canShow 
     * 是否有广告可以展示 TRUE：有广告可以显示 FALSE：没有广告展示 
     * */
    void onRewardedVideoAvailabilityChanged(boolean canShow);
}
