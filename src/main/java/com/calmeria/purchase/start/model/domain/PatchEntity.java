/*
 * Holds the list of patch entries, each carrying only a download address, with no status field
 * mapped.
 */
package com.calmeria.purchase.start.model.domain;

import java.util.List;

/**
 * Answer of Common/InstallPatches.ashx: the hot patches to download.
 */
public class PatchEntity {

    private List<BackinfoBean> backinfo;

    public List<BackinfoBean> getBackinfo() {
        return backinfo;
    }

    public static class BackinfoBean {
        private String patches_network_url;

        public String getPatches_network_url() {
            return patches_network_url;
        }
    }
}
