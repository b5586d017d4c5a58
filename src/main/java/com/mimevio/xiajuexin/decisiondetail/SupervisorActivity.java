/*
 * Hosts the supervisor list for one decision. The DecisionBasicModel extra feeds a
 * SupervisorListFragment and a SupervisorPresenter built with the decision id, and the fragment is
 * placed in the container. Leaving with the back key posts RefreshEvent.
 */
package com.mimevio.xiajuexin.decisiondetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseFragmentActivity;
import com.mimevio.xiajuexin.model.DecisionBasicModel;

import org.greenrobot.eventbus.EventBus;

/*
*
* 添加监督人
*
* */
public class SupervisorActivity extends BaseFragmentActivity {
    public static final String DECISION_BASIC_MODEL = "DECISION_BASIC_MODEL";

    /**
     * Callers build the intent here, so the model is stored under the key that onCreate reads.
     */
    public static Intent instance(Context context, DecisionBasicModel model) {
        Intent intent = new Intent(context, SupervisorActivity.class);
        intent.putExtra(DECISION_BASIC_MODEL, model);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_supervisor);
        super.onCreate(savedInstanceState);

        DecisionBasicModel decisionBasicModel = (DecisionBasicModel) getIntent().getSerializableExtra(DECISION_BASIC_MODEL);
        SupervisorListFragment supervisorListFragment = SupervisorListFragment.instance(decisionBasicModel);
        new SupervisorPresenter(supervisorListFragment, decisionBasicModel.getDecision_id());

        getSupportFragmentManager().beginTransaction().replace(R.id.container, supervisorListFragment).commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after super.onBackPressed, so only the back-key path signals a refresh.
        EventBus.getDefault().post(new RefreshEvent());
    }
}
