/*
 * Shows the signed-in user's profile and lets each field be edited: birthday, QQ and signature
 * through dialogs, city, sex, avatar and game binding through other activities, and nickname after
 * a server check. Edits go into userMaster, a clone of the stored user info, and are sent through
 * profileDao. A reply with code "200" copies the clone back through saveUserBean. Both DAOs report
 * to this activity and tag each call with an id: 100 profile, 101 avatar, 102 nickname right, 103
 * nickname, 105 game binding. onStart, onSuccess and onError switch on that id to tell which reply
 * arrived.
 */
package com.evvenix.module.user.ui.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evvenix.DisplayOptions;
import com.evvenix.core.AppManager;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.BaseObjectBean;
import com.evvenix.bean.UserBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.module.user.R;
import com.evvenix.module.user.account.ChangeSexActivity;
import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.module.user.bean.GameBindInfoBean;
import com.evvenix.module.user.bean.UserGameInfoBean;
import com.evvenix.module.user.bean.UserPropBean;
import com.evvenix.module.user.config.GameBindProvider;
import com.evvenix.module.user.dao.GameBindDao;
import com.evvenix.module.user.dao.UserProfileDao;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.InputCheckUtils;
import com.evvenix.support.component.util.LoadingDialogUtil;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.util.JsonUtils;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.lib.dialogs.DatePickerDialogFragment;
import com.evvenix.support.lib.dialogs.DatePickerListener;
import com.evvenix.support.lib.dialogs.InputDialogFragment;
import com.evvenix.support.lib.dialogs.InputDialogListener;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileDescriptor;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click handler, network listener and dialog listener at once, so every callback has to
 * tell its source apart by view id, request code or response id.
 */
