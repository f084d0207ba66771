/*
 * Defines the callbacks that report the outcome of each account operation, such as login, binding,
 * user-data upload, fetch and delete, logout and the real-name check. Success callbacks carry a
 * HashMap of result data. Login failure carries an error code and message, logout failure only a
 * message, and the other failures an error HashMap.
 */
package com.brirenex.kms.auth;

import java.util.HashMap;

public interface AuthActionCallback {
    //登录成功回调
    void onLoginSuccessed(HashMap params);
    //登录失败回调

    /**
     *
     * @param msg 用于提示玩家看的错误提示
     */
    void onLoginFailed(int errorCode,String msg);
    //绑定成功回调
    void onBindingSuccessed(HashMap params);
    //绑定失败回调
    void onBindingFailed(HashMap error);
    //解绑成功回调
    void onUnbindingSuccessed(HashMap params);
    //解绑失败回调
    void onUnbindingFailed(HashMap error);
    //上传个人信息成功回调
    void onUploadUserDataSuccessed(HashMap params);
    //上传个人信息失败回调
    void onUploadUserDataFailed(HashMap error);
    //获取个人信息成功回调
    void onGetUserDataSuccessed(HashMap params);
    //获取个人信息失败回调
    void onGetUserDataFailed(HashMap error);
    //删除个人信息成功回调
    void onDeleteUserDataSuccessed(HashMap params);
    //删除个人信息失败回调
    void onDeleteUserDataFailed(HashMap error);

    //退出登录成功回调
    void onLogoutSuccessed();
    //退出登录失败回调
    void onLogoutFailed(String errorMsg);

    //是否进行实名验证 true是 false否
    void onRealNameChecked(boolean isNeedRealNameCheck,HashMap realNameCheckParams);
}
