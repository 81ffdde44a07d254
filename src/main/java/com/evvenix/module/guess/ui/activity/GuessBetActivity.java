/*
 * Lets the user stake points on one option of a match guess and shows the outcome. readIntent
 * parses the bet info and the option index from the launching intent. initViews binds the widgets.
 * loadData then starts the match-detail load in the header, fills scores and preset amounts, and
 * requests fresh bet info under request id 100. Submitting sends request 101, and its answer
 * switches the ViewAnimator between input (0), result (1) and failure (2) pages. Sharing builds
 * its content from the current bet info and match detail and reports each share start as request
 * 102. betInfo is replaced whenever a 100 or successful 101 response arrives.
 */
package com.evvenix.module.guess.ui.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.evvenix.core.AppManager;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.Params;
import com.evvenix.DisplayOptions;
import com.evvenix.module.guess.GuessDataLoader;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.BetInfoBean;
import com.evvenix.module.guess.bean.MatchDetailBean;
import com.evvenix.module.guess.ui.widget.BetEntryView;
import com.evvenix.module.guess.ui.widget.MatchGuessHeaderView;
import com.evvenix.model.ShareContent;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.share.interfaces.ShareContentProvider;
import com.evvenix.share.interfaces.SharePlatformListener;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.JsonUtils;
import com.evvenix.support.component.util.LoadingDialogUtil;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.NetworkResponse;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.support.lib.dialogs.DialogButtonListener;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click, share-content, share-event, network-response and dialog-button listener,
 * so every callback routes back into the fields of this instance.
 */
public class GuessBetActivity extends BaseActivity implements View.OnClickListener, ShareContentProvider, SharePlatformListener, ResponseListener, DialogButtonListener {

    /**
     * Result code handed back to the caller when the bet request fails with status 800, just
     * before the activity finishes.
     */
    static final int RECHARGE = 16;

    protected MatchGuessHeaderView headerView;
    private TextView contentView;
    protected ViewAnimator viewAnimator;
    private ImageView selectedTeamIcon;
    private TextView selectedTeamName;
    private TextView myBetScore;
    private TextView usableScore;
    private TextView scoreHelp;
    private TextView betOption0;
    private TextView betOption1;
    private TextView betOption2;
    private TextView betOption3;
    private TextView betConfirm;
    private EditText betScoreEdit;
    private TextView betResult1;
    private TextView betResult2;
    private TextView betResult3;
    private TextView addBet;
    private TextView shareButton;

    /**
     * Starts empty so the result text and its colour span work even if match detail never arrives;
     * with an empty name the span covers zero characters.
     */
    private String selectedTeam = "";
    private LoadingDialogUtil progressDialog;

    protected MatchDetailBean matchDetail;

    protected BetInfoBean.BetInfoMasterBean betInfo;

