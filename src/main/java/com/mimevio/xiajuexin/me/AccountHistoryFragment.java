/*
 * Shows the user's money records as a paged list fed by a presenter. After the view is created it
 * starts the refresh spinner and asks the presenter for the first page; loadMore asks for the page
 * after lastMoneyId. The presenter answers through showAccountHistory, which clears old rows only
 * on a refresh that brought data and moves the paging cursor forward. Each row is drawn by the
 * nested view holder, which uses the TYPE enum to turn the server's type code into a label and
 * into an outgoing or incoming amount.
 */
package com.mimevio.xiajuexin.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.LinearListFragment;
import com.mimevio.xiajuexin.component.RecyclerListFragment;
import com.mimevio.xiajuexin.model.TipsModel;

import java.util.List;

public class AccountHistoryFragment extends LinearListFragment implements IAccountHistoryContract.View {

    private IAccountHistoryContract.Presenter mAccountHistoryPresenter;
    /**
     * Paging cursor: the id of the last record received, sent back by loadMore to ask for the next
     * page; null until the first non-empty page arrives.
     */
    private String lastMoneyId;

    public static AccountHistoryFragment instance() {
        return new AccountHistoryFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted so the spinner appears once the layout is in place; the presenter must already be
        // set by then, or refresh would hit a null field.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                refresh();
            }
        });
    }

    @Override
    public void refresh() {
        // The presenter's start requests the page with a null cursor, meaning the newest records.
        mAccountHistoryPresenter.start();
    }

    @Override
    public void loadMore() {
        // Sends the saved cursor; if no page has arrived yet, this is null and the first page is
        // fetched again.
        mAccountHistoryPresenter.getAccountHistory(lastMoneyId);
    }

    @Override
    public void clearCommentEditer() {

    }

    @Override
    public RecyclerListFragment.ViewHolder getViewHolder(ViewGroup parent) {
        return new AccountHistoryViewHolder(parent);
    }

    @Override
    public void showAccountHistory(List<TipsModel> datalist, String moneyId) {
        // A spinning layout means this answer belongs to a refresh, so old rows are replaced only
        // then, and only when the new page has data; a failed refresh (null list) keeps the rows
        // already shown.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
            if (datalist != null && datalist.size() > 0) {
                clearDataList();
            }
        }
        // Null arrives on failure or an empty page, so the cursor stays put and the next loadMore
        // retries the same position.
        if (moneyId != null) {
            lastMoneyId = moneyId;
        }
        setDataList(datalist);
    }

    @Override
    public void setPresenter(IAccountHistoryContract.Presenter presenter) {
        mAccountHistoryPresenter = presenter;
    }

    class AccountHistoryViewHolder extends RecyclerListFragment.ViewHolder<TipsModel> {
        @BindView(R.id.item_account_history_action)
        TextView action;
        @BindView(R.id.item_account_history_name)
        TextView name;
        @BindView(R.id.item_account_history_time)
        TextView time;
        @BindView(R.id.item_account_history_money)
        TextView money;
        @BindView(R.id.item_account_history_balance)
        TextView balance;

        private TipsModel data;

        public AccountHistoryViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false, because the list attaches the row itself.
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_account_history, parent, false));
        }

        public AccountHistoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(TipsModel tipsModel, int position) {
            data = tipsModel;
            // A null action label means the code was not recognised, and the row then shows an
            // empty action.
            TYPE type = TYPE.getMoneyType(tipsModel.getType());
            action.setText(type != null ? type.describe : "");
            if (tipsModel.getDecision() != null) {
                name.setText(tipsModel.getDecision().getName());
                name.setVisibility(View.VISIBLE);
            } else {
                name.setVisibility(View.GONE);
            }
            time.setText(tipsModel.getAddtime());

            // These four types are money going out and get the loss text and color; every other
            // type, including an unrecognised one, is shown as money received.
            if (type == TYPE.WITHDRAW || type == TYPE.FOREGIFT || type == TYPE.DONATE || type == TYPE.ZHIYI_MINE_AFTER) {
                money.setText(getString(R.string.money_lose, tipsModel.getMoney()));
                money.setTextColor(getResources().getColor(R.color.c_f38d20));
            } else {
                money.setText(getString(R.string.money_receive, tipsModel.getMoney()));
                money.setTextColor(getResources().getColor(R.color.c_2095f3));
            }

            balance.setText(getString(R.string.balance, tipsModel.getBalance()));
        }
    }

    // Money record types, keyed by the type code sent by the server
    public enum TYPE {
        /**
         * Each code string is distinct, so the lookup below can stop at the first match;
         * ZHIYI_MINE_BEFORE and ZHIYI_MINE_AFTER share a label but sit on opposite sides of the
         * sign rule in bind.
         */
        RECHARGE("1", "充值"), WITHDRAW("2", "提现"), FOREGIFT("3", "下决心"),
        GOT("4", "领钱"), DONATE("5", "鼓励朋友的决心"), OVERDUE_MINE("6", "我的决心过期未领钱"),
        OVERDUE_FRIEND("7", "朋友的决心过期未领分钱"), GIVEUP_MINE("8", "我放弃了决心"),
        GIVEUP_FRIEND("9", "我监督的决心被放弃了"), ZHIYI_MINE_BEFORE("10", "领钱后被质疑"),
        ZHIYI_FRIEND("11", "我监督的决心被质疑"), THUMB("12", "被朋友鼓励"),
        TRANSFER_INTO_ACCOUNT("13", "领钱到账"), ZHIYI_MINE_AFTER("14","领钱后被质疑");
        private String status;
        private String describe;

        TYPE(String status, String describe) {
            this.status = status;
            this.describe = describe;
        }

        /**
         * Compares the code with each constant's status in declaration order, so "13" gives
         * TRANSFER_INTO_ACCOUNT and "99" gives null; a null code is treated as FOREGIFT rather
         * than unknown.
         */
        public static TYPE getMoneyType(String code) {
            if (code != null) {
                for (TYPE type : TYPE.values()) {
                    if (code.equals(type.status)) {
                        return type;
                    }
                }
                return null;
            } else {
                return FOREGIFT;
            }
        }
    }
}
