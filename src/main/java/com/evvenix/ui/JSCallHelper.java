package com.evvenix.ui;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.evvenix.bean.ShareBaseBean;

/**
 * The JS interface of the web screen: a page asked for its share info (fetchShareInfo) answers
 * through setShareInfo, and is told each share outcome (pushShareInfo).
 */
public abstract class JSCallHelper {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract void onShare(ShareBaseBean shareBaseBean);

    /**
     * Called by the page with its share info as JSON (title, desc, url, imgLink).
     */
    @JavascriptInterface
    public void setShareInfo(String json) {
        final ShareBaseBean bean = JSON.parseObject(json, ShareBaseBean.class);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onShare(bean);
            }
        });
    }

    public static void fetchShareInfo(WebView webView, String platformName) {
        webView.loadUrl("javascript:getShareInfo('" + platformName + "')");
    }

    public static void pushShareInfo(WebView webView, String platformName, String actionName) {
        webView.loadUrl("javascript:onShareResult('" + platformName + "','" + actionName + "')");
    }
}