public class UserInfoActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener, DatePickerListener,
		InputDialogListener {
	/**
	 * 城市选择返回码
	 */
	public static final int RESULT_CITY_SELECTED = 100;
	/**
	 * 游戏帐号绑定返回码
	 */
	public static final int RESULT_GAME_BIND = 200;
	/**
	 * 更改性别返回码
	 */
	public static final int RESULT_SEX_CHANGED = 401;
	/**
	 * 选择城市
	 */
	public static final int REQUEST_CITY = 1;
	public static final int REQUEST_UNUSED_2 = 2;
	/**
	 * 上传头像
	 */
	public static final int REQUEST_AVATAR = 3;
	public static final int REQUEST_UNUSED_4 = 4;
	/**
	 * 更改qq;
	 */
	public static final int REQUEST_QQ = 46;

	/**
	 * 更改个性签名
	 */
	public static final int REQUEST_SIGNATURE = 45;

	/**
	 * 更改性别
	 */
	public static final int REQUEST_SEX = 5;
	public static final String TAG = "UserInfoActivity";
	/**
	 * 更新昵称
	 */
	public static final int REQUEST_NICKNAME = 47;

	private TextView birthdayTv;
	private TextView cityTv;
	private CircleImageView avatarView;
	private TextView signatureTv;
	private TextView qqTv;
	private UserProfileDao profileDao;
	/**
	 * Working copy of the stored user info; edits land here first and reach the user manager only
	 * after a successful save reply, or are rolled back for the nickname.
	 */
	private UserBean.UserMasterBean userMaster;
	/**
	 * Shared by showBirthdayPicker and onDateSelected: it holds the date the picker opens on,
	 * which starts at the activity's creation time and then keeps the last picked date.
	 */
	private Calendar calendar = Calendar.getInstance();
	private GameBindDao gameBindDao;
	private GameBindBean gameBindConfig;
	private JSONArray gameBindData;
	private UserGameInfoBean userGameInfo;
	/**
	 * Set when a profile field changes locally and cleared only by a "200" reply to request 100;
	 * the home button resubmits while it is still set.
	 */
	private boolean userInfoChanged = false;
	private TextView nicknameTv;
	private TextView uidTv;
	private LoadingDialogUtil loadingDialog;
	private TextView bindTv;
	public static final int RESULT_CITY_CHANGED = 400;
	protected TextView sexTv;
	/**
	 * Result code from the avatar picker; it is only checked together with requestCode
	 * REQUEST_AVATAR.
	 */
	public static final int RESULT_CROP = 1;
	/**
	 * Longest QQ text that gets the format message rather than the length message when
	 * InputCheckUtils rejects the value.
	 */
	public static final int MAX_QQ_LENGTH = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.edit_personal_info));
		setContentView(R.layout.activity_userinfo);
		setActionBar();
		loadingDialog = new LoadingDialogUtil(this);
		// Cloning keeps the user manager's stored bean untouched until a save succeeds.
		userMaster = AppManager.getInstance()
				.getUserManager().getUserInfo().clone();
		profileDao = new UserProfileDao();
		// Both DAOs report back to this activity, and onSuccess routes their replies by id.
		profileDao.setListener(this);
		gameBindDao = new GameBindDao();
		gameBindDao.setListener(this);
		gameBindConfig = GameBindProvider.getGameBindConfig();
		// Views must be bound before showUserInfo fills them.
		initViews();
		showUserInfo();
	}

	/**
	 * 
	 * 获取游戏绑定信息
	 * 
	 * @param isCache
	 */
	private void loadGameBind(boolean isCache) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Sends no parameters and asks for response id 105; the isCache flag is passed through to
		// the DAO unchanged.
		gameBindDao.getGameBindData(map, TAG, 105, isCache);
	}

	/**
	 * 
	 * 登录状态时加载游戏绑定信息
	 */
	private void loadGameBindIfLoggedIn() {
		// Nothing is loaded for a signed-out user; online the cache flag is false, offline it is
		// true.
		if (AppManager.getInstance().getUserManager().isLogin()) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				loadGameBind(false);
			} else {
				loadGameBind(true);
			}
		}
	}

	private void initViews() {
		birthdayTv = (TextView) findViewById(R.id.personal_birthday_tv);
		sexTv = (TextView) findViewById(R.id.personal_sex_tv);
		cityTv = (TextView) findViewById(R.id.personal_city_tv);
		signatureTv = (TextView) findViewById(R.id.personal_signature_tv);
		qqTv = (TextView) findViewById(R.id.personal_qq_tv);
		avatarView = (CircleImageView) findViewById(R.id.personal_avatar_iv);
		nicknameTv = (TextView) findViewById(R.id.personal_nickname_tv);
		uidTv = (TextView) findViewById(R.id.personal_uid_tv);
		bindTv = (TextView) findViewById(R.id.personal_bind_tv);
		// The sex row gets its listener in updateSexItem, which removes it when sex is locked.
		findViewById(R.id.personal_city_layout).setOnClickListener(this);
		findViewById(R.id.personal_birthday_layout).setOnClickListener(this);
		findViewById(R.id.personal_avatar_layout).setOnClickListener(this);
		findViewById(R.id.personal_signature_layout).setOnClickListener(this);
		findViewById(R.id.personal_qq_layout).setOnClickListener(this);
		findViewById(R.id.personal_bind_layout).setOnClickListener(this);
		findViewById(R.id.personal_nickname_layout).setOnClickListener(this);
		updateSexItem();
		setupGameBindVisibility();
	}

	public void setupGameBindVisibility() {
		LinearLayout bindLayout = (LinearLayout) findViewById(R.id.personal_bind_warpper);
		// The binding block is only touched when the remote config flag f_game_bind is true;
		// otherwise it keeps its visibility from the layout.
		if (UcmManager.getInstance().getBoolConfig("f_game_bind")) {
			bindLayout.setVisibility(View.VISIBLE);
			// appConfig.json in assets decides the role row: bind_role "hide" removes both the row
			// and the bind_role view, while any other value or a missing key shows them.
			String data = FileUtils.readAssetFile(this, "appConfig.json");
			try {
				JSONObject json = new JSONObject(data);
				String customStr = json.optString("bind_role");
				if ("hide".equals(customStr)) {
					findViewById(R.id.personal_bind_layout).setVisibility(
							View.GONE);
					findViewById(R.id.bind_role).setVisibility(View.GONE);
				} else {
					findViewById(R.id.personal_bind_layout).setVisibility(
							View.VISIBLE);
					findViewById(R.id.bind_role).setVisibility(View.VISIBLE);
					findViewById(R.id.personal_bind_layout)
							.setOnClickListener(this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void updateSexItem() {
		// A locked sex hides the arrow and drops the click listener, so the row can no longer open
		// ChangeSexActivity.
		if (AppManager.getInstance().getUserManager()
				.isSexLocked("100")) {
			findViewById(R.id.personal_sex_arrow).setVisibility(View.GONE);
			findViewById(R.id.personal_sex_layout).setEnabled(false);
			findViewById(R.id.personal_sex_layout).setOnClickListener(null);
		} else {
			findViewById(R.id.personal_sex_arrow).setVisibility(View.VISIBLE);
			findViewById(R.id.personal_sex_layout).setEnabled(true);
			findViewById(R.id.personal_sex_layout).setOnClickListener(this);
		}
	}

	/**
	 * 
	 * 显示用户信息
	 */
	private void showUserInfo() {
		birthdayTv.setText(userMaster.getBirth());
		// Sex code 1 shows male, 2 shows female, and any other value leaves the label empty.
		if (userMaster.getSex() == 1) {
			sexTv.setText("男");
		} else if (userMaster.getSex() == 2) {
			sexTv.setText("女");
		} else {
			sexTv.setText("");
		}
		cityTv.setText(userMaster.getCity());
		signatureTv.setText(userMaster.getSignature());
		qqTv.setText(userMaster.getQq());
		nicknameTv.setText(userMaster.getNickname());
		uidTv.setText(userMaster.getUser_id());
		ImageLoader.getInstance().displayImage(userMaster.getAvatar(),
				avatarView, DisplayOptions.AVATAR_OPTIONS);
		// Game info is read from the stored user, not the clone, as a JSON string parsed into
		// UserGameInfoBean; an empty string or a null parse result leaves the bind label as it is.
		String gameinfo = AppManager.getInstance().getUserManager()
				.getUserInfo().getGameinfo();
		if (!TextUtils.isEmpty(gameinfo)) {
			userGameInfo = JsonUtils.fromJson(gameinfo, UserGameInfoBean.class);
			if (userGameInfo != null) {
				bindTv.setText(userGameInfo.getNickname());
			}
		}
		// Each call also starts a binding request, whose reply under id 105 may overwrite the bind
		// label with the role name.
		loadGameBindIfLoggedIn();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.personal_birthday_layout) {
			showBirthdayPicker();
		} else if (id == R.id.personal_signature_layout) {
			// Each dialog carries its request code so onInputConfirmed can tell which field came
			// back.
			showMultiLineInput("输入个性签名", signatureTv.getText(),
					REQUEST_SIGNATURE);
		} else if (id == R.id.personal_qq_layout) {
			showTextInput("输入qq", qqTv.getText(), REQUEST_QQ);
		} else if (id == R.id.personal_city_layout) {
			Intent intent = new Intent(this, LocationCityActivity.class);
			ActivityUtils.startActivityForResult(getCurrentActivity(), intent,
					REQUEST_CITY);
		} else if (id == R.id.personal_avatar_layout) {
			ActivityUtils.startActivityForResult(getCurrentActivity(),
					new Intent(this, SelectPicPopupWindow.class), REQUEST_AVATAR);
		} else if (id == R.id.personal_bind_layout) {
			MobclickAgent.onEvent(this, "user_setting_gamebind");
			// Request code 102 leads to onActivityResult, which reloads the binding unless the
			// RESULT_GAME_BIND branch matched first.
			ActivityUtils.startActivityForResult(this, GameBindActivity.class,
					null, 102);
		} else if (id == R.id.personal_sex_layout) {
			Intent intent = new Intent(this, ChangeSexActivity.class);
			ActivityUtils.startActivityForResult(getCurrentActivity(), intent,
					REQUEST_SEX);
		} else if (id == R.id.personal_nickname_layout) {
			HashMap<String, String> params = new HashMap<String, String>();
			// The nickname dialog is not opened here; type 1 is sent under response id 102, and
			// only a reply that allows the change opens it.
			params.put("params[type]", "1");
			profileDao.getUserProp(params, 102, false);
		}
	}

	/**
	 * 
	 * 显示单行输入
	 */
	private void showTextInput(String title, CharSequence content,
			int requestCode) {
		InputDialogFragment.create(this, getSupportFragmentManager())
				.setTitle(title).setContent(content)
				.setPositiveButton(R.string.positive_button)
				.setNegativeButton(R.string.negative_button)
				.setRequestCode(requestCode).setInputType(0).show();
	}

	private void showMultiLineInput(String title, CharSequence content,
			int requestCode) {
		InputDialogFragment.create(this, getSupportFragmentManager())
				.setTitle(title).setContent(content)
				.setPositiveButton(R.string.positive_button)
				.setNegativeButton(R.string.negative_button)
				.setRequestCode(requestCode).setInputType(InputDialogFragment.INPUT_MULTI_LINE).show();
	}

	public void showBirthdayPicker() {
		try {
			DatePickerDialogFragment.Builder builder = DatePickerDialogFragment
					.create(this, getSupportFragmentManager());
			String currentBirth = birthdayTv.getText().toString();
			// Empty text and 0000-00-00 count as no birthday, so the picker opens on whatever
			// calendar already holds.
			if (!TextUtils.isEmpty(currentBirth)
					&& !currentBirth.equals("0000-00-00")) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				// If the label cannot be parsed, the catch below resets calendar to now and no
				// dialog is shown for this click.
				calendar.setTime(format.parse(currentBirth));
			}
			builder.setTitle("设置生日");
			builder.setDate(calendar.getTime());
			builder.setPositiveButton("确认");
			builder.setNegativeButton("取消");
			builder.setRequestCode(43);
			builder.show();
		} catch (ParseException e) {
			e.printStackTrace();
			calendar.setTime(new Date());
		}
	}

	public void onDatePickerCancel() {
	}

	@Override
	public void onDateSelected(int requestCode, Date date) {
		// 43 is the request code that showBirthdayPicker gives the birthday picker.
		if (requestCode == 43) {
			calendar.setTime(date);
			Calendar today = Calendar.getInstance();
			// A future date is refused with a toast; calendar already holds it, but the label and
			// userMaster stay unchanged.
			if (calendar.after(today)) {
				ToastUtils.showToast(this, "生日不能在未来");
				return;
			}
			userInfoChanged = true;
			// Example: picking 5 March 1990 stores and shows "1990-03-05".
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String result = format.format(calendar.getTime());
			birthdayTv.setText(result);
			userMaster.setBirth(result);
			// Each accepted edit is sent right away, not only when the screen is left.
			submitUserInfo();
		}

	}

	@Override
	public void onDateDismissed(int requestCode, Date date) {

	}

	@Override
	public void onInputConfirmed(int requestCode, String result) {
		if (requestCode == REQUEST_SIGNATURE) {
			userInfoChanged = true;
			signatureTv.setText(result);
			userMaster.setSignature(result);
			submitUserInfo();
		} else if (requestCode == REQUEST_QQ) {
			// A value InputCheckUtils accepts is saved; otherwise text longer than MAX_QQ_LENGTH
			// gets the length message, other non-empty text gets the format message, and empty
			// text is saved, clearing the QQ.
			if (InputCheckUtils.isValidQq(result)) {
			} else if (result.length() > MAX_QQ_LENGTH) {
				ToastUtils.showToast(getApplicationContext(),
						getString(R.string.qq_length_limit));
				return;
			} else if (!TextUtils.isEmpty(result)) {
				ToastUtils.showToast(getApplicationContext(), "QQ号格式不正确");
				return;
			}
			qqTv.setText(result);
			userMaster.setQq(result);
			submitUserInfo();
		} else if (requestCode == REQUEST_NICKNAME) {
			// The same nickname, ignoring surrounding spaces, does nothing.
			if (result != null && nicknameTv.getText() != null
					&& result.trim().equals(nicknameTv.getText().toString().trim())) {

			} else {
				// validateNickname returns a message for bad input and an empty one for good
				// input.
				String validationResult = InputCheckUtils.validateNickname(result);
				if (!TextUtils.isEmpty(validationResult)) {
					ToastUtils.showToast(this, validationResult);
				} else {
					// The clone takes the new name before the reply; reply 103 either shows it or
					// resets it from the label, which still shows the old name.
					userMaster.setNickname(result);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("params[nickname]", result);
					profileDao.updateNickname(params, 103);
				}
			}
		}
	}

	@Override
	public void onInputCancelled(int requestCode, String result) {

	}

	@Override
	public void onInputDismissed(int requestCode, String result) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home resubmits unsaved changes before closing.
			if (userInfoChanged) {
				submitUserInfo();
			}
			ActivityUtils.finishActivity(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches are picked mostly by result code; the city branch runs for RESULT_CITY_SELECTED
		// whatever the request code was.
		if (resultCode == RESULT_CITY_SELECTED) { // 选择城市
			if (data != null) {
				String city = data.getStringExtra("city");
				String gps = data.getStringExtra("gps");
				if (city != null) {
					cityTv.setText(city);
					userMaster.setCity(city);
				}
				if (gps != null) {
					userMaster.setGps(gps);
				}
				// City and GPS are copied only when present, but a save is sent either way.
				userInfoChanged = true;
				// 上传地址到服务器
				submitUserInfo();
			}
		} else if (resultCode == RESULT_GAME_BIND) {// 绑定游戏回调
			if (data != null) {
				// This branch only updates the label and the flag; nothing about the binding is
				// sent to the server from here.
				userGameInfo = data.getExtras().getParcelable("gameinfo");
				if (userGameInfo != null) {
					userInfoChanged = true;
					bindTv.setText(userGameInfo.getNickname());
				}
			}
		} else if (resultCode == RESULT_CROP
				&& requestCode == REQUEST_AVATAR) { // 上传头像
			if (data != null) {
				// Without a network, showNetworkSettings is called and the picked image is neither
				// shown nor uploaded.
				if (!NetworkUtils.isNetworkAvailable(this)) {
					NetworkUtils.showNetworkSettings(this);
				} else {
					Uri uri = data.getData();
					// With no Uri, the picker supplies a file path in CROP_IMAGE_URL; that file is
					// shown at full size and uploaded only for a signed-in user.
					if (uri == null) {
						try {
							String path = data.getStringExtra("CROP_IMAGE_URL");
							Bitmap thumbnail = BitmapFactory.decodeFile(path);
							avatarView.setImageBitmap(thumbnail);
							if (AppManager.getInstance().getUserManager()
									.isLogin()) {
								uploadAvatar(path);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// With a Uri the image is only shown, not uploaded; inSampleSize 4 decodes
						// each side at a quarter, so 1000x800 becomes 250x200. The
						// try-with-resources closes the descriptor.
						try (AssetFileDescriptor assetFileDescriptor = getContentResolver()
								.openAssetFileDescriptor(uri, "r")) {
							Bitmap thumbnail = null;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = 4;
							FileDescriptor fileDescriptor = assetFileDescriptor
									.getFileDescriptor();
							thumbnail = BitmapFactory.decodeFileDescriptor(
									fileDescriptor, null, options);
							if (thumbnail != null) {
								avatarView.setImageBitmap(thumbnail);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else if (requestCode == REQUEST_SEX && resultCode == RESULT_SEX_CHANGED) {
			// Sex was changed and saved elsewhere, so the working copy is replaced by a fresh
			// clone and the screen is redrawn, which also reruns the binding load.
			userMaster = AppManager.getInstance()
					.getUserManager().getUserInfo().clone();
			updateSexItem();
			showUserInfo();
		} else if (requestCode == 102) {
			loadGameBindIfLoggedIn();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 
	 * 上传头像
	 */
	private void uploadAvatar(String path) {
		// Uploaded as a file with api user.newavatar under id 101; onStart shows the loading
		// dialog and both reply paths dismiss it.
		File file = new File(path);
		Map<String, String> params = new HashMap<String, String>();
		params.put("api", "user.newavatar");
		profileDao.uploadAvatar(101, file, params);
	}

	/**
	 * 提交用户信息到服务器
	 */
	private void submitUserInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// Only non-null fields are sent; nickname, avatar and sex are not part of this request.
		if (userMaster.getBirth() != null) {
			params.put("params[birth]", userMaster.getBirth());
		}
		if (userMaster.getCity() != null) {
			params.put("params[city]", userMaster.getCity());
		}
		if (userMaster.getSignature() != null) {
			params.put("params[signature]", userMaster.getSignature());
		}
		if (userMaster.getQq() != null) {
			params.put("params[qq]", userMaster.getQq());
		}
		profileDao.updateUserInfo(100, params, TAG);
	}

	@Override
	public void onSuccess(int id, BaseBean result) {
		switch (id) {
		case 100:// 更新用户资料
			// A missing code or any code other than "200" counts as failure, and userInfoChanged
			// stays set.
			if (result != null && result.getCode() != null
					&& result.getCode().equals("200")) {
				ToastUtils.showToast(this, "修改成功");
				userInfoChanged = false;
				AppManager.getInstance().getUserManager()
						.saveUserBean(userMaster);
			} else {
				ToastUtils.showToast(this, "修改失败");
			}
			break;
		case 101:// 上传头像返回
			// On success the new URL goes into the clone and is saved; on failure the previous
			// avatar from userMaster replaces the local preview.
			BaseObjectBean avatarBean = (BaseObjectBean) result;
			if (avatarBean != null && avatarBean.getData() != null
					&& avatarBean.getCode().equals("200")) {
				ToastUtils.showToast(this, "上传头像成功");
				userMaster.setAvatar(avatarBean.getData().getUrl());
				ImageLoader.getInstance().displayImage(avatarBean.getData()
						.getUrl(), avatarView);
				AppManager.getInstance().getUserManager()
						.saveUserBean(userMaster);
			} else {
				ToastUtils.showToast(this, "上传头像失败");
				ImageLoader.getInstance().displayImage(userMaster.getAvatar(),
						avatarView, DisplayOptions.AVATAR_OPTIONS);
			}
			loadingDialog.dismiss();
			break;
		case 102:// 点击昵称时获取判断是否具有换昵称资格@see UserPropBean, true可换
			UserPropBean bean = (UserPropBean) result;
			// A null bean or false data means the nickname cannot be changed, and no dialog is
			// shown.
			if (bean == null || !bean.isData()) {
				return;
			}
			showMultiLineInput("输入新昵称", nicknameTv.getText(), REQUEST_NICKNAME);
			break;
		case 103:// 修改昵称
			if (result != null && "200".equals(result.getCode())) {
				ToastUtils.showToast(this, "修改成功");
				nicknameTv.setText(userMaster.getNickname());
				AppManager.getInstance().getUserManager()
						.saveUserBean(userMaster);
			} else {
				// Failure restores the clone from the label, which still holds the last saved
				// nickname.
				userMaster.setNickname(nicknameTv.getText().toString());
				ToastUtils.showToast(this, "修改失败");
			}
			break;
		case 105:// 获得游戏帐号
			// Only the first bound entry is used; every config item whose alias is rolename,
			// ignoring case, writes its field to the label, so with several matches the last one
			// wins.
			GameBindInfoBean info = (GameBindInfoBean) result;
			if (info != null && info.getData() != null
					&& info.getData().size() > 0) {
				gameBindData = info.getData();
				com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) gameBindData
						.get(0);

				if (gameBindConfig != null && gameBindConfig.getData() != null
						&& gameBindConfig.getData().size() > 0) {
					List<GameBindBean.GameBindData> config = gameBindConfig
							.getData();
					for (GameBindBean.GameBindData item : config) {
						if ("rolename".equalsIgnoreCase(item.getAlias())) {
							showBindField(item, json);
						}
					}
				}
			}
			break;
		}
	}

	private void showBindField(GameBindBean.GameBindData data,
			com.alibaba.fastjson.JSONObject json) {
		// bindinputfield names the key read from the binding entry; a missing key leaves the label
		// empty.
		String bindfield = data.getBindinputfield();
		String content = json.getString(bindfield);
		bindTv.setText(content);
	}

	@Override
	public void onStart(int id) {
		switch (id) {
		// Only the avatar upload shows the loading dialog; other requests run without it.
		case 101:
			loadingDialog.show();
			break;
		}

	}

	@Override
	public void onError(VolleyError error, int id) {
		// Errors for ids 100, 102 and 105 are ignored here.
		switch (id) {
		case 101:
			loadingDialog.dismiss();
			ToastUtils.showToast(getCurrentActivity(), "上传头像失败");
			ImageLoader.getInstance().displayImage(userMaster.getAvatar(),
					avatarView, DisplayOptions.AVATAR_OPTIONS);
			break;
		case 103:
			// Same rollback as a failed 103 reply: the clone takes back the name still shown in
			// the label.
			userMaster.setNickname(nicknameTv.getText().toString());
			ToastUtils.showToast(this, "修改失败");
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen through ActivityUtils without resubmitting, unlike the home
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityUtils.finishActivity(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
