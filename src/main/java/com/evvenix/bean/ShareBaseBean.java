/*
 * Carries the title, description, link and image link of a page to share, on top of the code and
 * msg fields that every answer has.
 */
package com.evvenix.bean;

/**
 * Share info that a web page hands over.
 */
public class ShareBaseBean extends BaseBean {

    /**
     * All four fields stay null until they are set, so a page that hands over only some of them
     * leaves the rest null.
     */
    private String title;
    private String desc;
    private String url;
    private String imgLink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }
}
