package com.evvenix.module.sns.topic;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.listener.CommentItemClickListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListener;

/**
 * The replies shown under a comment: the text of one reply and the "more" row that pages them.
 */
public class SecondCommentHelper {

    /** Paging state of a comment's replies: first ones only, a page loading, a page loaded. */
    public enum SecondCommentStatus {
        INIT, GROWING, GROWN
    }

    /**
     * "name: content", or "name 回复 other: content" with showReplyTo; the names are links to the
     * user (listener.onUserAvatarClick).
     */
    public static SpannableStringBuilder buildCommentText(Activity activity, final CommentBean reply,
                                                          int parentPos, int childIdx,
                                                          final CommentItemClickListener listener,
                                                          boolean showReplyTo) {
        final int color = activity.getResources().getColor(R.color.tv_username);
        SpannableStringBuilder builder = new SpannableStringBuilder(reply.getUser_name());
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onUserAvatarClick(reply);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
            }
        }, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (showReplyTo && reply.getReply_user_name() != null) {
            builder.append(activity.getString(R.string.reply_to)).append(reply.getReply_user_name());
        }
        builder.append(": ").append(reply.getContent() == null ? "" : reply.getContent());
        return builder;
    }

    /** The "more" row: the first child of the replies block. */
    public static View getMoreView(LinearLayout secondComments) {
        return secondComments.getChildAt(0);
    }

    /** "N more replies"; a tap calls listener.onRequestLoadMoreRetry(). */
    public static void showMore(View more, int hiddenCount, final PullToRefreshListener listener) {
        more.setVisibility(View.VISIBLE);
        ((TextView) more).setText(more.getContext().getString(R.string.more_replies, hiddenCount));
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRequestLoadMoreRetry();
            }
        });
    }

    public static void showNoMore(View more) {
        more.setOnClickListener(null);
        more.setVisibility(View.GONE);
    }

    public static void showLoading(View more) {
        more.setVisibility(View.VISIBLE);
        ((TextView) more).setText(R.string.loading);
        more.setOnClickListener(null);
    }
}
