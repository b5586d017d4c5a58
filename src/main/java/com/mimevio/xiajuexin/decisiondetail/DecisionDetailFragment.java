/*
 * Shows one decision's detail as a list: a header row at position 0, a summary row at the last
 * position, and diary rows with likes, comments and delete in between. refresh asks the presenter
 * given through setPresenter for the detail. showDetail takes the result, updates the visitor
 * authority and decision status that every holder reads at bind time, and replaces the list data.
 * Reloads are also started by bus events, by login, and by the header's money callbacks. Diary
 * holders apply like, comment and delete results from their CircleItemPresenter directly to the
 * data list and notify the adapter. A top-bar drop menu offers share and long-image actions on the
 * current model.
 */
package com.mimevio.xiajuexin.decisiondetail;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.calendarview.Calendar;
import com.mimevio.xiajuexin.calendarview.CalendarLayout;
import com.mimevio.xiajuexin.calendarview.CalendarView;
import com.mimevio.xiajuexin.circle.CircleItemPresenter;
import com.mimevio.xiajuexin.circle.ICircleContract;
import com.mimevio.xiajuexin.circle.ImagePagerActivity;
import com.mimevio.xiajuexin.circle.adapter.CommentAdapter;
import com.mimevio.xiajuexin.circle.bean.CircleItem;
import com.mimevio.xiajuexin.circle.contral.CirclePublicCommentControl;
import com.mimevio.xiajuexin.circle.utils.DatasUtil;
import com.mimevio.xiajuexin.circle.widgets.AppNoScrollerListView;
import com.mimevio.xiajuexin.circle.widgets.MultiImageView;
import com.mimevio.xiajuexin.component.LinearListFragment;
import com.mimevio.xiajuexin.dialog.DeleteDiaryDialog;
import com.mimevio.xiajuexin.dialog.MoneyHistoryDialog;
import com.mimevio.xiajuexin.makedecision.CloseActivityEvent;
import com.mimevio.xiajuexin.model.CommentModel;
import com.mimevio.xiajuexin.model.DecisionDetailModel;
import com.mimevio.xiajuexin.model.GetMoneyModel;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.model.ZanModel;
import com.mimevio.xiajuexin.share.ShareActivity;
import com.mimevio.xiajuexin.share.ShareTargetChooseDialog;
import com.mimevio.xiajuexin.util.BackgroundUtils;
import com.mimevio.xiajuexin.util.DipToPx;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.util.TimeUtil;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.util.UserLoginEvent;
import com.mimevio.xiajuexin.widgets.AutoChangeRowLayout;
import com.mimevio.xiajuexin.widgets.AvatarView;
import com.mimevio.xiajuexin.widgets.CirclePercentDrawable;
import com.mimevio.xiajuexin.widgets.TopBarView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Builds on LinearListFragment, using its refresh layout, data list and adapter; this class
 * supplies the row types, the holders and the view side of IDecisionDetailContract.
 */
