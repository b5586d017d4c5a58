/*
 * Handles callbacks from the Getui push SDK. A pass-through payload is read as text and searched
 * for an operation keyword, and a match opens the matching Activity. A new client id is uploaded
 * with the stored user tokens, and an arriving notification starts an unread-count query whose
 * result is posted on EventBus. Command results are routed by action code to handlers that log a
 * readable outcome. Payload parsing goes from getOperation to getDecisionId, which uses URLRequest
 * and TruncateUrlPage to split the part after '?' into key/value pairs, and every network call
 * subscribes on the io scheduler and observes on the main thread.
 */
package com.mimevio.xiajuexin.pushservice;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.decisiondetail.DecisionDetailActivity;
import com.mimevio.xiajuexin.makedecision.MakeDecisionGuideActivity;
import com.mimevio.xiajuexin.message.UnReadMessagesEvent;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.AppDataKeeper;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GeTuiPushIntentService extends GTIntentService {

    /**
     * Tag for every log line here; the two keyword constants below are matched with contains()
     * against the whole payload text, so a keyword can sit anywhere in it.
     */
    private static final String TAG = "GetuiSdk";
    //跳转到决策详情页
    private static final String DECISIONDETAIL = "deciasiondetail";
    //跳转到发起决策页
    private static final String MAKEDECISION = "adddecision";

    public GeTuiPushIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Of these values, only taskid and messageid are used, for the feedback call below;
        // payload drives what happens next.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回复透传收到的反馈消息
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // A payload-less message is only logged; no Activity is started.
        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            //判断当前处于哪一类型
            String data = new String(payload);
            // For example the payload "deciasiondetail?decisionID=42" gives DECISIONDETAIL here
            // and "42" as the decision_id extra below.
            String operation = getOperation(data);
            //未知类型不处理
            if (operation == null) {
                // Text containing neither keyword is ignored without a log.
                return;
            }
            Intent intent;
            switch (operation) {
                case DECISIONDETAIL:
                    intent = new Intent(getBaseContext(), DecisionDetailActivity.class);
                    // getDecisionId gives null when the payload has no '?' part or no decisionID
                    // key, and the extra is then null.
                    intent.putExtra("decision_id", getDecisionId(data));
                    //从Service启动Activity需要FLAG_ACTIVITY_NEW_TASK
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Started through the application context; the NEW_TASK flag added above is
                    // what allows a non-Activity context to do this.
                    getApplication().startActivity(intent);
                    break;
                case MAKEDECISION:
                    // This branch has no break, so it falls into the empty default and nothing
                    // further runs.
                    Intent Addintent = new Intent(this, MakeDecisionGuideActivity.class);
                    //传递标志
                    Addintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Addintent);
                default:
                    break;
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, final String clientid) {
        //在有登录信息的情况下返回个推ID，保存到服务器
        String authorizedToken = UserInfoKeeper.getInstance().getAuthorizedToken();
        // Signed out (no token), an empty token is uploaded.
        if (authorizedToken == null) {
            authorizedToken = "";//传空值即为未登录或已退出
        }
        // The anonymous token is passed as read, while the authorized token is swapped for an
        // empty string when missing.
        String anonymousToken = UserInfoKeeper.getInstance().getAnonymousToken();
        // The outcome is only logged; a failed upload is not retried here.
        ApiManager.getInstance().uploadDeviceToken(clientid, authorizedToken, anonymousToken, 1, "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        Log.e(TAG, "onReceiveClientId onSuccess: " + clientid);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // onFailed lets the base listener handle the message before logging, while
                        // onError only logs.
                        super.onFailed(msg);
                        Log.e(TAG, "onReceiveClientId onFailed: " + msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onReceiveClientId onError: " + e);
                    }
                });
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        // Each branch casts to the message subclass that matches its action code, and any other
        // action code is ignored.
        int action = cmdMessage.getAction();
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            bindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            unbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    /**
     * Uses the authorized token and the last message id stored in AppDataKeeper; the token is not
     * checked here and may be null when signed out.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
        //消息到达时，查询未读消息数
        ApiManager.getInstance()
                .getUnReadMessageNum(UserInfoKeeper.getInstance().getAuthorizedToken(), AppDataKeeper.getInstance().getLastMsgId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // Listeners subscribed to UnReadMessagesEvent on the default EventBus
                        // receive the count from the response data.
                        EventBus.getDefault().post(new UnReadMessagesEvent(resultModel.getData().getNum()));
                    }

                    @Override
                    public void onFailed(String msg) {
                        // The login state from checkLogin is added to the log, so failures while
                        // signed in and signed out can be told apart.
                        if (!UserInfoKeeper.getInstance().checkLogin()) {
                            Log.e(TAG, "onNotificationMessageArrived onFailed: " + msg + "--登陆状态：未登录");
                        } else {
                            Log.e(TAG, "onNotificationMessageArrived onFailed: " + msg + "--登陆状态：已登录");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onNotificationMessageArrived onError: " + e);
                    }
                });
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
    }

    /**
     * Maps the result code to a string resource for the log line; for example code "20003" selects
     * add_tag_error_repeat.
     */
    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        int text = R.string.add_tag_unknown_exception;
        // Integer.valueOf throws NumberFormatException if the code is not a decimal number; a
        // number with no case keeps the unknown-exception text set above.
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.add_tag_success;
                break;

            case 20001:
                text = R.string.add_tag_error_count;
                break;

            case 20002:
                text = R.string.add_tag_error_frequency;
                break;

            case 20003:
                text = R.string.add_tag_error_repeat;
                break;

            case 20004:
                text = R.string.add_tag_error_unbind;
                break;

            case 20005:
                text = R.string.add_tag_unknown_exception;
                break;

            case 20006:
                text = R.string.add_tag_error_null;
                break;

            case 20008:
                text = R.string.add_tag_error_not_online;
                break;

            case 20009:
                text = R.string.add_tag_error_black_list;
                break;

            case 20010:
                text = R.string.add_tag_error_exceed;
                break;

            default:
                break;
        }

        Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Same scheme as setTagResult with its own codes; for example "30005" selects
     * bind_alias_error_cid_lost, and an unlisted number keeps bind_alias_unknown_exception.
     */
    private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();

        int text = R.string.bind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;
            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;
            case 30004:
                text = R.string.bind_alias_unknown_exception;
                break;
            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        Log.d(TAG, "bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    private void unbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();

        switch (Integer.valueOf(code)) {
            default:
                break;
        }
    }

    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();
    }

    //判断当前的push内容具体是要执行什么操作
    private String getOperation(String message) {
        // DECISIONDETAIL is tested first, so text holding both keywords counts as a detail
        // request; null means neither was found.
        String operation = null;
        if (message.contains(DECISIONDETAIL)) {
            operation = DECISIONDETAIL;
        } else if (message.contains(MAKEDECISION)) {
            operation = MAKEDECISION;
        }
        return operation;
    }

    //返回决策的ID号，用于创建决策详情页
    private String getDecisionId(String message) {
        // The lookup is case-sensitive and gives null when the key is absent or the map is empty.
        String decisionid = null;
        Map<String, String> linkMap = URLRequest(message);
        decisionid = linkMap.get("decisionID");
        return decisionid;
    }

    //分离推送时传递的内容，返回一个Map{参数名，值}
    public static Map<String, String> URLRequest(String URL) {
        // For example "deciasiondetail?decisionID=42&from" gives {decisionID=42, from=""}; a later
        // duplicate key overwrites an earlier one.
        Map<String, String> mapRequest = new HashMap<>();
        String[] arrSplit = null;
        String strUrlParam = TruncateUrlPage(URL);
        // With no query part the method returns an empty map, never null.
        if (strUrlParam == null) {
            return mapRequest;
        }
        //每个键值为一组
        arrSplit = strUrlParam.split("[&]");
        // An empty piece, as between "&&", splits to a single empty string and is skipped; "a=1=2"
        // keeps only "1" as the value, and "=5" stores "5" under the empty key.
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]");
            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                if (!arrSplitEqual[0].isEmpty()) {
                    //只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    //去掉URL中的路径，留下请求参数部分
    private static String TruncateUrlPage(String strURL) {
        // Trims, splits on '?' and returns the second piece, so "x?a=1?b" gives "a=1".
        String strAllParam = null;
        String[] arrSplit = null;
        strURL = strURL.trim();
        arrSplit = strURL.split("[?]");
        // Gives null for text of length one or less and for text with no non-empty piece after
        // '?', such as "abc?", where split drops the trailing empty piece.
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }
}
