/*
 * Hosts the decision detail screen. It reads "decision_id" from the launching intent and, if the
 * id is non-empty, creates DecisionDetailFragment, attaches a DecisionDetailPresenter to it and
 * places it in R.id.container. If the id is empty or missing, it shows a toast and finishes
 * instead.
 */
package com.mimevio.xiajuexin.decisiondetail;

import android.os.Bundle;
import android.widget.Toast;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseFragmentActivity;
import com.mimevio.xiajuexin.util.StringUtils;

public class DecisionDetailActivity extends BaseFragmentActivity{

    private String decision_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decision_detail);
        initFragment();
    }

    private void initFragment(){
        decision_id = getIntent().getStringExtra("decision_id");
        if(StringUtils.isEmpty(decision_id)){
            Toast.makeText(getApplicationContext(), "获取决心ID失败，请重试!", Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            DecisionDetailFragment decisionDetailFragment = DecisionDetailFragment.instance();
            // The presenter is not stored here. Its constructor calls setPresenter on the
            // fragment, which then holds it.
            new DecisionDetailPresenter(decisionDetailFragment, decision_id);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, decisionDetailFragment).commit();
        }
    }

}