public class DecisionDetailFragment extends LinearListFragment implements
        IDecisionDetailContract.View
{

    /**
     * Holds the last non-null detail passed to showDetail. The drop menu's share and long-image
     * actions hand it on, so before the first result they receive null.
     */
    private DecisionDetailModel model;
    private IDecisionDetailContract.Presenter mDecisionDetailPresenter;
    private CirclePublicCommentControl mCirclePublicCommentControl;

    /**
     * Starts as OWNER and is replaced in showDetail; holders read it when they bind. A code that
     * VISITOR does not know turns it into null, and every check in this class treats null as not
     * OWNER.
     */
    private VISITOR authority = VISITOR.OWNER;
    /**
     * Starts as DOING and is replaced in showDetail. An unknown status string makes it null, and
     * the header's only check lets DOING alone through, so null is shown like an ended decision.
     */
    private DECISION_STATUS decisionStatus = DECISION_STATUS.DOING;
    private TopBarView topBarView;
    /**
     * Filled by the DropMenuDialog constructor and read by DropMenuAdapter, so it stays null until
     * the menu is first opened.
     */
    private List<String> menuItems ;
    /**
     * Built on the first right-hand top-bar click and reused afterwards, so its window position is
     * set only once.
     */
    private DropMenuDialog dropMenuDialog;

    public static DecisionDetailFragment instance(){
        return new DecisionDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime, including after its view has been destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Both refresh overloads reload the whole detail on the main thread. The bus chooses the
     * method by event type, so CloseActivityEvent arrives here and RefreshEvent arrives in the
     * next method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(CloseActivityEvent event)
    {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event){
        refresh();
    }

    /**
     * A login event reloads the detail with the spinner shown; a logout event finishes the hosting
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(UserLoginEvent event){
        if(event.isLogin){
            // Posted to the refresh layout's queue, so setRefreshing and the reload run after the
            // current event dispatch rather than inside it.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    refresh();
                }
            });
        }else{
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would go on holding and
        // delivering to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_decision_detail_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One comment editor serves the whole screen and is built on the fragment's root view;
        // diary holders open it and clearCommentEditer closes it.
        mCirclePublicCommentControl = new CirclePublicCommentControl(view);
        // Change animations are switched off right after the lookup, so notifyItemChanged after a
        // like or comment rebinds the row in place instead of cross-fading old and new content.
        rvCircleList =(RecyclerView) view.findViewById(R.id.list);
        ((SimpleItemAnimator) rvCircleList.getItemAnimator()).setSupportsChangeAnimations(false);
        topBarView = (TopBarView)view.findViewById(R.id.topBar);
        // Both the listener setup and the first load depend on the layout having a topBar; without
        // one, nothing loads until an event calls refresh.
        if (topBarView != null){
            setTopBarListener();
            // If logged in, the spinner is shown and the detail loads. If not, the login screen
            // opens, and the UserLoginEvent handler later either loads or finishes.
            if(UserInfoKeeper.getInstance().checkLogin()){
                mRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(true);
                        refresh();
                    }
                });
            }else{
                startActivity(IntentBuilder.toLogin(getActivity()));
            }
        }
    }


    private RecyclerView rvCircleList;

    protected void setTopBarListener() {
        topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener(){

            @Override
            public void leftClick() {
                getActivity().finish();
            }

            @Override
            public void rightClick() {
                // The dialog is created once. Its window is pinned to the top-end corner, 10dp
                // from the end edge and 44dp from the top, both converted to pixels for the
                // current density.
                if(dropMenuDialog == null){
                    dropMenuDialog = new DropMenuDialog(getActivity());
                    Window win = dropMenuDialog.getWindow();
                    WindowManager.LayoutParams params = win.getAttributes();

                    win.setGravity(Gravity.TOP|Gravity.END);//这时方向为水平右边，垂直顶部
                    params.x = DipToPx.dip2px(getActivity(), 10);
                    params.y = DipToPx.dip2px(getActivity(), 44);
                    win.setAttributes(params);
                }
                // The same button toggles the menu, so a second tap dismisses it.
                if(dropMenuDialog.isShowing()){
                    dropMenuDialog.dismiss();
                }else{
                    dropMenuDialog.show();
                }
            }
        });
    }

    @Override
    public void refresh() {
        // Every reload in this class ends here: the event handlers, updateGiveup and the header
        // callbacks. setPresenter must therefore have run before the first of them.
        mDecisionDetailPresenter.getDetail();
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void clearCommentEditer() {
        // The control is null until onViewCreated has run; after that, this call hides the shared
        // editor.
        if(mCirclePublicCommentControl!=null){
            mCirclePublicCommentControl.dismiss();
        }
    }

    @Override
    public int getItemViewTypeCount() {
        // Three types, matching the three branches of the typed getViewHolder.
        return 3;
    }

    @Override
    public int getItemViewTypeInPosition(int position) {
        // Header first, summary last, diaries in between. With five items, positions 0 to 4 give
        // 0, 2, 2, 2, 1. With a single item, position 0 gives 0 because the first test wins, so no
        // summary row appears.
        return (position==0)?0:(position == getDataList().size() - 1)? 1:2;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * Type 0 builds the header with an item presenter around it. Type 1 builds the summary row,
     * which has no presenter and no clicks. Any other type builds a diary row with a
     * CircleItemPresenter; the presenter objects are not stored here.
     */
    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int type) {
        ViewHolder holder;
        if (type == 0){
            holder = new DecisionDetailFirstViewHolder(parent);
            new DecisionDetailItemPresenter((DecisionDetailFirstViewHolder) holder);
        }else if (type == 1){
            holder = new DecisionDetailLastViewHolder(parent);
        }else{
            holder = new DecisionDetailItemViewHolder(parent);
            new CircleItemPresenter((DecisionDetailItemViewHolder)holder);
        }
        return holder;
    }


    /**
     * Stops the spinner first, whatever the data. Null data keeps the previous model, authority
     * and status. A non-null list replaces the rows, while a null list goes to setDataList without
     * the rows being cleared first.
     */
    @Override
    public void showDetail(DecisionDetailModel data,List list) {
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }
        if(data!=null){
            model = data;
            // Both values are parsed from strings. A missing visitorauthority gives OWNER and a
            // missing status gives DOING, while unknown strings give null.
            authority = VISITOR.getVisitorType(model.getVisitorauthority());
            decisionStatus = DECISION_STATUS.getStatus(model.getDecision().getStatus());
        }
        if (list != null) {
            clearDataList();
        }
        setDataList(list);
    }

    @Override
    public void updateGiveup() {
        // Reloads the detail so the header and rows redraw with the new decision status.
        refresh();
    }

    @Override
    public void setPresenter(IDecisionDetailContract.Presenter presenter) {
        mDecisionDetailPresenter = presenter;
    }


    /**
     * Header row. It reads the fragment's authority and decisionStatus when it binds, so a change
     * to them shows only after the row is bound again.
     */
    class DecisionDetailFirstViewHolder extends ViewHolder<DecisionDetailModel> implements IDecisionDetailContract.ItemView
    {

        /**
         * Model from the last bind; the click handlers read it at the moment they are clicked.
         */
        private DecisionDetailModel data;
        /**
         * Holds the status parsed from getGetmoney at the last bind, null when that detail had
         * none. moneyOperate reads it when the button is clicked.
         */
        private MONEY_STATUS moneyStatus = null;
        @BindView(R.id.item_first_user_avatar)
        AvatarView userAvatar;
        @BindView(R.id.item_first_decision_name)
        TextView decisionName;
        @BindView(R.id.item_first_user_name)
        TextView userName;
        @BindView(R.id.item_first_decision_time)
        TextView decisionTime;
        @BindView(R.id.item_first_decision_passeddays)
        TextView decisionPasseddays;
        @BindView(R.id.item_first_decision_totaldays)
        TextView decisionTotaldays;
        @BindView(R.id.item_first_decision_money_container)
        FrameLayout decisionMoneyContainer;
        @BindView(R.id.item_first_decision_money)
        TextView decisionMoney;
        @BindView(R.id.item_first_decision_money_got)
        TextView decisionMoneyGot;
        @BindView(R.id.item_first_decision_week)
        TextView decisionweek;
        @BindView(R.id.item_first_decision_money_operate)
        TextView decisionMoneyOperate;
        @BindView(R.id.item_first_decision_extend)
        TextView decisionExtend;
        @BindView(R.id.item_first_decision_money_today_can_get)
        TextView decisionMoneyTodayCanGet;
        @BindView(R.id.item_first_decision_money_history)
        ImageView decisionMoneyHistory;

        @BindView(R.id.item_first_decision_diary_container)
        FrameLayout decisionDiaryContainer;
        @BindView(R.id.item_first_decision_diary_num_container)
        LinearLayout decisionDiaryNumContainer;
        @BindView(R.id.item_first_decision_diary_num)
        TextView decisionDiaryNum;

        @BindView(R.id.item_first_decision_calendarLayout)
        CalendarLayout clDecisionCalendarContainer;
        @BindView(R.id.item_first_decision_calendarView)
        CalendarView cvDecisionCalendar;
        @BindView(R.id.item_first_decision_calendartopbar)
        TextView tvCalenderTopbar;
        @BindView(R.id.item_first_decision_calendar_previous)
        ImageView ivPreviousMonth;
        @BindView(R.id.item_first_decision_calendar_next)
        ImageView ivNextMonth;
        @BindView(R.id.item_first_decision_week_container)
        LinearLayout llDecisionWeekContainer;
        @BindView(R.id.item_first_decision_money_operate_container)
        LinearLayout llMoneyOperateContainer;
        @BindView(R.id.item_first_money_operate_bluebtn)
        RelativeLayout rlMoneyOperateBluebtn;

        /**
         * Set through setPresenter; moneyOperate calls getMoneyAndEditDiary on it.
         */
        private IDecisionDetailContract.ItemPresenter mDecisionDetailItemPresenter;

        DecisionDetailFirstViewHolder(View view) {
            super(view);
            // Fills the @BindView fields of this holder and wires its @OnClick methods to the row.
            ButterKnife.bind(this, view);
        }

        DecisionDetailFirstViewHolder(ViewGroup parent) {
            // Inflating with parent gives the row RecyclerView layout params, while attachToRoot
            // false leaves the attaching to the RecyclerView.
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_decision_detail_first, parent, false));
        }

        /**
         * Binds the header in sections: avatar and names, dates, money ring, owner or visitor
         * controls, then the check-in calendar. Later sections can override visibilities set by
         * earlier ones, so their order matters.
         */
        @Override
        public void bind(DecisionDetailModel decisionDetailModel, int position) {
            data = decisionDetailModel;
            // Two fraction digits and at least one integer digit. 12.5 gives "12.50" and 0.5 gives
            // "0.50"; zero collected money is shown as "0" further down.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Uses head_pic unless it is exactly the empty string, and getWechatheadpic otherwise;
            // both draw a big 56dp avatar labelled with the show name.
            if (!decisionDetailModel.getOwner().getHead_pic().equals("")){
                userAvatar.setType(AvatarView.BIG)
                        .setTargetSize(DipToPx.dip2px(getActivity(),56),DipToPx.dip2px(getActivity(),56)).setSource(decisionDetailModel.getOwner().getHead_pic(),decisionDetailModel.getOwner().getShowname(),getResources().getColor(R.color.ml_white),3);
            }else{
                userAvatar.setType(AvatarView.BIG)
                        .setTargetSize(DipToPx.dip2px(getActivity(),56),DipToPx.dip2px(getActivity(),56)).setSource(decisionDetailModel.getOwner().getWechatheadpic(),decisionDetailModel.getOwner().getShowname(),getResources().getColor(R.color.ml_white),3);
            }
            decisionName.setText(decisionDetailModel.getDecision().getName());
            String strUserName = decisionDetailModel.getOwner().getShowname();
            // Falls back to getWechatnickname when the show name is empty.
            if (StringUtils.isEmpty(strUserName)){
                strUserName = decisionDetailModel.getOwner().getWechatnickname();
            }
            userName.setText(strUserName);
            decisionTime.setText(getString(R.string.decision_detail_duration, decisionDetailModel.getDecision().getStartdate(), decisionDetailModel.getDecision().getEnddate()));
            int passday = decisionDetailModel.getDecision().getPassed_days();
            // The passed-day count is concatenated into fixed text rather than formatted from a
            // string resource.
            decisionPasseddays.setText("已经坚持"+passday+"天，加油");
            decisionTotaldays.setText("("+decisionDetailModel.getDecision().getTotal_days()+"天计划)");

            // The ring's fraction is collected money over pledged money, both parsed from strings:
            // a collected "25" of a money "100" draws 0.25.
            BackgroundUtils.setBackground(decisionMoneyContainer, new CirclePercentDrawable(getActivity(), (float) (Double.parseDouble(decisionDetailModel.getDecision().getYilingmoney()) / Double.parseDouble(decisionDetailModel.getDecision().getMoney()))));
            decisionMoney.setText(decisionDetailModel.getDecision().getMoney());
            float todayYilingMoney = Float.parseFloat(decisionDetailModel.getDecision().getYilingmoney());
            String strtodayYilingMoney = decimalFormat.format(todayYilingMoney);
            // An exact float test, so only values that parse to zero, such as "0" or "0.00", get
            // the short form.
            if (todayYilingMoney == 0.0f) {
                strtodayYilingMoney = "0";
            }
            decisionMoneyGot.setText(getString(R.string.pledge_rmb, strtodayYilingMoney));
            decisionweek.setText("打卡日("+decisionDetailModel.getDecision().getWeek()+")");
            // Reset on every bind so a recycled holder never keeps the previous model's status. A
            // getmoney with a null status parses to DONT.
            moneyStatus = null;
            if (decisionDetailModel.getGetmoney()!=null){
                moneyStatus = MONEY_STATUS.getStatus(decisionDetailModel.getGetmoney().getStatus());
            }
            // Owner view: the diary section is shown, and the diary count, extend label and week
            // row are hidden. The today text is written only when both a status and an amount
            // exist, for DONT and DONE; it is left untouched for ZHIYI.
            if (authority == VISITOR.OWNER){
                decisionDiaryContainer.setVisibility(View.VISIBLE);
                decisionDiaryNumContainer.setVisibility(View.GONE);
                decisionExtend.setVisibility(View.GONE);
                llDecisionWeekContainer.setVisibility(View.GONE);
                if (moneyStatus != null && decisionDetailModel.getGetmoney().getMoney() != null){
                    if (moneyStatus == MONEY_STATUS.DONT) {
                        decisionMoneyOperate.setText(getString(R.string.get_money));
                        // The amount goes through the shared two-decimal format, so "3.5" is shown
                        // as "3.50".
                        float todayMoney = Float.parseFloat(decisionDetailModel.getGetmoney().getMoney());
                        String todayCanGetMoney = decimalFormat.format(todayMoney);
                        decisionMoneyTodayCanGet.setText(getString(R.string.today_can_get_money,todayCanGetMoney));
                    }else if (moneyStatus == MONEY_STATUS.DONE){

                        decisionMoneyOperate.setText(getString(R.string.write_diary));
                        float todayMoney = Float.parseFloat(decisionDetailModel.getGetmoney().getMoney());
                        String todayCanGetMoney = decimalFormat.format(todayMoney);
                        decisionMoneyTodayCanGet.setText("今日已打卡，获得奖励"+todayCanGetMoney+"元");
                    }

                }
            }else{
                // Visitor view: the extend label and money buttons are hidden, and the diary
                // section and diary count are shown. Any status other than ZHIYI or DONE, DONT
                // included, uses the can-get text.
                decisionExtend.setVisibility(View.GONE);
                llMoneyOperateContainer.setVisibility(View.GONE);
                decisionDiaryContainer.setVisibility(View.VISIBLE);
                decisionDiaryNumContainer.setVisibility(View.VISIBLE);
                decisionDiaryNum.setText(getString(R.string.diaries,decisionDetailModel.getDiaries().size()));
                if (moneyStatus != null && decisionDetailModel.getGetmoney().getMoney() != null){
                    float todayMoney = Float.parseFloat(decisionDetailModel.getGetmoney().getMoney());
                    String todayCanGetMoney = decimalFormat.format(todayMoney);
                    if (moneyStatus == MONEY_STATUS.ZHIYI) {
                        decisionMoneyTodayCanGet.setText(getString(R.string.tomorrow_can_get_money, todayCanGetMoney));
                    }else if (moneyStatus == MONEY_STATUS.DONE){
                        decisionMoneyTodayCanGet.setText(getString(R.string.today_got_money,todayCanGetMoney));
                    }else{
                        decisionMoneyTodayCanGet.setText(getString(R.string.today_can_get_money, todayCanGetMoney));
                    }
                }

            }
            // Runs after both branches, so an ended decision overrides them: the operate buttons
            // disappear, the diary count shows and the today text becomes the finished text. A
            // null decisionStatus takes this path too.
            if (decisionStatus != DECISION_STATUS.DOING){
                llMoneyOperateContainer.setVisibility(View.GONE);
                decisionDiaryContainer.setVisibility(View.VISIBLE);
                decisionMoneyTodayCanGet.setText(getText(R.string.jieshu));
                decisionDiaryNumContainer.setVisibility(View.VISIBLE);
                decisionDiaryNum.setText(getString(R.string.diaries,decisionDetailModel.getDiaries().size()));
            }

            // Builds the check-in calendar from the per-day list. An empty list skips the whole
            // block, so this bind sets no marks and no month title.
            List<GetMoneyModel> getMoneyDay = data.getGetmoneyDay();
            int totaldays = getMoneyDay.size();
            if (totaldays > 0){
                int year = 0;
                int month = 0;
                int day = 0;
                String WeekDay = null;
                List<Calendar> schemes = new ArrayList<>();
                year = TimeUtil.getdecisionYear(getMoneyDay.get(0).getDate());
                month = TimeUtil.getdecisionMonth(getMoneyDay.get(0).getDate());
                day = TimeUtil.getdecisionDay(getMoneyDay.get(0).getDate());
                // The title starts at the month of the first listed day; the listener set at the
                // end of bind updates it afterwards.
                tvCalenderTopbar.setText(year+"年"+month+"月");
                for(int i =0;i<totaldays;i++){
                    year = TimeUtil.getdecisionYear(getMoneyDay.get(i).getDate());
                    month = TimeUtil.getdecisionMonth(getMoneyDay.get(i).getDate());
                    day = TimeUtil.getdecisionDay(getMoneyDay.get(i).getDate());
                    WeekDay = TimeUtil.getWeekDay(getMoneyDay.get(i).getDate());
                    // Status "1" gives a red unchecked mark when isPassedDay reports the date as
                    // passed against the calendar's current date, and a gray upcoming mark
                    // otherwise. Status "2" gives a blue checked mark. Any other status adds no
                    // mark.
                    if (getMoneyDay.get(i).getStatus().equals("1")){
                        if (TimeUtil.isPassedDay(year,month,day,cvDecisionCalendar.getCurYear(),cvDecisionCalendar.getCurMonth(),cvDecisionCalendar.getCurDay())){
                            schemes.add(cvDecisionCalendar.getSchemeCalendar(year,month,day, getActivity().getResources().getColor(R.color.red), getResources().getDrawable(R.drawable.calendar_uncheck),""));
                        }else{
                            schemes.add(cvDecisionCalendar.getSchemeCalendar(year,month,day, getActivity().getResources().getColor(R.color.gray), getResources().getDrawable(R.drawable.calendar_coming),""));
                        }
                    }else if(getMoneyDay.get(i).getStatus().equals("2")){

                        schemes.add(cvDecisionCalendar.getSchemeCalendar(year,month,day, getActivity().getResources().getColor(R.color.blue_text), getResources().getDrawable(R.drawable.calendar_check),""));
                    }

                }
                // Hands the calendar the marks collected in this bind.
                cvDecisionCalendar.setSchemeDate(schemes);
                // Decision status "3" or "4" (DONE or OVEWDUE in DECISION_STATUS) jumps to the
                // last listed day. "1" (DOING) jumps to today. Any other status leaves the
                // calendar where it is.
                if (data.getDecision().getStatus().equals("3") || data.getDecision().getStatus().equals("4")){
                    cvDecisionCalendar.scrollToCalendar(TimeUtil.getdecisionYear(getMoneyDay.get(totaldays-1).getDate()),TimeUtil.getdecisionMonth(getMoneyDay.get(totaldays-1).getDate()),TimeUtil.getdecisionDay(getMoneyDay.get(totaldays-1).getDate()));
                }else if(data.getDecision().getStatus().equals("1")){
                    cvDecisionCalendar.scrollToCalendar(cvDecisionCalendar.getCurYear(),cvDecisionCalendar.getCurMonth(),cvDecisionCalendar.getCurDay());
                }
            }
            // Set on each bind, so the title is rewritten whenever the calendar reports a month
            // change.
            cvDecisionCalendar.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
                @Override
                public void onMonthChange(int year, int month) {
                    tvCalenderTopbar.setText(year+"年"+month+"月");
                }
            });

        }

        @OnClick(R.id.item_first_user_avatar)
        void toFirendDetail(){
            // Stores the owner before starting the friend screen, which receives only the user id.
            UserInfoKeeper.getInstance().saveFriend(data.getOwner());
            startActivity(IntentBuilder.toFriendDetail(getActivity(),data.getOwner().getUserid()));
        }

        @OnClick(R.id.item_first_decision_extend)
        void toExtendDecision(){
            // The extend screen receives only the decision id.
            startActivity(IntentBuilder.toExtendDecision(getActivity(),data.getDecision().getDecision_id()));
        }

        @OnClick(R.id.item_first_decision_money_history)
        void showBill(){
            // Each click opens a fresh money history dialog for this decision and owner.
            MoneyHistoryDialog dialog = new MoneyHistoryDialog(getActivity(),data.getDecision().getDecision_id(),data.getOwner());
            dialog.show();
        }

        @OnClick(R.id.item_first_money_operate_bluebtn)
        void moneyOperate(){
            // Acts only for the owner, and only when the day has a getmoney with a status. DONT on
            // a decision with status "1" asks the item presenter to collect, using the getmoney
            // and decision ids. DONE opens DiaryActivity with the whole model, which putExtra
            // accepts because DecisionDetailModel is Serializable or Parcelable. Other
            // combinations do nothing.
            if (data.getGetmoney() != null && data.getGetmoney().getStatus() != null && authority == VISITOR.OWNER){
                if (data.getDecision().getStatus().equals("1") && moneyStatus == MONEY_STATUS.DONT){
                    mDecisionDetailItemPresenter.getMoneyAndEditDiary(data.getGetmoney().getGetmoney_id(),data.getDecision().getDecision_id());
                }else if(moneyStatus == MONEY_STATUS.DONE){
                    Intent intent = new Intent(getActivity(), DiaryActivity.class);
                    intent.putExtra("decision",data);
                    startActivity(intent);
                }

            }
        }

        @OnClick(R.id.item_first_decision_calendar_next)
        void nextMonth(){
            // The arrow clicks move the calendar by one month in either direction.
            cvDecisionCalendar.scrollToNext();
        }

        @OnClick(R.id.item_first_decision_calendar_previous)
        void previousMonth(){
            cvDecisionCalendar.scrollToPre();

        }

        /**
         * Both item callbacks reload the whole detail, so the header rebinds with the new money
         * status.
         */
        @Override
        public void updateGetMoney() {
            refresh();
        }

        @Override
        public void updateZhiyi() {
            refresh();
        }

        @Override
        public void setPresenter(IDecisionDetailContract.ItemPresenter presenter) {
            mDecisionDetailItemPresenter = presenter;
        }
    }

    /**
     * Summary row at the last position: decision name, dates, owner name, money and plan length,
     * with no click handling.
     */
    class DecisionDetailLastViewHolder extends ViewHolder<DecisionDetailModel> {

        @BindView(R.id.item_decision_name)
        TextView decisionName;
        @BindView(R.id.item_decision_date)
        TextView decisionDate;
        @BindView(R.id.item_user_name)
        TextView userName;
        @BindView(R.id.item_decision_money)
        TextView decisionMoney;
        @BindView(R.id.item_decision_days)
        TextView decisionDays;

        public DecisionDetailLastViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_decision_detail_last, parent, false));
        }

        public DecisionDetailLastViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(DecisionDetailModel decisionDetailModel, int position) {
            decisionName.setText(decisionDetailModel.getDecision().getName());
            decisionDate.setText(getString(R.string.date,decisionDetailModel.getDecision().getStartdate(),decisionDetailModel.getDecision().getEnddate()));
            String struserName = decisionDetailModel.getOwner().getShowname();
            if (StringUtils.isEmpty(struserName)){
                // Same show-name fallback as the header.
                struserName = decisionDetailModel.getOwner().getWechatnickname();
            }
            userName.setText(struserName);
            decisionMoney.setText(decisionDetailModel.getDecision().getMoney());
            decisionDays.setText(getString(R.string.days,String.valueOf(decisionDetailModel.getDecision().getTotal_days())));

        }
    }

    /**
     * Diary row. It shows one CircleItem with images, text, likes and comments, and applies the
     * results of its CircleItemPresenter to the fragment's data list in place.
     */
    class DecisionDetailItemViewHolder extends ViewHolder<CircleItem> implements ICircleContract.ItemView
    {

        private static final int USER = 0;
        /**
         * Measured on each global layout pass and handed to the shared comment editor; each is a
         * view edge plus the px_90 dimension.
         */
        private int commentListTop;
        private int diaryInfoContainerBottem;

        private CircleItem data;
        /**
         * Built on the first delete click and reused for as long as this holder lives.
         */
        private DeleteDiaryDialog deleteDiaryDialog;
        private ICircleContract.ItemPresenter mCircleItemPresenter;

        @BindView(R.id.item_decisiondetail_diary_day)
        TextView diaryOrder;
        @BindView(R.id.item_decisiondetail_diary_images)
        MultiImageView diaryImages;
        @BindView(R.id.item_decisiondetail_diary_content)
        TextView diaryContent;
        @BindView(R.id.item_decisiondetail_diary_info_container)
        FrameLayout diaryInfoContainer;
        @BindView(R.id.item_decisiondetail_diary_time)
        TextView diaryTime;
        @BindView(R.id.item_decisiondetail_diary_zan_num)
        TextView diaryZanNum;
        @BindView(R.id.item_decisiondetail_diary_comment_num)
        TextView diaryCommentNum;
        @BindView(R.id.item_decisiondetail_diary_zan_list)
        AutoChangeRowLayout diaryZanList;
        @BindView(R.id.item_decisiondetail_diary_comment_list)
        AppNoScrollerListView diaryCommentList;
        @BindView(R.id.item_decisiondetail_diary_delete_btn)
        TextView diaryDeleteBtn;

        /**
         * Sends a like only when the current user has no favort id on this diary and zanguo is 0.
         * If either one shows a like already, a toast appears and no request is made.
         */
        @OnClick(R.id.item_decisiondetail_diary_zan_num)
        void zanOperate(){
            if(StringUtils.isEmpty(data.getCurUserFavortId(DatasUtil.curUser.getUserid()))){
                if (data.getZanguo() == 0){
                    mCircleItemPresenter.addZan(data.getId());
                }else {
                    Toast.makeText(getActivity(),"您已赞过该日记",Toast.LENGTH_SHORT).show();
                }

            }else{
                Toast.makeText(getActivity(),"您已赞过该日记",Toast.LENGTH_SHORT).show();
            }
        }

        @OnClick(R.id.item_decisiondetail_diary_comment_num)
        void commentOperate(){

            // Passes -1 and nulls where the comment click listener passes the tapped comment's
            // position, id and author, so the editor opens with no reply target.
            mCirclePublicCommentControl.show(mCircleItemPresenter, getLayoutPosition(), -1, commentListTop, diaryInfoContainerBottem, data.getId(), null,null);

        }

        @OnClick(R.id.item_decisiondetail_diary_delete_btn)
        void deleteDiary(){
            // The OK listener reads data when clicked, so after the holder is bound to another
            // item it deletes the diary currently shown.
            if (deleteDiaryDialog==null){
                deleteDiaryDialog = new DeleteDiaryDialog(getActivity())
                        .setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCircleItemPresenter.deleteCircle(data.getId());
                            }
                        }).build();
            }
            deleteDiaryDialog.show();
        }

        public DecisionDetailItemViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_decision_detail_item, parent, false));
        }

        public DecisionDetailItemViewHolder(View view) {
            super(view);
            // initCurUser runs first because bind and the like handlers read DatasUtil.curUser.
            DatasUtil.initCurUser(getActivity());
            ButterKnife.bind(this, view);
            // One adapter per holder, created here and given each item's comments in bind.
            diaryCommentAdapter = new CommentAdapter(getActivity());
            diaryCommentAdapter.setCommentClickListener(diaryCommentItemClickListener);
            setViewTreeObserver();
        }

        private CommentAdapter diaryCommentAdapter;
        /**
         * Tapping someone else's comment opens the editor as a reply to it; a tap on the user's
         * own comment does nothing.
         */
        private CommentAdapter.ICommentItemClickListener diaryCommentItemClickListener = new CommentAdapter.ICommentItemClickListener() {
            @Override
            public void onItemClick(int commentPosition) {
                if(!data.getComments().get(commentPosition).getUserinfo().getUserid().equals(UserInfoKeeper.getInstance().getUser().getUserid())){
                    mCirclePublicCommentControl.show(mCircleItemPresenter, getLayoutPosition(), commentPosition, commentListTop, diaryInfoContainerBottem, data.getId(), data.getComments().get(commentPosition).getBasic().getDecision_diary_pl_id(), data.getComments().get(commentPosition).getUserinfo());
                }
            }
        };

        /**
         * The listener is never removed, so both offsets are recomputed on every layout pass of
         * the tree and follow the latest positions.
         */
        private void setViewTreeObserver() {
            ViewTreeObserver viewTreeObserver = diaryCommentList.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    commentListTop = diaryCommentList.getTop()+getResources().getDimensionPixelOffset(R.dimen.px_90);
                    diaryInfoContainerBottem = diaryInfoContainer.getBottom()+getResources().getDimensionPixelOffset(R.dimen.px_90);
                }
            });
        }


        /**
         * Binds the row from circleItem. The like and comment labels show a count at 14sp, or a
         * word at 12sp when the count is zero.
         */
        @Override
        public void bind(CircleItem circleItem, int position) {
            data = circleItem;
            diaryOrder.setText(circleItem.getDecisionLeft());
            diaryImages.setList(circleItem.getPhotos());
            diaryImages.setOnItemClickListener(diaryImageItemClickListener);
            diaryContent.setText(circleItem.getContent());
            diaryTime.setText(TimeUtil.showDateReformat(circleItem.getCreateTime()));
            if (circleItem.getFavorters().size() != 0){
                diaryZanNum.setTextSize(14);
                diaryZanNum.setText(String.valueOf(circleItem.getFavorters().size()));
            }else{
                diaryZanNum.setTextSize(12);
                diaryZanNum.setText(getResources().getText(R.string.circle_operate_dianzan));
            }
            // The selected state shows whether the current user has a favort id on this item.
            if (StringUtils.isEmpty(circleItem.getCurUserFavortId(DatasUtil.curUser.getUserid()))) {
                diaryZanNum.setSelected(false);
            } else {
                diaryZanNum.setSelected(true);
            }
            if (circleItem.getComments().size() != 0){
                diaryCommentNum.setTextSize(14);
                diaryCommentNum.setText(String.valueOf(circleItem.getComments().size()));
            }else{
                diaryCommentNum.setTextSize(12);
                diaryCommentNum.setText(getResources().getText(R.string.circle_operate_pinglun));
            }
            // Only the owner sees the delete label; a null authority hides it.
            if (authority == VISITOR.OWNER){
                diaryDeleteBtn.setVisibility(View.VISIBLE);
            }else{
                diaryDeleteBtn.setVisibility(View.GONE);
            }
            // The adapter is handed this item's comments and set again on each bind, so the list
            // redraws with them.
            if (circleItem.hasComment()) {
                diaryCommentAdapter.setDatasource(circleItem.getComments());
                diaryCommentList.setAdapter(diaryCommentAdapter);
                diaryCommentList.setVisibility(View.VISIBLE);
            } else {
                diaryCommentList.setVisibility(View.GONE);
            }
            if (circleItem.hasFavort()) {
                // Rebuilds the like strip. All old children are removed, then a label with a fixed
                // background is added first, followed by one 22dp avatar per liker. Each avatar
                // falls back to the other picture and the nickname when the first choice is empty.
                diaryZanList.removeAllViews();
                TextView textView = new TextView(getActivity());
                textView.setBackground(getResources().getDrawable(R.drawable.circle_yizan));
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DipToPx.dip2px(getActivity(), 22)));
                diaryZanList.addView(textView);
                for (ZanModel item : circleItem.getFavorters()) {
                    String headurl = item.getUserinfo().getHead_pic();
                    if (StringUtils.isEmpty(headurl)){
                        headurl = item.getUserinfo().getWechatheadpic();
                    }
                    String username = item.getUserinfo().getUsername();
                    if (StringUtils.isEmpty(username)){
                        username = item.getUserinfo().getWechatnickname();
                    }
                    AvatarView zanAvatar = new AvatarView(getActivity()).setType(AvatarView.SMALL).setTargetSize(DipToPx.dip2px(getActivity(), 22), DipToPx.dip2px(getActivity(), 22)).setSource(headurl,username);
                    // Each avatar's listener captures its own ZanModel, so a tap stores that liker
                    // and opens their friend screen.
                    zanAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserInfoKeeper.getInstance().saveFriend(item.getUserinfo());
                            startActivity(IntentBuilder.toFriendDetail(getActivity(),item.getUserinfo().getUserid()));
                        }
                    });
                    diaryZanList.addView(zanAvatar, new LinearLayout.LayoutParams(DipToPx.dip2px(getActivity(), 22), DipToPx.dip2px(getActivity(), 22)));
                }
                diaryZanList.setVisibility(View.VISIBLE);
                // The like icon follows zanguo, but only when the item has likes; with none, the
                // icon is not set in this bind.
                if (data.getZanguo() == 1) {
                    diaryZanNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.circle_zan_blue), null, null, null);
                }else{
                    diaryZanNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.circle_zan_gray), null, null, null);

                }
            } else {
                diaryZanList.setVisibility(View.GONE);
            }
        }

        private MultiImageView.OnItemClickListener diaryImageItemClickListener = new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads data's photos at click time and opens the pager at the tapped index.
                ImagePagerActivity.startImagePagerActivity(getActivity(), data.getPhotos(), position);
            }
        };

        @Override
        public void updateDeleteCircle() {
            // The dialog exists only if deleteDiary ran on this holder, and it is closed before
            // the row goes.
            deleteDiaryDialog.dismiss();
            // getAdapterPosition returns the old index in both calls, since the adapter hears of
            // the removal only after the list has changed.
            getDataList().remove(getAdapterPosition());
            getAdapter().notifyItemRemoved(getAdapterPosition());
        }

        /**
         * Sets the icon at once, then adds the current user's like to the stored item and rebinds
         * the row, which rebuilds the like strip and count from that list.
         */
        @Override
        public void updateAddZan() {
            diaryZanNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.circle_zan_blue), null, null, null);
            data.setZanguo(1);
            ZanModel item = DatasUtil.createCurUserFavortItem();
            ((CircleItem) getDataList().get(getAdapterPosition())).getFavorters().add(item);
            getAdapter().notifyItemChanged(getAdapterPosition());

        }


        @Override
        public void updateDeleteZan() {
            diaryZanNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.circle_zan_gray), null, null, null);
            data.setZanguo(0);
            // Removes the first like by the current user and rebinds. If none matches, only the
            // icon and zanguo change.
            List<ZanModel> items = ((CircleItem) getDataList().get(getAdapterPosition())).getFavorters();
            String userId = DatasUtil.curUser.getUserid();
            for (int i = 0; i < items.size(); i++) {
                if (userId.equals(items.get(i).getUserinfo().getUserid())) {
                    ((CircleItem) getDataList().get(getAdapterPosition())).getFavorters().remove(i);
                    getAdapter().notifyItemChanged(getAdapterPosition());
                    break;
                }
            }
        }

        /**
         * Appends the new comment to the stored item, rebinds the row to show it, then closes the
         * editor, in that order.
         */
        @Override
        public void updateAddComment(int commentItemType, UserModel replyUser) {
            CommentModel newItem = null;
            String content = "";
            if(mCirclePublicCommentControl!=null)
                content = mCirclePublicCommentControl.getEditTextString();
            // 0: new comment, 1: reply to another user's comment
            if (commentItemType == 0) {
                newItem = DatasUtil.createPublicComment(content);
            } else if (commentItemType == 1) {
                newItem = DatasUtil.createReplyComment(replyUser, content);
            }
            ((CircleItem) getDataList().get(getAdapterPosition())).getComments().add(newItem);
            getAdapter().notifyItemChanged(getAdapterPosition());
            mCirclePublicCommentControl.dismiss();
        }

        @Override
        public void updateDeleteComment() {
            List<CommentModel> items = ((CircleItem) getDataList().get(getAdapterPosition())).getComments();
            String userId = DatasUtil.curUser.getUserid();
            for (int i = 0; i < items.size(); i++) {
                if (userId.equals(items.get(i).getUserinfo().getUserid())) {
                    ((CircleItem) getDataList().get(getAdapterPosition())).getComments().remove(i);
                    getAdapter().notifyItemChanged(getAdapterPosition());
                    break;
                }
            }
        }

        @Override
        public void setPresenter(ICircleContract.ItemPresenter presenter) {
            mCircleItemPresenter = presenter;
        }
    }


    /**
     * Lists menuItems in the drop menu. The nested ViewHolder caches the label view in each row's
     * tag, so reused rows skip findViewById.
     */
    private class DropMenuAdapter extends BaseAdapter{

        class ViewHolder{
            TextView operate;
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public String getItem(int position) {
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_drop_menu,parent,false);
                holder = new ViewHolder();
                holder.operate = (TextView) convertView.findViewById(R.id.item_drop_menu_operate);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.operate.setText(getItem(position));
            return convertView;
        }
    }

    /**
     * The top-bar menu. Its constructor rebuilds menuItems, so the list exists only once the
     * dialog has been created.
     */
    private class DropMenuDialog extends Dialog {
        private ListView list;


        private DropMenuAdapter adapter;
        private DropMenuDialog(Context context)
        {
            super(context, R.style.DropTheme_Dialog);
            // The order here is the menu order. The click handler compares against these same
            // literals, so a label change has to be made in both places.
            menuItems = new ArrayList<>();
            menuItems.add("生成长图片");
            menuItems.add("分享");

        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_drop_menu);
            // A touch outside the menu closes it, as picking an item does.
            setCanceledOnTouchOutside(true);
            initView();
        }

        private void initView(){
            list = (ListView)findViewById(R.id.dialog_drop_menu_list);
            adapter = new DropMenuAdapter();
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Matches by label text rather than position. Either action uses the
                    // fragment's current model, and the menu closes after any tap, including an
                    // unmatched one.
                    if(adapter.getItem(position).equals("分享")){
                        ShareTargetChooseDialog shareTargetChooseDialog = ShareTargetChooseDialog.instance(model, ShareTargetChooseDialog.InputType.DECISION);
                        shareTargetChooseDialog.show(getFragmentManager(), ShareTargetChooseDialog.class.getSimpleName());
                    }
                    else if(adapter.getItem(position).equals("生成长图片")){
                        startActivity(ShareActivity.instance(getActivity(), model));
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Maps a getmoney status string to a value: "1" is DONT, "2" is DONE and "3" is ZHIYI. A null
     * string gives DONT and any other string gives null, so "5" gives null.
     */
    private enum  MONEY_STATUS{
        DONT("1"),
        DONE("2"),
        ZHIYI("3");

        private MONEY_STATUS(String status)
        {
            this.status = status;
        }

        private String status;

        public static MONEY_STATUS getStatus(String status)
        {
            if (status != null)
            {
                for (MONEY_STATUS moneyStatus : values())
                {
                    if (status.equals(moneyStatus.status))
                    {
                        return moneyStatus;
                    }
                }
                return null;
            } else
            {
                return DONT;
            }
        }
    }

    /**
     * The same lookup for visitor authority: null gives OWNER, a known code gives its value and
     * anything else gives null.
     */
    private enum VISITOR{
        OWNER("1"),
        SUPERVISOR("2"),
        STRANGER("3"),
        WAIT_SUPERVISE("4");

        private VISITOR(String status)
        {
            this.status = status;
        }

        private String status;

        public static VISITOR getVisitorType(String visitorauthority)
        {
            if (visitorauthority != null) {
                for (VISITOR visitor : values()) {
                    if (visitorauthority.equals(visitor.status)) {
                        return visitor;
                    }
                }
                return null;
            } else {
                return OWNER;
            }
        }
    }

    /**
     * Decision state codes "1" to "4". getStatus maps null to DOING and unknown codes to null;
     * unlike the other two enums, this one is public.
     */
    public enum DECISION_STATUS{
        DOING("1","进行中"),
        GIVEUP("2","已放弃"),
        DONE("3","已完成"),
        OVEWDUE("4","已过期");

        private DECISION_STATUS(String status,String description)
        {
            this.status = status;
            this.description = description;
        }

        private String status;
        private String description;

        public static DECISION_STATUS getStatus(String status)
        {
            if (status != null)
            {
                for (DECISION_STATUS s : values())
                {

                    if (status.equals(s.status))
                    {
                        return s;
                    }
                }
                return null;
            } else
            {
                return DOING;
            }
        }
    }


}
