package com.evvenix.corelib.ui;

import android.os.Bundle;

import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.ShareContentProvider;
import com.evvenix.share.interfaces.SharePlatformListener;
import com.evvenix.support.component.util.LoadingDialogUtil;
import com.evvenix.ui.BaseActivity;

/**
 * A screen that shares its own content: it is the provider and listener of its share manager.
 */
public abstract class BaseShareActivity extends BaseActivity implements ShareContentProvider, SharePlatformListener {

    protected ShareManager shareManager;
    protected LoadingDialogUtil loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareManager = new ShareManager(this);
    }
}