    /**
     * Index read from the intent, defaulting to 0; it selects both the team from the match detail
     * and the entry in betInfo's option list, so the two lists are assumed to share an order.
     */
    private int selectedOption;
    private GuessDataLoader betRequester;
    private ShareManager shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: readIntent must set betInfo before loadData, and initViews must bind
        // the views loadData writes to. shareHelper is created last, so it is only ready once the
        // rest of setup has finished.
        super.onCreate(savedInstanceState);
        this.setActionBar();
        setContentView(R.layout.activity_match_guess_bet);
        readIntent();
        initViews();
        loadData();
        shareHelper = new ShareManager(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button closes the screen; any other item goes to the base class, and
                // its answer is returned.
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
        // Releases the header's bet entry and closes a loading dialog that may still be visible
        // from a submit in flight.
        super.onDestroy();
        if (headerView != null) {
            headerView.releaseBetEntry();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void readIntent() {
        // A missing intent or extra leaves betInfo null and selectedOption 0. Malformed JSON is
        // swallowed and also leaves betInfo null, so loadData then skips all loading and submitBet
        // rejects every amount.
        Intent intent = getIntent();
        if (intent != null) {
            String betInfoJson = intent.getStringExtra("extra_bet_info");
            selectedOption = intent.getIntExtra("extra_bet_option", 0);
            try {
                if (!TextUtils.isEmpty(betInfoJson)) {
                    betInfo = JsonUtils.fromJson(betInfoJson, BetInfoBean.BetInfoMasterBean.class);
                }
            } catch (Exception e) {
                betInfo = null;
            }
        }
    }

    /**
     * Callback the header uses while loading match detail; it asks isInteractionLocked first and
     * reports the loaded detail back here.
     */
    private MatchGuessHeaderView.MatchDetailListener detailListener = new MatchGuessHeaderView.MatchDetailListener() {
        @Override
        public boolean isDetailLocked() {
            return GuessBetActivity.this.isInteractionLocked();
        }

        @Override
        public void onDetailLoaded(MatchDetailBean detail) {
            // Stores the detail for share text and sets the title, which handles a null or short
            // team list itself. The selected team name and logo are only set when the team list
            // has an entry at selectedOption.
            GuessBetActivity.this.matchDetail = detail;
            GuessBetActivity.this.setTitleWithTeams(detail);
            if (detail != null) {
                ArrayList<MatchDetailBean.TeamBean> teams = detail.getTeams();
                if (teams != null && teams.size() > selectedOption) {
                    MatchDetailBean.TeamBean selectedTeamBean = teams.get(selectedOption);
                    if (selectedTeamBean != null) {
                        // A null name becomes "" so selectedTeam never holds null when the result
                        // text is formatted.
                        selectedTeam = selectedTeamBean.getName() != null ? selectedTeamBean.getName() : "";
                        selectedTeamName.setText(selectedTeam);
                        ImageLoader.getInstance().displayImage(selectedTeamBean.getLogo(), selectedTeamIcon, DisplayOptions.LOGO_OPTIONS);
                    }
                }
            }
        }
    };

    /**
     * Binds every view by id and sends all the clickable ones to onClick. bet_failed_tv is looked
     * up only to attach the listener.
     */
    private void initViews() {
        headerView = (MatchGuessHeaderView) findViewById(R.id.guess_header_view);
        contentView = (TextView) findViewById(R.id.content_tv);
        viewAnimator = (ViewAnimator) findViewById(R.id.view_animator);
        selectedTeamIcon = (ImageView) findViewById(R.id.selected_team_icon);
        selectedTeamName = (TextView) findViewById(R.id.selected_team_name);
        myBetScore = (TextView) findViewById(R.id.my_bet_score);
        usableScore = (TextView) findViewById(R.id.useable_score);
        betScoreEdit = (EditText) findViewById(R.id.bet_score_edittext);
        betOption0 = (TextView) findViewById(R.id.bet_option0);
        betOption1 = (TextView) findViewById(R.id.bet_option1);
        betOption2 = (TextView) findViewById(R.id.bet_option2);
        betOption3 = (TextView) findViewById(R.id.bet_option3);
        scoreHelp = (TextView) findViewById(R.id.score_help);
        betConfirm = (TextView) findViewById(R.id.bet_confirm);
        betOption0.setOnClickListener(this);
        betOption1.setOnClickListener(this);
        betOption2.setOnClickListener(this);
        betOption3.setOnClickListener(this);
        scoreHelp.setOnClickListener(this);
        betConfirm.setOnClickListener(this);

        betResult1 = (TextView) findViewById(R.id.bet_result_1);
        betResult2 = (TextView) findViewById(R.id.bet_result_2);
        betResult3 = (TextView) findViewById(R.id.bet_result_3);
        addBet = (TextView) findViewById(R.id.add_bet);
        shareButton = (TextView) findViewById(R.id.share);
        addBet.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        findViewById(R.id.bet_failed_tv).setOnClickListener(this);
        // Resizes the window for the keyboard and keeps the keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * The loader is created once and keeps this activity as its listener, which reportShare also
     * relies on. Nothing below runs without betInfo.
     */
    private void loadData() {
        if (betRequester == null) {
            betRequester = new GuessDataLoader(this);
            betRequester.setListener(this);
        }
        if (betInfo != null) {
            // Shows the intent's copy of the scores at once; the 100 response replaces betInfo and
            // calls refreshScores again.
            headerView.setListener(detailListener);
            headerView.load(this, betInfo.getRelated_type(), betInfo.getRelated_id());
            if (!TextUtils.isEmpty(betInfo.getContent())) {
                contentView.setText(betInfo.getContent());
            }
            refreshScores();
            // Only the first three preset amounts fill buttons 0 to 2, and a shorter list hides
            // the unused ones. With a null list the buttons keep their layout state. betOption3 is
            // never changed here because it triggers the all-in dialog.
            List<String> options = betInfo.getBet_score_options();
            if (options != null) {
                if (options.size() > 0) {
                    betOption0.setVisibility(View.VISIBLE);
                    betOption0.setText(options.get(0));
                } else {
                    betOption0.setVisibility(View.GONE);
                }
                if (options.size() > 1) {
                    betOption1.setVisibility(View.VISIBLE);
                    betOption1.setText(options.get(1));
                } else {
                    betOption1.setVisibility(View.GONE);
                }
                if (options.size() > 2) {
                    betOption2.setVisibility(View.VISIBLE);
                    betOption2.setText(options.get(2));
                } else {
                    betOption2.setVisibility(View.GONE);
                }
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("params[relatedType]", betInfo.getRelated_type());
            map.put("params[relatedId]", betInfo.getRelated_id());
            // Request id 100 is what onSuccess switches on to treat the reply as refreshed bet
            // info.
            betRequester.loadBetInfo(map, 100);
        }
    }

    @Override
    public void onClick(View v) {
        // Preset buttons copy their own label into the input through setBetScoreInput, which caps
        // it at the usable score.
        int vid = v.getId();
        if (vid == R.id.bet_option0) {
            setBetScoreInput(betOption0.getText().toString());
        } else if (vid == R.id.bet_option1) {
            setBetScoreInput(betOption1.getText().toString());
        } else if (vid == R.id.bet_option2) {
            setBetScoreInput(betOption2.getText().toString());
        } else if (vid == R.id.bet_option3) {
            String score = "0";
            // Only the exact text "0" stops here with a toast. Without user data the dialog still
            // opens and shows "0". Request code 40 marks the all-in confirmation, but
            // onPositiveButtonClicked does not check it.
            if (betInfo != null && betInfo.getUser() != null) {
                score = betInfo.getUser().getUsable_score();
                if ("0".equals(score)) {
                    ToastUtils.showToast(this, "无可用掌豆");
                    return;
                }
            }
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setMessage("您是否确认全押 ？\n您的全部掌豆为：" + score)
                    .setNegativeButtonText("取消")
                    .setPositiveButtonText("确定")
                    .setRequestCode(40)
                    .show();
        } else if (vid == R.id.score_help) {
            // Opens the guess helper's page 3 for score help, with no extra data.
            AppManager.getInstance().getGuessHelper().startPage(this, 3, null);
        } else if (vid == R.id.bet_confirm) {
            // With no network only a toast appears; otherwise submitBet validates and sends.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, "当前网络不可用，请检查网络设置");
            } else {
                submitBet();
            }
        } else if (vid == R.id.add_bet) {
            // Both the add-bet and the failed-page buttons go back to the input page (child 0)
            // without clearing or reloading anything.
            viewAnimator.setDisplayedChild(0);
        } else if (vid == R.id.share) {
            // The share manager later calls getShareContent and reports progress through
            // onPlatformAction.
            if (NetworkUtils.isNetworkAvailable(this)) {
                shareHelper.share();
            } else {
                ToastUtils.showToast(this, "当前网络不可用，请检查网络设置");
            }
        } else if (vid == R.id.bet_failed_tv) {
            viewAnimator.setDisplayedChild(0);
        }
    }

    @Override
    public void onNeutralButtonClicked(int requestCode, Params params) {

    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Params params) {
        // The only positive button comes from the all-in dialog, so this fills in the full usable
        // score. setBetScoreInput parses it and falls back to 0 if it is not a number.
        String score = "0";
        if (betInfo != null && betInfo.getUser() != null) {
            score = betInfo.getUser().getUsable_score();
        }
        setBetScoreInput(score);
    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Params params) {
    }

    /**
     * 默认返回false，子类可重写
     */
    protected boolean isInteractionLocked() {
        // This is the gate the header asks before loading match detail. This class always answers
        // false, so the header loads detail and the title and selected team are filled in. A
        // subclass may override it to answer true and stop the detail load.
        return false;
    }

    /**
     * Colours are read from the theme with resource colours as fallbacks, and the TypedArray is
     * recycled before use. Fewer than two teams, a null detail or a missing platform title view
     * throws inside the try, so the title stays as it was.
     */
    public void setTitleWithTeams(MatchDetailBean matchDetailBean) {
        TypedArray a = obtainStyledAttributes(null, R.styleable.EvvenixTheme);
        int actionBarTitleTextColor = a.getColor(R.styleable.EvvenixTheme_t_1, getResources().getColor(R.color.t_1));
        int versusColor = a.getColor(R.styleable.EvvenixTheme_t_17, getResources().getColor(R.color.t_17));
        a.recycle();
        try {
            ArrayList<MatchDetailBean.TeamBean> teams = matchDetailBean.getTeams();
            String team1Name = TextUtils.isEmpty(teams.get(0).getName()) ? "" : teams.get(0).getName();
            String team2Name = TextUtils.isEmpty(teams.get(1).getName()) ? "" : teams.get(1).getName();
            // Looks up the platform's own action bar title view by resource name, since the
            // activity holds no direct reference to it.
            int id = getResources().getIdentifier("action_bar_title", "id", "android");
            TextView abTitle = (TextView) getWindow().getDecorView().findViewById(id);
            abTitle.setTextColor(actionBarTitleTextColor);
            String versus = "  VS  ";
            SpannableStringBuilder ssb = new SpannableStringBuilder(team1Name + versus + team2Name);
            // The colour covers only the "  VS  " separator. For team1Name "AB" that is indices 2
            // to 8. The team names keep the title colour set on abTitle.
            ssb.setSpan(new ForegroundColorSpan(versusColor), team1Name.length(), team1Name.length() + versus.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
            abTitle.setText(ssb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caps the given amount at the user's usable score. For score "500" with usable "300" the
     * input becomes "300". With no bet info or user, the cap is 0, so any amount becomes "0". A
     * null score counts as 0. Non-numeric input, or non-numeric usable score, falls into the catch
     * and also shows "0".
     */
    public void setBetScoreInput(String score) {
        try {
            long userScore = 0;
            if (betInfo != null) {
                if (betInfo.getUser() != null) {
                    userScore = Long.parseLong(betInfo.getUser().getUsable_score());
                }
            }
            long safeScore = 0;
            if (score != null) {
                safeScore = Long.parseLong(score);
            }
            safeScore = Math.min(safeScore, userScore);
            String safeScoreStr = String.valueOf(safeScore);
            betScoreEdit.setText(safeScoreStr);
            // Puts the cursor after the last digit so further typing appends.
            betScoreEdit.setSelection(safeScoreStr.length());
        } catch (Exception e) {
            betScoreEdit.setText("0");
        }
    }

    public void submitBet() {
        // Only the parsed amount is sent; this method does not cap it at the usable score.
        String bet = betScoreEdit.getText().toString();
        long score = 0;
        try {
            score = Long.parseLong(bet);
        } catch (Exception e) {
        }
        // Empty or non-numeric input parses to 0 and is rejected here together with negative
        // values, and so is any amount while no bet info is loaded, so no request is sent.
        if (score <= 0 || betInfo == null) {
            ToastUtils.showToast(this, "请输入有效掌豆");
            return;
        }
        // One loading dialog is created lazily and reused across submits; the 101 success and
        // error paths dismiss it.
        if (progressDialog == null) {
            progressDialog = new LoadingDialogUtil(this);
        }
        progressDialog.show("正在提交...");

        HashMap<String, String> map = new HashMap<>();
        map.put("params[betInfoId]", betInfo.getId());
        // If selectedOption is out of range for the option list, an empty option id is sent
        // instead of skipping the request.
        BetInfoBean.BetOptionBean option = getSelectedBetOption();
        map.put("params[betOptionId]", option != null ? option.getId() : "");
        map.put("params[betScore]", String.valueOf(score));
        betRequester.placeBet(map, 101);
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        // Only ids 100 and 101 are handled, so a success for the share report (102) is ignored.
        switch (requestId) {
            case 100:
                if (result != null) {
                    // The refreshed bet info replaces the intent's copy. A response with no data
                    // leaves betInfo null, which later makes submitBet reject input.
                    betInfo = ((BetInfoBean) result).getData();
                    refreshScores();
                }
                break;
            case 101:
                if (result != null) {
                    BetInfoBean bean = (BetInfoBean) result;
                    // A reply arrives even for refused bets; any code other than "200" shows the
                    // failure page, and only "200" shows the result page with details.
                    if (!"200".equals(bean.getCode())) {
                        viewAnimator.setDisplayedChild(2);
                    } else {
                        viewAnimator.setDisplayedChild(1);
                        showBetResult(bean);
                    }
                }
                // The dialog is dismissed even when the result is null, in which case the page
                // stays where it was.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        // Errors from the info load (100) and share report (102) are dropped silently; only bet
        // submission reacts.
        switch (requestId) {
            case 101: {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                NetworkResponse response = error != null ? error.networkResponse : null;
                if (response != null) {
                    // Status 800 returns RECHARGE to the caller with the status as a string extra
                    // and closes this screen. Statuses 801 and 802 keep the current page. Any
                    // other status, or no response at all, shows the failure page.
                    if (response.statusCode == 800) {
                        Intent intent = new Intent();
                        intent.putExtra("statusCode", String.valueOf(response.statusCode));
                        setResult(RECHARGE, intent);
                        ActivityUtils.finishActivity(this);
                    } else if (response.statusCode == 801 || response.statusCode == 802) {
                        // 801、802 不切换到失败页
                    } else {
                        viewAnimator.setDisplayedChild(2);
                    }
                } else {
                    viewAnimator.setDisplayedChild(2);
                }
                break;
            }
        }
    }

    /**
     * 刷新用户掌豆、下注掌豆数据
     */
    private void refreshScores() {
        // Nothing is written unless an option exists at selectedOption, so with a short or missing
        // option list the score views keep their previous text.
        if (betInfo != null) {
            BetInfoBean.BetOptionBean option = getSelectedBetOption();
            if (option != null) {
                myBetScore.setText(option.getBet_score() != null ? option.getBet_score() : "0");
                usableScore.setText(betInfo.getUser() != null ? betInfo.getUser().getUsable_score() : "0");
            }
        }
    }

    /**
     * Returns null when bet info, its option list, or an entry at selectedOption is missing.
     * Callers treat null as no selected option.
     */
    private BetInfoBean.BetOptionBean getSelectedBetOption() {
        BetInfoBean.BetOptionBean result = null;
        if (betInfo != null) {
            List<BetInfoBean.BetOptionBean> options = betInfo.getOptions();
            if (options != null && options.size() > selectedOption) {
                result = options.get(selectedOption);
            }
        }
        return result;
    }

    /**
     * 显示下注信息
     */
    private void showBetResult(BetInfoBean result) {
        // Takes the submit reply's data as the new betInfo and updates the header's entry view and
        // score views. It also clears the input so the next bet starts empty.
        if (result != null && result.getData() != null) {
            betInfo = result.getData();
            BetEntryView entryView = headerView.getBetEntryView();
            if (entryView != null) {
                entryView.showBetInfo(this, betInfo);
            }
            BetInfoBean.BetResultBean resultBet = betInfo.getBet_record();
            // Scores here come from the returned bet record rather than the option list that
            // refreshScores reads.
            myBetScore.setText(resultBet != null && resultBet.getBet_score() != null ? resultBet.getBet_score() : "0");
            usableScore.setText(betInfo.getUser() != null ? betInfo.getUser().getUsable_score() : "0");
            betScoreEdit.setText("");

            if (resultBet != null) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.format("你选择了 %s 战队", selectedTeam));
                int red = Color.parseColor("#ff3030");
                // The highlighted range starts at 5 because the prefix before the team name is
                // four characters plus a space. For a three-character team name the colour spans
                // indices 5 to 8. If the format string changes, this offset has to change with
                // it.
                int fromIndex = 5;
                int outIndex = fromIndex + selectedTeam.length();
                ssb.setSpan(new ForegroundColorSpan(red), fromIndex, outIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                betResult1.setText(ssb);
                betResult2.setText(String.format("金额: %s掌豆",
                        resultBet.getBet_score() != null ? resultBet.getBet_score() : "0"));

                // A missing or "0" win count shows a fixed string resource; otherwise the win
                // count and percent rank are built into two lines.
                if (resultBet.getWin_count() == null
                        || "0".equals(resultBet.getWin_count())) {
                    betResult3.setText(R.string.bet_has_not_win);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("你累计胜场数为")
                            .append(resultBet.getWin_count()).append("场\n")
                            .append("你是超越了").append(resultBet.getPercent_rank())
                            .append("%的玩家的预言帝");
                    betResult3.setText(sb.toString());
                }
            }
        }
    }

    @Override
    public ShareContent getShareContent(ShareEnum.PlatformType type) {
        ShareContent shareContent = new ShareContent();

        // Only the part of the title before the first space is kept, followed by a space. A title
        // "Final Round" gives "Final ". A title with no space, or one starting with a space, is
        // kept whole.
        StringBuilder shareText = new StringBuilder();
        if (betInfo != null && !TextUtils.isEmpty(betInfo.getTitle())) {
            //标题自动化截取
            int index = betInfo.getTitle().indexOf(" ");
            if (index > 0) {
                shareText.append(betInfo.getTitle().subSequence(0, index)).append(" ");
            } else {
                shareText.append(betInfo.getTitle());
            }
        }
        // Team names are added only when the match detail has at least two teams.
        if (matchDetail != null) {
            ArrayList<MatchDetailBean.TeamBean> teams = matchDetail.getTeams();
            if (teams != null && teams.size() >= 2) {
                shareText.append("当").append(teams.get(0).getName())
                        .append("遇上").append(teams.get(1).getName())
                        .append("猜猜看谁会获胜？");
            }
        }
        // Without bet info only the image is set, so title, text and links stay unset. The share
        // link comes from the bet record and is "" when there is none.
        if (betInfo != null) {
            shareContent.setTitle(shareText.toString());
            shareContent.setTitleUrl(betInfo.getBet_record() != null ? betInfo.getBet_record().getShare_url() : "");
            shareContent.setText("快来跟预言帝们一起竞猜嗨翻天");
            shareContent.setUrl(betInfo.getBet_record() != null ? betInfo.getBet_record().getShare_url() : "");
            shareContent.setSite("竞猜助手");
            shareContent.setSiteUrl("http://www.gameportal.example");
        }
        try {
            // A failed image decode is ignored and the content goes out without image data.
            shareContent.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_guess_share));
        } catch (Exception e) {

        }
        return shareContent;
    }

    @Override
    public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType) {
        // Action types not listed here produce no feedback.
        switch (actionType) {
            case COMPLETE: {
                onShareComplete(platformType);
                break;
            }
            case ERROR: {
                ToastUtils.showErrorToast(this, getString(R.string.share_error));
                break;
            }
            case ERROR_EMPTY_SHARE_DATA:
                ToastUtils.showErrorToast(this, getString(R.string.share_empty_data));
                break;
            case ERROR_EMPYT_PLATFORM:
                ToastUtils.showErrorToast(this, getString(R.string.share_empty_platform));
                break;
            case ERROR_NO_WX_CLIENT:
                ToastUtils.showToast(this, getString(R.string.share_error_no_wx_client));
                break;
            case START:
                ToastUtils.showToast(this, getString(R.string.share_start));
                // Every share start is reported, whether or not the share later completes.
                reportShare();
                break;
        }
    }

    private void onShareComplete(ShareEnum.PlatformType platform) {
        // The MORE platform completes without a toast; every other platform shows the success
        // message.
        switch (platform) {
            case MORE:
                break;
            default:
                ToastUtils.showToast(this, getString(R.string.share_success));
                break;
        }
    }

    /**
     * Sends the related id as the quiz id, or "" without bet info, under request 102, whose
     * responses this activity does not act on. It depends on betRequester having been created by
     * loadData.
     */
    protected void reportShare() {
        //分享上报
        HashMap<String, String> map = new HashMap<>();
        map.put("params[quizid]", betInfo != null ? betInfo.getRelated_id() : "");
        betRequester.reportShare(map, 102);
    }

}
