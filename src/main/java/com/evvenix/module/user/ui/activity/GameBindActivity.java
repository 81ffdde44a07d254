/*
 * Runs the bind screen in a fixed order. onCreate asks for the bind form; its answer builds the
 * rows and then asks for the roles already bound, and the first of those pre-fills the rows and
 * the values map. Picker fields store into values when a pick is made, while typed fields are
 * copied in when bind runs. Each entry of values is then sent as "params[key]". The bind answer's
 * first role supplies the nickname, which is saved on the stored user and returned to the caller.
 */
package com.evvenix.module.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.core.AppManager;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.module.user.bean.GameBindInfoBean;
import com.evvenix.module.user.bean.UserGameInfoBean;
import com.evvenix.module.user.dao.GameBindDao;
import com.evvenix.module.user.templet.SelectDialog;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the user's game role (user page 3): one row per field of the server's bind form, typed or
 * picked in a SelectDialog; bind sends them, and the screen returns result 200 with the role as
 * "gameinfo".
 */
public class GameBindActivity extends BaseActivity implements ResponseListener {

    public static final int RESULT_GAME_BIND = 200;
    /**
     * These ids route each answer in onSuccess to the step that asked for it.
     */
    private static final int REQUEST_CONFIG = 1;
    private static final int REQUEST_BOUND = 2;
    private static final int REQUEST_BIND = 3;

    private GameBindDao dao;
    private LinearLayout fieldsView;
    private GameBindBean config;
    /** The values to bind, by bind key (the picked names too, under their show keys). */
    private final JSONObject values = new JSONObject();
    /**
     * Filled by showFields and read by pick, bind and the bound-role answer, so those steps depend
     * on the form having arrived.
     */
    private final Map<GameBindBean.GameBindData, TextView> valueViews = new HashMap<GameBindBean.GameBindData, TextView>();
    private SelectDialog selectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.game_bind_title);
        setContentView(R.layout.activity_game_bind);
        setActionBar();
        fieldsView = (LinearLayout) findViewById(R.id.bind_fields);
        findViewById(R.id.bind_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
        dao = new GameBindDao();
        dao.setListener(this);
        // Nothing else is requested until this answer arrives; onSuccess then asks for the bound
        // roles.
        dao.getGameBindConfig(REQUEST_CONFIG);
    }

    private void showFields() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final GameBindBean.GameBindData field : config.getData()) {
            View row = inflater.inflate(R.layout.game_bind_field_item, fieldsView, false);
            ((TextView) row.findViewById(R.id.field_name)).setText(field.getName());
            EditText value = (EditText) row.findViewById(R.id.field_value);
            // A field with a picker template is made non-focusable, so a tap opens the dialog
            // instead of the keyboard; other fields are typed in.
            if (!TextUtils.isEmpty(field.getGototemplate())) {
                value.setFocusable(false);
                value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pick(field);
                    }
                });
            }
            // GameBindData does not override equals, so lookups match only these same objects from
            // config.
            valueViews.put(field, value);
            fieldsView.addView(row);
        }
    }

    private void pick(final GameBindBean.GameBindData field) {
        selectDialog = new SelectDialog(this);
        selectDialog.open(field, null, new SelectDialog.OnSelectListener() {
            @Override
            public void onSelected(String gameproperty, String key, String value) {
                // An "id" field binds the picked id and shows its name under the show key.
                if ("id".equalsIgnoreCase(field.getSourcekeyfield())) {
                    values.put(field.getBindinputfield(), key);
                    values.put(field.getShowfield(), value);
                } else {
                    // For any sourcekeyfield other than "id", the picked name itself is bound and
                    // nothing is stored under the show key.
                    values.put(field.getBindinputfield(), value);
                }
                // The row shows the name even when the id is what gets bound.
                valueViews.get(field).setText(value);
            }
        });
    }

    private void bind() {
        // A tap is ignored until the form has arrived, because there are no rows to read yet.
        if (config == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        for (GameBindBean.GameBindData field : config.getData()) {
            // Every field, picked or typed, must show text; the first empty one stops the bind
            // with a toast that names it.
            String value = valueViews.get(field).getText().toString().trim();
            if (value.isEmpty()) {
                ToastUtils.showToast(this, getString(R.string.game_bind_missing, field.getName()));
                return;
            }
            // Picker fields are skipped because pick already stored their values, which may be ids
            // rather than the text shown.
            if (TextUtils.isEmpty(field.getGototemplate())) {
                values.put(field.getBindinputfield(), value);
            }
        }
        // Every key in values is sent, including show keys and all keys copied from the bound
        // role; for example, key server is sent as params[server].
        for (String key : values.keySet()) {
            params.put("params[" + key + "]", values.getString(key));
        }
        dao.bindGame(REQUEST_BIND, params);
    }

    /** The role's name: the value of the field with alias "rolename". */
    private String roleName(JSONObject role) {
        // Returns null if no field has the alias rolename, or if the role lacks that field's bind
        // key.
        for (GameBindBean.GameBindData field : config.getData()) {
            if ("rolename".equalsIgnoreCase(field.getAlias())) {
                return role.getString(field.getBindinputfield());
            }
        }
        return null;
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        // One check covers all three requests: a null answer shows the generic failure text, and a
        // non-200 answer shows the server's message.
        if (result == null || !"200".equals(result.getCode())) {
            ToastUtils.showToast(this, result == null ? getString(R.string.game_bind_failed) : result.getMsg());
            return;
        }
        if (requestId == REQUEST_CONFIG) {
            config = (GameBindBean) result;
            showFields();
            dao.getGameBindData(new HashMap<String, String>(), "GameBindActivity", REQUEST_BOUND, false);
        } else if (requestId == REQUEST_BOUND) {
            GameBindInfoBean bound = (GameBindInfoBean) result;
            if (bound.getData() != null && !bound.getData().isEmpty()) {
                // Only the first bound role is used.
                JSONObject role = bound.getData().getJSONObject(0);
                // Copies every key of the role into values, so a later bind sends them again
                // unless a pick or typed value overwrites them.
                values.putAll(role);
                for (Map.Entry<GameBindBean.GameBindData, TextView> row : valueViews.entrySet()) {
                    GameBindBean.GameBindData field = row.getKey();
                    // A field sourced by id shows the name stored under its show key; any other
                    // field shows its bound value.
                    row.getValue().setText(role.getString("id".equalsIgnoreCase(field.getSourcekeyfield())
                            ? field.getShowfield() : field.getBindinputfield()));
                }
            }
        } else if (requestId == REQUEST_BIND) {
            UserGameInfoBean gameInfo = new UserGameInfoBean();
            gameInfo.setNickname(roleName(((GameBindInfoBean) result).getData().getJSONObject(0)));
            UserBean.UserMasterBean user = AppManager.getInstance().getUserManager().getUserInfo();
            // The role is stored on the user as a JSON string and then saved, so the session keeps
            // it.
            user.setGameinfo(JSON.toJSONString(gameInfo));
            AppManager.getInstance().getUserManager().saveUserBean(user);
            Intent data = new Intent();
            data.putExtra("gameinfo", gameInfo);
            setResult(RESULT_GAME_BIND, data);
            finish();
        }
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        // A network failure on any of the requests gives the same toast, and the screen stays
        // open.
        ToastUtils.showToast(this, getString(R.string.game_bind_failed));
    }
}
