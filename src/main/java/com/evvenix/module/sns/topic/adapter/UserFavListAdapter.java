/*
 * Fills the rows of a list of favourited topics from TopicBean items and reuses inflated rows
 * through a ViewHolder kept in the view tag. getView creates or recycles a row. bindDataToView
 * then writes the title, time, media icon, author and counts, and wires a click that reports the
 * row position to the OnTopicItemClickListener given at construction.
 */
package com.evvenix.module.sns.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.listener.OnTopicItemClickListener;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.support.component.util.DateUtils2;
import com.evvenix.support.component.util.JsonUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserFavListAdapter extends AbstractAppListAdapter<TopicBean> {
    private OnTopicItemClickListener mItemClickListener;

    public UserFavListAdapter(Context context,
                              OnTopicItemClickListener listener) {
        // Starts with an empty list so there is a list to read before setDataList is first called.
        super(context, new ArrayList<TopicBean>());
        mItemClickListener = listener;
    }

    /**
     * Keeps the given list itself rather than a copy, so any later changes the caller makes to it
     * appear on the next redraw. A null list is ignored.
     */
    public void setDataList(List<TopicBean> dataList) {
        if (dataList != null) {
            this.bean = dataList;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View item;
        try {
            final ViewHolder temp;
            if (convertView == null) {
                item = mInflater.inflate(R.layout.user_fav_item, parent, false);
                temp = new ViewHolder();
                temp.rootView = item.findViewById(R.id.root_view);
                temp.icon = (ImageView) item.findViewById(R.id.fav_icon);
                temp.title = (TextView) item.findViewById(R.id.fav_title);
                temp.userName = (TextView) item.findViewById(R.id.fav_user_name);
                temp.time = (TextView) item.findViewById(R.id.fav_time);
                temp.upCount = (TextView) item.findViewById(R.id.fav_up_count);
                temp.commentCount = (TextView) item.findViewById(R.id.fav_comment_count);
                item.setTag(temp);
            } else {
                item = convertView;
                temp = (ViewHolder) item.getTag();
            }
            TopicBean topic = getList().get(position);
            bindDataToView(temp, topic, position);
        } catch (Exception e) {
            // A missing holder or any failure while binding gives an empty View in place of the
            // row.
            item = new View(mContext);
        }
        return item;
    }

    private void bindDataToView(ViewHolder temp, TopicBean topic, final int position) {
        temp.title.setText(topic.getTitle());
        temp.time.setText(DateUtils2.formatTime(topic.getPublish_time()));
        // Video takes precedence over images: a topic with has_video "1" shows the video icon even
        // when it has image URLs. With neither, the icon is hidden.
        if ("1".equals(topic.getHas_video())) {
            temp.icon.setVisibility(View.VISIBLE);
            temp.icon.setImageResource(R.drawable.global_icon_video);
        } else {
            if (topic.getImage_urls() != null && topic.getImage_urls().size() > 0) {
                temp.icon.setVisibility(View.VISIBLE);
                temp.icon.setImageResource(R.drawable.global_icon_image);
            } else {
                temp.icon.setVisibility(View.GONE);
            }
        }
        // Visibility is set in both branches because rows are recycled, and a row that once hid
        // its name must show it again.
        if (JsonUtils.isEmpty(topic.getUser_name())) {
            temp.userName.setVisibility(View.GONE);
        } else {
            temp.userName.setVisibility(View.VISIBLE);
            temp.userName.setText(topic.getUser_name());
        }
        // Both counts default to 0 and are parsed apart. So "5" and "x" give 5 and 0, while "x"
        // and "3" give 0 and 3.
        int upCount = 0, commentCount = 0;
        try {
            upCount = Integer.valueOf(topic.getGood_count());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            commentCount = Integer.valueOf(topic.getComment_count());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A count that is zero, negative or unparsable hides its label instead of showing "赞 0".
        if (upCount > 0) {
            temp.upCount.setVisibility(View.VISIBLE);
            temp.upCount.setText("赞 " + upCount);
        } else {
            temp.upCount.setVisibility(View.GONE);
        }
        if (commentCount > 0) {
            temp.commentCount.setVisibility(View.VISIBLE);
            temp.commentCount.setText("评论 " + commentCount);
        } else {
            temp.commentCount.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, so a recycled row reports its current position and
        // not the one it was first built for.
        temp.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onTopicItemClick(position);
            }
        });
    }

    /**
     * There is one holder per inflated row. It is stored with setTag and read back when the row is
     * recycled.
     */
    static class ViewHolder {
        public View rootView;
        public ImageView icon;
        public TextView title;
        public TextView userName;
        public TextView time;
        public TextView upCount;
        public TextView commentCount;
    }
}
