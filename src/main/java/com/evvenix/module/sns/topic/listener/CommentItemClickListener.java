package com.evvenix.module.sns.topic.listener;

import android.view.View;

import com.evvenix.module.sns.topic.bean.CommentBean;

/**
 * Hears taps and long presses on the comment rows and their replies.
 */
public interface CommentItemClickListener {

    void onCommentItemClick(int position);

    void onUserAvatarClick(CommentBean comment);

    void onCommentItemLongClick(int position, CommentBean comment, View anchor);

    void onSecondCommentItemClick(int position, int replyIndex);

    void onSecondCommentLongClick(int position, int replyIndex, CommentBean reply, View anchor);
}
