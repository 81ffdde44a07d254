/*
 * Builds the profile screen: a header with avatar, nickname, gender, age and follow counts, a
 * game-binding card, and rows for comments, favourites, downloads, live video, points, tasks and
 * guesses. Remote config switches, read when the view is built, decide which rows show, and one
 * shared click listener routes every tap. Four DAO types fetch data asynchronously and report back
 * through this fragment's ResponseListener callbacks, where onSuccess switches on the request code
 * to update the matching views. Loads run again after any activity result and on a resume more
 * than three seconds after the previous one, and fall back to cached data when no network is
 * available.
 */
package com.evvenix.module.user.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.DisplayOptions;
import com.evvenix.core.AppManager;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.component.video.download.UserCounter;
import com.evvenix.component.ui.activity.VideoDownloadManagerFolderActivity;
import com.evvenix.corelib.ui.WebPlayActivity;
import com.evvenix.frame.AvatarFrameLoader;
import com.evvenix.module.user.R;
import com.evvenix.module.user.config.GameBindProvider;
import com.evvenix.module.user.bean.CoinsBean;
import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.module.user.bean.GameBindInfoBean;
import com.evvenix.module.user.bean.GameMouldBean;
import com.evvenix.module.user.bean.UserVideoLiveBean;
import com.evvenix.module.user.dao.GameBindDao;
import com.evvenix.module.user.dao.TaskDao;
import com.evvenix.module.user.dao.UgcDao;
import com.evvenix.module.user.dao.VideoLiveDao;
import com.evvenix.module.user.ui.activity.GameBindActivity;
import com.evvenix.module.user.ui.activity.SettingActivity;
import com.evvenix.module.user.ui.activity.UserFanAndAttentionActivity;
import com.evvenix.module.user.ui.activity.UserInfoActivity;
import com.evvenix.module.user.ui.activity.UserTaskActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.JsonUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the ResponseListener for every DAO it creates, so all responses meet in onSuccess and
 * onError and are told apart only by request code.
 */
public class UserFragment extends BaseFragment implements ResponseListener {

    /**
     * Used both as the log tag and as the request tag passed to the DAO calls.
     */
    public static final String TAG = "UserFragment";
    /**
     * Request code for opening the user page; REQUEST_CODE_USER + 11, which is 112, is used for
     * the favourites content page.
     */
    private static final int REQUEST_CODE_USER = 101;
    /**
     * Response code for the live-video count fetched by loadVideoLiveCount.
     */
    private static final int REQUEST_CODE_VIDEO_LIVE = 103;
    /**
     * Response code for the user-info request; onSuccess turns its UserBean into the header views.
     */
    private static final int REQUEST_CODE_HEADER = 106;
    /**
     * Response code for the game-binding data; the screens for binding are started with
     * REQUEST_CODE_GAME_BIND - 3, which is 102, so the start code never matches this response
     * code.
     */
    private static final int REQUEST_CODE_GAME_BIND = 105;
    /**
     * Response code for the points request; both onSuccess and onError clear coinsLoading when it
     * arrives.
     */
    private static final int REQUEST_CODE_COINS = 104;

    private RelativeLayout loginHeaderLayout;
    private RelativeLayout unloginHeaderLayout;
    private TextView fansCount;
    private TextView followsCount;
    private ImageView avatar;
    private ImageView avatarFrame;
    private View sexWrap;
    private ImageView sexIcon;
    private TextView userAge;
    private TextView nickName;

    /**
     * Built in onCreate and shared by every clickable view; onClick chooses the action by view id.
     */
    private View.OnClickListener clickListener;

    /**
     * Null until the user-info response arrives or while logged out; the click branches that need
     * it do nothing while it is null.
     */
    private UserBean.UserMasterBean userMaster;

    private Activity activity;

    /**
     * Wall-clock time of the last onResume; zero until the first one, which onResume uses to skip
     * a refresh right after creation.
     */
    private long lastResumeTime;
    /**
     * Read once in onCreate; its entries map each alias to the JSON field shown in a game-binding
     * view.
     */
    private GameBindBean gameBindConfig;
    /**
     * Read once in onCreate; getGameMouldIcon searches its entries by name to find an icon.
     */
    private GameMouldBean gameMould;

