/*
 * Contract of a risk control plugin.
 */
package com.belsalix.xsdk;

public interface InterfaceRiskControl {
    String getRiskControlResult(String param);
}
