/*
 * Callbacks mirroring page-load events and bridge calls from the shared web view, each receiving
 * the URL or payload string involved.
 */
package com.belsalix.webview;

public interface IWebViewUnityListener {
    public boolean shouldOverrideUrlLoading(String url);
    public void onPageStarted(String url);
    public void onPageFinished(String url);
    public void onReceivedError(int errCode,String desc,String failingUrl);
    public void startPayInIAP(String url);
    public void backToClient(String url);
    public void iapCallback(String url);

}