    private RelativeLayout gameBindWrapper;
    private RelativeLayout gameBindLayout;
    private RelativeLayout gameBindInfoLayout;
    private ImageView gameBindIcon;
    private TextView gameBindNickname;
    private TextView gameBindFaction;
    private TextView gameBindServerArea;
    private TextView gameBindLevel;
    private TextView gameBindId;
    private TextView gameBindRight;

    private TextView commentCount;
    private TextView favCount;
    private TextView videoCount;
    private TextView videoLiveCount;
    private View scoreLayout;
    private TextView scoreContent;
    private TextView scoreHelp;
    private View taskLayout;
    private TextView taskCount;
    private View guessLayout;
    private TextView guessCount;

    private UgcDao ugcDao;
    private GameBindDao gameBindDao;
    private TaskDao taskDao;
    /**
     * Set while a points request is in flight so refreshIntegral does not send a second one;
     * cleared by the COINS branch of onSuccess or onError.
     */
    private boolean coinsLoading;
    /**
     * Keeps the array from the latest game-binding response; only its first element is shown.
     */
    private JSONArray gameBindInfoData;

    /**
     * The DAOs and their listener are set up here, before onCreateView sends the first requests,
     * so every response reaches this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        ugcDao = new UgcDao();
        ugcDao.setListener(this);
        gameBindDao = new GameBindDao();
        gameBindDao.setListener(this);
        taskDao = new TaskDao(getActivity());
        taskDao.setListener(this);

        // These configs are fetched once; every later game-binding response is rendered against
        // the copies read here.
        gameBindConfig = GameBindProvider.getGameBindConfig();
        gameMould = GameBindProvider.getGameMould();
        // Must run before onCreateView, because initViews passes clickListener to each view; if it
        // were still null, those views would ignore taps.
        initClickListener();
    }

    /**
     * Does nothing unless the game-binding switch is on; hasCache true asks the DAO to use cached
     * data, which is the offline path.
     */
    private void loadGameBind(boolean hasCache) {
        if (UcmManager.getInstance().getBoolConfig("f_game_bind")) {
            HashMap<String, String> parameters = new HashMap<String, String>();
            gameBindDao.getGameBindData(parameters, TAG, REQUEST_CODE_GAME_BIND, hasCache);
        }
    }

