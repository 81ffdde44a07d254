/*
 * Shows the user's bet history as a pull-to-refresh list under a stats header, paging through it
 * with a sort cursor. requestRecords sends a records request (code 100) and, if asked, a stats
 * request (code 101) through the data loader. The loader reports back through onStart, onSuccess
 * and onError on this fragment. The requesting flag admits one records request at a time and is
 * cleared only in the code 100 branches of onSuccess and onError. lastSort holds the cursor of the
 * page in flight: "0" means a fresh load that replaces the list, and any other value appends after
 * the last shown record.
 */
package com.evvenix.module.guess.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evvenix.core.AppManager;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.module.guess.GuessDataLoader;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.MyBetInfoBean;
import com.evvenix.module.guess.bean.MyBetRecordBean;
import com.evvenix.module.guess.bean.MyBetRecordListBean;
import com.evvenix.module.guess.ui.adapter.MyGuessRecordAdapter;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListener;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class MyGuessFragment extends AbstractListFragment<ListBean> implements View.OnClickListener, ResponseListener, PullToRefreshListener {
    
    private View headerView;
    private ImageView levelIcon;
    private TextView guessCountView;
    private TextView winCountView;
    private TextView goBetView;
    private TextView myScoreView;
    
    private View emptyView;
    
    private GuessDataLoader dataLoader;
    
    private MyBetInfoBean betInfo;
    private MyBetRecordListBean recordList;
    private MyGuessRecordAdapter adapter;
    
    /**
     * Set by requestRecords and cleared by the code 100 responses; stats responses never touch it.
     */
    private boolean requesting = false;
    /**
     * Cursor of the current records request: "0" for the first page, otherwise the sort value of
     * the last record already shown.
     */
    private String lastSort = "0";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is the loader's listener, so all responses come back to onStart, onSuccess
        // and onError here.
        dataLoader = new GuessDataLoader(getActivity());
        dataLoader.setListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is added before buildListAdapter sets the adapter, and passing false makes it
        // unselectable.
        getListView().addHeaderView(headerView, null, false);
        buildListAdapter();
        
        // The first load also fetches the stats that fill the header.
        requestRecords(lastSort, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header and empty layouts are inflated before super creates the list, so both exist
        // by the time onViewCreated uses them.
        headerView = inflater.inflate(R.layout.my_guess_header_layout, null);
        levelIcon = (ImageView) headerView.findViewById(R.id.level_icon);
        guessCountView = (TextView) headerView.findViewById(R.id.guess_count);
        winCountView = (TextView) headerView.findViewById(R.id.win_count);
        goBetView = (TextView) headerView.findViewById(R.id.go_bet);
        myScoreView = (TextView) headerView.findViewById(R.id.my_score);
        goBetView.setOnClickListener(this);
        
        emptyView = inflater.inflate(R.layout.my_guess_empty_layout, null);
        emptyView.findViewById(R.id.to_bet).setOnClickListener(this);
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_bet || id == R.id.to_bet) {
            // The header's bet button and the empty layout's button open the same page.
            AppManager.getInstance().getGuessHelper().startPage(getActivity(), 1, null);
        }
    }

    /** 创建ListView的适配器 */
    @Override
    protected void buildListAdapter() {
        // Resetting to null makes the next records response take the first-load path in onSuccess,
        // which hands its list to the new adapter.
        recordList = null;
        adapter = new MyGuessRecordAdapter(getActivity());
        getListView().setAdapter(adapter);
    }

    /** 返回是否已经获取到了BetInfo */
    public boolean hasBetInfo() {
        // True once a stats response arrives, because onSuccess drops null data before storing it.
        return betInfo != null;
    }
    
    /**
     * 请求注单信息
     * @param sort 分页起点，"0" 表示从头加载
     * @param reloadBetInfo 是否同时重新获取投注信息
     */
    private void requestRecords(String sort, boolean reloadBetInfo) {
        // Calls made while a records request is in flight are dropped, including the stats request
        // they would have sent.
        if (!requesting) {
            requesting = true;
            HashMap<String, String> params;
            
            // 第一步：获取注单记录信息
            params = new HashMap<String, String>();
            params.put("params[sort]", sort);
            // 100 and 101 are the request codes that onSuccess, onStart and onError switch on.
            dataLoader.loadRecords(params, 100);
            
            // 第二步：获取投注信息
            if (reloadBetInfo) {
                params = new HashMap<String, String>();
                dataLoader.loadMyBetStats(params, 101);
            }
        }
    }

    @Override
    public ListBean getList() {
        return recordList;
    }

    @Override
    protected void loadNewMsg() {
        // requestRecords drops a refresh while older records load; their cursor must stay with them.
        if (requesting) {
            return;
        }
        lastSort = "0";
        requestRecords(lastSort, true);
    }

    @Override
    protected void loadOldMsg() {
        // Nothing to page from until a first page exists.
        if (recordList != null && recordList.getSize() > 0) {
            mPullRefreshListView.showLoadingFooter();
            MyBetRecordBean record = recordList.getItem(recordList.getSize() - 1);
            // The last shown record's sort value becomes the cursor, so the server returns the
            // records after it.
            lastSort = record != null ? record.getSort() : "0";
            requestRecords(lastSort, false);
        }
    }

    // 点击某一项ListItem
    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {
        openRecordDetail(position);
    }

    // 点击某一项竞猜记录
    private void openRecordDetail(int position) {
        if (recordList != null) {
            ArrayList<MyBetRecordBean> rs = recordList.getData();
            if (rs != null && rs.size() > position) {
                MyBetRecordBean rb = rs.get(position);
                if (rb != null) {
                    Bundle data = new Bundle();
                    data.putString("extra_bet_record", 
                            JSON.toJSONString(rb, SerializerFeature.BrowserCompatible));
                    AppManager.getInstance().getGuessHelper().openGuessDetail(getActivity(), 2, data);
                }
            }
        }
    }

    @Override
    public void onRequestRetry() {
        // A retry after the first load fails starts from the top and refetches the stats.
        lastSort = "0";
        requestRecords(lastSort, true);
    }

    @Override
    public void onRequestLoadMoreRetry() {
        // With no list loaded, a load-more retry falls back to a first-page load.
        if (recordList == null) {
            lastSort = "0";
        } else {
            MyBetRecordBean record = recordList.getItem(recordList.getSize() - 1);
            lastSort = record != null ? record.getSort() : "0";
        }
        requestRecords(lastSort, false);
    }

    @Override
    public void onSuccess(int requestCode, BaseBean data) {
        // A response that arrives after the fragment has left its activity is ignored, since its
        // views may no longer be usable.
        if (data == null || !isAdded()) {
            return;
        }
        switch (requestCode) {
        case 100:
            requesting = false;
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.showEmptyView(emptyView);
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // First load: the response object itself becomes recordList, and its data list is the
            // same one the adapter holds from then on.
            if (recordList == null) {
                MyBetRecordListBean rl = (MyBetRecordListBean) data;
                if (rl != null && rl.getData() != null) {
                    recordList = rl;
                    adapter.setRecords(recordList.getData());
                    mPullRefreshListView.resetFooter();
                }
            } else {
                MyBetRecordListBean rl = (MyBetRecordListBean) data;
                // A "0" cursor means refresh, so the old rows are cleared before the new page is
                // added.
                if ("0".equals(lastSort)) {
                    recordList.getData().clear();
                }
                if (rl.getData() == null || rl.getData().isEmpty()) {
                    if (!"0".equals(lastSort)) {
                        mPullRefreshListView.showNoMoreFooter();
                    } else {
                        mPullRefreshListView.resetFooter();
                    }
                } else {
                    // A page shorter than the page size is the last one. For example, a page size
                    // of 20 with 12 records returned shows the no-more footer.
                    if (rl.getData().size() < rl.getList_size()) {
                        mPullRefreshListView.showNoMoreFooter();
                    }
                    recordList.getData().addAll(rl.getData());
                }
                // The adapter shares recordList's data list, so notifying is enough to show the
                // in-place changes.
                adapter.notifyDataSetChanged();
            }
            break;

        case 101:
            betInfo = (MyBetInfoBean) data;
            updateHeader();
            break;
        }
    }

    @Override
    public void onStart(int requestCode) {
        switch (requestCode) {
        case 100:
            // The full loading view appears only before the first page; refreshes and page loads
            // keep the current rows on screen.
            if (recordList == null) {
                mPullRefreshListView.showLoadingView(mLoadingView, "" + lastSort);
            }
            break;
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        switch (requestCode) {
        case 100:
            // The retry view gets the current cursor, and clearing the flag lets the retry send a
            // new request; stats errors are not handled.
            mPullRefreshListView.showRetryView(mRetryView, this, lastSort);
            requesting = false;
            break;
        }
    }

    private void updateHeader() {
        // 更新头部
        if (betInfo != null && betInfo.getData() != null) {
            MyBetInfoBean.MyBetInfoMasterBean bean = betInfo.getData();
            int resId = 0;

            // 头部等级
            try {
                int max_continue_win_count = Integer.valueOf(bean.getMax_continue_win_count());
                // A missing or non-numeric win streak throws before setImageResource, so the icon
                // keeps its previous image.
                resId = levelIconFor(max_continue_win_count);
                levelIcon.setImageResource(resId);
            } catch (Exception e) {
            }

            // 投注次数、获胜次数、余额
            guessCountView.setText(TextUtils.isEmpty(bean.getBet_count()) ? "" : bean.getBet_count());
            winCountView.setText(TextUtils.isEmpty(bean.getWin_count()) ? "" : bean.getWin_count());
            // The balance defaults to "0" while the counts default to blank; the empty layout gets
            // the balance too, so it shows even with no records.
            myScoreView.setText(TextUtils.isEmpty(bean.getUsable_score()) ? "0" : bean.getUsable_score());
            if (emptyView != null) {
                ((TextView) emptyView.findViewById(R.id.my_score))
                        .setText(TextUtils.isEmpty(bean.getUsable_score()) ? "0" : bean.getUsable_score());
            }
        }
    }
    
    /**
     * Each level spans 4 consecutive wins: 0 to 3 gives ic_level_0, 4 to 7 gives ic_level_1, and
     * so on up to 16 to 29, which gives ic_level_4. For example, 13 / 4 = 3 gives ic_level_3. Any
     * count of 30 or more returns ic_level_5.
     */
    private int levelIconFor(int max_continue_win_count) {
        // The starting value also covers quotients that match no case. Java division truncates
        // toward zero, so -3 / 4 = 0 and -5 / 4 = -1, and every negative count ends at ic_level_0.
        int resId = R.drawable.ic_level_0;
        if (max_continue_win_count >= 30) {
            return R.drawable.ic_level_5;
        }
        // Cases 4 to 7 cover 16 to 31, but counts of 30 and 31 have already returned above.
        switch (max_continue_win_count / 4) {
        case 0:
            resId = R.drawable.ic_level_0;
            break;
        case 1:
            resId = R.drawable.ic_level_1;
            break;
        case 2:
            resId = R.drawable.ic_level_2;
            break;
        case 3:
            resId = R.drawable.ic_level_3;
            break;
        case 4:
        case 5:
        case 6:
        case 7:
            resId = R.drawable.ic_level_4;
            break;
        }
        return resId;
    }
    
    public Bitmap captureListBitmap() {
        // The adapter's count covers only records, so with none loaded the empty layout is
        // captured instead of the list.
        View view = (adapter == null || adapter.getCount() <= 0) ? emptyView : getListView();
        Bitmap bitmap = null;
        if (view != null) {
            try {
                bitmap = BitmapUtils.captureViewBitmap((ViewGroup) view, true);
            } catch (OutOfMemoryError e) {
                Runtime.getRuntime().gc();
                bitmap = BitmapUtils.captureViewBitmap((ViewGroup) view, true);
            }
        }
        return bitmap;
    }
}
