package com.evvenix.ui.widget.labelview;

import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of labels of a CommonLabelView, of which one is selected; the listener hears the
 * position of a newly selected label.
 */
public class LabelGroup {

    private List<LabelItem> items = new ArrayList<LabelItem>();
    private AdapterView.OnItemClickListener onItemClickListener;

    public List<LabelItem> getItems() {
        return items;
    }

    public void setItems(List<LabelItem> items) {
        this.items = items;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * A label; a deselectable one, tapped while selected, gives way to the group's label that is
     * not deselectable (its default).
     */
    public static class LabelItem {
        private int id;
        private String name;
        private String groupName;
        private boolean deselectable;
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

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public boolean isDeselectable() {
            return deselectable;
        }

        public void setDeselectable(boolean deselectable) {
            this.deselectable = deselectable;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
