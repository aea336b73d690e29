/*
 * Minimal view contract shared by the screens: one call shows a loading dialog and one hides it.
 */
package com.zentavia.goctapp.common;

/**
 * 所有界面回调接口的基础接口：请求开始、结束时显示和隐藏对话框。
 */
public interface BaseView {

    void showDialog();

    void hideDialog();
}
