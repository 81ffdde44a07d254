package com.evvenix.share.interfaces;

import com.evvenix.model.ShareContent;

/**
 * Gives the content to share on a platform.
 */
public interface ShareContentProvider {

    ShareContent getShareContent(ShareEnum.PlatformType platformType);
}