    /**
     * Inflates and wires the views, then starts the loads; a logged-out user gets the logged-out
     * header straight away with no request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_new, container, false);
        initViews(rootView);
        if (AppManager.getInstance().getUserManager().isLogin()) {
            // With a network, fresh data is requested; without one, the same requests run with
            // hasCache true so cached data can fill the screen.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                loadUserInfo(false);
                loadGameBind(false);
            } else {
                loadUserInfo(true);
                loadGameBind(true);
            }
            // Needs scoreLayout, so it must follow initViews; it runs online and offline alike.
            refreshIntegral();
        } else {
            showUserInfo(null);
        }
        return rootView;
    }

    /**
     * The response comes back as REQUEST_CODE_HEADER and is rendered by showUserInfo through
     * onSuccess.
     */
    private void loadUserInfo(boolean hasCache) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        ugcDao.getMyUserInfo(parameters, TAG, REQUEST_CODE_HEADER, hasCache);
    }

    /**
     * A new DAO is made on each call; its result arrives as REQUEST_CODE_VIDEO_LIVE and fills
     * videoLiveCount.
     */
    private void loadVideoLiveCount(boolean hasCache) {
        VideoLiveDao videoLiveDao = new VideoLiveDao();
        videoLiveDao.setListener(this);
        videoLiveDao.getUserVideoLive(REQUEST_CODE_VIDEO_LIVE, TAG, hasCache);
    }

    /**
     * Shows the points row only when the integral switch equals "1", and requests the balance only
     * if no request is pending; otherwise it hides the row.
     */
    private void refreshIntegral() {
        if ("1".equals(UcmManager.getInstance().getConfig("g_config_integral_switch"))) {
            scoreLayout.setVisibility(View.VISIBLE);
            // Guards against duplicate requests when onCreateView and refreshUserInfo both call
            // this before the first response.
            if (!coinsLoading) {
                coinsLoading = true;
                HashMap<String, String> parameters = new HashMap<String, String>();
                // The request carries the current user id and token, so it is only meant for
                // logged-in users; both callers check login first.
                parameters.put("userId", AppManager.getInstance().getUserManager().getUserId());
                parameters.put("userToken", AppManager.getInstance().getUserManager().getToken());
                taskDao.getCoinsInfo(parameters, REQUEST_CODE_COINS);
            }
        } else {
            scoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Finds every view and sets the config-driven visibility; it relies on clickListener already
     * being built.
     */
    private void initViews(View rootView) {

        gameBindWrapper = (RelativeLayout) rootView.findViewById(R.id.game_bind_warpper);
        // With the switch off, the wrapper keeps whatever visibility the layout gives it.
        if (UcmManager.getInstance().getBoolConfig("f_game_bind")) {
            gameBindWrapper.setVisibility(View.VISIBLE);
        }
        loginHeaderLayout = (RelativeLayout) rootView.findViewById(R.id.login_header_layout);
        unloginHeaderLayout = (RelativeLayout) rootView.findViewById(R.id.unlogin_header_layout);
        gameBindLayout = (RelativeLayout) rootView.findViewById(R.id.game_bind_layout);
        gameBindInfoLayout = (RelativeLayout) rootView.findViewById(R.id.game_bindinfo_layout);
        gameBindIcon = (ImageView) rootView.findViewById(R.id.gamebind_icon);
        gameBindNickname = (TextView) rootView.findViewById(R.id.gamebind_nickname);

        gameBindLevel = (TextView) rootView.findViewById(R.id.gamebind_level);
        gameBindServerArea = (TextView) rootView.findViewById(R.id.gamebind_serverarea);
        gameBindFaction = (TextView) rootView.findViewById(R.id.gamebind_faction);
        gameBindId = (TextView) rootView.findViewById(R.id.gamebind_id);
        gameBindRight = (TextView) rootView.findViewById(R.id.game_bind_right);

        fansCount = (TextView) rootView.findViewById(R.id.user_fans);
        followsCount = (TextView) rootView.findViewById(R.id.user_follows);
        avatar = (ImageView) rootView.findViewById(R.id.avatar_user);
        // Placeholder avatar shown until showUserInfo loads the real image.
        avatar.setImageResource(R.drawable.user_avatar_bg);
        avatarFrame = (ImageView) rootView.findViewById(R.id.avatar_frame);
        sexWrap = rootView.findViewById(R.id.sex_wrap);

        sexIcon = (ImageView) rootView.findViewById(R.id.user_sex);
        userAge = (TextView) rootView.findViewById(R.id.user_age);
        nickName = (TextView) rootView.findViewById(R.id.nike_name);
        commentCount = (TextView) rootView.findViewById(R.id.user_comment_count);
        favCount = (TextView) rootView.findViewById(R.id.user_fav_count);
        videoCount = (TextView) rootView.findViewById(R.id.user_video_count);
        TextView followsLabel = (TextView) rootView.findViewById(R.id.user_follows_lab);
        TextView fansLabel = (TextView) rootView.findViewById(R.id.user_fans_lab);
        RelativeLayout settingLayout = (RelativeLayout) rootView.findViewById(R.id.setting);
        RelativeLayout commentLayout = (RelativeLayout) rootView.findViewById(R.id.user_comment_layout);
        RelativeLayout favLayout = (RelativeLayout) rootView.findViewById(R.id.user_fav_layout);
        RelativeLayout videoLayout = (RelativeLayout) rootView.findViewById(R.id.user_video_layout);

        scoreLayout = rootView.findViewById(R.id.score_layout);
        scoreContent = (TextView) rootView.findViewById(R.id.score_content);
        scoreHelp = (TextView) rootView.findViewById(R.id.score_help);
        scoreHelp.setOnClickListener(clickListener);
        // The points row is shown only when the config value is exactly "1"; refreshIntegral and
        // showLoggedOut may change this later.
        scoreLayout.setVisibility("1".equals(UcmManager.getInstance().getConfig("g_config_integral_switch")) ? View.VISIBLE : View.GONE);

        taskLayout = rootView.findViewById(R.id.user_task_layout);
        taskCount = (TextView) rootView.findViewById(R.id.user_task_count);
        taskLayout.setOnClickListener(clickListener);
        // Task and guess rows follow the same "1" rule as the points row, each with its own config
        // key.
        taskLayout.setVisibility("1".equals(UcmManager.getInstance().getConfig("g_config_task")) ? View.VISIBLE : View.GONE);

        guessLayout = rootView.findViewById(R.id.user_guess_layout);
        guessCount = (TextView) rootView.findViewById(R.id.user_guess_count);
        guessLayout.setOnClickListener(clickListener);
        guessLayout.setVisibility("1".equals(UcmManager.getInstance().getConfig("g_config_guess")) ? View.VISIBLE : View.GONE);

        videoLiveCount = (TextView) rootView.findViewById(R.id.user_video_live_count);
        RelativeLayout videoLiveLayout = (RelativeLayout) rootView.findViewById(R.id.user_video_live_layout);
        // The live-video count is fetched here whenever the switch is on, whether or not the user
        // is logged in.
        if (UcmManager.getInstance().getBoolConfig("f_config_video_live_switch")) {
            videoLiveLayout.setVisibility(View.VISIBLE);
            loadVideoLiveCount(false);
        } else {
            videoLiveLayout.setVisibility(View.GONE);
        }
        videoLiveLayout.setOnClickListener(clickListener);

        unloginHeaderLayout.setOnClickListener(clickListener);
        loginHeaderLayout.setOnClickListener(clickListener);
        avatar.setOnClickListener(clickListener);
        followsLabel.setOnClickListener(clickListener);
        fansLabel.setOnClickListener(clickListener);

        settingLayout.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(clickListener);
        favLayout.setOnClickListener(clickListener);
        videoLayout.setOnClickListener(clickListener);
        gameBindLayout.setOnClickListener(clickListener);
        gameBindInfoLayout.setOnClickListener(clickListener);

    }

    /**
     * Each branch logs an analytics event where one is present, then opens a screen. Rows that
     * need a login send logged-out users to openUserPage(activity, 0, null, REQUEST_CODE_USER),
     * the same call the logged-out header makes.
     */
    private void initClickListener() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.unlogin_header_layout) {
                    AppManager.getInstance().getUserRouter().openUserPage(activity, 0, null, REQUEST_CODE_USER);
                } else if (v.getId() == R.id.user_follows_lab) {
                    MobclickAgent.onEvent(getActivity(), "me_userAttentions");
                    // Follows and fans pages need the user id, sex and count from userMaster, so
                    // taps before the user info loads do nothing.
                    if (userMaster != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", userMaster.getUser_id());
                        bundle.putInt("sex", userMaster.getSex());
                        bundle.putBoolean("isMyFans", false);
                        bundle.putString("count", userMaster.getAttentions());
                        ActivityUtils.startActivity(activity, UserFanAndAttentionActivity.class, bundle);
                    }
                } else if (v.getId() == R.id.user_fans_lab) {
                    MobclickAgent.onEvent(getActivity(), "me_userFans");
                    if (userMaster != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", userMaster.getUser_id());
                        bundle.putInt("sex", userMaster.getSex());
                        bundle.putBoolean("isMyFans", true);
                        bundle.putString("count", userMaster.getFans());
                        ActivityUtils.startActivity(activity, UserFanAndAttentionActivity.class, bundle);
                    }
                } else if (v.getId() == R.id.user_fav_layout) {
                    if (AppManager.getInstance().getUserManager().isLogin()) {
                        MobclickAgent.onEvent(getActivity(), "me_myFavorate");

                        if (userMaster != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "fav");
                            bundle.putString("user_id", userMaster.getUser_id());
                            bundle.putString("count", userMaster.getUser_fav());
                            // The favourites page is opened with request code REQUEST_CODE_USER +
                            // 11, which is 112; the comments branch below passes no request code.
                            AppManager.getInstance().getUserRouter().openContentPage(activity, 1, bundle, REQUEST_CODE_USER + 11);
                        }
                    } else {
                        AppManager.getInstance().getUserRouter().openUserPage(activity, 0, null, REQUEST_CODE_USER);
                    }
                } else if (v.getId() == R.id.user_comment_layout) {
                    if (AppManager.getInstance().getUserManager().isLogin()) {
                        MobclickAgent.onEvent(getActivity(), "me_myComment");
                        if (userMaster != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "user_reply");
                            bundle.putString("user_id", userMaster.getUser_id());
                            bundle.putString("count", userMaster.getUser_reply());
                            AppManager.getInstance().getUserRouter().openContentPage(activity, 2, bundle);
                        }
                    } else {
                        AppManager.getInstance().getUserRouter().openUserPage(activity, 0, null, REQUEST_CODE_USER);
                    }
                } else if (v.getId() == R.id.user_video_layout) {
                    MobclickAgent.onEvent(getActivity(), "me_downloadList");
                    // The downloads list opens without a login check.
                    ActivityUtils.startActivity(activity, VideoDownloadManagerFolderActivity.class);
                } else if (v.getId() == R.id.user_video_live_layout) {
                    AppManager.getInstance().getUserRouter().openUserPage(activity, 4, null);
                } else if (v.getId() == R.id.avatar_user) {
                    MobclickAgent.onEvent(getActivity(), "me_userHead");
                    ActivityUtils.startActivity(activity, UserInfoActivity.class);
                } else if (v.getId() == R.id.setting) {
                    // The settings screen uses the literal 103; onActivityResult ignores request
                    // codes, so any returning screen triggers the same refresh.
                    ActivityUtils.startActivityForResult(activity, SettingActivity.class, 103);
                } else if (v.getId() == R.id.login_header_layout) {
                    MobclickAgent.onEvent(getActivity(), "me_userDetailInfo");
                    if (userMaster != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", userMaster.getUser_id());
                        AppManager.getInstance().getUserRouter().openUserPage(activity, 1, bundle);
                    }
                } else if (v.getId() == R.id.game_bind_layout) {
                    MobclickAgent.onEvent(getActivity(), "user_gamebind");
                    if (AppManager.getInstance().getUserManager().isLogin()) {
                        Bundle bundle = new Bundle();
                        // Started with 105 - 3, which is 102, for a result; on return
                        // onActivityResult reloads the binding card.
                        ActivityUtils.startActivityForResult(activity, GameBindActivity.class, bundle, REQUEST_CODE_GAME_BIND - 3);
                    } else {
                        AppManager.getInstance().getUserRouter().openUserPage(activity, 0, null, REQUEST_CODE_USER);
                    }
                } else if (v.getId() == R.id.game_bindinfo_layout) {
                    MobclickAgent.onEvent(getActivity(), "game_bindinfo");
                    // Unlike the bind row, this branch has no login check; the card is only made
                    // visible after a binding response.
                    AppManager.getInstance().getUserRouter().openUserPage(activity, 3, null, REQUEST_CODE_GAME_BIND - 3);
                } else if (v.getId() == R.id.score_help) {
                    Bundle bundle = new Bundle();
                    // Opens the points help page in the in-app web view, with a fixed title passed
                    // alongside the address.
                    bundle.putString("VIEWTEMPLET_PARAM_WEBURL", "http://m.portal.example/down/integral-rule.html");
                    bundle.putString("VIEWTEMPLET_PARAM_TITLE", "掌豆说明");
                    ActivityUtils.startActivity(activity, WebPlayActivity.class, bundle);
                    MobclickAgent.onEvent(getActivity(), "userCenter_point");
                } else if (v.getId() == R.id.user_task_layout) {
                    if (AppManager.getInstance().getUserManager().isLogin()) {
                        MobclickAgent.onEvent(getActivity(), "userCenter_mission");
                        ActivityUtils.startActivity(activity, UserTaskActivity.class);
                    } else {
                        AppManager.getInstance().getUserRouter().openUserPage(activity, 0, null, REQUEST_CODE_USER);
                    }
                } else if (v.getId() == R.id.user_guess_layout) {
                    if (AppManager.getInstance().getUserManager().isLogin()) {
                        // The analytics event here fires after the page is started, the reverse of
                        // most other branches.
                        AppManager.getInstance().getGuessHelper().startPage(activity, 1, null);
                        MobclickAgent.onEvent(getActivity(), "userCenter_guess");
                    } else {
                        AppManager.getInstance().getUserRouter().openUserPage(activity, 0, null, REQUEST_CODE_USER);
                    }
                }
            }
        };
    }

    /**
     * Resets the header and counters to the logged-out state, shows the bind prompt instead of the
     * bound-game card, and hides the points row with its value set back to "0".
     */
    private void showLoggedOut() {
        unloginHeaderLayout.setVisibility(View.VISIBLE);
        loginHeaderLayout.setVisibility(View.GONE);
        commentCount.setText("");
        favCount.setText("");
        gameBindInfoLayout.setVisibility(View.GONE);
        gameBindLayout.setVisibility(View.VISIBLE);
        scoreLayout.setVisibility(View.GONE);
        scoreContent.setText("0");
    }

    /**
     * Stores the given user, updates the download count, then either fills the logged-in header or
     * falls back to showLoggedOut. It is called with null on logout and with response data from
     * onSuccess.
     */
    private void showUserInfo(UserBean.UserMasterBean userMaster) {
        this.userMaster = userMaster;
        // The download count is only written when nonzero, so a zero leaves the previous text in
        // place.
        int count = UserCounter.getDownloadCount();
        if (count != 0) {
            videoCount.setText(String.valueOf(count));
        }
        if (AppManager.getInstance().getUserManager().isLogin()) {
            if (this.userMaster != null) {
                unloginHeaderLayout.setVisibility(View.GONE);
                loginHeaderLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(this.userMaster.getAvatar_small(), avatar, DisplayOptions.AVATAR_OPTIONS);
                AvatarFrameLoader.getInstance().loadFrame(getActivity(), this.userMaster.getUserLogoFrameId(), avatarFrame);

                nickName.setText(this.userMaster.getNickname());

                // Sex 1 shows the male style and 2 the female style; any other value, including
                // unset, also gets the male style.
                if (this.userMaster.getSex() == 1) {
                    sexIcon.setVisibility(View.VISIBLE);
                    sexWrap.setBackgroundResource(R.drawable.fan_sex_bg_m);
                    sexIcon.setImageResource(R.drawable.male_white);
                } else if (this.userMaster.getSex() == 2) {
                    sexIcon.setVisibility(View.VISIBLE);
                    sexWrap.setBackgroundResource(R.drawable.fan_sex_bg_w);
                    sexIcon.setImageResource(R.drawable.female_white);
                } else {
                    sexIcon.setVisibility(View.VISIBLE);
                    sexWrap.setBackgroundResource(R.drawable.fan_sex_bg_m);
                    sexIcon.setImageResource(R.drawable.male_white);
                }
                // The age comes from the birth string; an empty result leaves the age label blank.
                userAge.setText(calculateAge(this.userMaster.getBirth()));
                String follows = this.userMaster.getAttentions();
                String fans = this.userMaster.getFans();
                // Empty follow or fan counts show as "0", while comment and favourite counts below
                // are left blank when empty or "0".
                if (TextUtils.isEmpty(follows)) {
                    follows = "0";
                }
                if (TextUtils.isEmpty(fans)) {
                    fans = "0";
                }
                followsCount.setText(follows);
                fansCount.setText(fans);
                String comment = this.userMaster.getUser_reply();
                String fav = this.userMaster.getUser_fav();
                Log.i(TAG, "fav:" + fav);
                // A count of "0" is hidden on purpose so the row shows no number, and empty text
                // is treated the same way.
                if (!"0".equals(comment) && !TextUtils.isEmpty(comment)) {
                    commentCount.setText(comment);
                } else {
                    commentCount.setText("");
                }
                if (!"0".equals(fav) && !TextUtils.isEmpty(fav)) {
                    favCount.setText(fav);
                } else {
                    favCount.setText("");
                }
            } else {
                // Logged in but with no user data (for example a null data field in the response)
                // shows the logged-out header.
                showLoggedOut();
            }
        } else {
            showLoggedOut();
        }
    }

    /**
     * Returns the age in whole calendar years as a string, or "" when the birth text is empty, has
     * a leading year of 0, or is not a number.
     */
    private String calculateAge(String birth) {
        String age = "";
        // 此处判断生日是否为空，以及数据格式是否正确
        if (!TextUtils.isEmpty(birth)) {
            // Only the part before the first "-" is used, so month and day never affect the
            // result; a leading part 30 below the current calendar year yields "30".
            String[] birthday = birth.split("-");
            if (birthday != null) {
                if (birthday.length != 0) {
                    String birthYear = birthday[0];
                    int year;
                    try {
                        year = Integer.valueOf(birthYear);
                        // A year of 0 returns "" at once and is not turned into an age.
                        if (year == 0) {
                            return age;
                        }
                        Calendar cal = Calendar.getInstance();
                        int curYear = cal.get(Calendar.YEAR);
                        // A non-numeric year makes valueOf throw; the catch logs it and "" is
                        // returned.
                        age = String.valueOf(curYear - year);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return age;
    }

    /**
     * Ignores the request and result codes: whatever screen returns, the user info and game
     * binding are reloaded. Exceptions are caught and only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            refreshUserInfo();
            refreshGameBind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online, it reloads user info and points; offline, it loads cached user info and leaves the
     * points as they are; when logged out it shows the logged-out header.
     */
    private void refreshUserInfo() {
        if (AppManager.getInstance().getUserManager().isLogin()) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                loadUserInfo(false);
                refreshIntegral();
            } else {
                loadUserInfo(true);
            }

        } else {
            showUserInfo(null);
        }
    }

    /**
     * Only logged-in users reload the binding card, using the cache when offline; when logged out
     * the card is left for showLoggedOut to reset.
     */
    private void refreshGameBind() {
        if (AppManager.getInstance().getUserManager().isLogin()) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                loadGameBind(false);
            } else {
                loadGameBind(true);
            }
        }
    }

    /**
     * Returns the icon of the first mould whose name matches fieldValue, ignoring case; it returns
     * "" when there is no mould data, fieldValue is empty, or nothing matches.
     */
    public String getGameMouldIcon(String fieldValue) {
        if (gameMould != null) {
            if (gameMould.getData() != null && gameMould.getData().size() > 0) {
                for (GameMouldBean.GameMouldData mouldbean : gameMould.getData()) {
                    // The emptiness check sits inside the loop, so an empty value is tested once
                    // per mould and never matches.
                    if (!JsonUtils.isEmpty(fieldValue)) {
                        if (fieldValue.equalsIgnoreCase(mouldbean.getName())) {
                            return mouldbean.getIcon_ossdata();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Fills one game-binding view from the response object using a config entry: an ImageView gets
     * a mould icon, and a TextView gets text.
     */
    private void bindGameView(JSONObject jsonObject, GameBindBean.GameBindData config, View view) {
        if (view instanceof ImageView) {
            // The bound field's value, for example a role model name, is looked up in the mould
            // list, and the matching icon address is loaded into the image.
            ImageLoader.getInstance().displayImage(getGameMouldIcon(jsonObject.getString(config.getBindinputfield())), (ImageView) view, DisplayOptions.iconOptions);
        } else if (view instanceof TextView) {
            // When the source key field is "id", the value read is the one named by the show
            // field; otherwise it is the value named by the bind input field.
            if ("id".equalsIgnoreCase(config.getSourcekeyfield())) {
                ((TextView) view).setText(jsonObject.getString(config.getShowfield()));
            } else {
                ((TextView) view).setText(jsonObject.getString(config.getBindinputfield()));
            }
        }
    }

    /**
     * Refreshes only when more than 3000 ms have passed since the previous resume; resumes at 5000
     * and 10000 ms differ by 5000 ms and refresh, while 5000 and 7000 ms differ by 2000 ms and do
     * not.
     */
    @Override
    public void onResume() {
        super.onResume();
        // refresh the user info when coming back after more than 3 seconds
        long currTime = System.currentTimeMillis();
        // On the first resume lastResumeTime is still 0, so nothing reloads here; onCreateView has
        // already started the loads.
        if (lastResumeTime > 0 && currTime - lastResumeTime > 3 * 1000) {
            refreshUserInfo();
        }
        // Updated on every resume, so the interval is measured from the latest resume, not from
        // the latest refresh.
        lastResumeTime = currTime;
    }

    /**
     * Required by ResponseListener; nothing happens when a request starts.
     */
    @Override
    public void onStart(int requestCode) {

    }

    /**
     * Routes each response by request code. Each branch casts the result to its expected bean
     * inside its own try, so an unexpected type or a null field is only logged and does not crash
     * the screen.
     */
    @Override
    public void onSuccess(int requestCode, BaseBean result) {
        switch (requestCode) {
            case REQUEST_CODE_HEADER:
                try {
                    UserBean bean = (UserBean) result;
                    if (bean != null) {
                        // The field is set here and again inside showUserInfo with the same value;
                        // a null data field leads showUserInfo to the logged-out header.
                        userMaster = bean.getData();
                        showUserInfo(userMaster);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CODE_GAME_BIND:
                try {
                    GameBindInfoBean bean = (GameBindInfoBean) result;
                    if (bean != null && bean.getData() != null) {
                        // An empty binding array leaves the card and prompt as they were; a
                        // non-empty one swaps the prompt for the bound-game card.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            gameBindInfoLayout.setVisibility(View.VISIBLE);
                            gameBindLayout.setVisibility(View.GONE);
                            gameBindInfoData = bean.getData();
                            // Only the first bound game is shown, even when the array holds more.
                            JSONObject jsonObject = (JSONObject) gameBindInfoData.get(0);
                            List<GameBindBean.GameBindData> data = null;
                            // The card is filled only when the binding config has entries;
                            // otherwise the branch below switches back to the bind prompt.
                            if (gameBindConfig != null && gameBindConfig.getData() != null && gameBindConfig.getData().size() > 0) {
                                data = gameBindConfig.getData();
                            }
                            if (data != null) {
                                // Each config entry's alias, ignoring case, picks the target view;
                                // aliases not listed here are skipped, and a repeated alias
                                // overwrites the earlier value.
                                for (GameBindBean.GameBindData bindBean : data) {
                                    if ("rolemodel".equalsIgnoreCase(bindBean.getAlias())) {
                                        bindGameView(jsonObject, bindBean, gameBindIcon);
                                    } else if ("rolename".equalsIgnoreCase(bindBean.getAlias())) {
                                        bindGameView(jsonObject, bindBean, gameBindNickname);
                                    } else if ("tong".equalsIgnoreCase(bindBean.getAlias())) {
                                        bindGameView(jsonObject, bindBean, gameBindFaction);
                                    } else if ("server".equalsIgnoreCase(bindBean.getAlias())) {
                                        bindGameView(jsonObject, bindBean, gameBindServerArea);
                                    } else if ("level".equalsIgnoreCase(bindBean.getAlias())) {
                                        bindGameView(jsonObject, bindBean, gameBindLevel);
                                    } else if ("roleid".equalsIgnoreCase(bindBean.getAlias())) {
                                        // The role id uses bindGameId, which can hide its label,
                                        // instead of bindGameView.
                                        bindGameId(jsonObject, bindBean);
                                    }
                                }
                            } else {
                                gameBindInfoLayout.setVisibility(View.GONE);
                                gameBindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CODE_COINS:
                try {
                    // Cleared before the cast so that a failed parse still lets refreshIntegral
                    // send a new request.
                    coinsLoading = false;
                    CoinsBean bean = (CoinsBean) result;
                    if (bean != null && bean.getData() != null) {
                        // The points balance is shown as the server text, without any formatting.
                        scoreContent.setText(bean.getData().getB_coins());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CODE_VIDEO_LIVE:
                try {
                    UserVideoLiveBean bean = (UserVideoLiveBean) result;
                    // A null result throws here, inside the try, and is only logged.
                    UserVideoLiveBean.UserVideoLiveDetailBean detailBean = bean.getData();
                    if (detailBean != null) {
                        videoLiveCount.setText(detailBean.getTotal());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // The live-video case has no break of its own and runs into default, which only
            // breaks.
            default:
                break;
        }
    }

    /**
     * Hides the id label when the bound field is empty; otherwise it shows the localized id prefix
     * followed by the value.
     */
    private void bindGameId(JSONObject jsonObject, GameBindBean.GameBindData bindBean) {
        if (JsonUtils.isEmpty(jsonObject.getString(bindBean.getBindinputfield()))) {
            gameBindId.setVisibility(View.GONE);
        } else {
            gameBindId.setVisibility(View.VISIBLE);
            // The prefix comes from a string resource, and the value is read again from the same
            // field that was just checked.
            gameBindId.setText(getString(R.string.game_bind_id) + jsonObject.getString(bindBean.getBindinputfield()));
        }
    }

    /**
     * Only the points request needs error handling: clearing coinsLoading lets the next refresh
     * try again. Other failures leave the views as they were.
     */
    @Override
    public void onError(VolleyError error, int requestCode) {
        switch (requestCode) {
            case REQUEST_CODE_COINS:
                coinsLoading = false;
                break;
            default:
                break;
        }
    }
}
