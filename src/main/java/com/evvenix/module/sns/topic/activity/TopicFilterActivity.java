/*
 * Shows one subject's feed list under a header, with a separate hot-feed section and gender and
 * rank filters, and lets the user post to the subject or share it. Requests go through a TopicDao
 * whose callbacks come back here by request id. 102 loads the subject detail with its first feed
 * page and hot list, 100 pages the main list from the mLastId cursor, 101 pages the hot list from
 * mLastHotId, and 104 and 10024 refresh single items. The flag mFetchingList lets only one of the
 * 100, 101 and 102 requests run at a time. After each list response mTopicListBean is rebuilt to
 * mirror the adapter's list, and getFeeds and row positions sent back by other screens index into
 * it.
 */
package com.evvenix.module.sns.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.core.AppManager;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.model.ShareContent;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.FeedsListHelper;
import com.evvenix.module.sns.topic.FeedsListHelper.FeedsListCallback;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.adapter.TopicFilterAdapter;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.bean.FeedsListBean;
import com.evvenix.module.sns.topic.bean.SubjectFullBean;
import com.evvenix.module.sns.topic.bean.TopicActionBean;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.ShareContentProvider;
import com.evvenix.share.interfaces.ShareEnum.ActionType;
import com.evvenix.share.interfaces.ShareEnum.PlatformType;
import com.evvenix.share.interfaces.SharePlatformListener;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.DensityUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListener;
import com.evvenix.support.lib.pullToRefresh.ui.BasePullRefreshHelper;
import com.evvenix.ui.BaseActivity;
import com.evvenix.ui.widget.labelview.CommonLabelView;
import com.evvenix.ui.widget.labelview.LabelGroup;
import com.evvenix.ui.widget.labelview.LabelGroup.LabelItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the callback for the DAO, the feeds helper, the share manager and the pull-to-refresh
 * list. All data and state changes therefore arrive through the overridden methods below, keyed by
 * request id or action type.
 */
