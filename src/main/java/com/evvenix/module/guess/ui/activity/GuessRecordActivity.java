/*
 * Shows one guess bet record. It reads the record's ids from the launching intent, asks the header
 * view to load the match, and asks the data loader to fetch the record. As the loader calls back,
 * a ViewAnimator switches between the loading, content and retry states. When the record arrives,
 * showBetInfo fills the result texts and picks which action buttons appear from the numeric result
 * status, and onClick reads the same status to send each button to another page or to sharing. The
 * header's match detail and the chosen option name are kept in fields so getShareContent can build
 * share text later, and starting a share reports it through the same loader.
 */
package com.evvenix.module.guess.ui.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evvenix.bean.BaseBean;
import com.evvenix.core.AppManager;
import com.evvenix.model.ShareContent;
import com.evvenix.module.guess.GuessDataLoader;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.BetInfoBean;
import com.evvenix.module.guess.bean.MatchDetailBean;
import com.evvenix.module.guess.bean.MyBetRecordBean;
import com.evvenix.module.guess.ui.widget.MatchGuessHeaderView;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.ShareContentProvider;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.share.interfaces.SharePlatformListener;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.DensityUtils;
import com.evvenix.support.component.util.EmptyViewFactory;
import com.evvenix.support.component.util.JsonUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 竞猜记录详情
 */
