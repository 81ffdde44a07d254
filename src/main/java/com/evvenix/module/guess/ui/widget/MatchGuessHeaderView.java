/*
 * Match header for the guessing screen: team logos, score digits as images, match status and start
 * time. `refreshHeader` (called from the base `load`) requests match details only for related type
 * "0". The host can block that request or receive the loaded data through `MatchDetailListener`.
 * The loader answers through `onSuccess`, which passes the result to `bindMatchDetail`; hosts can
 * also call that method directly.
 */
package com.evvenix.module.guess.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.bean.BaseBean;
import com.evvenix.core.AppManager;
import com.evvenix.module.guess.MatchDetailLoader;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.MatchDetailBean;
import com.evvenix.module.guess.bean.MatchDetailBean.TeamBean;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchGuessHeaderView extends GuessHeaderView implements ResponseListener {
    /**
     * `isDetailLocked` returning true stops the header from fetching details; `onDetailLoaded`
     * gets each bound result.
     */
    public interface MatchDetailListener {
        boolean isDetailLocked();

        void onDetailLoaded(MatchDetailBean detailBean);
    }

    private static final int REQUEST_MATCH_DETAIL = 1;
    /**
     * These view fields have no initializers because `createHeaderView` assigns them during the
     * superclass constructor.
     */
    private ImageView teamOneIcon;
    private ImageView teamTwoIcon;
    private ImageView teamOneScore;
    private ImageView teamTwoScore;
    private TextView statusText;
    private TextView timeText;
    private MatchDetailLoader detailRequest;
    private MatchDetailListener listener;

    public MatchGuessHeaderView(Context context) {
        super(context);
    }

    /** @param context 上下文 */
    public MatchGuessHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchGuessHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(MatchDetailListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createHeaderView() {
        View matchHeaderView = LayoutInflater.from(context).inflate(R.layout.match_header_layout, null);
        teamOneIcon = (ImageView) matchHeaderView.findViewById(R.id.team_one_icon);
        teamTwoIcon = (ImageView) matchHeaderView.findViewById(R.id.team_two_icon);
        teamOneScore = (ImageView) matchHeaderView.findViewById(R.id.team_one_score);
        teamTwoScore = (ImageView) matchHeaderView.findViewById(R.id.team_two_score);
        statusText = (TextView) matchHeaderView.findViewById(R.id.match_status);
        timeText = (TextView) matchHeaderView.findViewById(R.id.match_time);

        return matchHeaderView;
    }

    @Override
    protected void refreshHeader() {
        // Fetches only when the type is "0", an id is set, and no listener is locking the details.
        if ("0".equals(relatedType) && relatedId != null && (listener == null || !listener.isDetailLocked())) {
            // The loader is created once and then reused across refreshes.
            if (detailRequest == null) {
                detailRequest = new MatchDetailLoader();
                detailRequest.setListener(this);
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("params[match_id]", relatedId);
            String userId = AppManager.getInstance().getUserManager().getUserId();
            params.put("params[user_id]", userId);

            // The request code is the one checked in nothing else here; `onSuccess` binds any
            // non-null result.
            detailRequest.requestData(params, REQUEST_MATCH_DETAIL, false);
        }
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean result) {
        if (result != null) {
            bindMatchDetail((MatchDetailBean) result);
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {

    }

    /**
     * Notifies the listener before updating the views, so the host sees the data even if binding
     * fails later. Status "1" means in progress and "2" means ended; any other value, including
     * null, means not started. Logos and scores change only when at least two teams are present,
     * and only the first two are used.
     */
    public void bindMatchDetail(MatchDetailBean matchDetail) {
        if (matchDetail == null) {
            return;
        }
        if (listener != null) {
            listener.onDetailLoaded(matchDetail);
        }

        // 比赛状态图标
        Drawable statusAlarm = context.getResources().getDrawable(R.drawable.match_alarm);
        // `setCompoundDrawables` uses the drawable's bounds, so each icon gets its natural size
        // first.
        statusAlarm.setBounds(0, 0, statusAlarm.getIntrinsicWidth(), statusAlarm.getIntrinsicHeight());
        Drawable statusRecording = context.getResources().getDrawable(R.drawable.match_recording);
        statusRecording.setBounds(0, 0, statusRecording.getIntrinsicWidth(), statusRecording.getIntrinsicHeight());
        Drawable statusFinish = context.getResources().getDrawable(R.drawable.match_record_end);
        statusFinish.setBounds(0, 0, statusFinish.getIntrinsicWidth(), statusFinish.getIntrinsicHeight());

        if ("1".equals(matchDetail.getStatus())) {
            statusText.setText("进行中");
            statusText.setCompoundDrawables(statusRecording, null, null, null);
        } else if ("2".equals(matchDetail.getStatus())) {
            statusText.setText("已结束");
            statusText.setCompoundDrawables(statusFinish, null, null, null);
        } else {
            statusText.setText("未开始");
            statusText.setCompoundDrawables(statusAlarm, null, null, null);
        }
        // Null date or time parts are shown as the text "null".
        timeText.setText(matchDetail.getDate() + " " + matchDetail.getTime());
        ArrayList<TeamBean> teams = matchDetail.getTeams();
        if (teams != null && teams.size() >= 2) {
            ImageLoader.getInstance().displayImage(teams.get(0).getLogo(), teamOneIcon, DisplayOptions.defaultOptions);
            ImageLoader.getInstance().displayImage(teams.get(1).getLogo(), teamTwoIcon, DisplayOptions.defaultOptions);

            teamOneScore.setImageResource(getScoreImageRes(teams.get(0).getScore()));
            teamTwoScore.setImageResource(getScoreImageRes(teams.get(1).getScore()));

        }
    }

    /**
     * Maps a score string to a digit image. Values 0 to 9 get their own image, values above 9 or
     * below 0 fall to the 9 image, and text that does not parse (including null) gives the 0
     * image. For example, "12" shows 9 and "abc" shows 0.
     */
    private int getScoreImageRes(String score) {
        int scoreRes = 0;
        try {
            int value = Integer.valueOf(score);
            switch (value) {
            case 0:
                scoreRes = R.drawable.match_0;
                break;
            case 1:
                scoreRes = R.drawable.match_1;
                break;
            case 2:
                scoreRes = R.drawable.match_2;
                break;
            case 3:
                scoreRes = R.drawable.match_3;
                break;
            case 4:
                scoreRes = R.drawable.match_4;
                break;
            case 5:
                scoreRes = R.drawable.match_5;
                break;
            case 6:
                scoreRes = R.drawable.match_6;
                break;
            case 7:
                scoreRes = R.drawable.match_7;
                break;
            case 8:
                scoreRes = R.drawable.match_8;
                break;
            case 9:
                scoreRes = R.drawable.match_9;
                break;
            default:
                scoreRes = R.drawable.match_9;
                break;
            }
        } catch (Exception e) {
            scoreRes = R.drawable.match_0;
        }
        return scoreRes;
    }
}
