/*
 * Shows a screen for reporting a target named in the launching Intent. It builds a two-colour
 * header from the report_name extra, followed by either the title or the tag-stripped content.
 * Checking one of five radio buttons stores a zero-based reason index. The commit menu item sends
 * that index, the target id, the type and the remarks through TopicDao under request id 109. The
 * activity is the DAO's response listener: it closes with a success toast when that request
 * succeeds, and closes with a failure toast on any error.
 */
package com.evvenix.module.sns.topic.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.JsonUtils;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.ui.BaseActivity;

import java.util.HashMap;

public class ReporterActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ResponseListener {

    private Intent intent;
    private String type;
    protected TopicDao mTopicDao;
    private RadioGroup report_radioGroup;
    private String targetId;
    /**
     * -1 means no reason is chosen yet; the commit handler refuses to send while it stays -1.
     */
    private int pos = -1;
    private TextView content;
    private String report_title;
    private String report_name;
    private String report_content;
    /**
     * Defaults to -1 when the extra is absent, so no image placeholders are added.
     */
    private int imagesize;
    private EditText mRemarksText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.global_report));
        setContentView(R.layout.activity_report);
        setActionBar();
        initViews();
    }

    private void initViews() {
        mTopicDao = new TopicDao(this);
        mTopicDao.setListener(this);
        intent = getIntent();
        type = getIntent().getStringExtra("type");
        targetId = intent.getStringExtra("targetId");
        report_title = intent.getStringExtra("report_title");
        // A missing extra becomes an empty string; otherwise everything between angle brackets is
        // removed, so "<p>hi</p>" becomes "hi".
        report_content = (intent.getStringExtra("report_content") == null) ? ""
                : intent.getStringExtra("report_content").replaceAll("<[^>]+>", "");
        report_name = intent.getStringExtra("report_name");
        imagesize = intent.getIntExtra("imagesize", -1);
        report_radioGroup = (RadioGroup) findViewById(R.id.report_radiogroup);
        report_radioGroup.setOnCheckedChangeListener(this);
        content = (TextView) findViewById(R.id.report_nameandcontent);
        mRemarksText = (EditText) findViewById(R.id.report_remarks);
        String strContent = this.report_name + "：";
        // Type "3" shows the title after the colon; every other type shows the stripped content.
        if ("3".equals(type)) {
            strContent += report_title;
        } else {
            strContent += report_content;
        }
        TypedArray attributes = obtainStyledAttributes(null, R.styleable.EvvenixTheme);
        // Each colour comes from the theme when it defines the attribute, falling back to the
        // plain colour resource otherwise.
        int fontColor_t_5 = attributes.getColor(R.styleable.EvvenixTheme_t_5, getResources().getColor(R.color.t_5));
        int fontColor_t_3 = attributes.getColor(R.styleable.EvvenixTheme_t_3, getResources().getColor(R.color.t_3));
        attributes.recycle();
        // Text-less reports with images show one placeholder label per image
        if (imagesize > 0 && JsonUtils.isEmpty(report_content)) {
            for (int i = 0; i < imagesize; i++) {
                strContent += getString(R.string.report_pic);
            }
        }
        Log.i("ReporterActivity", "contentStr:" + strContent);
        SpannableString spannableTitle = new SpannableString(strContent);
        // Colours the name plus the full-width colon, so the name "Ann" spans characters 0 to 4.
        spannableTitle.setSpan(new ForegroundColorSpan(fontColor_t_5), 0, report_name.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The second colour is applied only when text follows the colon; with "Ann：" alone the
        // length is 4, equal to 3 + 1, so it is skipped.
        if (strContent.length() > report_name.length() + 1) {
            spannableTitle.setSpan(new ForegroundColorSpan(fontColor_t_3), report_name.length() + 1, strContent.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        content.setText(spannableTitle);

        // Keeps the keyboard hidden when the screen opens and resizes the window when the keyboard
        // appears, so the remarks field stays visible.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.actionbar_menu_commit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            ActivityUtils.finishActivity(this);
        } else if (id == R.id.menu_commit) {
            // No radio button has been checked yet, so a toast prompts for a reason instead of
            // sending.
            if (pos == -1) {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.report_empty));
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                // The reason goes out as a string index from "0" to "4".
                params.put("params[reason]", "" + pos);
                params.put("params[target_id]", targetId);
                params.put("params[type]", type);
                // When JsonUtils.isEmpty judges the remarks empty, an empty string is sent in
                // their place.
                if (JsonUtils.isEmpty(mRemarksText.getText().toString())) {
                    params.put("params[remarks]", "");
                } else {
                    params.put("params[remarks]", mRemarksText.getText().toString());
                }
                // 109 is the request id that onSuccess matches to close the screen.
                mTopicDao.sendReport(params, 109);
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the five buttons in order to indices 0 to 4; any other id leaves pos unchanged.
        if (checkedId == R.id.report_id_01) {
            pos = 0;
        } else if (checkedId == R.id.report_id_02) {
            pos = 1;
        } else if (checkedId == R.id.report_id_03) {
            pos = 2;
        } else if (checkedId == R.id.report_id_04) {
            pos = 3;
        } else if (checkedId == R.id.report_id_05) {
            pos = 4;
        }
    }

    /**
     * No progress feedback is shown when a request starts.
     */
    @Override
    public void onStart(int requestId) {

    }


    @Override
    public void onSuccess(int requestId, BaseBean bean) {
        // Only the report request closes the screen; success for any other request id is ignored.
        if (requestId == 109) {
            finish();
            Toast.makeText(ReporterActivity.this,
                    getResources().getString(R.string.report_success),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        // Any error closes the screen whatever its request id, so the user must reopen it to try
        // again.
        finish();
        Toast.makeText(ReporterActivity.this,
                getResources().getString(R.string.global_commit_fail),
                Toast.LENGTH_LONG).show();
    }

}
