/*
 * Lifecycle callbacks of the host activity that the KMS views implement to drive their React
 * instances: the plugin layer's PluginListener, to which PluginWrapper forwards every activity event.
 */
package com.brirenex.kms.core;

import com.belsalix.xsdk.PluginListener;

public interface ActivityListener extends PluginListener {
}
