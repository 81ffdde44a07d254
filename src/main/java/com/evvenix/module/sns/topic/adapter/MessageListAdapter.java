package com.evvenix.module.sns.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.bean.MessageBean;
import com.evvenix.module.sns.R;
import com.evvenix.support.component.util.DateUtils2;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;

import java.util.List;

/**
 * Rows of the message tab: a group's title, its latest message and time, and a badge with its
 * unread count while it has unread messages.
 */
public class MessageListAdapter extends AbstractAppListAdapter<MessageBean> {

    public MessageListAdapter(Context context, List<MessageBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : mInflater.inflate(R.layout.message_list_item, parent, false);
        MessageBean item = getItem(position);
        ((TextView) row.findViewById(R.id.message_group_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.message_group_content)).setText(item.getContent());
        ((TextView) row.findViewById(R.id.message_group_time)).setText(DateUtils2.formatTime(item.getTime()));
        TextView unread = (TextView) row.findViewById(R.id.message_group_unread);
        boolean showTip = item.isShowTip && item.getUnread() != null && !"0".equals(item.getUnread());
        unread.setVisibility(showTip ? View.VISIBLE : View.GONE);
        unread.setText(item.getUnread());
        return row;
    }
}
