package com.evvenix.module.guess;

import android.content.Context;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.guess.bean.BetInfoBean;
import com.evvenix.module.guess.bean.MyBetInfoBean;
import com.evvenix.module.guess.bean.MyBetRecordListBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * The guess module's requests: a match's market, placing a bet, one bet record, the user's records
 * and stats, and share reports. Each answer reaches the listener under the given request id.
 */
public class GuessDataLoader extends BaseDao {

    private static final String TAG = "guess";

    public GuessDataLoader(Context context) {
    }

    /** The market of params[relatedType]/params[relatedId] with the user's stakes. */
    public void loadBetInfo(HashMap<String, String> params, int requestId) {
        params.put("api", "guess.bet.info");
        sendRequest(requestId, params, TAG, BetInfoBean.class);
    }

    /** Bets params[betScore] on params[betOptionId] of market params[betInfoId]. */
    public void placeBet(HashMap<String, String> params, int requestId) {
        params.put("api", "guess.bet.place");
        sendRequest(requestId, params, TAG, BetInfoBean.class);
    }

    /** Tells the server that the market params[quizid] was shared. */
    public void reportShare(HashMap<String, String> params, int requestId) {
        params.put("api", "guess.share.report");
        sendRequest(requestId, params, TAG, BaseBean.class);
    }

    /** The market of the bet record params[betRecordId], with that record. */
    public void getBetRecord(HashMap<String, String> params, int requestId) {
        params.put("api", "guess.bet.record");
        sendRequest(requestId, params, TAG, BetInfoBean.class);
    }

    /** A page of the user's bet records after the cursor params[sort] ("0": the first page). */
    public void loadRecords(HashMap<String, String> params, int requestId) {
        params.put("api", "guess.records");
        sendRequest(requestId, params, TAG, MyBetRecordListBean.class);
    }

    /** The user's betting stats. */
    public void loadMyBetStats(HashMap<String, String> params, int requestId) {
        params.put("api", "guess.stats");
        sendRequest(requestId, params, TAG, MyBetInfoBean.class);
    }
}
