/*
 * Holds one Reply with a single comment and an items list, both typed as CommentList.Comment, so a
 * parent comment and its replies share one shape.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class ReplyList extends BaseInfo {
    private Reply data;

    public Reply getData() {
        return data;
    }

    public static class Reply {
        private CommentList.Comment comment;
        private List<CommentList.Comment> items;

        public CommentList.Comment getComment() {
            return comment;
        }

        public List<CommentList.Comment> getItems() {
            return items;
        }
    }
}
