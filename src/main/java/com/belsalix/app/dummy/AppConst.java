/*
 * String constants naming a Unity object and its message methods, plus the SharedPreferences name,
 * key and default for the extracted version code.
 */
package com.belsalix.app.dummy;

public class AppConst {
    public static final String MSG_OBJECT = "GameManager";
    public static final String MSG_METHOD = "java_DispatchMessage";
    public static final String MSG_XSDK = "java_XSdkMessage";
    public static final String MSG_ERROR = "java_Error";
    public static final String MSG_LOG = "java_Log";


    /**
     * SharedPreferences attributes
     */
    public static final String SP_NAME = "extractedVersionCode";
    /**
     * Holds the same text as SP_NAME, so one string serves as both the file name and the key;
     * SP_DEF_EXTRACTED of 0 is its default.
     */
    public static final String SP_KEY_EXTRACTED = "extractedVersionCode";
    public static final int SP_DEF_EXTRACTED = 0;
}
