package com.calmeria.purchase.user.model.domain;

import com.calmeria.purchase.base.StatusEntity;

import java.util.List;

/**
 * One page of the account flow. type is the kind of entry (4 recharge, 3 purchase), money the
 * signed amount.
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
        private int type;
        private String remark;
        private double money;
        private String create_time;

        public int getType() {
            return type;
        }

        public String getRemark() {
            return remark;
        }

        public double getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
