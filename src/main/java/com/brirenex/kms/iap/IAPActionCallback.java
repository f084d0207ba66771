/*
 * Receives the outcome of a purchase started through IAPService.doPay, and the SKU and
 * subscription results the purchase screen reports.
 */
package com.brirenex.kms.iap;

import java.util.List;

public interface IAPActionCallback
{
    public void onPaySuccessed();
    public void onPayFailed(int errorcode, String strInfo);
    public void onReplaceOrderSuccessed();
    public void onReplaceOrderFailed(int errCode, String errMsg);
    public void onGetSKUSuccessed(boolean isSubs, String productid);
    public void onGetSubscriptioResult(boolean bRet, List purchases);
}
