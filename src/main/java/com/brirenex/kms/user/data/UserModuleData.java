/*
 * Holds the user module's configuration: app identity, host, stage, channel, user-center
 * identifiers and the page addresses the module opens. Each field starts with an inline default
 * and is read and replaced only through plain getters and setters. None of them validates input.
 * Instances are mutable and not synchronized, so a value set on one thread and read on another has
 * no ordering guarantee here.
 */
package com.brirenex.kms.user.data;

/**
 * A plain mutable holder with no constructor logic, so every field keeps its inline default until
 * a setter runs.
 */
public class UserModuleData {

    //app名
    private String appName = "";
    //http host 地址
    private String host = "api.vendor.example";
    //所属应用环境
    private String stage = "prod";
    //用户中心id
    private String appId = "";
    //用户中心游戏id
    private String gameId = "";
    //用户中心游戏密钥
    private String appSecret = "";

    //渠道
    private String channel = "release";

    //个人中心编辑头像链接
    private String customFaceUrl = "http://statics.games.example/user/customface";

    //用户协议
    private String userAgreementUrl = "https://m.vendor.example/user-agreement";

    //隐私政策
    private String privacyPolicyUrl = "https://m.vendor.example/privacy-policy";

    //家长监控说明地址
    private String parentUrl = "https://m.vendor.example/notice/jh.html";

    //客服地址
    private String serviceUrl = "https://inapp-mobile.vendor.example/support/qiyu.html";


    public String getAppName() {
        return appName;
    }

    /**
     * No setter checks its argument: null or any other value replaces the default, and the
     * matching getter returns it unchanged, so readers must cope with null once any setter has
     * been called.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getParentUrl() {
        return parentUrl;
    }

    public void setParentUrl(String parentUrl) {
        this.parentUrl = parentUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getCustomFaceUrl() {
        return customFaceUrl;
    }

    public void setCustomFaceUrl(String customFaceUrl) {
        this.customFaceUrl = customFaceUrl;
    }


    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public String getUserAgreementUrl() {
        return this.userAgreementUrl;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * The user-center identifiers below are plain strings as well; nothing here enforces a format
     * or ties them to one another.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
