/*
 * Base header for the guessing screens: a vertical stack of a subclass-built header view above a
 * `BetEntryView`. Both are built during construction from two XML flags that default to true; one
 * shows the header, the other shows the bet buttons. `load` stores the related type and id, asks
 * the subclass to refresh its header, then has the bet panel request its data. `releaseBetEntry`
 * should be called when the host goes away, so the panel's countdown stops.
 */
package com.evvenix.module.guess.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evvenix.module.guess.R;

public abstract class GuessHeaderView extends LinearLayout {
    protected Context context;
    protected BetEntryView betEntryView;
    protected String relatedType;
    protected String relatedId;
    protected View headerContent;
    protected boolean baseInfoEnabled;
    protected boolean betEntryEnabled;

    public GuessHeaderView(Context context) {
        this(context, null);
    }

    public GuessHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets `context` before `readAttributes`, because `createHeaderView` in subclasses uses it.
     */
    public GuessHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GuessHeaderView, 0, 0);
        baseInfoEnabled = array.getBoolean(R.styleable.GuessHeaderView_needBaseInfo, true);
        betEntryEnabled = array.getBoolean(R.styleable.GuessHeaderView_needBetEntry, true);
        array.recycle();

        setOrientation(LinearLayout.VERTICAL);

        // This runs inside the superclass constructor, before subclass field initializers. Fields
        // a subclass assigns here must not have initializers, or those initializers would
        // overwrite them.
        headerContent = createHeaderView();
        if (headerContent != null) {
            headerContent.setVisibility(baseInfoEnabled ? VISIBLE : GONE);
            addView(headerContent);
        }
        betEntryView = new BetEntryView(context);
        // The panel must be initialised before its buttons are toggled, since
        // `setOptionButtonsVisible` uses the inflated views.
        betEntryView.initViews(R.layout.bet_entry_layout);
        betEntryView.setOptionButtonsVisible(betEntryEnabled);
        addView(betEntryView);
    }

    protected abstract View createHeaderView();

    protected abstract void refreshHeader();

    /**
     * The ids are stored before `refreshHeader`, because subclasses read them there.
     */
    public void load(Activity activity, String relatedType, String relatedId) {
        this.relatedType = relatedType;
        this.relatedId = relatedId;
        refreshHeader();
        betEntryView.requestBetInfo(activity, relatedType, relatedId);
    }

    public void releaseBetEntry() {
        if (betEntryView != null) {
            betEntryView.release();
        }
    }

    public BetEntryView getBetEntryView() {
        return betEntryView;
    }
}
