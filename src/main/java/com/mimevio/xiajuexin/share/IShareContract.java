/*
 * Pairs a presenter that loads diary entries and saves or shares a screenshot of a RecyclerView
 * with a view that shows those entries and a save-result message; each View receives its Presenter
 * through setPresenter.
 */
package com.mimevio.xiajuexin.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.DiaryModel;
import com.mimevio.xiajuexin.share.wechat.ShareToWx;

import java.util.List;

public interface IShareContract {

    interface Presenter extends IBasePresenter {

        void getShareData();

        void save(Context context, RecyclerView recyclerView);

        void share(RecyclerView recyclerView, ShareToWx.ShareType type);
    }

    interface View extends IBaseView<Presenter> {

        void showShareData(List<DiaryModel> shareModel);

        void showSaveResult(String msg);
    }
}
