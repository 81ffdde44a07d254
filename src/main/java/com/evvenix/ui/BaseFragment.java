package com.evvenix.ui;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments: mView is the fragment's root view.
 */
public class BaseFragment extends Fragment {

    protected View mView;
}
