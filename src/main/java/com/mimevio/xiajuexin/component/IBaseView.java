/*
 * View contract that receives its presenter, typed by T.
 */
package com.mimevio.xiajuexin.component;

public interface IBaseView<T> {
    void setPresenter(T presenter);
}
