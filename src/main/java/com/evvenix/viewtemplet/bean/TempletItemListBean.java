/*
 * A bean holding a list of items, each a name and a url; an item's toString returns its name, so
 * the item prints as its name, or as null when it has none.
 */
package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * The items of one templet: ringtones or wallpapers, each a name and a url.
 */
public class TempletItemListBean extends BaseBean {

    /**
     * Null until set, and kept as the list that was given.
     */
    private List<TempletItem> data;

    public List<TempletItem> getData() {
        return data;
    }

    public void setData(List<TempletItem> data) {
        this.data = data;
    }

    public static class TempletItem {

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
