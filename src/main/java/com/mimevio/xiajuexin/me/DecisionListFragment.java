/*
 * Shows the user's decisions as a list of rows. It loads through an IDecisionContract.Presenter
 * supplied by setPresenter. On first display it turns on the refresh indicator and asks the
 * presenter to start. The presenter answers with showDecisionList, which stops the indicator and
 * replaces the rows. Each row shows title, day counts, staked and received money, a date range and
 * a status icon, and opens the decision detail when tapped.
 */
package com.mimevio.xiajuexin.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.LinearListFragment;
import com.mimevio.xiajuexin.component.RecyclerListFragment;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.DecisionModel;
import com.mimevio.xiajuexin.util.DipToPx;
import com.mimevio.xiajuexin.util.IntentBuilder;

import java.text.DecimalFormat;
import java.util.List;

public class DecisionListFragment extends LinearListFragment implements IDecisionContract.View{


    public static DecisionListFragment instance(){
        return new DecisionListFragment();
    }

    @Override
    public void refresh() {
        mDecisionPresenter.start();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting to the refresh layout defers the indicator and the first load to its message
        // queue, after the view hierarchy is set up.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                refresh();
            }
        });
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void clearCommentEditer() {

    }

    @Override
    public RecyclerListFragment.ViewHolder getViewHolder(ViewGroup parent) {
        return new DecisionViewHolder(parent);
    }

    /**
     * Row view for one DecisionModel; the ButterKnife bind in the View constructor fills the
     * annotated fields from the inflated item_change layout.
     */
    class DecisionViewHolder extends RecyclerListFragment.ViewHolder<DecisionModel>{

        @BindView(R.id.item_change_title)
        TextView tvTitle;
        @BindView(R.id.item_change_progress)
        ImageView ivProgress;
        @BindView(R.id.item_change_totalplandays)
        TextView tvTotalDays;
        @BindView(R.id.item_change_passeddays)
        TextView tvPassedDays;
        @BindView(R.id.item_change_totalplanmoney)
        TextView tvTotalMoney;
        @BindView(R.id.item_change_gotmoney)
        TextView tvYilingMoney;
        @BindView(R.id.item_change_time)
        TextView tvTime;


        private DecisionModel data;

        private LinearLayout.LayoutParams layoutParams;

        DecisionViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_change,parent,false));

        }

        {

            layoutParams = new LinearLayout.LayoutParams(DipToPx.dip2px(getActivity(),18f), DipToPx.dip2px(getActivity(),18f));
        }

        DecisionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

        @Override
        public void bind(DecisionModel decisionModel, int position) {
            data = decisionModel;
            tvTitle.setText(data.getName());
            String strTotalDays = data.getTotal_days() + "天计划,已坚持";

            String strPassDays = data.getPassed_days() + "天";

            tvTotalDays.setText(strTotalDays);
            tvPassedDays.setText(strPassDays);

            // Both amounts arrive as strings and are parsed to float before formatting.
            float yiling= Float.parseFloat(data.getYilingmoney());
            float totalmoney= Float.parseFloat(data.getMoney());

            // The ".00" pattern always gives two decimals and no forced integer digit: 12.5
            // becomes "12.50", 0.5 becomes ".50", and zero becomes ".00".
            DecimalFormat decimalFormat=new DecimalFormat(".00");
            String yilingMoney = decimalFormat.format(yiling);
            String totalMoney = decimalFormat.format(totalmoney);

            String strTotalMoney = "押注" + totalMoney + "元,已领";
            // Zero received money would read ".00", so it is shown as "0" instead, giving e.g.
            // "0元".
            if(yiling == 0){
                yilingMoney="0";
            }
            String strYilingMoney = yilingMoney + "元";

            tvTotalMoney.setText(strTotalMoney);
            tvYilingMoney.setText(strYilingMoney);

            String strTime = data.getStartdate() + "-" + data.getEnddate();

            tvTime.setText(strTime);

            ivProgress.setVisibility(View.VISIBLE);
            // Status text is matched against string resources: "doing" gets one icon, the done,
            // expired and abandoned states share a second, and any other status hides the icon
            // while keeping its space.
            if(data.getStatus().equals(getString(R.string.decision_status_doing))){
                ivProgress.setImageDrawable(getResources().getDrawable(R.drawable.decision_doing));
            }else if(data.getStatus().equals(getString(R.string.decision_status_done))
                    || data.getStatus().equals(getString(R.string.decision_status_expired))
                    || data.getStatus().equals(getString(R.string.decision_status_abandoned))){
                ivProgress.setImageDrawable(getResources().getDrawable(R.drawable.decision_done));
            }else{
                ivProgress.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Only clicks on a view tagged ROOT_TAG open the detail screen, using the decision id
            // of the model last bound to this row.
            if(v.getTag() != null && v.getTag().equals(ROOT_TAG)) {
                startActivity(IntentBuilder.toDecisionDetail(getActivity(),data.getDecision_id()));
            }
        }
    }

    @Override
    public void showDecisionList(DataModel data) {
        // Turns off the indicator started in onViewCreated or by a pull, whether the load
        // succeeded or not.
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }

        List<DecisionModel> datalist=null;
        // A null result, sent by the presenter on failure, skips clearDataList, and setDataList is
        // then called with null.
        if(data!=null){
            datalist=data.getDecisions();
            clearDataList();
        }
        setDataList(datalist);
    }

    @Override
    public void updateDeleteFriend() {

    }

    private IDecisionContract.Presenter mDecisionPresenter;

    @Override
    public void setPresenter(IDecisionContract.Presenter presenter) {
        mDecisionPresenter=presenter;
    }
}
