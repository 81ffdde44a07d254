/*
 * Full-screen picker dialog that lets the user choose a value for one game binding field and
 * reports the choice through OnSelectListener. open stores the binding data, game id and listener,
 * shows the dialog and calls fillContent. fillContent clears the previous content and picks a
 * templet by the binding's template name: SimpleGrid or ImageGrid is filled at once from a bundled
 * asset JSON, while TwoStageList is added empty and filled when GameBindDao's response reaches
 * dataListener. Each templet reports a pick to the shared callback. requestKey, raised on every
 * fill, ties a network response to the open that sent it.
 */
package com.evvenix.module.user.templet;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.module.user.bean.GridTempletBean;
import com.evvenix.module.user.dao.GameBindDao;
import com.evvenix.support.component.util.DensityUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * 功能描述：选择器
 */
public class SelectDialog extends Dialog {
    private TextView titleView;
    private ProgressBar progressBar;

    /**
     * Shared selection callback handed to every templet. It reads listener when a pick happens, so
     * the listener given to the latest open gets the result, and it dismisses the dialog even when
     * no listener was given.
     */
    private OnSelectListener callback = new OnSelectListener() {
        @Override
        public void onSelected(String gameproperty, String key, String value) {
            if (listener != null) {
                listener.onSelected(gameproperty, key, value);
            }
            dismiss();
        }
    };
    private OnSelectListener listener = null;

    private Activity activity = null;
    /**
     * Content of the current open. The casts to View and ViewGroup when adding and removing it
     * require each templet to be a ViewGroup. It stays set after a fill that adds nothing.
     */
    private BaseGridTemplet templet = null;
    /**
     * 游戏绑定信息
     */
    private GameBindBean.GameBindData bindData = null;

    /**
     * 请求数据回调
     */
    private ResponseListener dataListener = new ResponseListener() {

        // A response can arrive after the dialog is dismissed, and the isShowing check stops it
        // from touching the views then; one sent before the dialog was opened again carries an
        // older key and is dropped. templet is assigned before the request is sent, so it is
        // set by the time this runs.
        @Override
        public void onSuccess(int key, BaseBean data) {
            if (isShowing() && key == requestKey) {
                progressBar.setVisibility(View.GONE);
                templet.setData(bindData.getSourcekeyfield(), gameId, data, callback);
            }
        }

        @Override
        public void onStart(int key) {
            // Shows the spinner without the isShowing and key checks; only onSuccess or onError
            // with a matching key hides it again.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(VolleyError error, int key) {
            // This uses the same guard as onSuccess, so no toast appears for a dialog that is
            // already closed or opened again.
            if (isShowing() && key == requestKey) {
                progressBar.setVisibility(View.GONE);
                ToastUtils.showToast(activity, "网络错误");
            }
        }
    };
    /**
     * 游戏id
     */
    private String gameId;
    /**
     * 当前打开的请求key，每次填充内容时加一
     */
    private int requestKey = 0;

    public SelectDialog(Activity context) {
        super(context, R.style.FullScreenDialog);
        this.activity = context;

        initViews();
    }

    /**
     * 显示选择器并填充内容
     */
    public void open(GameBindBean.GameBindData bindData, String gameId, OnSelectListener listener) {
        // A null bindData makes open do nothing: the dialog is not shown, and the previous data,
        // listener and content stay.
        if (bindData != null) {
            this.bindData = bindData;
            this.gameId = gameId;
            this.listener = listener;
            show();
            fillContent();
        }
    }

    private void initViews() {
        setContentView(R.layout.dialog_select);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        titleView = (TextView) findViewById(R.id.title);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //点击背景关闭
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void fillContent() {
        titleView.setText("选择" + bindData.getName());
        FrameLayout contentPanel = (FrameLayout) findViewById(R.id.contentWrapper);
        // An earlier open's templet, pending request and progress are dropped before this open
        // fills in.
        contentPanel.removeView((View) templet);
        progressBar.setVisibility(View.GONE);
        // Each fill gets a new key. The first open sends key 1 and the second key 2, so a late
        // reply tagged 1 fails the key check in dataListener and is ignored.
        requestKey++;
        // A non-empty simpledata adds no templet, leaving only the title and an empty panel.
        if (TextUtils.isEmpty(bindData.getSimpledata())) {
            //显示本地内容
            if (!TextUtils.isEmpty(bindData.getDatasourcetable())) {
                BaseBean bean = loadGridBean(bindData.getDatasourcetable());

                // The bean is loaded for any template name, but only SimpleGrid and ImageGrid
                // create a templet; any other name returns with the panel left empty.
                if ("SimpleGrid".equals(bindData.getGototemplate())) {
                    templet = new SimpleGridTemplet(activity);
                    templet.setData(bindData.getSourcekeyfield(), gameId, bean, callback);
                } else if ("ImageGrid".equals(bindData.getGototemplate())) {
                    templet = new ImageGridTemplet(activity);
                    templet.setData(bindData.getSourcekeyfield(), gameId, bean, callback);
                } else {
                    //unsupported
                    return;
                }
                contentPanel.addView((ViewGroup) templet);
            } else if (!TextUtils.isEmpty(bindData.getApiname())) {
                GameBindDao dao = new GameBindDao();
                dao.setListener(dataListener);
                // Only TwoStageList is handled for API data; any other template name sends no
                // request and adds nothing.
                if ("TwoStageList".equals(bindData.getGototemplate())) {
                    templet = new TwoStageListTemplet(activity);

                    HashMap<String, String> params = new HashMap<>();
                    // The request carries the current requestKey, which dataListener compares
                    // before filling the templet; the parameter map is empty.
                    dao.getGameServerData(params, "SelectDialog", requestKey, true);
                    ViewGroup view = (ViewGroup) templet;
                    // The templet is added empty and filled in onSuccess, so a 300dp minimum
                    // height gives the panel a height while it waits for data.
                    view.setMinimumHeight(DensityUtils.dip2px(activity, 300));
                    contentPanel.addView(view);
                }
            }

        }
    }

    /**
     * Reads the table's summary JSON from assets and parses it as a GridTempletBean; for a table
     * named abc the path is guide/abc/total/total.json.
     */
    private BaseBean loadGridBean(String sourceTableName) {
        String filePath = "guide/" + sourceTableName + "/total/total.json";
        return BaseDao.parseJsonObject(FileUtils.readAssetFile(activity, filePath), GridTempletBean.class);
    }

    /**
     * 选择完成后的回调事件
     */
    public interface OnSelectListener {
        void onSelected(String gameproperty, String key, String value);
    }
}
