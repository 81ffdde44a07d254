package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

/**
 * Answer to a page of a comment's replies: the comment (post) and the replies.
 */
public class CommentDetailDataBean extends BaseBean {

    private CommentDetailData data;

    public CommentDetailData getData() {
        return data;
    }

    public void setData(CommentDetailData data) {
        this.data = data;
    }

    /**
     * The comment and one page of its replies.
     */
    public static class CommentDetailData {

        private CommentBean post;
        private ArrayList<CommentBean> comments;

        public CommentBean getPost() {
            return post;
        }

        public void setPost(CommentBean post) {
            this.post = post;
        }

        public ArrayList<CommentBean> getComments() {
            return comments;
        }

        public void setComments(ArrayList<CommentBean> comments) {
            this.comments = comments;
        }
    }
}
