package com.evvenix.module.guess.bean;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;

/** One page of the user's bets; list_size is the page size, so a shorter page is the last. */
public class MyBetRecordListBean extends ListBean {

    private ArrayList<MyBetRecordBean> data;
    private int list_size;

    public ArrayList<MyBetRecordBean> getData() { return data; }
    public void setData(ArrayList<MyBetRecordBean> data) { this.data = data; }
    public int getList_size() { return list_size; }
    public void setList_size(int list_size) { this.list_size = list_size; }

    public int getSize() {
        return data == null ? 0 : data.size();
    }

    public MyBetRecordBean getItem(int position) {
        return data.get(position);
    }
}
