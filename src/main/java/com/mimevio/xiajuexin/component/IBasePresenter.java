/*
 * Lifecycle contract for presenters: start loads, destory tears down.
 */
package com.mimevio.xiajuexin.component;

public interface IBasePresenter {
    /**
     * 程序加载
     */
    void start();

    /**
     * 销毁
     */
    void destory();
}
