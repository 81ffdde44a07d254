package com.evvenix.module.sns.topic.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvenix.core.AppManager;
import com.evvenix.core.TextViewHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.MessageBean;
import com.evvenix.bean.MessageListBean;
import com.evvenix.bean.Params;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.MessageDao;
import com.evvenix.module.sns.topic.activity.AdminMessagesActivity;
import com.evvenix.module.sns.topic.activity.TopicMessagesActivity;
import com.evvenix.module.sns.topic.adapter.MessageListAdapter;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.support.component.util.EmptyViewFactory;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.support.lib.dialogs.DialogButtonListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MessageFragment extends AbstractListFragment implements ResponseListener,
        DialogButtonListener, PullToRefreshListener {

    public static final String TAG = "MessageFragment";
    private MessageListBean mMessageListBean = null;
    private MessageListAdapter mMessageListAdapter;
    private MessageDao mMessageDao = null;
    private TextView mIgnoreView;
    private int selectedPosition;
    private TextView message_title;
    private boolean isFirst = true;
    private boolean isFirstReq = true;
    private String maxReadId = "0";

    private final int REQCODE = 0x0a;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMessageDao = new MessageDao(this.getActivity());
        mMessageDao.setListener(this);
        mPullRefreshListView.hideEmptyView();
        // Pull to refresh works only from the top, since loadOldMsg does nothing.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The first load passes true so cached data can show before the network answers.
        initMessageList(true);
    }

    /**
     * 调用网络请求
     *
     * @param useCache 是否读取缓存
     */
    private void initMessageList(boolean useCache) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[max_unread_notification_id]", "");

        if (TextUtils.isEmpty(AppManager.getInstance().getUserManager().getUserId())) {

            // Guests have no server-side read state, so ids kept in shared preferences are sent
            // instead of maxReadId.
            params.put("params[max_delete_announcement_id]", getActivity().getSharedPreferences("max_delete_announcement", Context.MODE_PRIVATE).getString("max_delete_announcement_id", "0"));
            params.put("params[max_read_announcement_id]", getActivity().getSharedPreferences("msg_group_max_read", Context.MODE_PRIVATE).getString("msg_group_max_read", "0"));
        } else {
            // Logged-in users send the in-memory id, "0" until a child activity returns a max_id.
            params.put("params[max_read_announcement_id]", maxReadId);
        }
        SharedPreferences installTime = getActivity().getSharedPreferences("installTime", Context.MODE_PRIVATE);
        String time = installTime.getString("installTime", "");
        // The first request stores the install time in seconds, e.g. 1234567 ms becomes "1234",
        // and every later request resends that stored value.
        if (TextUtils.isEmpty(time)) {
            String installtime = String.valueOf(System.currentTimeMillis() / 1000);
            params.put("params[installTime]", installtime);
            SharedPreferences.Editor edit = installTime.edit();
            edit.putString("installTime", installtime);
            edit.commit();
        } else {
            params.put("params[installTime]", time);
        }
        // Task code 100 routes the reply to case 100 in onSuccess, onStart and onError.
        mMessageDao.getMessageList(params, 100, useCache);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {

            if (getUnreadCount() == 0) {
                if (mIgnoreView != null) {
                    mIgnoreView.setVisibility(View.INVISIBLE);
                    mIgnoreView.setClickable(false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_message, container, false);
        mLoadingView = LayoutInflater.from(getActivity()).inflate(
                R.layout.global_empty_loading, null);
        mRetryView = LayoutInflater.from(getActivity()).inflate(
                R.layout.global_retry_loading, null);
        message_title = (TextView) view
                .findViewById(R.id.banner_title);
        TextViewHelper.applyStyle(message_title, TextViewHelper.STYLE_TITLE);
        mIgnoreView = (TextView) view.findViewById(R.id.ignore_state);
        mIgnoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirm dialog uses request code 1002, which onPositiveButtonClicked routes
                // to ignoreMessage; with no items only a toast is shown.
                if (getList() != null && getList().getData() != null && getList().getData().size() > 0) {
                    SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                            .setMessage(R.string.global_ignore_allmsg)
                            .setTargetFragment(MessageFragment.this, 1002)
                            .setPositiveButtonText(R.string.positive_button)
                            .setNegativeButtonText(R.string.cancel)
                            .setTitle("")
                            .show();
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.list_empty));
                }

            }
        });
        buildLayout(view);
        initTitle(view);
        return view;
    }


    /**
     * Sums every item's unread count, e.g. "2", "0", "3" gives 5; a non-numeric count throws
     * NumberFormatException.
     */
    public int getUnreadCount() {
        int count = 0;
        if (getList() != null && getList().getData() != null && getList().getData().size() > 0) {
            for (int i = 0; i < getList().getData().size(); i++) {
                if (!"0".equals(getList().getData().get(i).getUnread())) {
                    count = count + Integer.parseInt(getList().getData().get(i).getUnread());
                }
            }
        }
        return count;
    }

    /**
     * 忽略信息
     */
    private void ignoreMessage() {
        HashMap<String, String> params = new HashMap<String, String>();
        mMessageDao.getIgnoreMessages(params, 101);
        // Runs before the ignore request answers, so the guest read marker is stored even if that
        // request fails.
        saveMaxReadCount();
    }

    public String saveMaxReadCount() {
        if (TextUtils.isEmpty(AppManager.getInstance().getUserManager().getUserId())) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("msg_group_max_read", Context.MODE_PRIVATE);
            String sharePreId = sharedPreferences.getString("msg_group_max_read", "0");
            // Guest read marker is the first item's unread count plus the stored value, e.g. "3" +
            // "10" stores "13"; it needs a non-empty list and numeric strings. The count, now in
            // the marker, is cleared so a later call does not add it again.
            maxReadId = "" + (Integer.parseInt(getList().getData().get(0).getUnread()) + Integer.parseInt(sharePreId));
            getList().getData().get(0).setUnread("0");
            sharedPreferences.edit().putString("msg_group_max_read", maxReadId).commit();
        }
        return maxReadId;
    }

    /**
     * 删除相关信息
     */
    private void delMessage(String topicId, int position) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[max_id]", topicId);
        String type = getList().getData().get(position).getType();
        // Task code 102 is answered in onSuccess, which removes this position from the list.
        mMessageDao.delMessages(params, 102, position, type);
        if (TextUtils.isEmpty(AppManager.getInstance().getUserManager().getUserId())) {
            // Guests reuse the read marker computed by saveMaxReadCount as their delete marker,
            // which later feeds max_delete_announcement_id.
            getActivity().getSharedPreferences("max_delete_announcement", Context.MODE_PRIVATE).edit().putString("max_delete_announcement_id", saveMaxReadCount()).commit();
        }
    }

    @Override
    protected void buildListAdapter() {
        if (mMessageListBean != null) {
            if (mMessageListBean.getData().isEmpty()) {
                mPullRefreshListView.showEmptyView(EmptyViewFactory.createEmptyView(getActivity(),
                        R.drawable.empty_icon__4, getString(R.string.global_clear_no_new_msg)));
                message_title.setText(R.string.message_title);
                // Hidden only if visible, so an already hidden view is not touched again.
                if (mIgnoreView.getVisibility() == View.VISIBLE) {
                    mIgnoreView.setVisibility(View.INVISIBLE);
                    mIgnoreView.setClickable(false);
                }
            }
            showTip();
            // After the first build, showTip no longer hides the ignore view when nothing is
            // unread.
            isFirst = false;
            if (getUnreadCount() > 0) {
                message_title.setText(getResources().getString(R.string.message_title) + "(" + getUnreadCount() + ")");
            } else {
                message_title.setText(R.string.message_title);
            }
            mMessageListAdapter = new MessageListAdapter(getActivity(),
                    mMessageListBean.getData());
            getListView().setAdapter(mMessageListAdapter);
            getListView().setOnCreateContextMenuListener(
                    new View.OnCreateContextMenuListener() {

                        @Override
                        public void onCreateContextMenu(ContextMenu menu,
                                                        View v, ContextMenu.ContextMenuInfo menuInfo) {
                            menu.add(0, 0, 0, getString(R.string.message_del));
                        }
                    });
        }
    }

    public void showTip() {
        Intent intent = new Intent();
        intent.setAction(BitmapUtils.getBroadcastAction(getActivity()));
        // The broadcast tells receivers of this action whether any unread messages remain.
        if (getUnreadCount() > 0) {
            intent.putExtra("isUpData", true);
            mIgnoreView.setText(getString(R.string.message_unignore));
            mIgnoreView.setVisibility(View.VISIBLE);
            mIgnoreView.setClickable(true);
        } else {
            intent.putExtra("isUpData", false);
            if (isFirst) {
                mIgnoreView.setVisibility(View.INVISIBLE);
                mIgnoreView.setClickable(false);
            }
        }
        getActivity().sendBroadcast(intent);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setMessage(R.string.del_talk_attention)
                .setTargetFragment(this, 1001)
                .setPositiveButtonText(R.string.positive_del)
                .setNegativeButtonText(R.string.negative_button)
                .setTitle("")
                .show();

        // The dialog answers later through onPositiveButtonClicked, so the position stored here is
        // set before the user confirms.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        selectedPosition = info.position;
        return super.onContextItemSelected(item);
    }


    @Override
    protected void initTitle(View title) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void loadNewMsg() {
        initMessageList(false);
    }

    @Override
    protected void loadOldMsg() {

    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position,
                                     long id) {
        if ("notification".equals(getList().getData().get(position).getType())) {
            Intent intent = new Intent(getActivity(), TopicMessagesActivity.class);
            ActivityUtils.startActivityForResult(getActivity(), intent, REQCODE);
        } else {
            MobclickAgent.onEvent(getActivity(), "message_admin");
            Intent intent = new Intent(getActivity(), AdminMessagesActivity.class);
            ActivityUtils.startActivityForResult(getActivity(), intent, REQCODE);
        }
        // The item is marked read locally at once; the child activity's result then triggers a
        // reload.
        getList().getData().get(position).isShowTip = false;
        getList().getData().get(position).setUnread("0");
        showTip();
        mMessageListAdapter.notifyDataSetChanged();
    }

    @Override
    public MessageListBean getList() {
        return mMessageListBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Runs once, after the first successful load, to fetch fresh data without the cache; later
     * loads skip it.
     */
    public void reqNewData() {
        if (isFirstReq) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initMessageList(false);
                }
            }).start();
            // The flag is cleared on the calling thread right after the thread starts, so a second
            // success cannot start another request.
            isFirstReq = false;
        }
    }

    @Override
    public void onSuccess(int taskCode, BaseBean result) {
        // Replies can arrive after the fragment is detached, when getActivity would return null.
        if (!isAdded()) {
            return;
        }

        // A null result only ends the refresh and keeps whatever list is already shown.
        if (null == result) {
            mPullRefreshListView.onRefreshComplete();
            return;
        }
        switch (taskCode) {
            case 100:
                mMessageListBean = (MessageListBean) result;
                if (mMessageListBean != null && mMessageListBean.getData() != null) {
                    buildListAdapter();
                    mPullRefreshListView.hideEmptyView();
                    mPullRefreshListView.onRefreshComplete();

                    reqNewData();
                } else {
                    mPullRefreshListView.showEmptyView(EmptyViewFactory.createEmptyView(getActivity(),
                            R.drawable.empty_icon__4, getString(R.string.global_clear_no_new_msg)));
                    mIgnoreView.setVisibility(View.INVISIBLE);
                    message_title.setText(R.string.message_title);
                    mIgnoreView.setClickable(false);
                    mPullRefreshListView.onRefreshComplete();
                }
                break;
            case 101:
                // Ignore succeeded, so every item is marked read locally instead of reloading.
                for (int i = 0; i < getList().getData().size(); i++) {
                    getList().getData().get(i).isShowTip = false;
                    getList().getData().get(i).setUnread("0");

                }
                showTip();
                if (mMessageListAdapter != null) {
                    mMessageListAdapter.notifyDataSetChanged();
                }
                mIgnoreView.setText(getString(R.string.message_ignore));
                mIgnoreView.setClickable(false);
                TypedArray a = getActivity().obtainStyledAttributes(new int[]{R.color.t_8});
                int color = a.getColor(0, getResources().getColor(R.color.t_8));
                mIgnoreView.setTextColor(color);
                a.recycle();
                message_title.setText(R.string.message_title);
                break;
            case 102:
                // The response params carry the position given to delMessages, parsed back here as
                // the index to remove.
                getList().getData().remove(Integer.parseInt(result.getParams().toString()));
                mMessageListAdapter.notifyDataSetChanged();
                // Rebuilding the adapter re-checks emptiness, so removing the last item shows the
                // empty view.
                buildListAdapter();
                break;
            default:
                break;
        }

    }

    @Override
    public void onStart(int taskCode) {
        switch (taskCode) {
            case 100:
                if (getList() == null)
                    mPullRefreshListView.showLoadingView(mLoadingView, "0");
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(VolleyError error, int taskCode) {
        switch (taskCode) {
            case 100:
                // The retry view replaces only an empty screen; an already loaded list stays
                // visible.
                if (getList() == null){
                    mPullRefreshListView.showRetryView(mRetryView, this, mLastId);
                    showTip();}
                mPullRefreshListView.onRefreshComplete();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestRetry() {
        initMessageList(false);
    }

    @Override
    public void onRequestLoadMoreRetry() {
        if (mMessageListBean == null) {
            mLastId = "0";
        } else {
            // The load-more cursor is the id of the last loaded item.
            mLastId = mMessageListBean.getItem(
                    mMessageListBean.getSize() - 1).getId();
        }
        initMessageList(false);
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Params params) {
        switch (requestCode) {
            case 1001:
                if (selectedPosition >= 1) {
                    // Context-menu positions are one ahead of data indices, so position 0 is never
                    // deleted and position 3 deletes data item 2.
                    delMessage(String.valueOf(getList().getData().get(selectedPosition - 1).getMax_id()), selectedPosition - 1);
                }
                break;
            case 1002:
                ignoreMessage();
                break;

        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Params params) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode, Params params) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQCODE:
                // Without result data the read marker falls back to "0" before reloading.
                if (data != null) {

                    maxReadId = data.getStringExtra("max_id");
                    if (TextUtils.isEmpty(AppManager.getInstance().getUserManager().getUserId())) {
                        // Only guests persist the returned max_id, matching what initMessageList
                        // reads for them.
                        getActivity().getSharedPreferences("msg_group_max_read", Context.MODE_PRIVATE).edit().putString("msg_group_max_read", maxReadId).commit();
                    }
                } else {
                    maxReadId = "0";
                }
                initMessageList(false);
                // getUnreadCount still sees the old list here, because initMessageList answers
                // asynchronously.
                if (getUnreadCount() == 0) {
                    mIgnoreView.setVisibility(View.INVISIBLE);
                    mIgnoreView.setClickable(true);
                }
                break;
        }
    }


    /**
     * 收到新消息后刷新message列表
     */
    public void onMsgReceive(Intent intent) {
        if (intent != null) {
            if (isAdded()) {
                // Only intents with the "getui" extra set to true reload the list; others are
                // ignored.
                if (intent.getBooleanExtra("getui", false)) {
                    initMessageList(false);
                }

            }
        }

    }
}
