/*
 * Holds the parsed avatar-upload answer; doUploadHeadUserInfo hands it to the screen as it is and
 * leaves the cached UserInfo unchanged.
 */
package com.calmeria.purchase.user.model.domain;

import com.calmeria.purchase.base.StatusEntity;

/**
 * Answer of the avatar upload: the stored image and its thumbnail.
 */
public class UserUploadHeaderEntity {
    private StatusEntity status;
    private BackinfoBean backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public BackinfoBean getBackinfo() {
        return backinfo;
    }

    public static class BackinfoBean {
        /**
         * Named head_image here but head_image_orig in UserInfo.
         */
        private String head_image;
        private String head_image_thum;

        public String getHead_image() {
            return head_image;
        }

        public String getHead_image_thum() {
            return head_image_thum;
        }
    }
}
