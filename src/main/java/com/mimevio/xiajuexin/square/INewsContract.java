/*
 * Pairs views with presenters for the news list and for each row: the list presenter fetches pages
 * by cursor and hands them to the list view, while a row presenter sends like and unlike requests
 * and tells its row to update.
 */
package com.mimevio.xiajuexin.square;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.DiaryModel;

import java.util.List;

public interface INewsContract {

    interface View extends IBaseView<Presenter> {
        void showNewsList(List<DiaryModel> list, String lastDiaryId);
    }

    interface Presenter extends IBasePresenter {
        void getNewsList(String lastId);
    }

    interface ItemView extends IBaseView<ItemPresenter> {
        void updateAddZan();
        void updateDeleteZan();
    }

    interface ItemPresenter extends IBasePresenter {
        void addZan(String diaryId);
        void deleteZan(String diaryId);
    }
}
