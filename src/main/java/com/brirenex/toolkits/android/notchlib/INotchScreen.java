/*
 * Types of the notch lookup: the callback that receives the result and the result itself, which
 * tells whether the display has a cutout and gives the cutout rectangles in window pixels.
 */
package com.brirenex.toolkits.android.notchlib;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch = false;
        public List<Rect> notchRects = new ArrayList<>();
    }
}
