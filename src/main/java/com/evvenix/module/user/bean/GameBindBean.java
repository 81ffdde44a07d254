package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;
import java.util.List;

/**
 * The game-bind form: one entry per field of a bound role.
 */
public class GameBindBean extends BaseBean {

    private List<GameBindData> data;

    public List<GameBindData> getData() {
        return data;
    }

    public void setData(List<GameBindData> data) {
        this.data = data;
    }

    /**
     * One field: its alias (rolename, server, ...), the key it is bound under (bindinputfield), what its picker returns (sourcekeyfield "id" or "name"), the key of the shown name (showfield), and where its choices come from (a picker template with a bundled table or a server api).
     */
    public static class GameBindData {

        private String alias;
        private String name;
        private String bindinputfield;
        private String sourcekeyfield;
        private String showfield;
        private String simpledata;
        private String datasourcetable;
        private String gototemplate;
        private String apiname;

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBindinputfield() {
            return bindinputfield;
        }

        public void setBindinputfield(String bindinputfield) {
            this.bindinputfield = bindinputfield;
        }

        public String getSourcekeyfield() {
            return sourcekeyfield;
        }

        public void setSourcekeyfield(String sourcekeyfield) {
            this.sourcekeyfield = sourcekeyfield;
        }

        public String getShowfield() {
            return showfield;
        }

        public void setShowfield(String showfield) {
            this.showfield = showfield;
        }

        public String getSimpledata() {
            return simpledata;
        }

        public void setSimpledata(String simpledata) {
            this.simpledata = simpledata;
        }

        public String getDatasourcetable() {
            return datasourcetable;
        }

        public void setDatasourcetable(String datasourcetable) {
            this.datasourcetable = datasourcetable;
        }

        public String getGototemplate() {
            return gototemplate;
        }

        public void setGototemplate(String gototemplate) {
            this.gototemplate = gototemplate;
        }

        public String getApiname() {
            return apiname;
        }

        public void setApiname(String apiname) {
            this.apiname = apiname;
        }
    }
}
