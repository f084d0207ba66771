/*
 * Connects Unity to the share plugin. MobInit uses reflection to submit a granted privacy-policy
 * result. MobShare checks the JSON request against the rules for its share type and passes all
 * seven keys to the plugin. Every validation failure is reported to Unity through ShareFailed.
 */
package com.brirenex.kms.bridge;

import com.belsalix.app.dummy.JavaCallUnity;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceShare;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class MobBridgeHelper  {

    /**
     * These names are used both to read the incoming JSON and as keys in the table given to the
     * plugin.
     */
    static String sharePlatform_key = "sharePlatform";
    static String shareType_key = "shareType";
    static String text_key = "text";
    static String imagePaths_key = "imagePaths";
    static String hashTag_key = "hashTag";
    static String url_key = "url";
    static String quote_key = "quote";


    /**
     * Submits true through reflection; getDeclaredMethod only finds a method declared on the
     * plugin's own class, and a missing method is only printed.
     */
    public static void MobInit()
    {
        InterfaceShare mShare = AgentManger.getInstance().getSharePlugin();
        if(mShare != null){
            try {
                Method submitPolicyGrantResultMethod = mShare.getClass().getDeclaredMethod("submitPolicyGrantResult", boolean.class);
                submitPolicyGrantResultMethod.invoke(mShare,true);
            }catch (NoSuchMethodException e){
                e.printStackTrace();
            } catch (IllegalAccessException e){
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in order (plugin, platform key, type key, non-empty values, then the fields for
     * the type), and each failure stops at the first problem with its own message.
     */
    public static void MobShare(String strJson) {
        InterfaceShare mShare = AgentManger.getInstance().getSharePlugin();
        if(mShare == null){
            ShareFailed("mShare is null");
            return;
        }
        try {
            JSONObject json = new JSONObject(strJson);

            if(!json.has(sharePlatform_key)){
                ShareFailed("Json no [sharePlatform]");
                return;
            }

            if(!json.has(shareType_key)){
                ShareFailed("Json no [shareType]");
                return;
            }

            String sharePlatform = json.getString(sharePlatform_key);
            if(sharePlatform.isEmpty()){
                ShareFailed("sharePlatform is null");
                return;
            }

            String shareType = json.getString(shareType_key);
            if(shareType.isEmpty()){
                ShareFailed("shareType is null");
                return;
            }

            // Defaults of "" keep every key present in the table, because Hashtable rejects null
            // values.
            String text = "";
            String imagePaths = "";
            String hashTag = "";
            String url = "";
            String quote = "";
            // Share type "1" requires a non-empty "text".
            if(shareType.equals("1")){
                if(!json.has(text_key)){
                    ShareFailed("shareType is 3, Json no [text]");
                    return;
                }

                text = json.getString(text_key);
                if(text.isEmpty()){
                    ShareFailed("shareType is 3, but [text] is null");
                    return;
                }
            }
            else if(shareType.equals("2")){
                // Share type "2" requires a non-empty "imagePaths"; "hashTag" is optional.
                if(!json.has(imagePaths_key)){
                    ShareFailed("shareType is 1, Json no [imagePaths]");
                    return;
                }

                imagePaths = json.getString(imagePaths_key);
                if(imagePaths.isEmpty()){
                    ShareFailed("shareType is 1, but [imagePaths] is null");
                    return;
                }

                if(json.has(hashTag_key)){
                    hashTag = json.getString(hashTag_key);
                }
            }
            else if(shareType.equals("3")){
                // Share type "3" requires a non-empty "url"; "quote" and "hashTag" are optional.
                if(!json.has(url_key)){
                    ShareFailed("shareType is 2, Json no [url]");
                    return;
                }

                url = json.getString(url_key);
                if(url.isEmpty()) {
                    ShareFailed("shareType is 2, but [url] is null");
                    return;
                }

                if(json.has(quote_key)) {
                    quote = json.getString(quote_key);
                }

                if(json.has(hashTag_key)){
                    hashTag = json.getString(hashTag_key);
                }
            }
            else {
                // Any other type value, such as "4" or "", is rejected after the platform checks.
                ShareFailed("shareType is unrecognizable : " + shareType);
                return;
            }

            // Example: type "3" with url "u" yields url="u", quote and hashTag from the JSON or
            // "", and text and imagePaths as "".
            Hashtable<String, String> hashtable = new Hashtable<String, String>();
            hashtable.put(sharePlatform_key, sharePlatform);
            hashtable.put(shareType_key, shareType);
            hashtable.put(imagePaths_key, imagePaths);
            hashtable.put(hashTag_key,hashTag);
            hashtable.put(url_key,url);
            hashtable.put(quote_key,quote);
            hashtable.put(text_key, text);

            mShare.share(hashtable);

        } catch (JSONException e) {
            // A malformed JSON string is only printed; no ShareFailed message reaches Unity.
            e.printStackTrace();
        }
    }

    /**
     * Sends {"classname":"Mob","code":10,"msg":...} to the fixed Unity object "GameManager",
     * method "java_XSdkMessage".
     */
    public static void ShareFailed(String msg){
        String classname = "Mob";
        JSONObject json = new JSONObject();
        try {
            json.put("classname",classname);
            json.put("code", 10);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JavaCallUnity.UnitySendMessage("GameManager", "java_XSdkMessage", json.toString());
    }
}
