/*
 * Shows a tab with the user's own decisions and a set of recommended decisions, as one mixed list
 * in a LinearListFragment. The list holds String markers and titles next to DecisionModel rows.
 * getItemViewTypeInPosition maps each entry to a view type, and getViewHolder builds the matching
 * holder. Data arrives through the presenter's calls to showAllChangeList or
 * showRecmandedChangeList, each of which rebuilds the whole list. EventBus events for login,
 * finished or abandoned decision creation, and decision check trigger refreshes or navigation. A
 * successful check-in in ChangeViewHolder refreshes the list and posts a CheckDecisionEvent, which
 * this same fragment handles by opening the diary screen.
 */
package com.mimevio.xiajuexin.change;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.XiaJueXinApplication;
import com.mimevio.xiajuexin.calendarview.Calendar;
import com.mimevio.xiajuexin.calendarview.CalendarLayout;
import com.mimevio.xiajuexin.calendarview.CalendarView;
import com.mimevio.xiajuexin.component.LinearListFragment;
import com.mimevio.xiajuexin.component.RecyclerListFragment;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.decisiondetail.DiaryActivity;
import com.mimevio.xiajuexin.makedecision.CloseActivityEvent;
import com.mimevio.xiajuexin.makedecision.GiveUpCreateEvent;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.DecisionModel;
import com.mimevio.xiajuexin.model.GetMoneyModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.AppDataKeeper;
import com.mimevio.xiajuexin.util.DipToPx;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.util.TimeUtil;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.util.UserLoginEvent;
import com.mimevio.xiajuexin.web.BonusesWebActivity;
import com.mimevio.xiajuexin.widgets.WebImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的决心tab
 */
public class ChangeListFragment extends LinearListFragment implements IMyChangeContract.View {

    /**
     * View type ids. getItemViewTypeInPosition returns them and getViewHolder switches on them, so
     * the two methods must stay in step when a type is added.
     */
    public final static int TYPE_DECISION = 0;
    public final static int TYPE_RECOMMANDDECISION = 1;
    public final static int TYPE_TITLE = 2;
    public final static int TYPE_NODECISON = 3;
    public final static int TYPE_HEADER = 4;

    /**
     * Marker for the empty-state row. Rows are matched with equals, so a section title whose text
     * equalled this value would render as the empty-state row instead of a title.
     */
    private final static String NODECISION = "0";
    /** Marker string for the bonus banner row at the top of the list. */
    private final static String HEADER = "1";

    /**
     * Paging cursor that loadMore passes to the presenter. It is updated only when
     * showAllChangeList receives a non-null id, so a null keeps the previous cursor, and it stays
     * null until the first such call.
     */
    private String lastDecisionId;//最后一条是决心
    private String decision_name_tmp = "";

    /**
     * Assigned only through setPresenter. refresh and loadMore dereference it, so it must be set
     * before the first posted refresh runs.
     */
    private IMyChangeContract.Presenter mChangePresenter;

    public ChangeListFragment() {
    }

