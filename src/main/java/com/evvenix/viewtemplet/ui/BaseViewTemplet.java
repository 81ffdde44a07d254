package com.evvenix.viewtemplet.ui;

import android.os.Bundle;

import com.evvenix.ui.BaseActivity;
import com.evvenix.viewtemplet.bean.ViewTempletBean;

/**
 * A templet screen: the templet and its id come with the launching intent ("VIEWTEMPLET",
 * "VIEWTEMPLET_PARAM_ID"); the title is the templet's name.
 */
public class BaseViewTemplet extends BaseActivity {

    protected ViewTempletBean viewTemplet;
    protected String paramId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewTemplet = getIntent().getParcelableExtra("VIEWTEMPLET");
        paramId = getIntent().getStringExtra("VIEWTEMPLET_PARAM_ID");
        if (viewTemplet != null) {
            setTitle(viewTemplet.getName());
        }
    }
}
