/*
 * Shows the betting panel for one match: two options' stake totals, odds and bet buttons, a ratio
 * bar, and an open, closed or countdown status. Data arrives either from `requestBetInfo`, whose
 * loader calls back into `onSuccess`/`onError`, or directly through `showBetInfo`; both end in
 * `updateBetInfo`. That method sets the shared `loadStatus` and `betInfo`, which the click
 * listener reads to pick a toast or open the bet page. A `Timer` ticks once a second into a
 * main-thread `Handler` that counts `remainingSeconds` down and closes betting at zero.
 * `initViews` must run before any other method, since all of them use the views it binds.
 */
package com.evvenix.module.guess.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evvenix.bean.BaseBean;
import com.evvenix.core.AppManager;
import com.evvenix.module.guess.GuessDataLoader;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.BetInfoBean;
import com.evvenix.module.guess.bean.BetInfoBean.BetInfoMasterBean;
import com.evvenix.module.guess.bean.BetInfoBean.BetOptionBean;
import com.evvenix.support.component.util.DensityUtils;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stays empty until `initViews` inflates the given layout into it.
 */
public class BetEntryView extends LinearLayout implements ResponseListener {
    /**
     * 加载中，加载失败，加载成功，没数据
     */
    private enum LoadStatus {
        LOADING, FAILED, SUCCESS, NO_DATA
    }

    /**
     * Callbacks for the host; only `onCountdownFinished` is called by the shown code.
     */
    public interface BetStatusListener {
        void onBetStarted();

        void onCountdownFinished();
    }

    /**
     * The `what` of each countdown tick message.
     */
    private static final int COUNTDOWN_MSG = 16;
    private Context context;
    private View contentView;
    /**
     * A 20-pixel filler shown in place of the content while it is hidden, so the view keeps some
     * height.
     */
    private View spacerView;
    private TextView teamOneTotal;
    private TextView teamTwoTotal;
    private TextView teamOneRate;
    private TextView teamTwoRate;
    private View redBar;
    private View blueBar;
    private TextView optionOneButton;
    private TextView optionTwoButton;
    private TextView statusText;
    private ImageView statusIcon;
    private GuessDataLoader dataRequest;
    private Activity activity;
    private View entryLayout;
    private LoadStatus loadStatus = LoadStatus.LOADING;

    /**
     * Latest bet data; null before loading, after an error, or when none was returned.
     */
    private BetInfoMasterBean betInfo;
    protected Timer countdownTimer;
    protected long remainingSeconds;
    protected BetStatusListener listener;

