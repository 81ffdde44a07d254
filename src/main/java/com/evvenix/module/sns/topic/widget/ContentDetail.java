package com.evvenix.module.sns.topic.widget;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.bean.VideoBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.TopicContentBean;
import com.evvenix.module.sns.topic.listener.TopicContentListener;
import com.evvenix.share.ShareManager;
import com.evvenix.ui.BaseActivity;

/**
 * Base of the headers of a detail page (a topic, a live room): its root view, and the topic's
 * text shown in a web view whose images open on a tap.
 */
public abstract class ContentDetail {

    protected BaseActivity mActivity;
    protected TopicContentBean mTopicContentBean;
    protected TopicContentListener mTopicContentListener;
    protected ShareManager mShareManager;
    protected ViewGroup mRootView;
    protected LinearLayout mCommentEmptyLayout;
    protected TextView mVideoSrc;
    protected VideoBean mVideoBean;

    /** The header view, to add to the host's list. */
    public ViewGroup getRootView() {
        return mRootView;
    }

    /**
     * Shows the topic's title as a tag line above its text (hidden when it has none).
     */
    protected void addAipaiTag() {
        TextView title = (TextView) mRootView.findViewById(R.id.topic_title);
        String text = mTopicContentBean.getData().getTitle();
        title.setText(text);
        title.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the topic's text (HTML) in the header's web view; a tap on one of its images calls
     * onJsImageClick with that image's url.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initWebView() {
        WebView webView = (WebView) mRootView.findViewById(R.id.topic_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void openImage(final String url) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onJsImageClick(url);
                    }
                });
            }
        }, "topic");
        String html = "<html><body>" + mTopicContentBean.getData().getContent()
                + "<script>var imgs=document.getElementsByTagName('img');for(var i=0;i<imgs.length;i++)"
                + "{imgs[i].onclick=function(){topic.openImage(this.src);};}</script></body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /** A tap on an image of the topic's text. */
    protected void onJsImageClick(String url) {
    }
}
