/*
 * Declares the supervisor screen's contract: the list pair loads and adds supervisors, and each
 * item pair deletes one supervisor by id and reports back through updateDeleteSupervisor.
 */
package com.mimevio.xiajuexin.decisiondetail;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.SupervisorModel;

import java.util.List;

public interface ISupervisorContract {
    interface View extends IBaseView<Presenter> {
        void showSupervisorList(List<SupervisorModel> supervisorModels);

        void updateAddSupervisor();

    }

    interface Presenter extends IBasePresenter {
        void getSupervisorList();

        void addSupervisor();
    }

    interface ItemView extends IBaseView<ItemPresenter> {
        /**
         * Called by SupervisorItemPresenter after a delete succeeds.
         */
        void updateDeleteSupervisor();
    }

    interface ItemPresenter extends IBasePresenter {
        void deleteSupervisor(String supervisorId);
    }
}