    /**
     * Shared by both bet buttons. A user who is not logged in is always sent to the user page
     * first. Otherwise the checks run in order: loading, no data, failed, then closed (bet_status
     * "0"). Only when none match and `betInfo` exists does the bet page open.
     */
    private View.OnClickListener optionClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            if (!AppManager.getInstance().getUserManager().isLogin()) {
                AppManager.getInstance().getUserRouter().openUserPage(activity, 0, null);
            } else {
                // 加载中
                if (loadStatus == LoadStatus.LOADING) {
                    ToastUtils.showToast(activity, "本场比赛竞猜还未加载成功哦～");
                }
                // 没有数据-未开盘
                else if (loadStatus == LoadStatus.NO_DATA) {
                    ToastUtils.showToast(activity, "本场比赛竞猜还未开盘哦～");
                }
                // 加载失败
                else if (loadStatus == LoadStatus.FAILED) {
                    ToastUtils.showToast(activity, "本场比赛竞猜加载失败,刷新试试～");
                }
                // 加载成功-已封盘
                else if (loadStatus == LoadStatus.SUCCESS && betInfo != null && "0".equals(betInfo.getBet_status())) {
                    ToastUtils.showToast(activity, "本场比赛竞猜已封盘哦～");
                } else if (betInfo != null) {
                    Bundle bundle = new Bundle();
                    // The bet page receives the whole bet object as a JSON string and not as a
                    // Parcelable.
                    String json = JSON.toJSONString(betInfo, SerializerFeature.BrowserCompatible);
                    bundle.putString("extra_bet_info", json);
                    // Option index 0 for the first button, 1 for any other view.
                    bundle.putInt("extra_bet_option", view == optionOneButton ? 0 : 1);
                    AppManager.getInstance().getGuessHelper().startPage(activity, 0, bundle);
                }
            }
        }
    };

    /**
     * Created on the thread that builds the view, so ticks posted from the timer thread are
     * handled there and can touch views.
     */
    private Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case COUNTDOWN_MSG:
                // The first tick comes immediately, so a countdown of "90" shows 90 and then 89
                // almost at once.
                remainingSeconds--;
                // At zero, betting is closed locally and the host is told, without waiting for the
                // server.
                if (remainingSeconds <= 0) {
                    remainingSeconds = 0;
                    countdownTimer.cancel();
                    markBetClosed();
                    if (listener != null) {
                        listener.onCountdownFinished();
                    }
                }
                statusText.setText("距离封盘  " + formatCountdown(remainingSeconds));
                break;
            }
        }
    };

    public BetEntryView(Context context) {
        super(context);
        this.context = context;
    }

    public BetEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BetEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Must be called once before the view is used. It builds the content, then the hidden spacer
     * below it.
     */
    public void initViews(int layoutRes) {
        setOrientation(LinearLayout.VERTICAL);
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        teamOneTotal = (TextView) contentView.findViewById(R.id.bet_total_one);
        teamTwoTotal = (TextView) contentView.findViewById(R.id.bet_total_two);
        teamOneRate = (TextView) contentView.findViewById(R.id.bet_rate_one);
        teamTwoRate = (TextView) contentView.findViewById(R.id.bet_rate_two);
        redBar = contentView.findViewById(R.id.redbar);
        blueBar = contentView.findViewById(R.id.bluebar);
        entryLayout = contentView.findViewById(R.id.entry_layout);
        optionOneButton = (TextView) contentView.findViewById(R.id.bet_entry_one);
        optionTwoButton = (TextView) contentView.findViewById(R.id.bet_entry_two);
        statusText = (TextView) contentView.findViewById(R.id.bet_status_tv);
        statusIcon = (ImageView) contentView.findViewById(R.id.bet_status_iv);

        optionOneButton.setOnClickListener(optionClickListener);
        optionTwoButton.setOnClickListener(optionClickListener);
        addView(contentView);
        spacerView = new View(context);
        // The height of 20 is in raw pixels, not dp.
        LayoutParams vp = new LayoutParams(LayoutParams.MATCH_PARENT, 20);
        spacerView.setLayoutParams(vp);
        spacerView.setVisibility(View.GONE);
        addView(spacerView);
    }

    /**
     * Creates the loader on the first call and reuses it. Request code 100 is the one `onSuccess`
     * handles.
     */
    public void requestBetInfo(Activity activity, String relatedType, String relatedId) {
        this.activity = activity;

        if (dataRequest == null) {
            dataRequest = new GuessDataLoader(context);
            dataRequest.setListener(this);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[relatedType]", relatedType);
        params.put("params[relatedId]", relatedId);
        dataRequest.loadBetInfo(params, 100);
    }

    /**
     * Skips the network and binds data the caller already has.
     */
    public void showBetInfo(Activity activity, BetInfoMasterBean betInfo) {
        this.activity = activity;
        updateBetInfo(betInfo);
    }

    public void setListener(BetStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Hides or shows only the two buttons; totals, odds and status stay visible.
     */
    public void setOptionButtonsVisible(boolean visible) {
        optionOneButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        optionTwoButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Content and spacer are always shown opposite to each other.
     */
    public void setContentVisible(Boolean show) {
        contentView.setVisibility(show ? View.VISIBLE : View.GONE);
        spacerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops the tick timer and drops the activity reference; call it when the host goes away.
     */
    public void release() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        this.activity = null;
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean result) {
        // A null result hides the panel and leaves only the spacer.
        if (result == null) {
            loadStatus = LoadStatus.NO_DATA;
            setContentVisible(false);
            return;
        }

        switch (requestCode) {
        case 100:
            BetInfoBean betInfoBean = (BetInfoBean) result;
            BetInfoMasterBean betInfo = betInfoBean != null ? betInfoBean.getData() : null;
            updateBetInfo(betInfo);
            break;
        default:
            break;
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Clearing `betInfo` means a tap shows the load-failure toast and never opens the bet page
        // with old data.
        loadStatus = LoadStatus.FAILED;
        statusText.setText("加载失败");
        betInfo = null;
    }

    /**
     * Setting bet_status to "0" makes later taps show the closed toast. The text status is
     * replaced by the closed icon, and the entry layout gets 5dp padding on all sides.
     */
    private void markBetClosed() {
        if (betInfo != null) {
            betInfo.setBet_status("0");
        }
        statusText.setVisibility(View.GONE);
        statusIcon.setVisibility(View.VISIBLE);
        int padding = DensityUtils.dip2px(context, 5.0F);
        entryLayout.setPadding(padding, padding, padding, padding);
    }

    /**
     * Maps the data to views and to `loadStatus`. Null leaves NO_DATA and returns before any view
     * except the status text changes. Options beyond the second are ignored; a missing one keeps
     * its old texts. Betting is treated as open only when status is "1". Then bet_status "1" with
     * a nonzero countdown starts the timer, bet_status "0" shows the closed icon, and any other
     * status shows "not open".
     */
    public void updateBetInfo(BetInfoMasterBean betInfo) {
        this.betInfo = betInfo;
        if (this.betInfo == null) {
            // 未开盘
            statusText.setText("未开盘");
            loadStatus = LoadStatus.NO_DATA;
            return;
        } else {
            loadStatus = LoadStatus.SUCCESS;
        }

        setContentVisible(true);
        ArrayList<BetOptionBean> options = this.betInfo.getOptions();
        BetOptionBean teamOne = null;
        BetOptionBean teamTwo = null;

        if (options != null) {
            if (options.size() > 0) {
                teamOne = options.get(0);
            }
            if (options.size() > 1) {
                teamTwo = options.get(1);
            }
        }

        if (teamOne != null) {
            teamOneTotal.setText(teamOne.getBet_score_total());
            teamOneRate.setText("赔" + teamOne.getRate());
            optionOneButton.setText(getBetButtonText(teamOne));
        }
        if (teamTwo != null) {
            teamTwoTotal.setText(teamTwo.getBet_score_total());
            teamTwoRate.setText("赔" + teamTwo.getRate());
            optionTwoButton.setText(getBetButtonText(teamTwo));
        }

        if ("1".equals(this.betInfo.getStatus())) {
            String betStatus = this.betInfo.getBet_status();
            if ("1".equals(betStatus)) {
                // 开盘中
                String countdown = this.betInfo.getBet_countdown_time();
                // An empty or "0" countdown is shown as "not open", but `loadStatus` stays
                // SUCCESS, so taps still open the bet page.
                if (TextUtils.isEmpty(countdown) || "0".equals(countdown)) {
                    // 未开盘
                    statusText.setText("未开盘");
                } else {
                    // 开盘中
                    startCountdown();
                    statusText.setText("距离封盘  " + formatCountdown(remainingSeconds));
                }
            } else if ("0".equals(betStatus)) {
                // 已封盘
                statusText.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // 非开盘状态
            statusText.setText("未开盘");
            loadStatus = LoadStatus.NO_DATA;
        }

        updateBarWeights(teamOne, teamTwo);
    }

    /**
     * Reads bet_status from `betInfo`, so that must be set first. While open, the label is "bet"
     * with no stake (null or "0") and "add" with one. While closed, it is "bet placed" only with a
     * stake. Every other case is "bet".
     */
    private String getBetButtonText(BetOptionBean option) {
        String betStatus = betInfo.getBet_status();
        String btnText = "投注";
        if ("1".equals(betStatus)) {
            if (option.getBet_score() == null || "0".equals(option.getBet_score())) {
                btnText = "投注";
            } else {
                btnText = "追加";
            }
        } else if ("0".equals(betStatus)) {
            if (option.getBet_score() != null && !"0".equals(option.getBet_score())) {
                btnText = "已投注";
            }
        }
        return btnText;
    }

    /**
     * Takes the start value from the countdown string. If it does not parse, `remainingSeconds`
     * keeps its previous value. Any running timer is cancelled before a new one starts, so
     * repeated updates never run two. Ticks come at 0 ms and then every 1000 ms.
     */
    private void startCountdown() {
        String countdown = betInfo.getBet_countdown_time();
        try {
            if (TextUtils.isEmpty(countdown)) {
                remainingSeconds = 0;
            } else {
                remainingSeconds = Long.valueOf(countdown);
            }
        } catch (Exception e) {
        }

        if (remainingSeconds > 0) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    countdownHandler.obtainMessage(COUNTDOWN_MSG).sendToTarget();
                }
            }, 0, 1000);
        }
    }

    /**
     * Sizes the red and blue bars by weight in proportion to the two stake totals, each raised to
     * at least 1. For example, totals "300" and "100" give weights 3 and 1, so red takes three
     * quarters; "0" and "0" give an even split. If the second total does not parse, red keeps its
     * new weight and blue its old one.
     */
    private void updateBarWeights(BetOptionBean teamOne, BetOptionBean teamTwo) {
        if (teamOne == null || teamTwo == null) {
            return;
        }
        int one = 1;
        int two = 1;
        try {
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            one = Integer.valueOf(teamOne.getBet_score_total());
            one = Math.max(1, one);
            params1.weight = one;
            redBar.setLayoutParams(params1);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            two = Integer.valueOf(teamTwo.getBet_score_total());
            two = Math.max(1, two);
            params2.weight = two;
            blueBar.setLayoutParams(params2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats seconds as HH:MM:SS, and as 00:00:00 for zero or less. For example, 125 gives 2
     * minutes and 5 seconds, "00:02:05"; 3725 gives 62 minutes, which becomes 1 hour, 2 minutes
     * and 3725 - 3600 - 120 = 5 seconds, "01:02:05". Hours past 99 simply use more digits.
     */
    public static String formatCountdown(long secs) {
        String result;
        if (secs <= 0) {
            result = "00:00:00";
        } else {
            long minutes = secs / 60;
            if (minutes < 60) {

                long seconds = secs % 60;
                result = "00:" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
            } else {

                long hours = minutes / 60;
                minutes -= hours * 60;
                long seconds = secs - hours * 3600 - minutes * 60;
                result = padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
            }
        }
        return result;
    }

    /**
     * Zero-pads only 0 to 9: 7 gives "07", 12 gives "12", and -3 stays "-3".
     */
    public static String padTwoDigits(long num) {
        return (num >= 0 && num < 10) ? "0" + Long.toString(num) : "" + num;
    }
}
