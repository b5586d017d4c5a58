/*
 * Shows the supervisors of one decision in a list and lets the decision's owner edit it. Once the
 * view exists, the fragment turns on the refresh spinner and calls refresh, which asks the
 * presenter (set through setPresenter) to fetch. The presenter answers with showSupervisorList,
 * which refills the shared MakeDecisionInfoKeeper with accepted supervisors, decides ownership and
 * appends a block row for the owner. An AddSupervisorEvent on the event bus makes the presenter
 * submit new supervisors, and success triggers another refresh. Edit mode, toggled from the top
 * bar, switches row clicks from opening a friend's profile to deleting the supervisor.
 */
package com.mimevio.xiajuexin.decisiondetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.LinearListFragment;
import com.mimevio.xiajuexin.component.RecyclerListFragment;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.model.BaseModel;
import com.mimevio.xiajuexin.model.DecisionBasicModel;
import com.mimevio.xiajuexin.model.SupervisorModel;
import com.mimevio.xiajuexin.util.DipToPx;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.widgets.AvatarView;
import com.mimevio.xiajuexin.widgets.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupervisorListFragment extends LinearListFragment implements ISupervisorContract.View {

    /**
     * Argument key under which instance stores the DecisionBasicModel that onCreate reads back.
     */
    public static final String DECISION_BASIC_MODEL = "DECISION_BASIC_MODEL";
    private DecisionBasicModel decisionBasicModel;
    private ISupervisorContract.Presenter mSupervisorPresenter;
    /**
     * True while rows show their delete icons; row clicks then delete instead of opening a
     * profile. It is only toggled while isOwner is set.
     */
    private boolean isEdit = false;
    /**
     * Set by showSupervisorList from each model's owner cellphone; gates the top-bar edit button,
     * the add button and the trailing block row.
     */
    private boolean isOwner = false;
    private String lastDecisionId;
    @BindView(R.id.add_supervisor)
    FrameLayout addSupervisor;
    @BindView(R.id.topBar)
    TopBarView topBar;

    public static SupervisorListFragment instance(DecisionBasicModel decisionBasicModel) {
        SupervisorListFragment fragment = new SupervisorListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DECISION_BASIC_MODEL, decisionBasicModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so add events are handled for the
        // fragment's whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            decisionBasicModel = (DecisionBasicModel) getArguments().getSerializable(DECISION_BASIC_MODEL);
        }
    }

    /**
     * Runs on the main thread and uses mSupervisorPresenter without a null check, so setPresenter
     * must have been called before any event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addSupervisor(AddSupervisorEvent addSupervisorEvent) {
        mSupervisorPresenter.addSupervisor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared keeper that showSupervisorList and the add flow fill.
        MakeDecisionInfoKeeper.releaseInstance();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_supervisor_list, container, false);
    }

    @OnClick(R.id.add_supervisor)
    public void toAddSupervistorActivity() {
        startActivity(new Intent(getActivity(), AddSupervisorActivity.class));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Stays hidden until showSupervisorList finds that the current user is the owner.
        topBar.setRightButtonVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarView.TopBarClickListener() {
            @Override
            public void leftClick() {
                // RefreshEvent is posted after the host activity is finished; this fragment itself
                // subscribes only to AddSupervisorEvent.
                getActivity().finish();
                EventBus.getDefault().post(new RefreshEvent());
            }

            @Override
            public void rightClick() {
                // Non-owners get no reaction. For the owner, each tap flips isEdit and the button
                // label, and notifyDataSetChanged rebinds every row so bind shows or hides the
                // delete icons.
                if (isOwner) {
                    if (isEdit) {
                        isEdit = false;
                        topBar.setRightButtonText("编辑");
                    } else {
                        isEdit = true;
                        topBar.setRightButtonText("完成");
                    }
                    getAdapter().notifyDataSetChanged();
                }
            }
        });
        // Posted to the refresh layout's queue so the spinner starts after the current pass;
        // refresh then starts the presenter's fetch.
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
        mSupervisorPresenter.start();
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void clearCommentEditer() {
    }

    @Override
    public int getItemViewTypeCount() {
        // Two row kinds: 0 for supervisors and 1 for the owner's trailing row, which covers any
        // BaseModel that is not a SupervisorModel.
        return 2;
    }

    @Override
    public int getItemViewTypeInPosition(int position) {
        return getDataList().get(position) instanceof SupervisorModel ?
                0 : 1;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        switch (viewType) {
            case 0:
                vh = new SupervisorViewHolder(parent);
                // the item presenter attaches itself to the view holder
                new SupervisorItemPresenter((ISupervisorContract.ItemView) vh);
                break;
            default:
                // Every non-zero type gets a block row, which binds nothing.
                vh = new BlockViewHolder(parent);
                break;
        }

        return vh;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        SupervisorViewHolder viewHolder = new SupervisorViewHolder(parent);
        new SupervisorItemPresenter(viewHolder);
        return viewHolder;
    }

    @Override
    public void showSupervisorList(List<SupervisorModel> supervisorModels) {
        // Called after both success and failure. A null list marks a failed fetch: an empty list
        // is set and the keeper is left untouched.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        List<BaseModel> supervisorList = new ArrayList<>();
        if (supervisorModels != null) {
            clearDataList();
            // The keeper's list of supervisors already added is rebuilt from scratch on each load
            // and keeps only status "2" entries.
            MakeDecisionInfoKeeper.getInstance().getSupervisorsAlready().clear();
            supervisorList.addAll(supervisorModels);
            for (SupervisorModel supervisorModel : supervisorModels) {
                if (supervisorModel.getStatus().equals("2")) {
                    // Copies the id, cellphone, show name and picture from the nested userinfo
                    // onto the model's own fields before storing it in the keeper.
                    supervisorModel.setUser_id(supervisorModel.getUserinfo().getUserid());
                    supervisorModel.setCellphone(supervisorModel.getUserinfo().getCellphone());
                    supervisorModel.setUsername(supervisorModel.getUserinfo().getShowname());
                    supervisorModel.setHead_pic(supervisorModel.getUserinfo().getHead_pic());
                    MakeDecisionInfoKeeper.getInstance().getSupervisorsAlready().add(supervisorModel);
                }
                // Checked for each model, so the final values of isOwner and the two controls come
                // from the last model in the list. An empty list leaves them as they were.
                if (supervisorModel.getOwnercellphone().equals(UserInfoKeeper.getInstance().getUser().getCellphone())) {
                    isOwner = true;
                    topBar.setRightButtonVisibility(View.VISIBLE);
                    addSupervisor.setVisibility(View.VISIBLE);
                } else {
                    isOwner = false;
                    topBar.setRightButtonVisibility(View.INVISIBLE);
                    addSupervisor.setVisibility(View.GONE);
                }
            }
            // trailing block item, only shown to the owner
            if (isOwner) {
                supervisorList.add(new BaseModel());
            }
        }
        // Example: three models from the owner give four rows, the last being the block row of
        // type 1.
        setDataList(supervisorList);
    }

    @Override
    public void updateAddSupervisor() {
        // Reloads the list through the presenter after an add; the spinner is not turned on here.
        refresh();
    }

    @Override
    public void setPresenter(ISupervisorContract.Presenter presenter) {
        mSupervisorPresenter = presenter;
    }

    /**
     * One supervisor row. It implements the item-view contract so a SupervisorItemPresenter can
     * delete its supervisor and report back through updateDeleteSupervisor.
     */
    class SupervisorViewHolder extends ViewHolder<SupervisorModel>
            implements ISupervisorContract.ItemView {

        @BindView(R.id.item_supervisor_avatar)
        AvatarView avatar;
        @BindView(R.id.item_supervisor_name)
        TextView name;
        @BindView(R.id.item_supervisor_status)
        TextView status;
        @BindView(R.id.item_supervisor_delete)
        ImageView delete;
        private ISupervisorContract.ItemPresenter mSupervisorItemPresenter;
        private SupervisorModel data;

        public SupervisorViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_supervisor, parent, false));
        }

        public SupervisorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(SupervisorModel model, int position) {
            data = model;
            // Without userinfo the avatar gets a null source and the supervisor's cellphone is
            // shown as the name.
            if (data.getUserinfo() != null) {
                // The avatar is sized to 128 dp in both dimensions, converted to pixels by
                // DipToPx.
                avatar.setType(AvatarView.BIG)
                        .setTargetSize(DipToPx.dip2px(getActivity(), 128), DipToPx.dip2px(getActivity(), 128))
                        .setSource(data.getUserinfo().getHead_pic(), data.getUserinfo().getShowname());
                name.setText(data.getUserinfo().getShowname());
            } else {
                avatar.setType(AvatarView.BIG)
                        .setTargetSize(DipToPx.dip2px(getActivity(), 128), DipToPx.dip2px(getActivity(), 128))
                        .setSource(null, null);
                name.setText(data.getSupervisercellphone());
            }
            // The delete icon follows isEdit, which is why rightClick rebinds all rows.
            if (isEdit) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }
            // Status "2" gets color c_1eb400, and statuses "1", "3" and "4" get color_aeaeae. Any
            // other value leaves the label and color from whatever this recycled row showed
            // before.
            if (data.getStatus().equals("2")) {
                status.setText("正在监督");
                status.setTextColor(getResources().getColor(R.color.c_1eb400));
            } else if (data.getStatus().equals("1")) {
                status.setText("待确认");
                status.setTextColor(getResources().getColor(R.color.color_aeaeae));
            } else if (data.getStatus().equals("3")) {
                status.setText("已拒绝");
                status.setTextColor(getResources().getColor(R.color.color_aeaeae));
            } else if (data.getStatus().equals("4")) {
                status.setText("已删除");
                status.setTextColor(getResources().getColor(R.color.color_aeaeae));
            }
        }

        @Override
        public void onClick(View v) {
            // Only clicks on the view tagged ROOT_TAG count; clicks from untagged or differently
            // tagged views are ignored.
            if (v.getTag() == null || !v.getTag().equals(ROOT_TAG)) return;
            // In edit mode a click deletes by the supervisor record's id. Otherwise it opens the
            // friend detail, and rows without userinfo do nothing.
            if (isEdit) {
                mSupervisorItemPresenter.deleteSupervisor(data.getId());
            } else if (data.getUserinfo() != null) {
                startActivity(IntentBuilder.toFriendDetail(getActivity(), data.getUserinfo().getUserid()));
            }
        }

        @Override
        public void updateDeleteSupervisor() {
            // Callback for the item presenter; it removes this row's model from the data list and
            // notifies the adapter.
            getDataList().remove(getAdapterPosition());
            getAdapter().notifyItemRemoved(getAdapterPosition());
        }

        @Override
        public void setPresenter(ISupervisorContract.ItemPresenter presenter) {
            mSupervisorItemPresenter = presenter;
        }

    }

    /**
     * Row for the trailing BaseModel; it inflates item_block and binds nothing.
     */
    class BlockViewHolder extends ViewHolder<BaseModel> {

        public BlockViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_block, parent, false));
        }

        public BlockViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(BaseModel model, int position) {

        }
    }
}
