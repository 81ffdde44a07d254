/*
 * Lists a user's replies. Each row shows the replier's avatar and frame, name, time, face-parsed
 * reply text, the topic the reply belongs to and, when there is one, the post it answered. This
 * adapter extends BaseAdapter directly and looks up its views through ViewFinder on every getView
 * call, without a holder. Tapping the avatar or name opens the replier's user page, and tapping
 * the topic title opens the news or topic detail screen. Both click paths cast the context to
 * Activity, so the adapter must be built with an Activity.
 */
package com.evvenix.module.sns.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.ViewFinder;
import com.evvenix.core.AppManager;
import com.evvenix.frame.AvatarFrameLoader;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.bean.UserRelpyListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.DateUtils2;
import com.evvenix.support.lib.facewidget.FaceTextParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserReplyListAdapter extends BaseAdapter {
    private Context mContext;
    private final LayoutInflater mInflater;

    private List<UserRelpyListBean.UserReplyItemBean> mList;

    public UserReplyListAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<UserRelpyListBean.UserReplyItemBean>();
        mInflater = LayoutInflater.from(mContext);
    }

    public void setDataList(List<UserRelpyListBean.UserReplyItemBean> dataList) {
        if (dataList != null) {
            // Holds the caller's list itself, so a later addDataList appends into that same list.
            // A null list is ignored.
            this.mList = dataList;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Each incoming item is checked against mList as the list grows, so duplicates are dropped
     * both against earlier rows and within the same batch. Items go straight into mList, which is
     * the very list last passed to setDataList.
     */
    public void addDataList(List<UserRelpyListBean.UserReplyItemBean> dataList) {
        if (dataList != null) {
            for (UserRelpyListBean.UserReplyItemBean item : dataList) {
                UserRelpyListBean.UserReplyItemBean bean = item;
                for (UserRelpyListBean.UserReplyItemBean held : mList) {
                    if (item.getId().equals(held.getId())) {
                        bean = null;
                        break;
                    }
                }
                if (bean != null) {
                    mList.add(bean);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    public List<UserRelpyListBean.UserReplyItemBean> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no range check here, so an invalid position throws IndexOutOfBoundsException
        // from the list.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        try {
            // A recycled row is reused as it is and every view is looked up again below. A new row
            // is inflated only when none is offered.
            if (convertView == null)
                view = mInflater.inflate(R.layout.user_reply_item, null);
            else
                view = convertView;
            TextView userName = (TextView) ViewFinder.findView(view, R.id.user_name);
            TextView updateTime = (TextView) ViewFinder.findView(view, R.id.update_time);
            TextView replyContent = (TextView) ViewFinder.findView(view, R.id.reply_content);
            RelativeLayout replyToContentLayout = (RelativeLayout) ViewFinder.findView(view, R.id.reply_to_content_layout);
            TextView replyToContent = (TextView) ViewFinder.findView(view, R.id.reply_to_content);
            TextView topicTitle = (TextView) ViewFinder.findView(view, R.id.topic_title);
            ImageView avatar = (ImageView) ViewFinder.findView(view, R.id.user_avatar);
            ImageView avatarFrame = (ImageView) ViewFinder.findView(view, R.id.avatar_frame);

            final UserRelpyListBean.UserReplyItemBean item = mList.get(position);
            ImageLoader.getInstance().displayImage(item.getAvatar_url(), avatar, DisplayOptions.AVATAR_OPTIONS);
            AvatarFrameLoader.getInstance().loadFrame(mContext, item.getUserLogoFrameId(), avatarFrame);
            avatar.setOnClickListener(clickToUserHome(item));
            userName.setOnClickListener(clickToUserHome(item));

            userName.setText(item.getUser_name());
            updateTime.setText(DateUtils2.formatTime(item.getCreate_time()));

            replyContent.setText(FaceTextParser.getInstance().parseFace(mContext, item.getContent()));

            // Only topic_status "1" gets a prefix. Type "2" shows the news label, and any other
            // type shows the topic author's name; in both cases a full-width colon and then the
            // title follow. Any other status shows the bare title. A null status or type throws,
            // and the row falls back to an empty View.
            if (item.getTopic_status().equals("1")) {
                if (item.getTopic_type().equals("2")) {
                    topicTitle.setText("资讯：");
                } else {
                    topicTitle.setText(item.getTopic_user_name() + "：");
                }
                topicTitle.append(item.getTopic_title());
            } else {
                topicTitle.setText(item.getTopic_title());
            }
            topicTitle.setOnClickListener(clickToTopicContent(item));

            // The quoted block appears only when a parent post exists. If a to_post is also
            // present, that post is quoted instead of the parent.
            CommentBean parentPost = item.getParent_post();
            if (parentPost == null) {
                replyToContentLayout.setVisibility(View.GONE);
            } else {
                replyToContentLayout.setVisibility(View.VISIBLE);
                CommentBean toPost = item.getTo_post();
                if (toPost == null) {
                    // The ternary covers the whole concatenation. A null name gives an empty
                    // prefix with no colon, while a name "abc" gives "abc：" followed by the parsed
                    // content. Null content is parsed as an empty string.
                    SpannableStringBuilder sb = new SpannableStringBuilder(parentPost.getUser_name() == null ? "" : parentPost.getUser_name() + "：");
                    sb.append(FaceTextParser.getInstance().parseFace(mContext, parentPost.getContent() == null ? "" : parentPost.getContent()));
                    replyToContent.setText(sb);
                } else {
                    SpannableStringBuilder sb = new SpannableStringBuilder(toPost.getUser_name() == null ? "" : toPost.getUser_name() + "：");
                    sb.append(FaceTextParser.getInstance().parseFace(mContext, toPost.getContent() == null ? "" : toPost.getContent()));
                    replyToContent.setText(sb);
                }
            }

        } catch (Exception e) {
            // Any failure while binding returns an empty View for that row.
            view = new View(mContext);
        }
        return view;
    }

    /**
     * A new listener is built on each call and holds on to the item, so each row opens the page of
     * its own user_id.
     */
    private View.OnClickListener clickToUserHome(final UserRelpyListBean.UserReplyItemBean item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", item.getUser_id());
                AppManager.getInstance().getUserRouter().openUserPage((Activity) mContext, 1, bundle);
            }
        };
    }

    private View.OnClickListener clickToTopicContent(final UserRelpyListBean.UserReplyItemBean item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only topic_status "1" navigates. Type "2" opens NewsDetailActivity through an
                // Intent, and any other type opens TopicDetailActivity through a Bundle; both
                // carry topic_id. For any other status the tap does nothing.
                if (item.getTopic_status().equals("1")) {
                    if (item.getTopic_type().equals("2")) {
                        Intent intent = new Intent((Activity) mContext, NewsDetailActivity.class);
                        intent.putExtra("topic_id", item.getTopic_id());
                        ActivityUtils.startActivity((Activity) mContext, intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("topic_id", item.getTopic_id());
                        ActivityUtils.startActivity((Activity) mContext, TopicDetailActivity.class, bundle);
                    }
                }
            }
        };
    }
}
