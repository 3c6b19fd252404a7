package com.calmeria.purchase.start.model.domain;

/**
 * Answer of Common/APPUpdate.ashx: the newest version of the app and where to get it.
 */
public class VersionEntity {

    private BackinfoBean backinfo;

    public BackinfoBean getBackinfo() {
        return backinfo;
    }

    public static class BackinfoBean {
        /**
         * The newest version name, e.g. "1.8.0".
         */
        private String app_version_new;
        /**
         * MD5 of the APK, checked against a downloaded file.
         */
        private String md5;
        /**
         * 1 when the update is offered.
         */
        private int app_is_update;
        /**
         * True when this version must be installed (the dialogs cannot be dismissed).
         */
        private boolean force;
        private String app_network_url;
        /**
         * The release notes, as HTML.
         */
        private String app_update_description;

        public String getApp_version_new() {
            return app_version_new;
        }

        public void setApp_version_new(String app_version_new) {
            this.app_version_new = app_version_new;
        }

        public String getMd5() {
            return md5;
        }

        public int getApp_is_update() {
            return app_is_update;
        }

        public boolean isForce() {
            return force;
        }

        public String getApp_network_url() {
            return app_network_url;
        }

        public String getApp_update_description() {
            return app_update_description;
        }
    }
}
