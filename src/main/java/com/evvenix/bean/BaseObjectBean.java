package com.evvenix.bean;


/**
 * An answer whose data is an object with a URL (an uploaded file).
 */
public class BaseObjectBean extends BaseBean {

    private UrlData data;

    public UrlData getData() {
        return data;
    }

    public void setData(UrlData data) {
        this.data = data;
    }

    /**
     * Where the uploaded file now is.
     */
    public static class UrlData {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