    /**
     * Factory that returns a fresh fragment with no arguments.
     */
    public static ChangeListFragment instance() {
        return new ChangeListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built with this view before EventBus registration, so it exists before
        // any subscriber method can fire.
        new MyChangePresenter(this);
        // Registration lets the @Subscribe methods below receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Reacts to the make-decision flow closing. It acts only while the stored state is
     * "MAKING_DECISION" and flips the state to finished first, so a second event shows no toast
     * and triggers no refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseActivityEvent event) {
        if (AppDataKeeper.getInstance().getMakeDecisionState().equals("MAKING_DECISION")) {
            AppDataKeeper.getInstance().putMakeDecisionState("MAKING_DECISION_FINISHED");
            Toast.makeText(getActivity(), "创建决心成功", Toast.LENGTH_SHORT).show();
            // Posting defers the spinner and the refresh to the layout's message queue instead of
            // running them inside the event callback.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    refresh();
                }
            });
        }
    }

    /**
     * Marks creation as finished unconditionally, so a later CloseActivityEvent no longer matches
     * "MAKING_DECISION" and shows no success toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void giveUp(GiveUpCreateEvent event) {
        AppDataKeeper.getInstance().putMakeDecisionState("MAKING_DECISION_FINISHED");
    }

    /**
     * Fetches the detail of the decision named in the event, using the stored token and an empty
     * third argument. The event is posted by ChangeViewHolder after a successful check-in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkDecision(CheckDecisionEvent event) {
        ApiManager.getInstance()
                .getDecisionDetail(UserInfoKeeper.getInstance().getAuthorizedToken(), event.decisionId, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // The decision's total info goes to DiaryActivity under the "decision"
                        // extra. Errors are ignored, so a failed request opens nothing.
                        Intent intent = new Intent(getActivity(), DiaryActivity.class);
                        intent.putExtra("decision", resultModel.getData().getTotal_info());
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * On login the list reloads with the spinner shown. On logout the old rows are cleared and the
     * adapter is notified at once, so they disappear before the refresh that runs without a
     * spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(UserLoginEvent event) {
        if (event.isLogin) {
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    refresh();
                }
            });
        } else {
            clearDataList();
            getAdapter().notifyDataSetChanged();
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(false);
                    refresh();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate so that a destroyed fragment no longer
        // receives events.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mychangelist, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both branches are identical: the list refreshes with the spinner whether or not a user
        // is logged in.
        if (UserInfoKeeper.getInstance().checkLogin()) {
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    refresh();
                }
            });
        } else {
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    refresh();
                }
            });
        }
    }

    /**
     * A full reload goes through presenter.start. The list itself is only replaced in
     * showAllChangeList or showRecmandedChangeList.
     */
    @Override
    public void refresh() {
        mChangePresenter.start();
    }

    /**
     * Asks the presenter for the page after lastDecisionId, which is still null if
     * showAllChangeList has never supplied an id.
     */
    @Override
    public void loadMore() {
        mChangePresenter.getMyChangeList(lastDecisionId);
    }

    @Override
    public void clearCommentEditer() {

    }

    @Override
    public int getItemViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewTypeInPosition(int position) {
        // Rows are typed by their class. A DecisionModel with a non-null getDecisionInMainpage()
        // is one of the user's own decisions; one without it is a recommendation. The String
        // NODECISION is the empty-state row, HEADER the banner, and any other String is a section
        // title. Anything else falls back to the decision holder.
        if (getDataList().get(position) instanceof DecisionModel) {
            // ChangeViewHolder.bind reads getDecisionInMainpage() directly, so only models with
            // that field set may be routed to TYPE_DECISION through this check.
            return ((DecisionModel) getDataList().get(position)).getDecisionInMainpage() != null ?  TYPE_DECISION : TYPE_RECOMMANDDECISION;
        } else if (getDataList().get(position) instanceof String) {
            return getDataList().get(position).equals(NODECISION) ? TYPE_NODECISON
                    : getDataList().get(position).equals(HEADER) ? TYPE_HEADER : TYPE_TITLE;
        } else {
            return TYPE_DECISION;
        }
    }

    /**
     * Holders are built by the type-aware overload below; this overload returns none.
     */
    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * Builds the holder for a view type. An unknown type falls back to ChangeViewHolder, which
     * matches the fallback in getItemViewTypeInPosition.
     */
    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int type) {
        if (type == TYPE_DECISION) {
            return new ChangeViewHolder(parent);
        } else if (type == TYPE_RECOMMANDDECISION) {
            return new RecommendChangeViewHolder(parent);
        } else if (type == TYPE_TITLE) {
            return new TitleChangeViewHolder(parent);
        } else if (type == TYPE_NODECISON) {
            return new NoChangeViewHolder(parent);
        } else if (type == TYPE_HEADER) {
            return new HeaderViewHolder(parent);
        } else {
            return new ChangeViewHolder(parent);
        }
    }

    @Override
    public void showRecmandedChangeList(List<DecisionModel> recommanddecisionList) {
        // Any pull-to-refresh spinner is stopped before the list is replaced.
        if (mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        List<Object> dataList = new ArrayList<>();

        // Resulting list with two recommendations: [HEADER, "我的目标", NODECISION, "推荐目标", r1,
        // r2]; without a recommendation list it ends at "推荐目标".
        dataList.add(HEADER);
        dataList.add("我的目标");
        // This clears the fragment's current list, not the local dataList being built, which
        // setDataList installs afterwards.
        clearDataList();
        // This path always shows the empty-state row under "我的目标", because no own decisions are
        // passed in.
        dataList.add(NODECISION);
        dataList.add("推荐目标");
        if (recommanddecisionList != null) {
            dataList.addAll(recommanddecisionList);
        }
        setDataList(dataList);
    }

    /**
     * Rebuilds the list from the user's decisions and the recommendations, and records the paging
     * cursor if one is given.
     */
    @Override
    public void showAllChangeList(List<DecisionModel> decisionModelList, List<DecisionModel> recommanddecisionList, String decisionId) {
        if (mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        if (decisionId != null) {
            lastDecisionId = decisionId;
        }
        // Layout example: with decisions d1, d2 and recommendation r1 the list is [HEADER, "我的目标",
        // d1, d2, "推荐目标", r1]. Only a null decision list yields the NODECISION row, so a non-null
        // empty list shows the title with no rows under it.
        List<Object> dataList = new ArrayList<>();

        dataList.add(HEADER);
        dataList.add("我的目标");
        if (decisionModelList != null) {
            // Each clearDataList call empties the fragment's list, not the local dataList, so the
            // header and title added above survive until setDataList.
            clearDataList();
            dataList.addAll(decisionModelList);
        } else {
            clearDataList();
            dataList.add(NODECISION);
        }
        if (recommanddecisionList != null) {
            clearDataList();
            // Unlike showRecmandedChangeList, the "推荐目标" title appears only when a recommendation
            // list is present.
            dataList.add("推荐目标");
            dataList.addAll(recommanddecisionList);
        }
        setDataList(dataList);
    }

    @Override
    public void setPresenter(IMyChangeContract.Presenter presenter) {
        // Stores the presenter used by refresh and loadMore.
        mChangePresenter = presenter;
    }

    /**
     * Holder for the HEADER row. It shows a banner fed from XiaJueXinApplication.show_img, and a
     * tap on a banner item opens BonusesWebActivity with that item's URL.
     */
    class HeaderViewHolder extends ViewHolder<String> implements OnBannerListener{

        @BindView(R.id.banner)
        Banner banner;

        HeaderViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_change_header, parent, false));
        }

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(String titelname, int position) {
            // The loader and the listener are set again on every bind. If show_img is null no
            // images are set, but the banner is still started.
            banner.setImageLoader(new GlideImageLoader());
            if (XiaJueXinApplication.show_img != null) {
                List<String> showimages = new ArrayList<>();
                // Image strings are copied in show_img order, so banner position i is the same
                // index that OnBannerClick later reads from show_img.
                for (int i = 0; i < XiaJueXinApplication.show_img.size(); i++) {
                    showimages.add(i, XiaJueXinApplication.show_img.get(i).getImg());
                }
                banner.setImages(showimages);
            }

            banner.setOnBannerListener(this);
            banner.start();
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * Reads show_img at click time, using the banner position as the index, so it depends on
         * the list keeping the order it had when bind ran.
         */
        @Override
        public void OnBannerClick(int position) {
            Intent intent = new Intent(getActivity(), BonusesWebActivity.class);
            intent.putExtra("BonuseURL",XiaJueXinApplication.show_img.get(position).getUrl());
            startActivity(intent);
        }

        /**
         * Banner image loader; path is one of the image strings collected in bind, loaded into the
         * view with Glide.
         */
        class GlideImageLoader extends ImageLoader {

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                //Glide 加载图片简单用法
                Glide.with(context).load(path).into(imageView);

            }

        }
    }

    /**
     * Holder for section titles; bind puts the String row text, such as "我的目标" or "推荐目标", straight
     * into the TextView.
     */
    class TitleChangeViewHolder extends ViewHolder<String> {
        @BindView(R.id.item_change_title_name)
        TextView tvTitlename;

        TitleChangeViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_change_title, parent, false));
        }

        TitleChangeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(String titelname, int position) {
            tvTitlename.setText(titelname);
        }

        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag().equals(ROOT_TAG)) {
            }
        }
    }

    /**
     * 当前决心类型holder
     */
    class ChangeViewHolder extends ViewHolder<DecisionModel> {
        @BindView(R.id.item_decision_name)
        TextView tvDecisionName;//名字
        @BindView(R.id.item_decision_calendarView)
        CalendarView cvDecisionDate;//日历
        @BindView(R.id.item_decision_checkstatus)
        TextView tvCheckButton;//签到
        @BindView(R.id.item_decision_calendarLayout)
        CalendarLayout clDecisionContainer;
        @BindView(R.id.item_decision_progressBar)
        ProgressBar progressBar;
        @BindView(R.id.item_money_process)
        TextView tvMoneyProcess;
        @BindView(R.id.item_checkbutton_container)
        RelativeLayout rlCheckbuttonContainer;

        /**
         * Model from the latest bind. The click handlers read it, so after the holder is reused
         * they act on the newly bound decision.
         */
        private DecisionModel data;

        ChangeViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_decision_in_mainpage, parent, false));
        }

        ChangeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the row from the model. The check-in button background follows today's getmoney
         * status: "1" unchecked, "2" checked, null a rest day. Any other value leaves the
         * background set by an earlier bind.
         */
        @Override
        public void bind(DecisionModel decisionModel, int position) {
            data = decisionModel;
            tvDecisionName.setText(decisionModel.getDecisionInMainpage().getName());

            if (data.getGetmoney().getStatus() != null) {

                if (data.getGetmoney().getStatus().equals("1")) {
                    tvCheckButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.mainpage_uncheck));
                } else if (data.getGetmoney().getStatus().equals("2")) {
                    tvCheckButton.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.mainpage_check));
                }

            } else if (data.getGetmoney().getStatus() == null) {

                tvCheckButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.mainpage_restday));
            }
            // Once passed days reach the total, the bar is set to full. The money text is not
            // touched on this path and keeps whatever an earlier bind wrote.
            if (decisionModel.getDecisionInMainpage().getPassed_days() >= decisionModel.getDecisionInMainpage().getTotal_days()) {
                progressBar.setProgress(100);
            } else {

                // Both amounts come from strings and must parse as floats.
                float yiling = Float.parseFloat(data.getDecisionInMainpage().getYilingmoney());
                float totalmoney = Float.parseFloat(data.getDecisionInMainpage().getMoney());

                // The pattern ".00" forces two decimals but no integer digit, so 0 formats as
                // ".00" and 0.5 as ".50"; that is why a zero amount is replaced by "0.00" below.
                DecimalFormat decimalFormat = new DecimalFormat(".00");

                String yilingMoney = decimalFormat.format(yiling);
                String totalMoney = decimalFormat.format(totalmoney);

                // Worked example: yiling 12.5 and total 50 give percent = 25, so the progress is 25 and
                // the text reads "12.50/50.00元". The int cast truncates, so 33.3 becomes 33. With
                // a total of 0 the division gives NaN or Infinity; (int) NaN is 0.
                float percent = (yiling / totalmoney) * 100;
                progressBar.setProgress((int) percent);
                if (yiling == 0) {
                    yilingMoney = "0.00";
                }
                tvMoneyProcess.setText(yilingMoney + "/" + totalMoney + "元");
            }

            // Each getmoney day becomes a calendar marker. With no days, the calendar and its
            // container are left exactly as they were.
            List<GetMoneyModel> getMoneyDay = data.getGetmoneyDay();
            int totaldays = getMoneyDay.size();

            if (totaldays > 0) {
                List<com.mimevio.xiajuexin.calendarview.Calendar> schemes = new ArrayList<>();
                //编辑日历

                cvDecisionDate.getCurYear();
                cvDecisionDate.getCurMonth();
                cvDecisionDate.getCurDay();

                for (int i = 0; i < totaldays; i++) {

                    int year = TimeUtil.getdecisionYear(getMoneyDay.get(i).getDate());
                    int month = TimeUtil.getdecisionMonth(getMoneyDay.get(i).getDate());
                    int day = TimeUtil.getdecisionDay(getMoneyDay.get(i).getDate());

                    // Status "1" days get a red unchecked marker when TimeUtil.isPassedDay reports
                    // the date as passed against the calendar's current date, and a gray upcoming
                    // marker otherwise. Status "2" gets a blue checked marker. Other statuses get
                    // no marker.
                    if (getMoneyDay.get(i).getStatus().equals("1")) {

                        if (TimeUtil.isPassedDay(year, month, day, cvDecisionDate.getCurYear(), cvDecisionDate.getCurMonth(), cvDecisionDate.getCurDay()))
                            schemes.add(getSchemeCalendar(year, month, day,
                                    getActivity().getResources().getColor(R.color.red), getResources().getDrawable(R.drawable.calendar_uncheck), ""));
                        else {
                            schemes.add(getSchemeCalendar(year, month, day,
                                    getActivity().getResources().getColor(R.color.gray), getResources().getDrawable(R.drawable.calendar_coming), ""));
                        }

                    } else if (getMoneyDay.get(i).getStatus().equals("2")) {
                        schemes.add(getSchemeCalendar(year, month, day,
                                getActivity().getResources().getColor(R.color.blue_text), getResources().getDrawable(R.drawable.calendar_check), ""));
                    }
                }

                // Markers are applied in one call, then the calendar scrolls to today and the
                // layout is shrunk.
                cvDecisionDate.setSchemeDate(schemes);
                cvDecisionDate.scrollToCurrent();
                clDecisionContainer.shrinkForChange();

            }

        }

        /**
         * A null status does nothing, and "2" only shows a toast. Any other status requests the
         * money for today's getmoney id.
         */
        @OnClick(R.id.item_decision_checkstatus)
        void onCheckstatusBTN() {
            if (data.getGetmoney().getStatus() != null) {
                if (data.getGetmoney().getStatus().equals("2")) {
                    Toast.makeText(XiaJueXinApplication.getContext(),"今天目标已达成!",Toast.LENGTH_SHORT).show();
                } else {
                    // Taken now: the row may show another goal by the time the answer comes.
                    final String decisionId = data.getDecisionInMainpage().getDecision_id();
                    ApiManager.getInstance()
                            .getMoney(UserInfoKeeper.getInstance().getAuthorizedToken(), data.getGetmoney().getGetmoney_id())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RequestListener<DataModel>() {
                                @Override
                                public void onSuccess(ResultModel<DataModel> resultModel) {
                                    // After a successful check-in the whole list reloads with the
                                    // spinner, so the row picks up its new status.
                                    mRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRefreshLayout.setRefreshing(true);
                                            refresh();
                                        }
                                    });
                                    // Handled by checkDecision in this fragment, which loads the
                                    // decision and opens DiaryActivity. On error the request is
                                    // only logged and nothing on screen changes.
                                    EventBus.getDefault().post(new CheckDecisionEvent(decisionId));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("ChangeListFragment","e is SocketException" + e);
                                }
                            });
                }

            }
        }


        /**
         * 添加角标
         *
         * @param year  年
         * @param month 月
         * @param day   日
         * @param color 角标颜色
         * @param text  角标内容
         * @return Calendar
         */
        private com.mimevio.xiajuexin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, Drawable schemeBitmap, String text) {
            // Builds a marker for one date. Every caller in bind passes an empty string as the
            // scheme text, so only the color and the drawable vary.
            com.mimevio.xiajuexin.calendarview.Calendar calendar = new com.mimevio.xiajuexin.calendarview.Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(day);
            calendar.setSchemeColor(color);
            calendar.setSchemeBitmap(schemeBitmap);
            calendar.setScheme(text);
            return calendar;
        }

        /**
         * A tap on the row root opens the detail screen for the currently bound decision id.
         */
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag().equals(ROOT_TAG)) {
                //通过数据来设置目标点击
                startActivity(IntentBuilder.toDecisionDetail(getActivity(), data.getDecisionInMainpage().getDecision_id()));
            }
        }
    }

    /**
     * 推荐决心holder
     */
    class RecommendChangeViewHolder extends ViewHolder<DecisionModel> {
        @BindView(R.id.item_recommachange_name)
        TextView tvChangeName;
        @BindView(R.id.item_recommachange_tag)
        TextView tvChangeTag;
        @BindView(R.id.item_change_joinin)
        TextView tvJoinIn;
        @BindView(R.id.item_recommachange_img)
        WebImageView wvChangeImg;

        /**
         * Model from the latest bind, read by the join listener when it is clicked.
         */
        private DecisionModel data;


        RecommendChangeViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_change_recommanded, parent, false));

        }

        RecommendChangeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(DecisionModel decisionModel, int position) {
            data = decisionModel;

            // The recommendation image is requested at 128dp square, converted to pixels for the
            // current activity.
            wvChangeImg
                    .setType(WebImageView.BIG)
                    .setTargetSize(DipToPx.dip2px(getActivity(), 128), DipToPx.dip2px(getActivity(), 128))
                    .setSource(decisionModel.getImg(), decisionModel.getName());
            tvChangeName.setText(decisionModel.getName());
            tvChangeTag.setText(data.getCount() + "人坚持");

            // A new listener is set on every bind; it reads data only when clicked, so it always
            // uses the latest bound model.
            tvJoinIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged-in users start the make-decision detail screen; anyone else is sent
                    // to login.
                    if (UserInfoKeeper.getInstance().checkLogin()) {
                        Intent intent = IntentBuilder.toMakeDetermineDetail(getActivity());
                        // The creation type is stored before the activity starts, so the next
                        // screen can read it.
                        MakeDecisionInfoKeeper.getInstance().setType(MakeDecisionInfoKeeper.XIAJUEXIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String decisionName = data.getName();
                        // An empty name adds no decision_name extra, so the next screen gets no
                        // prefilled name.
                        if (!decisionName.equals("")) {
                            intent.putExtra("decision_name",decisionName);
                        }
                        startActivity(intent);
                    } else {
                        startActivity(IntentBuilder.toLogin(getActivity()));
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag().equals(ROOT_TAG)) {
            }
        }
    }

    /**
     * Holder for the NODECISION row. bind ignores the marker, and the only action is the
     * make-decision button.
     */
    class NoChangeViewHolder extends ViewHolder<String> {

        @BindView(R.id.item_makedecision)
        TextView tvMakeDecision;

        NoChangeViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_no_decision, parent, false));
        }

        NoChangeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(String type, int position) {

        }

        @OnClick(R.id.item_makedecision)
        void onMakedecision() {
            // A logged-in user goes to the make-decision guide screen; anyone else goes to the login
            // screen first.
            if (UserInfoKeeper.getInstance().checkLogin()) {
                startActivity(IntentBuilder.toMakeDecisionGuide(getActivity()));
            } else {
                startActivity(IntentBuilder.toLogin(getActivity()));
            }
        }

        @Override
        public void onClick(View v) {

        }
    }
}
