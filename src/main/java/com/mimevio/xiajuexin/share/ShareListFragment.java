/*
 * Shows a shareable summary of one decision as a list: a header row built from the decision and
 * its owner, one row per diary entry, and a footer row showing the decision's status. The decision
 * arrives through fragment arguments, while diaries arrive through showShareData, which places
 * them between two references to that same decision. getItemViewTypeInPosition maps each item to
 * one of six view types, and getViewHolder builds the matching inner holder, whose fields Butter
 * Knife fills. The presenter must be set through setPresenter before the first refresh, because
 * refresh, save and share events all call it.
 */
package com.mimevio.xiajuexin.share;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.LinearListFragment;
import com.mimevio.xiajuexin.component.RecyclerListFragment;
import com.mimevio.xiajuexin.decisiondetail.DecisionDetailFragment;
import com.mimevio.xiajuexin.model.DecisionDetailModel;
import com.mimevio.xiajuexin.model.DiaryModel;
import com.mimevio.xiajuexin.util.BackgroundUtils;
import com.mimevio.xiajuexin.util.DipToPx;
import com.mimevio.xiajuexin.util.ImageUrlUtils;
import com.mimevio.xiajuexin.util.TimeUtil;
import com.mimevio.xiajuexin.widgets.AvatarView;
import com.mimevio.xiajuexin.widgets.StripPercentDrawable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * mRefreshLayout, the data list and the recycler view used below are not declared here; they come
 * from LinearListFragment's hierarchy.
 */
public class ShareListFragment extends LinearListFragment implements IShareContract.View {

    /**
     * Assigned only in setPresenter; refresh, save and incoming share events all go through it.
     */
    private IShareContract.Presenter mSharePresenter;
    /**
     * The decision shown in the header and footer rows; its create time is also the start for each
     * diary's day number. It stays null if the fragment was created without arguments.
     */
    private DecisionDetailModel decisionDetailModel;

    /**
     * Bundle key under which instance stores the decision and onCreate reads it back.
     */
    private static final String DATA = "DATA";

