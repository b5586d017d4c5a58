/*
 * Shows the newest diaries as a pull-to-refresh list that pages by the id of the last diary
 * loaded. The fragment creates a NewsPresenter, which sets itself back as the fragment's
 * presenter; refresh asks it for the first page, loadMore for the page after lastDiaryId, and
 * showNewsList puts each answer into the list. Each row holder gets its own NewsItemPresenter and
 * edits its item in the shared data list when a like or unlike succeeds. A login event reloads the
 * first page.
 */
package com.mimevio.xiajuexin.square;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.LinearListFragment;
import com.mimevio.xiajuexin.component.RecyclerListFragment;
import com.mimevio.xiajuexin.model.DiaryModel;
import com.mimevio.xiajuexin.model.ZanModel;
import com.mimevio.xiajuexin.util.DipToPx;
import com.mimevio.xiajuexin.util.ImageUrlUtils;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.util.UserLoginEvent;
import com.mimevio.xiajuexin.widgets.AvatarView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsListFragment extends LinearListFragment implements INewsContract.View {

    /**
     * Paging cursor: the id of the last diary in the latest non-empty page, sent by loadMore.
     */
    private String lastDiaryId;
    private INewsContract.Presenter mNewsPresenter;

    public static NewsListFragment instance() {
        return new NewsListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter, so mNewsPresenter is set before any
        // refresh can run.
        new NewsPresenter(this);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(UserLoginEvent loginEvent) {
        // The refreshing flag is set before refresh so that showNewsList treats the answer as a
        // new first page and clears the old rows.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                refresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers the first load to a later pass of the main thread, after the view is
        // attached.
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
        // NewsPresenter.start loads with a null cursor, so refresh always asks for the first page.
        mNewsPresenter.start();
    }

    @Override
    public void loadMore() {
        mNewsPresenter.getNewsList(lastDiaryId);
    }

    @Override
    public void clearCommentEditer() {

    }

    @Override
    public RecyclerListFragment.ViewHolder getViewHolder(ViewGroup parent) {
        NewsViewHolder newsViewHolder = new NewsViewHolder(parent);
        new NewsItemPresenter(newsViewHolder);
        return newsViewHolder;
    }

    @Override
    public void showNewsList(List<DiaryModel> diaryModelList, String lastDiaryId) {
        // Old rows are dropped only when a refresh returns a non-empty page, so an empty or failed
        // refresh keeps what was shown; either way the indicator stops.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
            if (diaryModelList != null && diaryModelList.size() > 0) {
                clearDataList();
            }
        }
        // A null cursor keeps the previous one: if the last page ended with id 58 and the next
        // comes back empty, loadMore still asks from 58.
        if (lastDiaryId != null) {
            this.lastDiaryId = lastDiaryId;
        }
        setDataList(diaryModelList);
    }

    @Override
    public void setPresenter(INewsContract.Presenter presenter) {
        mNewsPresenter = presenter;
    }


    /**
     * Row view for one diary; it remembers the bound item for its click handlers and acts as the
     * ItemView that its presenter updates after a like or unlike.
     */
    class NewsViewHolder extends RecyclerListFragment.ViewHolder<DiaryModel> implements INewsContract.ItemView {

        @BindView(R.id.item_newest_avatar)
        AvatarView avatar;
        @BindView(R.id.item_newest_name)
        TextView name;
        @BindView(R.id.item_newest_money)
        TextView money;
        @BindView(R.id.item_newest_content)
        TextView content;
        @BindView(R.id.item_newest_time)
        TextView time;
        @BindView(R.id.item_newest_likes)
        TextView like;
        @BindView(R.id.item_newest_img)
        ImageView background;

        private INewsContract.ItemPresenter mNewsItemPresenter;
        private DiaryModel data;

        public NewsViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_newest, parent, false));
        }

        public NewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(DiaryModel data, int position) {
            // Kept for the click handlers, which open the details of whatever diary this row shows
            // now.
            this.data = data;
            name.setText(data.getDecisioninfo().getName());
            content.setText(data.getBasic().getContent());
            time.setText(data.getBasic().getAdd_time());
            avatar.setType(AvatarView.BIG)
                    .setTargetSize(DipToPx.dip2px(getActivity(), 60.0f), DipToPx.dip2px(getActivity(), 60.0f))
                    .setSource(data.getUserinfo().getHead_pic(), data.getUserinfo().getUsername(),
                            getResources().getColor(R.color.c_ffffff), (int) getResources().getDimension(R.dimen.px_2));
            // Only the first image of a diary is shown, decoded as RGB_565, which stores two bytes
            // per pixel.
            if (data.getBasic().getImg().size() > 0) {
                Picasso.with(getActivity())
                        .load(ImageUrlUtils.getBigImage(data.getBasic().getImg().get(0)))
                        .config(Bitmap.Config.RGB_565)
                        .into(background);

            } else {
                // A recycled row drops the picture of the diary it showed before.
                Picasso.with(getActivity()).cancelRequest(background);
                background.setImageDrawable(null);
            }

            money.setText(data.getDecisioninfo().getMoney());
            // The like count is the length of the zan list, so adding or removing an entry changes
            // it.
            like.setText("" + data.getZan().size());

            // zanguo is set to 1 after a like and 0 after an unlike; any nonzero value selects the
            // like view.
            if (data.getBasic().getZanguo() == 0) {
                like.setSelected(false);
            } else {
                like.setSelected(true);
            }
        }

        @OnClick(R.id.item_newest_img)
        public void toDecisionDetail() {
            startActivity(IntentBuilder.toDecisionDetail(getActivity(), data.getDecisioninfo().getDecision_id()));
        }

        @OnClick(R.id.item_newest_avatar)
        public void toFirendDetail() {
            UserInfoKeeper.getInstance().saveFriend(data.getUserinfo());
            startActivity(IntentBuilder.toFriendDetail(getActivity(), data.getUserinfo().getUserid()));
        }

        /**
         * Marks the row's diary as liked in the shared list: a blank ZanModel raises the shown
         * count by one and zanguo 1 selects the like view.
         */
        @Override
        public void updateAddZan() {
            // A row that a reload unbound before the answer came has no item left to change.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            ((DiaryModel) getDataList().get(getAdapterPosition())).getZan().add(new ZanModel());
            ((DiaryModel) getDataList().get(getAdapterPosition())).getBasic().setZanguo(1);
            getAdapter().notifyItemChanged(getAdapterPosition());
        }

        @Override
        public void updateDeleteZan() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            List<ZanModel> zanlist = ((DiaryModel) getDataList().get(getAdapterPosition())).getZan();
            String userId = UserInfoKeeper.getInstance().getUser().getUserid();
            // Removes the first zan whose user id matches the current user and stops, so at most
            // one entry goes per unlike; if none matches, count and zanguo stay as they were.
            for (int i = 0; i < zanlist.size(); i++) {
                if (userId.equals(zanlist.get(i).getUserinfo().getUserid())) {
                    ((DiaryModel) getDataList().get(getAdapterPosition())).getZan().remove(i);
                    ((DiaryModel) getDataList().get(getAdapterPosition())).getBasic().setZanguo(0);
                    getAdapter().notifyItemChanged(getAdapterPosition());
                    break;
                }
            }
        }

        @Override
        public void setPresenter(INewsContract.ItemPresenter itemPresenter) {
            mNewsItemPresenter = itemPresenter;
        }
    }
}
