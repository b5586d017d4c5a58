/*
 * Bridges the ranking web page to native screens: each @JavascriptInterface method builds an
 * intent, marks it FLAG_ACTIVITY_NEW_TASK and starts it from the stored context. The add-goal and
 * guide entries first set the MakeDecisionInfoKeeper singleton's type to XIAJUEXIN.
 * goToDecisionList fetches the user through ApiManager before opening that user's page.
 */
package com.mimevio.xiajuexin.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.makedecision.MakeDecisionGuideActivity;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * web跳转接口,与JS交互
 */
class WebAppInterface {
    /**
     * Every start goes through this context; the new-task flag set on each intent lets the start
     * work even when the context is not an Activity.
     */
    private Context context;

    /**
     * 保存用于启动页面的上下文
     */
    public WebAppInterface(Context context) {
        this.context = context;
    }

    /**
     * 增加问题的接口
     *
     * @param decisionName 目标名字
     */
    @JavascriptInterface
    public void goToAddGoal(String decisionName) {
        // IntentBuilder supplies the target screen; the type is set on the shared keeper before
        // the start, so it is already in place when the screen opens.
        Intent intent = IntentBuilder.toMakeDetermineDetail(context);
        MakeDecisionInfoKeeper.getInstance().setType(MakeDecisionInfoKeeper.XIAJUEXIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An empty name adds no decision_name extra, so the extra is present only for a non-empty
        // name.
        if (!decisionName.equals("")) {
            intent.putExtra("decision_name", decisionName);
        }
        context.startActivity(intent);
    }

    /**
     * 无问题名字的增加接口
     */
    @JavascriptInterface
    public void AddGoalWithoutname() {
        Intent intent = new Intent(context, MakeDecisionGuideActivity.class);
        MakeDecisionInfoKeeper.getInstance().setType(MakeDecisionInfoKeeper.XIAJUEXIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 分享到微信接口
     */
    @JavascriptInterface
    public void shareToWX() {
        // Starts the same guide screen with the same type as AddGoalWithoutname.
        Intent intent = new Intent(context, MakeDecisionGuideActivity.class);
        MakeDecisionInfoKeeper.getInstance().setType(MakeDecisionInfoKeeper.XIAJUEXIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 向其他用户借鉴
     *
     * @param decisionId 决策的答案ID
     */
    @JavascriptInterface
    public void goToDecisionDetail(String decisionId) {
        Intent intent = IntentBuilder.toDecisionDetail(context, decisionId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到该用户的决策列表
     *
     * @param userId 用户ID
     */
    @JavascriptInterface
    public void goToDecisionList(final String userId) {
        // The user's goals screen heads its list with the saved friend, so the user is fetched first.
        ApiManager.getInstance().getusermainpage(UserInfoKeeper.getInstance().getAuthorizedToken(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // observeOn puts this callback on the main thread, so the friend is saved
                        // and the activity started there, while the request itself runs on an io
                        // scheduler thread.
                        UserInfoKeeper.getInstance().saveFriend(resultModel.getData().getUser());
                        Intent intent = IntentBuilder.toFriendDetail(context, userId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
    }
}
