/*
 * Reports the window's display-cutout safe insets as a JSON string with left, bottom, right and
 * top keys, in pixels or in density-independent units, and exposes display scale factors.
 * getSafeOffsetAsDP builds on getSafeOffset by parsing its JSON and converting each side. The
 * functions keep no state and read the activity's current window and metrics on every call.
 */
package com.brirenex.utility.adaptiveutility

import android.app.Activity
import android.content.Context
import android.os.Build
import org.json.JSONException
import org.json.JSONObject

class AdaptiveUtility{
    companion object{
        /**
         * Divides by the density factor; for example, 96 px at density 3.0 gives 32.0.
         */
        fun pxToDip(context: Context, pxValue: Double): Double {
            return pxValue/context.resources.displayMetrics.density
        }

        // Display cutout safe insets in pixels as JSON; all zero when unavailable
        @Throws(JSONException::class)
        fun getSafeOffset(activity: Activity): String {
            val safeOffset = JSONObject()
            safeOffset.put("left",0)
            safeOffset.put("bottom",0)
            safeOffset.put("right",0)
            safeOffset.put("top",0)
            val view = activity.window.decorView
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                val insets = view.rootWindowInsets
                // The cutout is only read on API 28 and later, and rootWindowInsets may be null,
                // so the zero defaults stay in place.
                if(insets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    val displayCutout = insets.displayCutout
                    if (displayCutout != null){
                        safeOffset.put("left",displayCutout.safeInsetLeft)
                        safeOffset.put("bottom",displayCutout.safeInsetBottom)
                        safeOffset.put("right",displayCutout.safeInsetRight)
                        safeOffset.put("top",displayCutout.safeInsetTop)
                    }
                }
                return safeOffset.toString()
            }
            return safeOffset.toString()
        }

        fun getSafeOffsetAsDP(activity: Activity): String {
            // Parses the pixel JSON back so getDouble can read each integer inset as a double
            // before converting it.
            val safeOffset = JSONObject(getSafeOffset(activity))
            safeOffset.put("left",pxToDip(activity,safeOffset.getDouble("left")))
            safeOffset.put("bottom",pxToDip(activity,safeOffset.getDouble("bottom")))
            safeOffset.put("right",pxToDip(activity,safeOffset.getDouble("right")))
            safeOffset.put("top",pxToDip(activity,safeOffset.getDouble("top")))
            return safeOffset.toString()
        }

        /**
         * Returns scaledDensity, the factor used for scale-independent pixels, which also reflects
         * the user's font size setting.
         */
        fun getSP(activity: Activity): Float {
            return activity.resources.displayMetrics.scaledDensity
        }
    }
}
