/*
 * Relays plugin action results to Unity. It moves each result onto the GL thread and tags it with
 * the simple class name of the reporting object.
 */
package com.belsalix.xsdkhelper;

import com.belsalix.app.dummy.JavaCallUnity;
import com.belsalix.xsdk.ActionCallback;
import com.belsalix.xsdk.PluginWrapper;

public class EyouCallback implements ActionCallback {
	@Override
	public void onActionResult(final Object source, final int code, final String msg) {
		
		// The parameters are final so the anonymous Runnable can capture them for the deferred
		// call.
		PluginWrapper.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				JavaCallUnity.SendMessageXSdkCallback(source.getClass().getSimpleName(),code, msg);
			}
		});
	}
}
