/*
 * Lists every PlatformType label in a system dialog, in enum declaration order, and passes the
 * tapped type to a listener. The listener is read at tap time, so one set while the dialog is open
 * still takes effect. Setting null falls back to the default given to the package-private
 * constructor.
 */
package com.evvenix.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evvenix.share.interfaces.ShareEnum;

/**
 * The platform choice. A listener that is set takes the choice instead of the share manager.
 */
public class SharePanel {

    public interface OnPlatformSelectedListener {
        void onPlatformSelected(ShareEnum.PlatformType type);
    }

    private final Activity activity;
    private final OnPlatformSelectedListener defaultListener;
    private OnPlatformSelectedListener listener;

    SharePanel(Activity activity, OnPlatformSelectedListener defaultListener) {
        this.activity = activity;
        this.defaultListener = defaultListener;
    }

    public void setOnPlatformSelectedListener(OnPlatformSelectedListener listener) {
        this.listener = listener;
    }

    void show() {
        // The labels are built in the same order as types, so the dialog's index which maps
        // straight to types[which].
        final ShareEnum.PlatformType[] types = ShareEnum.PlatformType.values();
        String[] labels = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            labels[i] = types[i].label;
        }
        new AlertDialog.Builder(activity).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                (listener != null ? listener : defaultListener).onPlatformSelected(types[which]);
            }
        }).show();
    }
}
