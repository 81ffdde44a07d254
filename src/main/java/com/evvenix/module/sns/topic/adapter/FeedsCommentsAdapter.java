/*
 * Binds a list of top-level comments into rows. Each row shows the avatar and frame, name, time,
 * an owner badge, face-parsed text, an image grid and a nested block of replies. mStatusMap holds
 * each comment's reply state, keyed by comment id. INIT shows at most four replies, and tapping
 * "more" requests the next page through TopicDao and sets GROWING. The adapter's own
 * TopicDaoCallback methods then append the page and set GROWN, or fall back to INIT, and redraw.
 * Several paths cast mContext to Activity, so the adapter expects an Activity context.
 */
package com.evvenix.module.sns.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UrlsBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.frame.AvatarFrameLoader;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.SecondCommentHelper;
import com.evvenix.module.sns.topic.SecondCommentHelper.SecondCommentStatus;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.listener.CommentItemClickListener;
import com.evvenix.module.sns.topic.activity.ImagePagerActivity;
import com.evvenix.module.sns.topic.activity.SecondCommentListActivity;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.bean.CommentDetailDataBean;
import com.evvenix.module.sns.topic.bean.FeedsBean.FeedsImageBean;
import com.evvenix.module.sns.topic.widget.LongClickLinkMovementMethod;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.DateUtils2;
import com.evvenix.support.component.util.DensityUtils;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.facewidget.FaceTextParser;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListener;
import com.evvenix.ui.AvatarLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own TopicDao callback: each reply-page request uses the parent comment id, parsed to
 * long, as requestId, and the callbacks turn it back into a string key.
 */
public class FeedsCommentsAdapter extends AbstractCommentsAdapter implements TopicDao.TopicDaoCallback {
    private CommentItemClickListener mItemClickListener;

    /**
     * Reply state per top-level comment id. setDataList and addDataList put entries, removeItem
     * drops them, and the DAO callbacks move them between INIT, GROWING and GROWN. A missing entry
     * reads as null, which updateSecondComments handles the same way as GROWING.
     */
    private HashMap<String, SecondCommentStatus> mStatusMap;
    private TopicDao mTopicDao;
    /**
     * Serves twice: it caps how many replies an INIT comment shows, and a comment total must
     * exceed it before a "more" view appears.
     */
    private static final int INIT_2ND_COMMENTS_COUNT = 4;
    /**
     * Side length in pixels of each grid image; the 100 stays if calculateImageSize throws.
     */
    private int mImageSize = 100;

    public FeedsCommentsAdapter(Context context, CommentItemClickListener listener) {
        super(context);
        mItemClickListener = listener;

        mStatusMap = new HashMap<String, SecondCommentStatus>();
        // The DAO is bound to this adapter's context and only used by SecondCommentRetryListener
        // to fetch reply pages.
        mTopicDao = new TopicDao(context);

        calculateImageSize();
    }

    private void calculateImageSize() {
        try {
            // Screen width less 55dp and 12dp of margins, split into three columns, less 5dp per
            // cell. Example at density 3 on a 1080px screen: (1080 - 165 - 36) / 3 - 15 = 278px.
            mImageSize = (DensityUtils.getScreenWidth((Activity) mContext) -
                    DensityUtils.dip2px(mContext, 55.0F) - DensityUtils.dip2px(mContext, 12.0F)) / 3 -
                    DensityUtils.dip2px(mContext, 5.0F);
        } catch (Exception e) {
            // A non-Activity context makes the cast throw, which lands here and keeps the default
            // size.
            e.printStackTrace();
        }
    }