    /**
     * The model goes into the arguments bundle, not a field, and onCreate reads it back from
     * there. It must be Serializable for putSerializable.
     */
    public static ShareListFragment instance(DecisionDetailModel data) {
        ShareListFragment shareListFragment = new ShareListFragment();
        Bundle args = new Bundle();
        args.putSerializable(DATA, data);
        shareListFragment.setArguments(args);
        return shareListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            decisionDetailModel = (DecisionDetailModel) getArguments().getSerializable(DATA);
        }
        // Registration here pairs with unregister in onDestroy, so share events reach this
        // instance for its whole life, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread. The event's type picks the share target, and the recycler view
     * is handed to the presenter as the content to share.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(ShareTargetChooseEvent event) {
        mSharePresenter.share(getRecyclerView(), event.type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Posted to the view's message queue, so the spinner is switched on and loading starts
        // after the current view setup finishes, not inside it.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                refresh();
            }
        });
    }

    @OnClick(R.id.share_back)
    public void back() {
        getActivity().finish();
    }


    /**
     * Passes the host activity and the recycler view whose rows make up the content to save.
     */
    @OnClick(R.id.share_save)
    public void save() {
        mSharePresenter.save(getActivity(), getRecyclerView());
    }

    @Override
    public void refresh() {
        mSharePresenter.start();
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void clearCommentEditer() {

    }

    /**
     * Must stay in step with getItemViewTypeInPosition and getViewHolder, which use the types 0
     * through 5.
     */
    @Override
    public int getItemViewTypeCount() {
        return 6;
    }

    /**
     * Diaries are typed by image count, and the two copies of the decision by position. With three
     * diaries the list is [decision, d1, d2, d3, decision], so position 0 gives 4 and position 4
     * gives 5. A diary with two images gives 2, while one with five images gives 3 and is drawn
     * with only its first three.
     */
    @Override
    public int getItemViewTypeInPosition(int position) {
        int index;
        if (getDataList().get(position) instanceof DiaryModel) {
            List<String> list = ((DiaryModel) getDataList().get(position)).getBasic().getImg();
            // A null image list is handled like an empty one, so the text-only row is used.
            if (list == null || list.size() == 0) {
                index = 0;
            } else if (list.size() == 1) {
                index = 1;
            } else if (list.size() == 2) {
                index = 2;
            } else {
                index = 3;
            }
        } else {
            // Any non-diary item after position 0 is treated as the footer.
            if (position == 0) {
                index = 4;
            } else {
                index = 5;
            }
        }
        return index;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Any type outside 0 to 4 falls through to the footer holder.
        if (viewType == 0) {
            return new ShareZeroViewHolder(parent);
        } else if (viewType == 1) {
            return new ShareOneViewHolder(parent);
        } else if (viewType == 2) {
            return new ShareTwoViewHolder(parent);
        } else if (viewType == 3) {
            return new ShareThreeViewHolder(parent);
        } else if (viewType == 4) {
            return new ShareTopViewHolder(parent);
        } else {
            return new ShareBottemViewHolder(parent);

        }
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void showShareData(List<DiaryModel> dataList) {
        // Stops the spinner started in onViewCreated once data arrives.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // With data, the list becomes the decision, then the diaries in their given order, then
        // the decision again. With null data, an empty list is passed to setDataList and
        // clearDataList is skipped.
        List<Object> objects = new ArrayList<>();
        if (dataList != null) {
            clearDataList();
            objects.add(decisionDetailModel);
            objects.addAll(dataList);
            objects.add(decisionDetailModel);
        }

        setDataList(objects);
    }

    @Override
    @MainThread
    public void showSaveResult(String str) {
        // The message is wrapped in an Observable observed on the Android main thread, so the
        // toast is posted there whatever thread the caller is on.
        Observable.just(str)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    public void setPresenter(IShareContract.Presenter presenter) {
        mSharePresenter = presenter;
    }

    /**
     * Footer row; its look depends only on the decision's status.
     */
    class ShareBottemViewHolder extends ViewHolder<DecisionDetailModel> {

        @BindView(R.id.item_share_container)
        LinearLayout container;

        @BindView(R.id.item_share_status)
        ImageView status;

        @BindView(R.id.item_share_decision_time)
        TextView time;

        @BindView(R.id.item_share_decision_name)
        TextView name;

        ShareBottemViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_share_bottem, parent, false));
        }

        ShareBottemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(DecisionDetailModel decisionDetailModel, int position) {
            // Only the DOING status gets the in-progress color, icon and fixed texts. Every other
            // status shows the done icon, the end date and the decision name.
            DecisionDetailFragment.DECISION_STATUS decisionStatus = DecisionDetailFragment.DECISION_STATUS.getStatus(decisionDetailModel.getDecision().getStatus());
            if (decisionStatus == DecisionDetailFragment.DECISION_STATUS.DOING) {
                container.setBackgroundColor(getResources().getColor(R.color.c_0ec400));
                status.setImageResource(R.drawable.going_on);
                time.setText(getString(R.string.share_bottem_item_going));
                name.setText(getString(R.string.share_bottem_item_fighting));
            } else {
                container.setBackgroundColor(getResources().getColor(R.color.c_2095f3));
                status.setImageResource(R.drawable.done);
                time.setText(getString(R.string.share_bottem_item_time, decisionDetailModel.getDecision().getEnddate()));
                name.setText(decisionDetailModel.getDecision().getName());
            }
        }
    }

    /**
     * Text-only diary row, used when the diary has no images.
     */
    class ShareZeroViewHolder extends ViewHolder<DiaryModel> {

        @BindView(R.id.item_share_order)
        TextView order;

        @BindView(R.id.item_share_content)
        TextView content;

        public ShareZeroViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_share_zero_image, parent, false));
        }

        public ShareZeroViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(DiaryModel diary, int position) {
            // The day number counts from the decision's create time, which is reformatted by
            // TimeUtil.YMDHMS before the comparison.
            String begin = diary.getBasic().getAdd_time();
            String end = decisionDetailModel.getDecision().getCreateTime();
            end = TimeUtil.YMDHMS(end);
            // Adding 1 makes the count start at one: a diary 0 days from the create time is
            // labelled day 1, and one 2 days apart day 3.
            order.setText(getString(R.string.share_normal_item_order, TimeUtil.getDaysInterval(begin, end) + 1));

            String con = diary.getBasic().getContent();
            content.setText(getString(R.string.share_normal_item_content, con));
        }
    }

    /**
     * Diary row with a single image, loaded in the big size.
     */
    class ShareOneViewHolder extends ViewHolder<DiaryModel> {
        @BindView(R.id.item_share_order)
        TextView order;

        @BindView(R.id.item_share_content)
        TextView content;

        @BindView(R.id.item_share_image_one)
        SimpleDraweeView imageOne;

        ShareOneViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_share_one_image, parent, false));
        }

        ShareOneViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(DiaryModel diary, int position) {
            String begin = diary.getBasic().getAdd_time();
            String end = decisionDetailModel.getDecision().getCreateTime();
            end = TimeUtil.YMDHMS(end);
            order.setText(getString(R.string.share_normal_item_order, TimeUtil.getDaysInterval(begin, end) + 1));

            String con = diary.getBasic().getContent();
            content.setText(getString(R.string.share_normal_item_content, con));

            // Index 0 exists because type 1 is assigned only to diaries with exactly one image.
            imageOne.setImageURI(Uri.parse(ImageUrlUtils.getBigImage(diary.getBasic().getImg().get(0))));
        }
    }

    /**
     * Diary row with two images, both loaded in the middle size.
     */
    class ShareTwoViewHolder extends ViewHolder<DiaryModel> {
        @BindView(R.id.item_share_order)
        TextView order;

        @BindView(R.id.item_share_content)
        TextView content;

        @BindView(R.id.item_share_image_one)
        SimpleDraweeView imageOne;

        @BindView(R.id.item_share_image_two)
        SimpleDraweeView imageTwo;

        ShareTwoViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_share_two_image, parent, false));
        }

        ShareTwoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(DiaryModel diary, int position) {
            String begin = diary.getBasic().getAdd_time();
            String end = decisionDetailModel.getDecision().getCreateTime();
            end = TimeUtil.YMDHMS(end);
            order.setText(getString(R.string.share_normal_item_order, TimeUtil.getDaysInterval(begin, end) + 1));

            String con = diary.getBasic().getContent();
            content.setText(getString(R.string.share_normal_item_content, con));

            // Type 2 is assigned only with exactly two entries, so indexes 0 and 1 both exist.
            imageOne.setImageURI(Uri.parse(ImageUrlUtils.getMiddleImage(diary.getBasic().getImg().get(0))));
            imageTwo.setImageURI(Uri.parse(ImageUrlUtils.getMiddleImage(diary.getBasic().getImg().get(1))));
        }
    }

    /**
     * Row for three or more images; any image past the third is not shown.
     */
    class ShareThreeViewHolder extends ViewHolder<DiaryModel> {
        @BindView(R.id.item_share_order)
        TextView order;

        @BindView(R.id.item_share_content)
        TextView content;

        @BindView(R.id.item_share_image_one)
        SimpleDraweeView imageOne;

        @BindView(R.id.item_share_image_two)
        SimpleDraweeView imageTwo;

        @BindView(R.id.item_share_image_three)
        SimpleDraweeView imageThree;

        ShareThreeViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_share_three_image, parent, false));
        }

        ShareThreeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(DiaryModel diary, int position) {
            String begin = diary.getBasic().getAdd_time();
            String end = decisionDetailModel.getDecision().getCreateTime();
            end = TimeUtil.YMDHMS(end);
            order.setText(getString(R.string.share_normal_item_order, TimeUtil.getDaysInterval(begin, end) + 1));

            String con = diary.getBasic().getContent();
            content.setText(getString(R.string.share_normal_item_content, con));

            // Small variants are used to fit three images; type 3 means at least three entries, so
            // indexes 0 to 2 exist.
            imageOne.setImageURI(Uri.parse(ImageUrlUtils.getSmallImage(diary.getBasic().getImg().get(0))));
            imageTwo.setImageURI(Uri.parse(ImageUrlUtils.getSmallImage(diary.getBasic().getImg().get(1))));
            imageThree.setImageURI(Uri.parse(ImageUrlUtils.getSmallImage(diary.getBasic().getImg().get(2))));
        }
    }

    /**
     * Header row built from the decision's owner and the decision's money, dates and name.
     */
    class ShareTopViewHolder extends ViewHolder<DecisionDetailModel> {

        @BindView(R.id.item_share_avatar)
        AvatarView avatar;

        @BindView(R.id.item_share_sex)
        ImageView sex;

        @BindView(R.id.item_share_user_name)
        TextView userName;

        @BindView(R.id.item_share_money_got)
        TextView moneyGot;

        @BindView(R.id.item_share_money_percent_bar)
        View moneyPercent;

        @BindView(R.id.item_share_money)
        TextView money;

        @BindView(R.id.item_share_time)
        TextView time;

        @BindView(R.id.item_share_decision_name)
        TextView decisionName;

        ShareTopViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_share_top, parent, false));
        }

        ShareTopViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(DecisionDetailModel decisionDetailModel, int position) {
            // An empty head_pic falls back to the getWechatheadpic value.
            String strHeadpic = decisionDetailModel.getOwner().getHead_pic(); //头像图片
            if (strHeadpic.equals("")) {
                strHeadpic = decisionDetailModel.getOwner().getWechatheadpic(); // 微信头像
            }

            // Both target dimensions are 75 dp, converted to pixels for this activity's display.
            avatar.setType(AvatarView.SMALL).setTargetSize(
                    DipToPx.dip2px(getActivity(), 75),
                    DipToPx.dip2px(getActivity(), 75)
            ).setSource(
                    strHeadpic,
                    decisionDetailModel.getOwner().getShowname(),
                    getResources().getColor(R.color.c_ffffff),
                    3
            );

            // Either field can select the boy icon: sex "m" or getWechat_Sex "0". The girl icon is
            // shown only when neither matches.
            if (decisionDetailModel.getOwner().getSex().equals("m")
                    || decisionDetailModel.getOwner().getWechat_Sex().equals("0")) {
                sex.setImageResource(R.drawable.ic_boy);
            } else {
                sex.setImageResource(R.drawable.ic_girl);
            }
            userName.setText(decisionDetailModel.getOwner().getShowname());

            // The amount is parsed and formatted to two decimals, so "12.5" becomes "12.50". Text
            // that is not a number throws NumberFormatException.
            float yiling = Float.parseFloat(decisionDetailModel.getDecision().getYilingmoney());
            String yilingmoney = String.format("%.2f", yiling);
            moneyGot.setText(getString(R.string.share_top_item_got, yilingmoney));

            money.setText(getString(R.string.share_top_item_foregift, decisionDetailModel.getDecision().getMoney()));
            // The bar fill is yilingmoney divided by money, so 30 and 120 give 0.25. A money of 0
            // yields Infinity or NaN from float division rather than an exception.
            BackgroundUtils.setBackground(moneyPercent, new StripPercentDrawable(
                    getActivity(),
                    Float.valueOf(decisionDetailModel.getDecision().getYilingmoney()) / Float.valueOf(decisionDetailModel.getDecision().getMoney()))
            );
            time.setText(getString(R.string.share_top_item_time, decisionDetailModel.getDecision().getStartdate()));

            decisionName.setText(decisionDetailModel.getDecision().getName());
        }
    }
}
