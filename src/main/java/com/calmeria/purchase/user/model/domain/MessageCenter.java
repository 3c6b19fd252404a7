/*
 * Holds a parsed message-centre answer: its status and one page of messages, each with an id,
 * title, content, time and read flag.
 */
package com.calmeria.purchase.user.model.domain;

import com.calmeria.purchase.base.StatusEntity;

import java.util.List;

/**
 * One page of the message centre; is_see is 1 once the message was read.
 */
public class MessageCenter {
    private StatusEntity status;
    /**
     * Can be null when the answer has no list; doMessageCenter swaps in an empty list before
     * handing it on.
     */
    private List<BackinfoEntity> backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public List<BackinfoEntity> getBackinfo() {
        return backinfo;
    }

    public static class BackinfoEntity {
        private String message_id;
        private String title;
        private String content;
        private String create_time;
        private int is_see;

        public String getMessage_id() {
            return message_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getIs_see() {
            return is_see;
        }

        /**
         * The only setter, so the read flag is the one field that can change after parsing.
         */
        public void setIs_see(int is_see) {
            this.is_see = is_see;
        }
    }
}