    @Override
    public void setDataList(List<CommentBean> bean) {
        // A null list is replaced by a new empty one; both a null and an empty input then get
        // addEmptyItem.
        if (bean != null) {
            this.bean = bean;
            if (this.bean.isEmpty()) {
                addEmptyItem();
            }
        } else {
            this.bean = new ArrayList<CommentBean>();
            addEmptyItem();
        }
        // The map is rebuilt rather than merged, so ids from the old list drop out and every
        // comment, even one whose replies were expanded, starts back at INIT.
        mStatusMap.clear();
        for (CommentBean b : this.bean) {
            mStatusMap.put(b.getId(), SecondCommentStatus.INIT);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addDataList(List<CommentBean> beans) {
        // A null batch changes nothing and triggers no redraw.
        if (beans != null) {
            for (CommentBean data : beans) {
                boolean add = true;
                // Each incoming id is checked against the current list, which already holds
                // earlier items of this batch, so a repeat within one batch is skipped too. An
                // existing comment keeps its list position and its reply state.
                for (CommentBean b : bean) {
                    if(data.getId().equals(b.getId())) {
                        add = false;
                        break;
                    }
                }
                if (add) {
                    bean.add(data);
                    mStatusMap.put(data.getId(), SecondCommentStatus.INIT);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeItem(int position) {
        try {
            // The status entry is removed before the list item, while bean.get(position) still
            // names the comment being dropped. An out-of-range position throws, lands in the catch
            // and changes nothing.
            mStatusMap.remove(bean.get(position).getId());
            bean.remove(position);
            if (getCount() == 0) {
                addEmptyItem();
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            // The bare View returned for the placeholder or an error has no tag, so it is never
            // reused and a fresh row is inflated instead.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mInflater.inflate(R.layout.topic_detail_comment_item, parent, false);
                holder = new ViewHolder();
                holder.item = (LinearLayout) convertView.findViewById(R.id.item);
                holder.topIcon = (ImageView) convertView.findViewById(R.id.top_icon);
                holder.userAvatar = (CircleImageView) convertView.findViewById(R.id.user_avatar);
                holder.avatarFrame = (ImageView) convertView.findViewById(R.id.avatar_frame);
                holder.gender = (ImageView) convertView.findViewById(R.id.gender);
                holder.userName = (TextView) convertView.findViewById(R.id.user_name);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.serverName = (TextView) convertView.findViewById(R.id.server_name);
                holder.owner = (ImageView) convertView.findViewById(R.id.owner);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.imagesGrid = (GridLayout) convertView.findViewById(R.id.images_grid);
                // Three columns, matching the three-way split in calculateImageSize.
                holder.imagesGrid.setColumnCount(3);
                holder.secondComments = (LinearLayout) convertView.findViewById(R.id.second_comments);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CommentBean bean = getList().get(position);
            // The empty item and any binding failure both render as an empty bare View.
            if (!bean.isEmptyView()) {
                bindDataToView(holder, bean, position);
                setListener(holder, bean, position);
            } else {
                // The bound holder stays attached to the discarded convertView, so the placeholder
                // row is a plain untagged View.
                convertView = new View(mContext);
            }
        } catch (Exception e) {
            // Any exception during binding, such as a null image list or field, yields the same
            // blank row.
            convertView = new View(mContext);
        }

        return convertView;
    }

    private void setListener(final ViewHolder holder, final CommentBean bean, final int position) {
        // 设置监听器
        holder.item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onCommentItemClick(position);
            }
        });
        holder.userAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onUserAvatarClick(bean);
            }
        });
        holder.userName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onUserAvatarClick(bean);
            }
        });

        // Returning true consumes the long press, so the item's click does not also fire on
        // release, as with the reply rows. The content text is passed as the anchor when present,
        // else the whole item.
        holder.item.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (TextUtils.isEmpty(bean.getContent())) {
                    mItemClickListener.onCommentItemLongClick(position, bean, holder.item);
                } else {
                    mItemClickListener.onCommentItemLongClick(position, bean, holder.content);
                }
                return true;
            }
        });
    }

    private void bindDataToView(ViewHolder holder, CommentBean commentBean, int position) {
        // The top icon, server name and gender are hidden for every row of this adapter, whatever
        // the comment holds.
        holder.topIcon.setVisibility(View.GONE);

        ImageLoader.getInstance().displayImage(commentBean.getAvatar_url(), holder.userAvatar,
                DisplayOptions.AVATAR_OPTIONS, new AvatarLoadingListener());
        AvatarFrameLoader.getInstance().loadFrame(mContext, commentBean.getUserLogoFrameId(), holder
                .avatarFrame);

        holder.userName.setText(commentBean.getUser_name());

        holder.time.setText(DateUtils2.formatTime(commentBean.getPublish_time()));
        holder.serverName.setVisibility(View.GONE);
        holder.gender.setVisibility(View.GONE);


        // The badge shows only when is_lz is exactly "1"; null or any other value hides it, which
        // also clears a badge left by a recycled row.
        boolean isOwner = "1".equals(commentBean.getIs_lz());
        if (isOwner) {
            holder.owner.setVisibility(View.VISIBLE);
        } else {
            holder.owner.setVisibility(View.GONE);
        }

        SpannableStringBuilder commentBuilder = FaceTextParser.getInstance().parseFace
                (mContext, commentBean.getContent());

        // Face parsing can leave nothing for empty content, and then the text view is hidden so no
        // blank line remains above the images.
        if (TextUtils.isEmpty(commentBuilder)) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(commentBuilder);
        }

        // Expects a non-null list; a null would throw inside getView's try and the row would
        // render blank.
        bindImagesData(holder, commentBean.getImages());

        updateSecondComments(holder.secondComments, commentBean, position);
    }

    /**
     * Reuses the ImageView children already in the grid layout instead of adding views. Child i
     * shows image i and children beyond the image count are hidden, so with nine children and five
     * images, cells 0 to 4 show and 5 to 8 are gone.
     */
    private void bindImagesData(ViewHolder holder, ArrayList<FeedsImageBean> images) {
        if (images.isEmpty()) {
            holder.imagesGrid.setVisibility(View.GONE);
        } else {
            holder.imagesGrid.setVisibility(View.VISIBLE);

            // The pager gets the full url of every image, while the grid cells load small_url.
            final ArrayList<UrlsBean> urls = new ArrayList<UrlsBean>();
            for (FeedsImageBean image : images) {
                UrlsBean u = new UrlsBean();
                u.setUrl(image.getUrl());
                urls.add(u);
            }

            int size = images.size();
            for (int i = 0; i < holder.imagesGrid.getChildCount(); i++) {
                ImageView view = (ImageView) holder.imagesGrid.getChildAt(i);

                // Sizes are written on every bind, because the layout's own cell size is replaced
                // by the computed one.
                view.getLayoutParams().width = mImageSize;
                view.getLayoutParams().height = mImageSize;

                if (i < size) {
                    view.setVisibility(View.VISIBLE);

                    // Clearing the bitmap keeps a recycled cell from showing another comment's
                    // picture until the new one loads.
                    view.setImageBitmap(null);
                    ImageLoader.getInstance().displayImage(images.get(i).getSmall_url(),
                            view, DisplayOptions.defaultOptions, DisplayOptions.getImageLoadingListener());
                    openImages(view, i, urls);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    private void openImages(ImageView view, final int position, final ArrayList<UrlsBean>
            urls) {
        // The url list and index are captured per binding. The pager opens on the tapped image,
        // under the keys "key_urls" and "key_current_pos".
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("key_urls", urls);
                bundle.putInt("key_current_pos", position);

                ActivityUtils.startActivity((Activity) mContext, ImagePagerActivity.class, bundle);
            }
        });
    }

    private void updateSecondComments(LinearLayout secondComments, CommentBean data, int
            position) {
        // A null container or comment leaves the reply block as it was.
        if(null==secondComments || null == data){
            return;
        }
        try {
            // A null reply list throws here and the catch leaves the block as it was.
            if(data.getComments().size()>0){
                secondComments.setVisibility(View.VISIBLE);
            }else{
                secondComments.setVisibility(View.GONE);
            }
            // The first child is kept and re-added before the new rows, and every other child is
            // dropped, so reply rows from a recycled view never pile up.
            View retry = secondComments.getChildAt(0);

            secondComments.removeAllViews();

            secondComments.addView(retry);

            // INIT caps the rows at four; any other state shows every loaded reply. Example: seven
            // loaded replies show four while INIT and seven once GROWN.
            SecondCommentStatus status = mStatusMap.get(data.getId());
            int count = data.getComments().size();
            if (status == SecondCommentStatus.INIT) {
                count = Math.min(INIT_2ND_COMMENTS_COUNT, data.getComments().size());
            }
            for (int i = 0; i < count; i++) {
                final CommentBean comment = data.getComments().get(i);
                TextView item = (TextView) mInflater.inflate(R.layout
                        .topic_detail_2nd_comment_item, secondComments, false);
                // The parent position and reply index go into the text so its spans can report
                // which reply was tapped.
                SpannableStringBuilder builder = SecondCommentHelper.buildCommentText((Activity) mContext,
                        comment, position, i, mItemClickListener, false);
                item.setText(FaceTextParser.getInstance().parseFace(mContext, builder));
                // A transparent highlight keeps a tapped span from leaving a coloured box behind.
                item.setHighlightColor(mContext.getResources().getColor(R.color.transparent));
                item.setMovementMethod(LongClickLinkMovementMethod.getInstance());
                item.setOnLongClickListener(secondTextOnLongClickListener(item, comment,
                        position, i));
                item.setOnClickListener(secondTextOnClickListener(position, i));
                secondComments.addView(item);
            }

            // A non-numeric comment_count throws here, after the reply rows are added, and the
            // catch leaves the "more" view as it was.
            int totalCount = Integer.parseInt(data.getComment_count());
            // With a total of 4 or less (or below the replies shown) the more view is hidden, so a
            // recycled row keeps no "more" of another comment. Example: total 12, INIT, 4 shown
            // gives "more" with 8 hidden.
            if (totalCount > INIT_2ND_COMMENTS_COUNT && totalCount >= count) {
                int hidCount = totalCount - count;

                View retryLayout = SecondCommentHelper.getMoreView(secondComments);
                // INIT always offers "more". GROWN offers it only while the total exceeds the
                // loaded replies, e.g. total 30 with 14 loaded shows 16 hidden, and 30 of 30 shows
                // no more. GROWING, or a missing entry, shows the loading state.
                if (status == SecondCommentStatus.INIT) {
                    SecondCommentHelper.showMore(retryLayout, hidCount, new
                            SecondCommentRetryListener
                            (data, retryLayout));
                } else if (status == SecondCommentStatus.GROWN) {
                    if (totalCount > count) {
                        SecondCommentHelper.showMore(retryLayout, hidCount, new
                                SecondCommentRetryListener
                                        (data, retryLayout));
                    } else {
                        SecondCommentHelper.showNoMore(retryLayout);
                    }
                } else {
                    SecondCommentHelper.showLoading(retryLayout);
                }
            } else {
                SecondCommentHelper.showNoMore(retry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the parent row index and the reply's index within that row's reply list.
     */
    private OnClickListener secondTextOnClickListener(final int index,
                                                      final int subIndex) {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onSecondCommentItemClick(index, subIndex);
            }
        };
    }

    /**
     * The reply's own bean and TextView are passed, so the listener can anchor a menu on the
     * tapped reply; returning true keeps the click from also firing.
     */
    private OnLongClickListener secondTextOnLongClickListener(final View
                                                                      view, final CommentBean
                                                                      data, final int parentIndex,
                                                              final int childIndex) {
        return new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mItemClickListener.onSecondCommentLongClick(parentIndex, childIndex, data, view);
                return true;
            }
        };
    }

    @Override
    public void onSuccess(long requestId, BaseBean result) {
        // The requestId was made from the parent comment id in loadSecondComments, so converting
        // it back gives the key for the list and status map.
        String parentCommentId = String.valueOf(requestId);
        boolean success = false;

        try {
            CommentDetailDataBean data = (CommentDetailDataBean) result;
            // The page counts only when the response, its data, its post and its reply list are
            // all present.
            if (null != data && null != data.getData() && null !=
                    data.getData().getPost() && null != data.getData().getComments()) {
                CommentBean parentComment = null;
                // A parent removed or replaced while the request ran is not found, so the next
                // line throws and the catch treats it as a failure.
                for (CommentBean bean : this.bean) {
                    if (bean.getId().equals(parentCommentId)) {
                        parentComment = bean;
                        break;
                    }
                }

                ArrayList<CommentBean> newComments = data.getData().getComments();

                // New replies are appended after those already loaded, with no check for ids
                // already present; GROWN then makes every one of them visible.
                parentComment.getComments().addAll(newComments);

                success = true;
            } else {
                // Incomplete response: reset the state without refreshing the list
                mStatusMap.put(parentCommentId, SecondCommentStatus.INIT);
                return;
            }
        } catch (Exception e) {
            success = false;
        }

        if (success) {
            mStatusMap.put(parentCommentId, SecondCommentStatus.GROWN);
        } else {
            // Going back to INIT lets the "more" view request the same page again.
            mStatusMap.put(String.valueOf(requestId), SecondCommentStatus.INIT);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onError(VolleyError error, long requestId) {
        // A failed request resets the comment to INIT and redraws, so the loading view turns back
        // into "more".
        mStatusMap.put(String.valueOf(requestId), SecondCommentStatus.INIT);
        notifyDataSetChanged();
    }

    /**
     * Attached to a comment's "more" view; only its load-more callback does anything, and it acts
     * according to the comment's current status.
     */
    private class SecondCommentRetryListener implements PullToRefreshListener {

        CommentBean commentBean;

        public SecondCommentRetryListener(CommentBean data, View retryView) {
            commentBean = data;
        }

        @Override
        public void onRequestRetry() {
            // Intentionally blank.
        }

        @Override
        public void onRequestLoadMoreRetry() {
            if (null != commentBean) {
                // No replies means no sort cursor for the next page, so nothing is requested.
                if (commentBean.getComments() == null ||
                        commentBean.getComments().isEmpty()) {
                    return;
                }
                SecondCommentStatus status = mStatusMap.get(commentBean.getId());
                // INIT fetches the next page in place; GROWN opens the full reply list by comment
                // id. GROWING does nothing, so repeated taps cannot start a second request.
                if (status == SecondCommentStatus.INIT) {
                    loadSecondComments();
                } else if (status == SecondCommentStatus.GROWN) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comment_id", commentBean.getId());
                    ActivityUtils.startActivity((Activity) mContext, SecondCommentListActivity.class,
                            bundle);
                }
            }
        }

        private void loadSecondComments() {
            try {
                // A non-numeric comment id throws here, before any request, and the status stays
                // INIT.
                long requestId = Long.parseLong(commentBean.getId());

                int commentCount = commentBean.getComments().size();
                // The cursor is the sort value of the last loaded reply, not the last shown one.
                // Example: six replies loaded with four shown under INIT, the next page starts
                // after the sixth, and GROWN then shows all six plus the new page.
                String sort = commentBean.getComments().get(commentCount - 1).getSort();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("params[commentId]", commentBean.getId());
                params.put("params[sort]", sort);
                params.put("params[pageSize]", "10");

                mTopicDao.getCommentList(params, requestId, true,
                        FeedsCommentsAdapter.this);

                // GROWING is set after the request is queued, and the redraw swaps "more" for the
                // loading state until a callback arrives.
                mStatusMap.put(commentBean.getId(), SecondCommentStatus.GROWING);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches the row's child views on first inflation so rebinding a recycled row skips
     * findViewById.
     */
    private static class ViewHolder {
        LinearLayout item;
        ImageView topIcon;
        CircleImageView userAvatar;
        ImageView avatarFrame;
        ImageView gender;
        TextView userName;
        TextView time;
        TextView serverName;
        ImageView owner;
        TextView content;
        GridLayout imagesGrid;
        LinearLayout secondComments;
    }
}
