/*
 * Pairs a view that shows knowledge documents with a banner URL and an H5 URL, and a presenter
 * that requests them by group name and cache key.
 */
package com.mimevio.xiajuexin.web;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.KnowledgeDocModel;

import java.util.List;

public interface IRanklistContract {
    interface View extends IBaseView<Presenter> {
        void showKnowledgeList(List<KnowledgeDocModel> docModelList, String bannerUrl, String h5Url);
    }

    interface Presenter extends IBasePresenter {
        void getKnowledgeList(String groupName, String cacheKeyName);
    }
}
