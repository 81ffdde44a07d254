package com.evvenix.share.interfaces;

/**
 * Hears each outcome of a share.
 */
public interface SharePlatformListener {

    void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType);
}
