package com.calmeria.purchase.onekey.view;

/**
    一键采购的所有接口
 */
public interface IOneKeyView {
}
