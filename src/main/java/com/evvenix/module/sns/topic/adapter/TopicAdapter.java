package com.evvenix.module.sns.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.SubjectBean;
import com.evvenix.support.component.util.JsonUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;

import java.util.List;

/**
 * Adapter for a grid of subjects. Each title is split so its first character sits in its own,
 * larger text view.
 */
public class TopicAdapter extends AbstractAppListAdapter<SubjectBean> {
	static class ViewHolder {
		TextView bigTitle;
		TextView normalTitle;
		TextView signBefore;
		TextView signAfter;
	}

	public TopicAdapter(Context context, List<SubjectBean> listData) {
		super(context, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only once and its child views are kept in a ViewHolder tag, so
		// recycled rows skip the findViewById calls.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.topic_grid_item, null);
			holder = new ViewHolder();
			holder.bigTitle = (TextView) convertView
					.findViewById(R.id.textViewBig);
			holder.normalTitle = (TextView) convertView
					.findViewById(R.id.textViewNormal);
			holder.signBefore = (TextView) convertView
					.findViewById(R.id.textSiginBefore);
			holder.signAfter = (TextView) convertView
					.findViewById(R.id.textSiginAfter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindItem(holder, getList().get(position), position);
		return convertView;
	}

	private void bindItem(ViewHolder holder, SubjectBean item, int position) {
		String title = item.getTitle();
		// The last item is styled on its own: both sign views are hidden and the titles use the
		// username colour. Every other item shows the signs (a recycled last cell hid them) and
		// cycles through three colours by position. For example, position 4 gives 4 % 3 = 1, so it
		// gets t_19_2.
		if (position != getCount() - 1) {
			holder.signBefore.setVisibility(View.VISIBLE);
			holder.signAfter.setVisibility(View.VISIBLE);
			switch (position % 3) {
			case 0:
				holder.signBefore.setTextColor(mContext.getResources().getColor(
						R.color.t_19_1));
				holder.signAfter.setTextColor(mContext.getResources().getColor(
						R.color.t_19_1));
				holder.bigTitle.setTextColor(mContext.getResources().getColor(
						R.color.t_19_1));
				holder.normalTitle.setTextColor(mContext.getResources()
						.getColor(R.color.t_19_1));
				break;
			case 1:
				holder.signBefore.setTextColor(mContext.getResources().getColor(
						R.color.t_19_2));
				holder.signAfter.setTextColor(mContext.getResources().getColor(
						R.color.t_19_2));
				holder.bigTitle.setTextColor(mContext.getResources().getColor(
						R.color.t_19_2));
				holder.normalTitle.setTextColor(mContext.getResources()
						.getColor(R.color.t_19_2));
				break;
			case 2:
				holder.signBefore.setTextColor(mContext.getResources().getColor(
						R.color.t_19_3));
				holder.signAfter.setTextColor(mContext.getResources().getColor(
						R.color.t_19_3));
				holder.bigTitle.setTextColor(mContext.getResources().getColor(
						R.color.t_19_3));
				holder.normalTitle.setTextColor(mContext.getResources()
						.getColor(R.color.t_19_3));
				break;
			default:
				break;
			}
		} else {

			holder.signBefore.setVisibility(View.GONE);
			holder.signAfter.setVisibility(View.GONE);
			holder.bigTitle.setTextColor(mContext.getResources().getColor(
					R.color.tv_username));
			holder.normalTitle.setTextColor(mContext.getResources().getColor(
					R.color.tv_username));
		}
		// This guard matters because substring(0, 1) throws on an empty string. For "abc" the big
		// view shows "a" and the normal view shows "bc". A one-character title leaves the normal
		// view empty, and an empty title clears both.
		if (!JsonUtils.isEmpty(title)) {
			holder.bigTitle.setText(title.substring(0, 1));
			holder.normalTitle.setText(title.substring(1));
		} else {
			holder.bigTitle.setText("");
			holder.normalTitle.setText("");
		}

	}

	@Override
	public int getCount() {
		return getList().size();
	}
}
