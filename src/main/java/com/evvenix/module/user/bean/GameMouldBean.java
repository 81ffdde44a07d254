/*
 * Answer listing the game's role models, each a name with its icon data. GameBindProvider stores
 * this answer in prefs as JSON and parses it back into this class on each read.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;
import java.util.List;

/**
 * The role models (classes) of the game with their icons.
 */
public class GameMouldBean extends BaseBean {

    private List<GameMouldData> data;

    public List<GameMouldData> getData() {
        return data;
    }

    public void setData(List<GameMouldData> data) {
        this.data = data;
    }

    /**
     * One role model.
     */
    public static class GameMouldData {

        private String name;
        /**
         * The icon data is held as the plain string the server sends.
         */
        private String icon_ossdata;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon_ossdata() {
            return icon_ossdata;
        }

        public void setIcon_ossdata(String icon_ossdata) {
            this.icon_ossdata = icon_ossdata;
        }
    }
}
