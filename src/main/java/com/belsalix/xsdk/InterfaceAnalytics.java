/*
 * Contract of an analytics plugin: sessions, events, timed events, errors and the logged-in user.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceAnalytics {
    void configDeveloperInfo(Hashtable<String, String> devInfo);
    void startSession(String appKey);
    void stopSession();
    /**
     * The session continue time is given in milliseconds as an int.
     */
    void setSessionContinueMillis(int millis);
    void setCaptureUncaughtException(boolean enabled);
    void setDebugMode(boolean debug);
    void logError(String errId, String message);
    void logEvent(String eventId);
    /**
     * The three logEvent overloads take the id alone, the id with string parameters, or the id
     * with parameters and a level number.
     */
    void logEvent(String eventId, Hashtable<String, String> paramMap);
    void logEvent(String eventId, Hashtable<String, String> paramMap, int levelNum);
    /**
     * Both timed-event calls take only the event id, so a begin and its end are paired by that id
     * alone.
     */
    void logTimedEventBegin(String eventId);
    void logTimedEventEnd(String eventId);
    void login(String userId);
    String getSDKVersion();
    String getPluginVersion();
    String getPluginName();
    boolean isSupportFunction(String funcName);
}