public class GuessRecordActivity extends BaseActivity implements
        View.OnClickListener,ShareContentProvider, SharePlatformListener, ResponseListener{

    /**
     * These ids come from the intent's bet record JSON. They stay null if the extra is missing or
     * fails to parse, and are then sent as they are in the header load and the record request.
     */
    protected String betRecordId;
    protected String relateType;
    protected String relateId;

    // listener
    private MatchGuessHeaderView.MatchDetailListener headerListener = new MatchGuessHeaderView.MatchDetailListener() {

        @Override
        public boolean isDetailLocked() {
            return isInteractionLocked();
        }

        @Override
        public void onDetailLoaded(MatchDetailBean body) {
            //竞猜记录页标题修改
            updateActionBarTitle(body);
            // Kept so getShareContent can add the two team names. Until this callback runs,
            // matchDetail stays null and the share text leaves the names out.
            matchDetail = body;
        }
    };

    /**
     * Turns the action bar title into "team1  VS  team2". The separator gets the theme's t_17
     * color and the rest gets t_1, each falling back to the matching color resource when the theme
     * has none. The title work sits in a try, so a null team list, fewer than two teams or a
     * missing title view is caught and printed, and the title stays as it was.
     */
    public void updateActionBarTitle(MatchDetailBean body) {
        TypedArray a = obtainStyledAttributes(null, R.styleable.EvvenixTheme);
        int actionBarTitleTextColor = a.getColor(R.styleable.EvvenixTheme_t_1, getResources().getColor(R.color.t_1));
        int versusColor = a.getColor(R.styleable.EvvenixTheme_t_17, getResources().getColor(R.color.t_17));
        // Recycled right after both colors are read, before anything in the try can throw.
        a.recycle();
        try {
            ArrayList<MatchDetailBean.TeamBean> list = body.getTeams();
            // A null or empty name becomes "", so the span offsets below count zero characters for
            // a missing name.
            String team1Name = TextUtils.isEmpty(list.get(0).getName()) ? "" : list.get(0).getName();
            String team2Name = TextUtils.isEmpty(list.get(1).getName()) ? "" : list.get(1).getName();
            TextView centerTitle;
            // Looks up the framework's own action_bar_title id by name, because it is not in the
            // app's R class. If the decor has no such view, the next line throws into the catch.
            centerTitle = (TextView) getWindow().getDecorView().findViewById(getResources().getIdentifier("action_bar_title", "id", "android"));
            centerTitle.setTextColor(actionBarTitleTextColor);
            SpannableStringBuilder builder = new SpannableStringBuilder(team1Name + "  VS  " + team2Name);
            // The span covers only the separator. With team1 "AB" and team2 "CD", the text is "AB
            // VS  CD" and the span runs from index 2 to 8.
            builder.setSpan(new ForegroundColorSpan(versusColor), team1Name.length(), team1Name.length() + "  VS  ".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            centerTitle.setText(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MatchDetailBean matchDetail;

    // views
    protected MatchGuessHeaderView headerView;
    /**
     * Child 0 is shown while the record loads, child 1 holds the record content, and child 2 is
     * the failure state with the retry view.
     */
    private ViewAnimator stateAnimator;
    private ImageView resultImage;
    private TextView contentView;
    private TextView watchMatchView;
    private TextView betResult1View;
    private TextView betResult2View;
    private TextView betResult3View;
    private TextView button1View;
    private TextView button2View;
    private TextView button3View;
    private TextView shareDescView;

    // data
    protected BetInfoBean.BetInfoMasterBean betInfo;

    /**
     * Created on the first requestBetInfo call and reused by retries and share reports. This
     * activity is its listener, so responses arrive in onStart, onSuccess and onError.
     */
    private GuessDataLoader guessDataLoader;
    private int primaryColor;

    /**
     * Theme color t_7, white when unset. It is used for the bet amount text in statuses 2 and 3.
     */
    private int accentColor;
    private ShareManager shareManager;
    /**
     * Name of the option whose sort order matches the bet's. showBetInfo sets it and
     * getShareContent reads it for status 0, so it stays null until a record with a matching
     * option has been shown.
     */
    private String optionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setContentView(R.layout.activity_match_guess_record);

        // The ids must be read before initViews and requestBetInfo, and the views must be found
        // before requestBetInfo, because the request uses headerView and its callbacks switch
        // stateAnimator.
        loadBetRecordFromIntent();
        initViews();
        requestBetInfo();
        shareManager = new ShareManager(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The up button closes the page. Every other item goes to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityUtils.finishActivity(this);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (headerView != null) {
            // Lets the header release its bet entry. The null check covers an activity destroyed
            // before initViews ran.
            headerView.releaseBetEntry();
        }
    }

    // init methods

    private void loadBetRecordFromIntent() {
        // Parses the "extra_bet_record" extra as a MyBetRecordBean. A parse failure is swallowed
        // and, like a missing intent or extra, leaves all three ids null.
        MyBetRecordBean record = null;
        Intent data = getIntent();
        if (data != null) {
            String outerJson = data.getStringExtra("extra_bet_record");
            if (outerJson != null) {
                try {
                    record = JsonUtils.fromJson(outerJson, MyBetRecordBean.class);
                } catch (Exception e) {
                }
            }

            if (record != null) {
                betRecordId = record.getBet_record_id();
                relateType = record.getRelate_type();
                relateId = record.getRelate_id();
            }
        }
    }

    private void initViews() {
        headerView = (MatchGuessHeaderView) findViewById(R.id.guess_header_view);
        contentView = (TextView) findViewById(R.id.content_tv);
        stateAnimator = (ViewAnimator) findViewById(R.id.view_animator);
        watchMatchView = (TextView) findViewById(R.id.watch_match);
        resultImage = (ImageView) findViewById(R.id.ic_guess_result);
        betResult1View = (TextView) findViewById(R.id.bet_result_1);
        betResult2View = (TextView) findViewById(R.id.bet_result_2);
        betResult3View = (TextView) findViewById(R.id.bet_result_3);
        button1View = (TextView) findViewById(R.id.button1);
        button2View = (TextView) findViewById(R.id.button2);
        button3View = (TextView) findViewById(R.id.button3);
        shareDescView = (TextView) findViewById(R.id.share_desc);

        /*
         * 加载失败提示，点击重试
         */
        View emptyView = EmptyViewFactory.createEmptyView(this,
                R.drawable.ic_guess_no_network, "加载失败，点击重试");
        // Tapping the failure view reruns the whole request, so the header and the record both
        // load again.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBetInfo();
            }
        });
        // Appended after the layout's own children. onSuccess and onError show index 2 for
        // failure.
        stateAnimator.addView(emptyView);

        // events
        watchMatchView.setOnClickListener(this);
        button1View.setOnClickListener(this);
        button2View.setOnClickListener(this);
        button3View.setOnClickListener(this);

        // Reads theme colors t_3 and t_7, each white when the theme does not set it.
        TypedArray a = obtainStyledAttributes(R.styleable.EvvenixTheme);
        primaryColor = a
                .getColor(R.styleable.EvvenixTheme_t_3, Color.WHITE);

        accentColor = a
                .getColor(R.styleable.EvvenixTheme_t_7, Color.WHITE);

        a.recycle();
    }

    // data request

    private void requestBetInfo() {
        if (guessDataLoader == null) {
            guessDataLoader = new GuessDataLoader(this);
            guessDataLoader.setListener(this);
        }

        // header
        headerView.setListener(headerListener);
        // The header is reloaded on every call, so a retry refreshes the match as well as the
        // record.
        headerView.load(this, relateType, relateId);

        // record
        HashMap<String, String> postParams = new HashMap<String, String>();
        // A null betRecordId is stored as a null map value. The response comes back in onStart,
        // onSuccess or onError under request code 100.
        postParams.put("params[betRecordId]", betRecordId);
        guessDataLoader.getBetRecord(postParams,
                100);
    }

    // events

    @Override
    public void onClick(View v) {
        BetInfoBean.BetResultBean bet = null;
        if (betInfo != null) {
            bet = betInfo.getBet_record();
        }

        // Status stays 0 when there is no record yet or its result_status is not a number. Clicks
        // before the record loads therefore act as status 0.
        int status = 0;
        if (bet != null) {
            try {
                status = Integer.valueOf(bet.getResult_status());
            } catch (Exception e) {
            }
        }

        int id = v.getId();
        // Opens helper page 2 with the match id taken from the intent.
        if (id == R.id.watch_match) {
            Bundle bundle = new Bundle();
            bundle.putString("match_id", relateId);
            AppManager.getInstance().getGuessHelper().startPage(GuessRecordActivity.this, 2, bundle);
        } else if (id == R.id.button1) {
            // Buttons 1 and 2 are only made visible in statuses 1, 2 and 4 (see
            // toggleResultButtons), and both branches handle exactly those statuses.
            if (status == 1 || status == 4) {
                AppManager.getInstance().getGuessHelper().startPage(GuessRecordActivity.this, 1, null);
            } else if (status == 2) {
                // 追加竞猜
                try {
                    // Passes the full bet info serialized by fastjson together with the bet's sort
                    // order. A null or non-numeric sort order makes valueOf throw, the empty catch
                    // absorbs it, and nothing opens. The result returns to onActivityResult under
                    // request code 16.
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_bet_info",
                            JSON.toJSONString(betInfo, SerializerFeature.BrowserCompatible));
                    bundle.putInt("extra_bet_option", Integer.valueOf(bet != null ? bet.getSort_order() : "0"));
                    AppManager.getInstance().getGuessHelper().startPageForResult(GuessRecordActivity.this, 0, bundle, 16);
                } catch (Exception e) {
                }
            }
        } else if (id == R.id.button2) {
            if (status == 1 || status == 4) {
                AppManager.getInstance().getGuessHelper().startPage(GuessRecordActivity.this, 3, null);
            } else if (status == 2) {
                // Sharing needs a network. Without one, only a toast appears.
                if (NetworkUtils.isNetworkAvailable(GuessRecordActivity.this)) {
                    shareManager.share();
                } else {
                    ToastUtils.showToast(this, "当前网络不可用，请检查网络设置");
                }
            }
        } else if (id == R.id.button3) {//立即分享
            // Button 3 is the only action shown in statuses 0 and 3, and it shares without
            // checking the status.
            if (NetworkUtils.isNetworkAvailable(GuessRecordActivity.this)) {
                shareManager.share();
            } else {
                ToastUtils.showToast(this, "当前网络不可用，请检查网络设置");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code GuessBetActivity.RECHARGE with statusCode "800" closes this page.
        // Anything else leaves it open.
        if (resultCode == GuessBetActivity.RECHARGE && data != null) {
            // statusCode 为 800 时关闭当前页面
            if ("800".equals(data.getStringExtra("statusCode"))) {
                ActivityUtils.finishActivity(this);
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, BaseBean body) {
        // A null body is ignored and leaves the animator as it was.
        if (body == null) {
            return;
        }

        switch (requestCode) {
            case 100:
                // check if bet is ok
                BetInfoBean betInfoBean = (BetInfoBean) body;
                // The body is cast as the BetInfoBean that request 100 returns. Only code "200"
                // counts as success; any other code shows the retry view, just like a network
                // error.
                if (!"200".equals(betInfoBean.getCode())) {
                    stateAnimator.setDisplayedChild(2);
                } else {
                    stateAnimator.setDisplayedChild(1);
                    showBetInfo(betInfoBean);
                }
                break;
            // Other codes need no handling, including 102 from reportShareQuiz.
            default:
                break;
        }
    }

    @Override
    public void onStart(int requestCode) {
        switch (requestCode) {
            case 100:
                // Shows the loading child each time the record request starts, including retries.
                stateAnimator.setDisplayedChild(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        switch (requestCode) {
            case 100:
                // A network error shows the same retry child as a non-"200" response.
                stateAnimator.setDisplayedChild(2);
                break;
            default:
                break;
        }
    }

    /**
     * The base implementation never locks. Subclasses may override it to change isDetailLocked.
     */
    protected boolean isInteractionLocked() {
        return false;
    }

    /*
     * UPDATE VIEWS
     */

    private void showBetInfo(final BetInfoBean body) {
        // Stores the record's data in betInfo for onClick and getShareContent, then fills the
        // texts. Statuses 1 and 4 return early after writing their own hint into betResult3View.
        // Statuses 0, 2 and 3, and any other number, fall through to the win-count text. Any
        // exception inside is printed and leaves the views partly filled.
        if (body != null && body.getData() != null) {
            betInfo = body.getData();
            if (!TextUtils.isEmpty(betInfo.getContent())) {
                contentView.setText(betInfo.getContent());
            }

            // 下注信息
            BetInfoBean.BetResultBean bet = betInfo.getBet_record();
            if (bet != null) {
                try {
                    StringBuilder sb = new StringBuilder();
                    int status = 0;
                    try {
                        // A missing or non-numeric status stays 0, which gets the same suffix and
                        // layout as status 0.
                        status = Integer.valueOf(bet.getResult_status());
                    } catch (Exception e) {
                    }
                    String statusString = "";
                    // Statuses 0 and 4 share one suffix, status 1 gets another, and all other
                    // statuses get none.
                    if (status == 0 || status == 4) {
                        statusString = "胜利";
                    } else if (status == 1) {
                        statusString = "失败";
                    }

                    //当前选择的key
                    ArrayList<BetInfoBean.BetOptionBean> options = betInfo.getOptions();
                    if (options != null) {
                        for (BetInfoBean.BetOptionBean option : options) {
                            // Options without a sort order are skipped, and the first option whose
                            // sort order equals the bet's is used.
                            if (option == null || option.getSort_order() == null) {
                                continue;
                            }

                            if (option.getSort_order().equals(bet.getSort_order())) {
                                optionName =  option.getName();
                                String desc = String.format("你选择的 %s 战队%s", optionName,//当前选择的option
                                        statusString);
                                SpannableStringBuilder ssb = new SpannableStringBuilder(desc);
                                int red = Color.parseColor("#ff3030");
                                // The text before %s is five characters (four plus a space), so
                                // the red span starts at 5. With option "AB", it covers indices 5
                                // to 7.
                                ssb.setSpan(new ForegroundColorSpan(red), 5, 5 + optionName.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                betResult1View.setText(ssb);
                                break;
                            }
                        }
                    }

                    switch (status) {
                        case 0:// 胜利
                            toggleResultButtons(true);

                            // Shows the result score, or "0" when it is absent. The 12dp left
                            // padding goes with the big win background.
                            sb.append("赢     ").append(bet.getResult_score() != null ? bet.getResult_score() : "0");
                            betResult2View.setText(sb.toString());
                            betResult2View.setBackgroundResource(R.drawable.bg_bet_win_big);
                            betResult2View.setPadding(DensityUtils.dip2px(this, 12), 0, 0, 0);

                            break;
                        case 1:// 失败
                            toggleResultButtons(false);

                            resultImage.setImageResource(R.drawable.ic_guess_failed);
                            sb.append("赔     ").append(bet.getResult_score() != null ? bet.getResult_score() : "0");
                            betResult2View.setText(sb.toString());
                            betResult2View
                                    .setBackgroundResource(R.drawable.bg_bet_lose_big);
                            betResult2View.setPadding(DensityUtils.dip2px(this, 12), 0, 0, 0);
                            betResult3View.setText(R.string.bet_record_lose_hint);
                            shareDescView.setVisibility(View.GONE);

                            // Returns so the win-count text below does not overwrite the lose
                            // hint.
                            return;
                        case 2:// 投注中
                            toggleResultButtons(false);

                            resultImage.setImageResource(R.drawable.ic_guess_success);
                            // Shows the bet amount, or "0" when it is absent, in the accent color
                            // with no background. The button labels then match the add-bet and
                            // share actions that onClick runs for status 2.
                            betResult2View.setText(String.format("金额: %s掌豆",
                                    bet.getBet_score() != null ? bet.getBet_score() : "0"));
                            betResult2View.setTextColor(accentColor);
                            betResult2View.setBackgroundDrawable(null);
                            button1View.setText("我要追加");
                            button2View.setText("立即分享");
                            break;
                        case 3:
                            // Status 3 shows the amount like status 2, but with the share-only
                            // buttons.
                            toggleResultButtons(true);

                            resultImage.setImageResource(R.drawable.ic_guess_success);
                            betResult2View.setText(String.format("金额: %s掌豆",
                                    bet.getBet_score() != null ? bet.getBet_score() : "0"));
                            betResult2View.setTextColor(accentColor);
                            betResult2View.setBackgroundDrawable(null);

                            break;
                        case 4:// 平局
                            toggleResultButtons(false);

                            resultImage.setImageResource(R.drawable.ic_guess_draw);
                            // A fixed text replaces the score. Like status 1, this case returns
                            // early so its hint in betResult3View is kept.
                            betResult2View.setText("赢     无收益");
                            betResult2View.setBackgroundResource(R.drawable.bg_bet_win_big);
                            betResult2View.setPadding(DensityUtils.dip2px(this, 12), 0, 0, 0);
                            betResult3View.setText(R.string.bet_record_draw_hint);
                            shareDescView.setVisibility(View.GONE);
                            return;
                    }

                    // A null or "0" win count shows the no-win string. Otherwise two lines are
                    // built: win count "5" and rank "80" give a count line ending in 5 and a
                    // second line with 80%.
                    if (bet.getWin_count() == null || "0".equals(bet.getWin_count())) {
                        betResult3View.setText(R.string.bet_has_not_win);
                    } else {
                        StringBuilder content = new StringBuilder();
                        content.append("你累计胜场数为").append(bet.getWin_count()).append("场").append("\n")
                                .append("你是超越了").append(bet.getPercent_rank()).append("%的玩家的预言帝");
                        betResult3View.setText(content.toString());
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Passing true shows only button 3, the share action. Passing false shows buttons 1 and 2 and
     * hides button 3. Statuses 0 and 3 pass true, and statuses 1, 2 and 4 pass false.
     */
    private void toggleResultButtons(boolean won) {
        if (won) {
            button3View.setVisibility(View.VISIBLE);
            button1View.setVisibility(View.GONE);
            button2View.setVisibility(View.GONE);
        } else {
            button3View.setVisibility(View.GONE);
            button1View.setVisibility(View.VISIBLE);
            button2View.setVisibility(View.VISIBLE);
        }
    }

    /*
     * as SHARE CONTENT PROVIDER
     */

    @Override
    public ShareContent getShareContent(ShareEnum.PlatformType platformType) {
        // Builds share content from the current record. Status 0, which is also used when no
        // record is loaded, names the chosen option as the winner. Any other status uses the
        // record title up to its first space, then the two team names from matchDetail when at
        // least two teams are known. Title "A B" gives "A ", while a title with no space or
        // starting with a space is used whole.
        ShareContent content = new ShareContent();
        BetInfoBean.BetResultBean bet = null;
        if (betInfo != null) {
            bet = betInfo.getBet_record();
        }
        int status = 0;
        try {
            if (bet != null) {
                status = Integer.valueOf(bet.getResult_status());
            }
        } catch (Exception e) {
        }

        StringBuilder sb = new StringBuilder();
        if (status == 0) {
            sb.append("这场比赛我看过！最后"+optionName+"赢了！");
            content.setTitle("我又猜中了！快来跟预言帝们一起竞猜嗨翻天！");
        } else {
            if (betInfo != null && !TextUtils.isEmpty(betInfo.getTitle())) {
                int index = betInfo.getTitle().indexOf(" ");
                if (index > 0) {
                    sb.append(betInfo.getTitle().subSequence(0, index)).append(" ");
                } else {
                    sb.append(betInfo.getTitle());
                }
            }
            if (matchDetail != null) {
                ArrayList<MatchDetailBean.TeamBean> list = matchDetail.getTeams();
                if (list != null && list.size() >= 2) {
                    sb .append("当").append(list.get(0).getName()).append("遇上").append(list.get(1).getName())
                            .append("猜猜看谁会获胜？");
                }
            }
            content.setTitle("快来跟预言帝们一起竞猜嗨翻天");
        }

        content.setText(sb.toString());
        // Both links come from the bet record and are empty when no record is loaded.
        content.setTitleUrl(bet != null ? bet.getShare_url() : "");
        content.setUrl(bet != null ? bet.getShare_url() : "");

        content.setSite("掌游宝");
        content.setSiteUrl("http://www.company.example");
        try {
            // Decoding failures are ignored, and the content is then sent without an image.
            content.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_guess_share));
        }catch (Exception e){}

        return content;
    }

    @Override
    public void onPlatformAction(ShareEnum.ActionType platformAction,
                                 ShareEnum.PlatformType platformType) {
        // START also reports the share through reportShareQuiz. Each error type shows its own
        // string resource.
        switch (platformAction) {
            case START:
                ToastUtils.showToast(this, getString(R.string.share_start));
                reportShareQuiz();
                break;
            case COMPLETE:
                handleShareComplete(platformType);
                break;
            case ERROR:
                ToastUtils.showErrorToast(this, getString(R.string.share_error));
                break;
            case ERROR_EMPTY_SHARE_DATA:
                ToastUtils.showErrorToast(this, getString(R.string.share_empty_data));
                break;
            case ERROR_EMPYT_PLATFORM:
                ToastUtils
                        .showErrorToast(this, getString(R.string.share_empty_platform));
                break;
            case ERROR_NO_WX_CLIENT:
                ToastUtils.showToast(this,
                        getString(R.string.share_error_no_wx_client));
                break;
            default:
                break;
        }
    }

    private void handleShareComplete(ShareEnum.PlatformType platformType) {
        // MORE completes silently, and every other platform shows the success toast.
        switch (platformType) {
            default:
                ToastUtils.showToast(this, getString(R.string.share_success));
                break;
            case MORE:
                break;
        }
    }

    protected void reportShareQuiz() {
        // Sends the related id of the loaded bet info, or "" before one is loaded, under request
        // code 102, which onSuccess and onError ignore. guessDataLoader is created in onCreate
        // through requestBetInfo, so it exists before any share starts.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[quizid]", betInfo != null ? betInfo.getRelated_id()
                : "");
        guessDataLoader.reportShare(params, 102);
    }
}
