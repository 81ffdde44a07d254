package com.evvenix.module.sns.topic.bean;

/**
 * A subject (a theme that topics are filed under) as a cell of the square.
 */
public class SubjectBean {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
