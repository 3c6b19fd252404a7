package com.calmeria.purchase.user.model.domain;

import com.calmeria.purchase.base.StatusEntity;

import java.util.List;

/**
 * One page of the account flow. water_type is the kind of entry (4 recharge, 3 purchase), money
 * the signed amount.
 */
public class WaterDetailBean {
    private StatusEntity status;
    private List<BackinfoBean> backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public List<BackinfoBean> getBackinfo() {
        return backinfo;
    }

    public static class BackinfoBean {
        private int water_type;
        private String remark;
        private String money;
        private String add_time;

        public int getWater_type() {
            return water_type;
        }

        public String getRemark() {
            return remark;
        }

        public String getMoney() {
            return money;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
