package com.calmeria.purchase.user.view;

/*
 * 用户模块中需要通信的View视图
 */
public interface IUserView {
}
