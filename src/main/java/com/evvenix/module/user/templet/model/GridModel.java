package com.evvenix.module.user.templet.model;

import java.util.List;

/**
 * The model of the pickers' cells.
 */
public class GridModel {

    /**
     * One choice: its id, name and icon, the choices under it (second stage) and whether it is
     * picked.
     */
    public static class GridItem {

        private int id;
        private String name;
        private String icon;
        private List<GridItem> children;
        private boolean selected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public List<GridItem> getChildren() {
            return children;
        }

        public void setChildren(List<GridItem> children) {
            this.children = children;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
