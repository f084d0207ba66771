/*
 * Stand-in for Firebase Cloud Messaging, which gives each app install a registration token (the
 * Firebase SDK and its service are not part of this build). The token is made at random on first
 * use and kept in SharedPreferences, so it stays the same for the install.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseMessaging {

    public static String getToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