public class TopicFilterActivity extends BaseActivity implements
        FeedsListCallback, ShareContentProvider, SharePlatformListener,
        ResponseListener, PullToRefreshListener {

    private PullToRefreshListView mPullRefreshListView;
    private TopicFilterAdapter mAdapter = null;

    /**
     * Maps a filter id to its label, and the map keeps insertion order, so labels appear in this
     * order. The integer key is what gets sent as the gender or rank parameter.
     */
    private LinkedHashMap<Integer, String> mSexMap;
    private LinkedHashMap<Integer, String> mRankMap;

    /**
     * Taken from the SUBJECT_ID extra in initView. A missing or empty extra falls back to "0", so
     * requests never carry a null id.
     */
    private String mSubjectId = "0";
    /**
     * Filter ids are kept as strings because they go straight into the request parameter maps. "0"
     * is the default entry of each group.
     */
    private String mSexId = "0";
    private String mRankType = "0";

    private View mHeaderView;
    private FeedsListHelper mFeedsListHelper;

    private TopicDao mTopicDao;

    /**
     * Set when a 100, 101 or 102 request starts and cleared in onSuccess or onError. While it is
     * set, further list fetches are silently ignored.
     */
    private boolean mFetchingList = false;
    /**
     * Sort value of the last main-list item, sent as params[sort] for the next page. "0" means the
     * next 100 response replaces the list instead of appending to it.
     */
    private String mLastId = "0";
    /**
     * Sort value of the last hot item, sent as params[sort] when more hot feeds are fetched. Reset
     * to "0" on a filter change.
     */
    private String mLastHotId = "0";

    /**
     * Row index whose like and dislike state was last requested. The 104 response is applied to
     * this row, so a second request before the first returns moves the target.
     */
    private int mCurrPos = 0;

    /**
     * Holds the subject from the last 102 response. It stays null until then, and sharing and
     * opening the send page do nothing while it is null.
     */
    private SubjectFullBean.SubjectFullDataBean mSubject = null;
    /**
     * Stays null until the first detail or list response. Menu actions, load-more and the loading
     * view all check it to know whether any data has arrived.
     */
    private FeedsListBean mTopicListBean = null;
    private TextView hotTitle;

    public static final String TAG = "TopicFilterActivity";

    /**
     * Intent extra key carrying the subject id; callers put a string under it.
     */
    public static final String SUBJECT_ID = "subject_id";

    private ListHelper mListHelper;

    protected CommonLabelView mLabelView;
    public static final String FILTER_TYPE_AREA = "挑大区";
    public static final String FILTER_TYPE_SEX = "选性别";
    public static final String FILTER_TYPE_RANK = "看榜单";
    protected ShareManager mShareManager;

    private TextView mSendBtn;


    /**
     * Load status is set to LOADING before the hot-topic fetch starts. A tap while another list
     * request is in flight is dropped and the row stays tappable.
     */
    private OnClickListener mOnFetchMoreHotTopics = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mFetchingList) {
                mAdapter.setLoadStatus(TopicFilterAdapter.LOADING);
            }
            fetchMoreHotTopics(false);
        }
    };

    /**
     * Throws a NullPointerException if called before mTopicListBean is set. It holds the adapter's
     * list as of the last list response, so removals here must also be applied to the adapter.
     */
    @Override
    public List<FeedsBean> getFeeds() {
        return mTopicListBean.getData();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_filter);

        mShareManager = new ShareManager(this);

        mTopicDao = new TopicDao(this);
        mTopicDao.setListener(this);
        setActionBar();
        mActionBar.setTitle(getText(R.string.topic));

        mSexMap = new LinkedHashMap<>();
        mSexMap.put(0, "不限");
        mSexMap.put(1, "男");
        mSexMap.put(2, "女");
        mRankMap = new LinkedHashMap<>();
        mRankMap.put(0, "最新");
        mRankMap.put(1, "日榜");
        mRankMap.put(2, "周榜");
        mRankMap.put(3, "总榜");
        initView();
        initTopicList(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_menu_subject_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item always finishes the activity. Any other item first hides the soft keyboard
        // and does nothing further until some list data has loaded.
        int menuId = item.getItemId();
        if (menuId == android.R.id.home) {
            finish();
        } else {
            NetworkUtils.hideInput(this);
            if (mTopicListBean != null) {
                if (menuId == R.id.menu_filter) {
                    // Toggles the filter panel and swaps the menu icon to match. The click on the
                    // first label is posted to the view's queue so it runs after the visibility
                    // change has been handled.
                    if (mLabelView.isShown()) {
                        mLabelView.setVisibility(View.GONE);
                        item.setIcon(R.drawable.menu_filter);
                    } else {
                        MobclickAgent.onEvent(this, "topic_mutiSelect");
                        mLabelView.setVisibility(View.VISIBLE);
                        item.setIcon(R.drawable.menu_filter_p);
                        mLabelView.post(new Runnable() {
                            @Override
                            public void run() {
                                if(mLabelView.getChildCount() > 0) {
                                    mLabelView.getChildAt(0).performClick();
                                }
                            }
                        });
                    }
                }else if(menuId == R.id.menu_share){
                    MobclickAgent.onEvent(this, "moreTopic_share");
                    // Sharing needs both a network connection and a loaded subject; otherwise the
                    // tap only records the analytics event.
                    if (NetworkUtils.isNetworkAvailable(this) && mSubject != null) {
                        mShareManager.share();
                    }
                }
                return super.onOptionsItemSelected(item);
            }
        }
        // Returning true consumes the item, including the home item and any item tapped before
        // data has loaded.
        return true;
    }


    private ListView getListView() {
        return mPullRefreshListView.getRefreshableView();
    }

    private void initLabelView() {
        mLabelView = (CommonLabelView)findViewById(R.id.label_view);

        // Only the gender and rank groups are added, and the insertion order of this map sets
        // their display order.
        LinkedHashMap<String, LabelGroup> menuItems = new LinkedHashMap<>();
        menuItems.put(FILTER_TYPE_SEX, buildMenuGroup(FILTER_TYPE_SEX));
        menuItems.put(FILTER_TYPE_RANK, buildMenuGroup(FILTER_TYPE_RANK));

        mLabelView.setLabelGroups(menuItems, CommonLabelView.DEFAULT_STYLE);
    }

    private LabelGroup buildMenuGroup(String title) {
        List<LabelItem> items = new ArrayList<LabelItem>();
        LabelGroup labelGroup = new LabelGroup();
        // Any title other than the rank title builds the gender options, because the map starts as
        // the gender map.
        LinkedHashMap<Integer, String> menuItems = mSexMap;
        if (FILTER_TYPE_SEX.equals(title)) {
            menuItems = mSexMap;
        } else if (FILTER_TYPE_RANK.equals(title)) {
            menuItems = mRankMap;
        }
        for (int menuId : menuItems.keySet()) {
            String menuName = menuItems.get(menuId);
            LabelItem labelItem = new LabelItem();
            labelItem.setId(menuId);
            labelItem.setName(menuName);
            labelItem.setGroupName(title);
            labelItem.setDeselectable(true);
            labelItem.setSelected(false);
            // the first entry of each group is the default selection
            if (menuId == 0) {
                labelItem.setDeselectable(false);
                labelItem.setSelected(true);
            }
            items.add(labelItem);
        }
        labelGroup.setItems(items);
        labelGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Guards against a click position outside the item list, so only real items reach
                // onMenuSelect.
                if (items.size() > position) {
                    onMenuSelect(items.get(position));
                }
            }
        });

        return labelGroup;
    }

    private void onMenuSelect(LabelItem labelItem) {
        if (labelItem != null) {
            // Sends an analytics event named after the group and label, such as "group:label",
            // before applying the choice.
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("menu_item_name", labelItem.getGroupName() + ":"
                    + labelItem.getName());
            MobclickAgent.onEvent(this, "menu_item", eventMap);
            // Only the id of the tapped group changes, and the other filter keeps its current
            // value.
            if(FILTER_TYPE_SEX.equals(labelItem.getGroupName())){
                mSexId = String.valueOf(labelItem.getId());
            }else  if(FILTER_TYPE_RANK.equals(labelItem.getGroupName())){
                mRankType = String.valueOf(labelItem.getId());
            }
            // Both cursors go back to "0" so the reload starts both lists from their first pages.
            // If another list request is still running, the reload is skipped, but the new filter
            // ids stay and are sent with the next request.
            mLastId = "0";
            mLastHotId = "0";
            initTopicList(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLabelView != null) {
            mLabelView.dismiss();
        }
    }


    private void initView() {
        if (getIntent() != null) {
            mSubjectId = getIntent().getStringExtra(SUBJECT_ID) ;
        }
        if (TextUtils.isEmpty(mSubjectId)) {
            mSubjectId = "0";
        }
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setPullToRefreshListener(this);
        // The header is inflated without a parent and added to the list before setAdapter is
        // called. updateHeader later fills it from mSubject.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_subject_detail, null);
        hotTitle = (TextView) mHeaderView.findViewById(R.id.hotTitle);

        getListView().addHeaderView(mHeaderView);

        // The same DAO serves the activity and the feeds helper. Because the DAO's listener is
        // this activity, responses to the helper's requests also arrive in onSuccess.
        mFeedsListHelper = new FeedsListHelper(this, this, mTopicDao);
        mAdapter = new TopicFilterAdapter(this, mFeedsListHelper,
                mOnFetchMoreHotTopics);

        getListView().setAdapter(mAdapter);
        mListHelper = new ListHelper(this, mPullRefreshListView);


        initLabelView();
        // Any touch on the list closes the filter panel. Returning false lets the list still
        // scroll and handle clicks.
        getListView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mLabelView != null) {
                    mLabelView.dismiss();
                }
                return false;
            }
        });

        mSendBtn = (TextView) findViewById(R.id.sendBtn);
        mSendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(TopicFilterActivity.this, "go_topic_publish");
                // A logged-out user is sent to the user page with request code 105 and "from" 105.
                // onActivityResult then opens the send page if the login succeeded.
                if (AppManager.getInstance().getUserManager().isLogin()) {
                    gotoSendingPage();
                } else {
                    Bundle loginBundle = new Bundle();
                    loginBundle.putInt("from", 105);
                    AppManager.getInstance().getUserRouter().openUserPage(TopicFilterActivity.this, 0, loginBundle, 105);
                }
            }
        });
    }

    private void gotoSendingPage() {
        // The send page gets the subject title and is started with request code 200; its result
        // triggers a refresh.
        if (mSubject != null) {
            Intent intent = new Intent(this, TopicSendActivity.class);
            intent.putExtra(TopicSendActivity.TOPIC_TITLE, mSubject.getTitle());
            ActivityUtils.startActivityForResult(this, intent, 200);
        }
    }


    /**
     * Requires mSubject and its image to be non-null. An empty image URL shows the plain
     * user-topic header, and any other URL shows the image header.
     */
    private void updateHeader() {
        LinearLayout systemLayout = (LinearLayout) mHeaderView.findViewById(R.id.systemTopic);
        LinearLayout userLayout = (LinearLayout) mHeaderView.findViewById(R.id.userTopic);
        if (TextUtils.isEmpty(mSubject.getImage().getUrl())) {
            systemLayout.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);
            TextView userTitle = (TextView) mHeaderView.findViewById(R.id.userTopicTitle);
            TextView userCount = (TextView) mHeaderView.findViewById(R.id.userTopicCount);
            userTitle.setText("#" + mSubject.getTitle() + "#");
            userCount.setText(mSubject.getTopic_count() + "讨论");
        } else {
            RelativeLayout layout = (RelativeLayout) mHeaderView.findViewById(R.id.imageLayout);
            int width = DensityUtils.getScreenWidth(this);
            // The banner height follows the screen width at a ratio of 2.55. For example, a 1080
            // px wide screen gives 1080 / 2.55 = 423.5, truncated to 423 px.
            int height = (int) (width / 2.55);
            layout.getLayoutParams().height = height;
            systemLayout.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
            ImageView img = (ImageView) mHeaderView.findViewById(R.id.image);
            TextView title = (TextView) mHeaderView.findViewById(R.id.title);
            TextView countTxt = (TextView) mHeaderView.findViewById(R.id.count);
            TextView desc = (TextView) mHeaderView.findViewById(R.id.desc);
            title.setText("#" + mSubject.getTitle() + "#");
            countTxt.setText(mSubject.getTopic_count() + "讨论");
            desc.setText(mSubject.getDesc());
            ImageLoader.getInstance().displayImage(mSubject.getImage().getUrl(), img,
                    DisplayOptions.SUBJECT_IMAGE);
        }
    }

    /**
     * Requests the whole subject detail, with the first feed page and the hot list, using the
     * current filters. The service area is always "0". Its response goes to updateFullData.
     */
    private void initTopicList(boolean needProgress) {
        if (!mFetchingList) {
            mFetchingList = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("params[id]", mSubjectId);
            params.put("params[serviceAreaId]", "0");
            params.put("params[gender]", mSexId);
            params.put("params[rankType]", mRankType);
            mTopicDao.fetchTopicDetail(params,
                    102, needProgress);
        }
    }

    /**
     * Requests the next hot page after mLastHotId. Only the subject id and the cursor are sent, so
     * the filters do not apply to hot feeds.
     */
    private void fetchMoreHotTopics(boolean needProgress) {
        if (!mFetchingList) {
            mFetchingList = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("params[dynamicTopicId]", mSubjectId);
            params.put("params[sort]", mLastHotId);
            mTopicDao.getHotFeedsList(params,
                    101, needProgress);
        }
    }

    /**
     * Requests the next main-list page after mLastId with the current filters. Callers set mLastId
     * first, as ListHelper.onLoadMore does.
     */
    private void fetchMoreTopicList(boolean needProgress) {
        if (!mFetchingList) {
            mFetchingList = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("params[dynamicTopicId]", mSubjectId);
            params.put("params[serviceAreaId]", "0");
            params.put("params[gender]", mSexId);
            params.put("params[rankType]", mRankType);
            params.put("params[sort]", mLastId);
            mTopicDao.getFeedsList(params,
                    100, needProgress);
        }
    }

    @Override
    public void onRequestRetry() {
        mLastId = "0";
        mPullRefreshListView.showLoadingFooter();
        initTopicList(false);
    }

    @Override
    public void onRequestLoadMoreRetry() {
        mListHelper.onLoadMore();
    }

    /**
     * A cast failure or a null image inside updateHeader would throw here, and onSuccess catches
     * it. The main list is replaced outright, so any earlier pages are dropped.
     */
    private void updateFullData(BaseBean bean) {
        SubjectFullBean fullBean = (SubjectFullBean) bean;
        if (fullBean != null && fullBean.getData() != null) {
            mSubject = fullBean.getData();
            updateHeader();
            mAdapter.setDataList(mSubject.getList());

            mPullRefreshListView.resetFooter();
            ArrayList<FeedsBean> hotList = mSubject.getHotList();
            // The hot section appears only on the unfiltered view: any non-default gender or rank
            // empties the hot list, which also hides the hot title and sets load status NO_MORE.
            if(!mSexId.equals("0") || !mRankType.equals("0")){
                hotList.clear();;
            }
            if (hotList.isEmpty()) {
                hotTitle.setVisibility(View.GONE);
                mAdapter.setLoadStatus(TopicFilterAdapter.NO_MORE);
            } else {
                // For example, if the last hot item's sort is "88", the next tap on the hot load
                // row asks for feeds after 88.
                mLastHotId = hotList.get(hotList.size() - 1).getSort();
                hotTitle.setVisibility(View.VISIBLE);
                mAdapter.setLoadStatus(TopicFilterAdapter.HAS_MORE);
            }
            mAdapter.setHotFeeds(hotList);
            // A fresh bean is filled with the adapter's list so getFeeds and load-more see the
            // rows now shown.
            mTopicListBean = new FeedsListBean();
            mTopicListBean.getData().clear();
            mTopicListBean.getData().addAll(mAdapter.getList());
        }
    }

    private void updateDataList(int loadType, BaseBean bean) {
        // Called only for requests 100 and 101. The response bean becomes mTopicListBean and ends
        // up holding the adapter's full list, not just the new page.
        FeedsListBean feedsListBean = (FeedsListBean) bean;
        if (feedsListBean != null && feedsListBean.getData() != null) {
            List<FeedsBean> data = feedsListBean.getData();
            mTopicListBean = feedsListBean;
            // Request 100: with the cursor at "0" the page replaces the list; otherwise an empty
            // page shows the no-more footer and a non-empty one is appended.
            if (loadType == 100) {
                if ("0".equals(mLastId) || mTopicListBean == null) {
                    mAdapter.setDataList(data);
                    mPullRefreshListView.resetFooter();
                } else {
                    if (data.isEmpty()) {
                        mPullRefreshListView.showNoMoreFooter();
                    } else {
                        mAdapter.addDataList(data);
                        mPullRefreshListView.onLoadMoreComplete();
                    }
                }
            } else {
                // The hot cursor advances to the last returned item's sort before the
                // replace-or-append choice is made. Status NO_MORE is set when a page comes back
                // empty, HAS_MORE when it has items.
                if (!data.isEmpty()) {
                    mLastHotId = data.get(data.size() - 1).getSort();
                }
                if ("0".equals(mLastHotId) || mTopicListBean == null) {
                    mAdapter.setHotFeeds(data);
                } else {
                    mAdapter.addHotFeeds(data);
                }
                if(data.isEmpty()){
                    mAdapter.setLoadStatus(TopicFilterAdapter.NO_MORE);
                }else{
                    mAdapter.setLoadStatus(TopicFilterAdapter.HAS_MORE);
                }
            }
            mTopicListBean.getData().clear();
            mTopicListBean.getData().addAll(mAdapter.getList());
        } else {
            // A response without data resets the main footer for request 100, or marks the hot
            // section NO_MORE for 101.
            if (loadType == 100) {
                mPullRefreshListView.resetFooter();
            } else {
                mAdapter.setLoadStatus(TopicFilterAdapter.NO_MORE);
            }
        }
    }

    @Override
    public void onSuccess(int requestId, BaseBean bean) {
        // A null bean still clears the fetch flag and ends the refresh, so later fetches are not
        // blocked.
        if (bean == null) {
            mFetchingList = false;
            mPullRefreshListView.onRefreshComplete();
            return;
        }
        try {
            switch (requestId) {
                case 101:
                case 100:
                case 102:
                    // The flag is cleared before the data is applied, so an exception in the
                    // update does not leave fetching locked. Ending the refresh is delayed by 300
                    // ms.
                    mFetchingList = false;
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 300);
                    mPullRefreshListView.hideEmptyView();
                    if (requestId == 102) {
                        updateFullData(bean);
                    } else {
                        updateDataList(requestId, bean);
                    }
                    break;
                // Responses 10024 and 104 update single items and leave the fetch flag alone.
                case 10024:
                    updateListViewItem(bean);
                    break;
                case 104:
                    updateActionsToItem(mCurrPos, (TopicActionBean) bean);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(int requestId) {
        switch (requestId) {
            case 100:
                // The full loading view appears only for the first page. Pages loaded after data
                // exists rely on the footer instead.
                if (mTopicListBean == null) {
                    mPullRefreshListView.showLoadingView(
                            mListHelper.getRefreshHint(),
                            mLastId);
                }

                break;
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        // The flag is cleared for every failed request id, including ones that never set it.
        mFetchingList = false;
        switch (requestId) {
            // The list and detail requests end the refresh and show an error hint with retry; a
            // failed hot page makes its load row tappable again.
            case 100:
            case 102:
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.showRetryView(
                        mListHelper.getLoadErrorHint(), this,
                        mLastId);
                break;
            case 101:
                mAdapter.setLoadStatus(TopicFilterAdapter.HAS_MORE);
                break;
            default:
                break;
        }
    }

    /**
     * Connects the pull-to-refresh base helper to this activity's cursor and list state.
     * onLoadMore is also used as the retry for a failed load-more.
     */
    private class ListHelper extends
            BasePullRefreshHelper {

        public ListHelper(Context context,
                          PullToRefreshListView refreshListView) {
            super(context, refreshListView);
        }

        @Override
        public ListBean getListBean() {
            return getTopicListBean();
        }

        public FeedsListBean getTopicListBean() {
            return mTopicListBean;
        }

        @Override
        public void onRefresh() {
            // Only the main cursor is reset, and the hot cursor keeps its value until
            // updateFullData sets it from the new hot list.
            mLastId = "0";
            initTopicList(false);
        }

        @Override
        public void onLoadMore() {
            // The cursor is the sort of the last adapter row. For example, if the last row's sort
            // is "57", the request asks for items after 57. An empty sort falls back to "0", which
            // makes the response replace the list.
            if (mTopicListBean != null && mAdapter.getCount() > 0) {
                int count = mAdapter.getCount();
                mLastId = mAdapter.getItem(count - 1).getSort();

                if (TextUtils.isEmpty(mLastId)) {
                    mLastId = "0";
                }
                fetchMoreTopicList(false);
                mPullRefreshListView.showLoadingFooter();
            }
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position,
                                long id) {

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that come back without an intent are ignored, including a login that returns
        // none. Exceptions from any branch are caught and printed.
        if (data != null) {
            try {
                switch (requestCode) {
                    case 200:
                        refreshing();
                        break;
                    case 105:
                        if (AppManager.getInstance().getUserManager().isLogin()) {
                            gotoSendingPage();
                        }
                        break;
                    case 104:
                        if (AppManager.getInstance().getUserManager().isLogin()) {
                            String topicid = data.getStringExtra("topicid");
                            mFeedsListHelper.activityOnUpItem(topicid);
                        }
                        break;
                    case 201:
                        // The position defaults to 0 when the extra is missing. Any other result
                        // code refreshes that row's like and dislike state.
                        int pos = data.getIntExtra("pos", 0);
                        if (resultCode == 203) {// 如果是清除帖子
                            removeTopic(pos);
                        } else {
                            updateUpDownStatus(pos);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void refreshing() {
        if (mPullRefreshListView != null) {
            // Puts the list into its refreshing state; used after a post is sent.
            mPullRefreshListView.setRefreshing(true);
        }
    }

    public void removeTopic(int pos) {
        // The bean removed from getFeeds is the one passed to the adapter, so both lists drop the
        // same item. An out-of-range position throws, which onActivityResult catches.
        mAdapter.removeFeed(getFeeds().remove(pos));
        mAdapter.notifyDataSetChanged();
    }

    private void updateListViewItem(BaseBean bean) {
        mFeedsListHelper.updateListViewItem(bean);
        mAdapter.notifyDataSetChanged();
    }

    private void updateActionsToItem(int pos, TopicActionBean bean) {
        mFeedsListHelper.updateActionsToItem(pos, bean);
        mAdapter.notifyDataSetChanged();
    }

    // 将pos项的点赞和踩状态更新
    private void updateUpDownStatus(int pos) {
        // Positions at or past the end of getFeeds are ignored. The response is matched back
        // through mCurrPos with request id 104.
        if (getFeeds().size() > pos) {
            mCurrPos = pos;
            String tid = getFeeds().get(pos).getId();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("params[topicId]", tid);
            mTopicDao.fetchTopicActions(
                    params, 104, false, true);
        }

    }

    @Override
    public ShareContent getShareContent(PlatformType platformType) {
        ShareContent content = new ShareContent();
        if (mSubject != null) {
            content.setTitle(mSubject.getTitle());
            content.setText(mSubject.getDesc());
            content.setTitleUrl(mSubject.getShare_url());
            content.setUrl(mSubject.getShare_url());
            if (mSubject.getImage() != null && !TextUtils.isEmpty(mSubject.getImage().getSmall_url())) {
                content.setImageUrl(mSubject.getImage().getSmall_url());
            } else {
                BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher);
                content.setImageData(drawable.getBitmap());
            }
            content.setSite("示例应用");
            content.setSiteUrl("http://www.portal.example");
            // For this platform the link is placed inside the text, followed by the app name, and
            // every URL field is cleared.
            if (platformType == PlatformType.SINA_WEIBO) {
                String name = getResources().getString(R.string.app_name);
                content.setText(mSubject.getTitle() + " " + mSubject.getShare_url() + "（#分享自" + name + "#）");
                content.setUrl("");
                content.setTitleUrl("");
                content.setSiteUrl("");
            }
        }
        return content;
    }

    @Override
    public void onPlatformAction(ActionType actionType,
                                 PlatformType platformType) {
        // Each share action type maps to one toast; action types not listed here show nothing.
        switch (actionType) {
            case START:
                ToastUtils.showToast(this, getString(R.string.share_start));
                break;
            case COMPLETE:
                shareComplete(platformType);
                break;
            case ERROR:
                ToastUtils.showErrorToast(this, getString(R.string.share_error));
                break;
            case ERROR_EMPTY_SHARE_DATA:
                ToastUtils.showErrorToast(this, getString(R.string.share_empty_data));
                break;
            case ERROR_EMPYT_PLATFORM:
                ToastUtils.showErrorToast(this, getString(R.string.share_empty_platform));
                break;
            case ERROR_NO_WX_CLIENT:
                ToastUtils.showToast(this, getString(R.string.share_error_no_wx_client));
                break;
        }
    }

    private void shareComplete(PlatformType platformType) {
        // The MORE target gets no toast; copy-link and every other platform get their own message.
        switch (platformType) {
            case COPY_LINK:
                ToastUtils.showToast(this, getString(R.string.copy_success));
                break;
            case MORE:
                break;
            default:
                ToastUtils.showToast(this, getString(R.string.share_success));
                break;
        }
    }
}
