/*
 * Declares the app's server API as a Retrofit interface. Each method is a form-url-encoded POST to
 * a path resolved against the base URL of the Retrofit instance that implements it, and each
 * @Field parameter becomes one form field named by the annotation, not by the Java parameter.
 * Every method returns an RxJava 1 Observable, so nothing is sent until a subscriber attaches. The
 * reply is parsed into a ResultModel whose payload is DataModel, except for checkAndroidVersion
 * (AppUpdateInfoModel) and getDiaryForShare (ShareModel). All but three requests carry the session
 * token in field token; getWXmchpay, getWXmchpayretry and testhandleinvite do not.
 */
package com.mimevio.xiajuexin.network;

import com.mimevio.xiajuexin.model.AppUpdateInfoModel;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.model.ShareModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiService {
    /**
     * 上传用户设备号
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/account/uploadDeviceToken")
    Observable<ResultModel<DataModel>> uploadDeviceToken(@Field("deviceToken") String deviceToken,
                                                         @Field("token") String token,
                                                         @Field("temptoken") String temptoken,
                                                         @Field("not_check_token") int check,
                                                         @Field("os") String os);


    /**
     * 查询手机号是否已注册
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/account/isregister")
    Observable<ResultModel<DataModel>> isRegister(@Field("token") String token,
                                                  @Field("cellphone") String cellphone);

    /**
     * 验证密码
     * @param token
     * @param pwd
     * @return
     */
    @FormUrlEncoded
    @POST("api/account/verifypwd")
    Observable<ResultModel<DataModel>> verifyPassword(@Field("token") String token,
                                                      @Field("pwd") String pwd);


    /**
     * Sends just the token and the replacement password in field newpwd, so the token alone picks
     * the account, whereas findPass also sends a cellphone. No field here carries the old
     * password. verifyPassword is the method in this interface that posts a current password, in
     * field pwd to api/account/verifypwd. Each call returns its own independent Observable, so a
     * caller that wants the check to finish before the change must chain them, for example with
     * flatMap, rather than subscribing to both at once.
     */
    @FormUrlEncoded
    @POST("api/account/modpwd")
    Observable<ResultModel<DataModel>> modifyPassword(@Field("token") String token,
                                                      @Field("newpwd") String newpwd);

    /**
     * 找回密码
     * @param token
     * @param cellphone
     * @param newpwd
     * @return
     */
    @FormUrlEncoded
    @POST("api/account/findpwd")
    Observable<ResultModel<DataModel>> findPass(@Field("token") String token,
                                                @Field("cellphone") String cellphone,
                                                @Field("newpwd") String newpwd);


    /**
     * The version check is the one endpoint whose reply is parsed into AppUpdateInfoModel, so its
     * subscriber is typed RequestListener<AppUpdateInfoModel> and cannot reuse a listener written
     * for DataModel. version_code travels as a String, so the caller converts an integer version
     * code first; for example String.valueOf(42) is sent as version_code=42. A listener typed for
     * the wrong model fails to compile, not at run time.
     */
    @FormUrlEncoded
    @POST("api/other/checkandroidversion")
    Observable<ResultModel<AppUpdateInfoModel>> checkAndroidVersion(@Field("token")String token,
                                                                       @Field("version_code")String version_code);
    @FormUrlEncoded
    @POST("api/other/feedback")
    Observable<ResultModel<DataModel>> feedBack(@Field("token")String token,
                                                                    @Field("content")String content,
                                                                    @Field("contact")String contact);
    /**
     *短信验证码
     * @param token
     * @param cellphone
     * @param operation
     * @return
     */
    @FormUrlEncoded
    @POST("api/other/sms")
    Observable<ResultModel<DataModel>> getSMSVerify(@Field("token") String token,
                                                    @Field("cellphone") String cellphone,
                                                    @Field("operation") String operation);

    /**
     * 手机注册
     * @param token
     * @param cellphone
     * @param pwd
     * @param username
     * @return
     */
    @FormUrlEncoded
    @POST("api/accounts/register")
    Observable<ResultModel<DataModel>> register(@Field("token") String token,
                                                @Field("cellphone") String cellphone,
                                                @Field("pwd") String pwd,
                                                @Field("username") String username);

    /**
     * 获得面额
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/decision/interest")
    Observable<ResultModel<DataModel>> getInterest(@Field("token") String token,
                                                   @Field("name") String name);

    /**
     * 手机登陆  基本用户登陆
     * @param token
     * @param cellphone
     * @param pwd
     * @return
     */
    @FormUrlEncoded
    @POST("api/accounts/login")
    Observable<ResultModel<DataModel>> login(@Field("token") String token,
                                             @Field("cellphone") String cellphone,
                                             @Field("pwd") String pwd);

    /**
     * 微信登陆
     * @param token
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/account/loginwechat")
    Observable<ResultModel<DataModel>> loginByWX(@Field("token") String token,
                                                 @Field("code") String code);

    /**
     * 获得推荐的decision
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/decision/mainpagerecommenddecision")
    Observable<ResultModel<DataModel>> getRecommendDecision(@Field("token") String token);
    /**
     * 设置支付密码
     * @param token
     * @param paypwd
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/setpaypwd")
    Observable<ResultModel<DataModel>> setPayPwd(@Field("token") String token,
                                                 @Field("paypwd") String paypwd);

    /**
     * 验证支付密码
     * @param token
     * @param paypwd
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/veripaypwd")
    Observable<ResultModel<DataModel>> veriPayPwd(@Field("token") String token,
                                                  @Field("paypwd") String paypwd);

    /**
     * 修改支付密码
     * @param token
     * @param paypwd
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/modpaypwd")
    Observable<ResultModel<DataModel>> modPayPwd(@Field("token") String token,
                                                 @Field("paypwd") String paypwd);

    /**
     * 获得决定的分类
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/decision/classify")
    Observable<ResultModel<DataModel>> getClassificationOfDecision(@Field("token") String token);

    /**
     * 获得决定的默认操作
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/decision/defaultoption")
    Observable<ResultModel<DataModel>> getDefault(@Field("token") String token);
    /**
     * 计算连续支付金额
     * @param last_time
     * @param last_decision_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/decision/continuousmoney")
    Observable<ResultModel<DataModel>> getContinuousMoney(@Field("token") String token,
                                                          @Field("time") String last_time,
                                                          @Field("continuous_last_decision_id") String last_decision_id);

    /**
     * Posts to api/decision/damuge with the decision_id plus pay_type and body. addDecision and
     * extendDecision also use pay_type and body, and chongzhi and the two pay-info calls also send
     * a body, so code that prepares these values can serve all of them. The decision id travels as
     * a String, so the caller converts a numeric id first; for example decision 105 is sent as
     * decision_id=105.
     */
    @FormUrlEncoded
    @POST("api/decision/damuge")
    Observable<ResultModel<DataModel>> addThumb(@Field("token") String token,
                                                @Field("decision_id") String decision_id,
                                                @Field("pay_type") String pay_type,
                                                @Field("body") String body);
    /**
     * 添加决定
     * @param token
     * @param name
     * @param time
     * @param superviser_cellphone
     * @param superviser_follow
     * @param superviser_wechat
     * @param earliest_zhiyi_time
     * @param remind
     * @param remind_freq
     * @return
     */
    @FormUrlEncoded
    @POST("api/decision/add")
    Observable<ResultModel<DataModel>> addDecision(@Field("token") String token,
                                                   @Field("name") String name,
                                                   @Field("time") String time,
                                                   @Field("privacy") String privacy,
                                                   @Field("money") String money,
                                                   @Field("superviser_cellphone") String superviser_cellphone,
                                                   @Field("superviser_follow") String superviser_follow,
                                                   @Field("superviser_wechat") String superviser_wechat,
                                                   @Field("earliest_zhiyi_time") String earliest_zhiyi_time,
                                                   @Field("remind") String remind,
                                                   @Field("remind_freq") String remind_freq,
                                                   @Field("pay_type") String pay_type,
                                                   @Field("body") String body,
                                                   @Field("sms_name") String sms_name,
                                                   @Field("week") String week);
    /**
     * Posts to api/decision/continuouspay with the same time and continuous_last_decision_id
     * fields that getContinuousMoney sends to api/decision/continuousmoney, plus pay_type and
     * body. In both methods the Java parameter is called last_decision_id while the wire name is
     * continuous_last_decision_id, and both send the time field. The same pair of String values
     * can therefore be handed to getContinuousMoney and then to this call without renaming
     * anything.
     */
    @FormUrlEncoded
    @POST("api/decision/continuouspay")
    Observable<ResultModel<DataModel>> extendDecision(@Field("token") String token,
                                                      @Field("time") String time,
                                                      @Field("pay_type") String pay_type,
                                                      @Field("body") String body,
                                                      @Field("continuous_last_decision_id") String last_decision_id);



    /**
     * Sends only the token and a get_money_id, and getMoney posts the identical two fields to
     * api/decision/getmoney, so the two calls take the same id and differ only in path. The id is
     * a String, so a numeric id taken from a parsed reply is converted before the call; for
     * example 7 becomes get_money_id=7.
     */
    @FormUrlEncoded
    @POST("api/decision/zhiyi")
    Observable<ResultModel<DataModel>> zhiyi(@Field("token") String token,
                                             @Field("get_money_id") String get_money_id);


    /**
     * Sends decision_superviser_id and msg_id, and agreeSupervise posts the same three fields to
     * api/decision/agreesupervise. The outcome is therefore chosen only by which method is called,
     * never by a field value. Both ids are expected together; a null one does not stop the
     * request, Retrofit simply leaves that field out of the form.
     */
    @FormUrlEncoded
    @POST("api/decision/denysupervise")
    Observable<ResultModel<DataModel>> disagreeSupervise(@Field("token") String token,
                                                         @Field("decision_superviser_id") String decision_superviser_id,
                                                         @Field("msg_id") String msg_id);


    /**
     * Counterpart of disagreeSupervise with identical fields. deleteSupervisor also sends
     * decision_superviser_id, and readMsg also sends msg_id, so ids gathered for those calls fit
     * here under the same names. No method in this interface converts values, so every id goes out
     * exactly as the String given.
     */
    @FormUrlEncoded
    @POST("api/decision/agreesupervise")
    Observable<ResultModel<DataModel>> agreeSupervise(@Field("token") String token,
                                                      @Field("decision_superviser_id") String decision_superviser_id,
                                                      @Field("msg_id") String msg_id);




    /**
     * 圈子推荐列表
     * @param token
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("api/decision/quanzituijian")
    Observable<ResultModel<DataModel>> getQuanZiTuiJian(@Field("token") String token,
                                                        @Field("type") String type,
                                                        @Field("id") String id,
                                                        @Field("rn") String rn,
                                                        @Field("flag") String flag);
    /**
     * Takes the same five fields as getQuanZiTuiJian and getNewInsist (token, type, id, rn and
     * flag), and only the path differs, so one paging routine can serve all three lists by
     * swapping the method reference. getMessagesList, getAllMessages, getUnReadMessages and
     * getReadMessages use the same field set, and getMoneyHistory replaces type with decision_id.
     * Counts and cursors are Strings, for example String.valueOf(20) for rn.
     */
    @FormUrlEncoded
    @POST("api/decision/quanziguanzhu")
    Observable<ResultModel<DataModel>> getQuanZiGuanZhu(@Field("token") String token,
                                                        @Field("type") String type,
                                                        @Field("id") String id,
                                                        @Field("rn") String rn,
                                                        @Field("flag") String flag);

    /**
     * Posts to api/decision/quanzizuixin with the same type, id, rn and flag fields as the other
     * two quanzi lists, though its method name does not follow their getQuanZi pattern, so
     * searching for the path is the quicker way to find it. Any paging argument passed as null is
     * dropped from the body by Retrofit rather than sent empty, so the server then receives only
     * the remaining fields.
     */
    @FormUrlEncoded
    @POST("api/decision/quanzizuixin")
    Observable<ResultModel<DataModel>> getNewInsist(@Field("token") String token,
                                                    @Field("type") String type,
                                                    @Field("id") String id,
                                                    @Field("rn") String rn,
                                                    @Field("flag") String flag);

    /**
     * 合作人活动信息
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/activityconfig/get")
    Observable<ResultModel<DataModel>> getBonusesConfig(@Field("token") String token);

    /**
     * 使用邀请码
     * @param token
     * @param invite_code
     * @return
     */
    @FormUrlEncoded
    @POST("api/invite/enterinvitecode")
    Observable<ResultModel<DataModel>> enterInviteCode(@Field("token") String token,
                                                       @Field("invite_code") String invite_code);
    /**
     * 合作人邀请界面
     * @param token
     */
    @FormUrlEncoded
    @POST("api/invite/getinvitecodeinfo")
    Observable<ResultModel<DataModel>> getInviteCodeInfo(@Field("token") String token);
    /**
     * 获得决定的动态
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/decisiondiary/getdiary")
    Observable<ResultModel<DataModel>> getDiary(@Field("token") String token,
                                                @Field("decision_id") String decision_id,
                                                @Field("decision_diary_id") String decision_diary_id);

    /**
     *分享
     * @param token
     * @param decision_id
     * @param pagecount
     * @return
     */
    @FormUrlEncoded
    @POST("api/decisiondiary/diaryforshare")
    Observable<ResultModel<ShareModel>> getDiaryForShare(@Field("token") String token,
                                                        @Field("decision_id") String decision_id,
                                                        @Field("n") String pagecount);

    /**
     * 决定详情
     * @param token
     * @param decision_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/decision/getdetail")
    Observable<ResultModel<DataModel>> getDecisionDetail(@Field("token") String token,
                                                         @Field("decision_id") String decision_id,
                                                         @Field("invitation_code") String invite_code);
    /**
     * 动态详情
     * @param token
     * @param decision_diary_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/decisiondiary/getdiarydetail")
    Observable<ResultModel<DataModel>> getDiaryDetail(@Field("token") String token,
                                                      @Field("decision_diary_id") String decision_diary_id);

    @FormUrlEncoded
    @POST("api/decisiondiary/adddecisiondiary")
    Observable<ResultModel<DataModel>> addDiary(@Field("token") String token,
                                                   @Field("decision_id") String decision_id,
                                                   @Field("content") String content,
                                                   @Field("img") String img);
    @FormUrlEncoded
    @POST("api/decisiondiary/deldecisiondiary")
    Observable<ResultModel<DataModel>> deleteDiary(@Field("token") String token,
                                                @Field("decision_diary_id") String decision_diary_diary_id);
    /**
     * Posts the token and decision_diary_id to the add path under api/decisiondiaryzan, and
     * deleteZanDiary sends exactly the same fields to the delete path, so switching between the
     * two states means calling the other method with the same id. The reply is a plain DataModel
     * result, so its status, as RequestListener reads it, is what tells success from failure.
     */
    @FormUrlEncoded
    @POST("api/decisiondiaryzan/adddecisiondiaryzan")
    Observable<ResultModel<DataModel>> addZanDiary(@Field("token") String token,
                                                @Field("decision_diary_id") String decision_diary_id);
    /**
     * Counterpart of addZanDiary with the same two fields. The comment calls below map their ids
     * differently: addCommentDiary sends its decision_id parameter as decision_diary_id, and
     * deleteCommentDiary sends its decision_id parameter as decision_diary_pl_id. The field names,
     * not the Java names, say which id each call expects.
     */
    @FormUrlEncoded
    @POST("api/decisiondiaryzan/deldecisiondiaryzan")
    Observable<ResultModel<DataModel>> deleteZanDiary(@Field("token") String token,
                                                   @Field("decision_diary_id") String decision_diary_id);

    /**
     * 评论动态
     * @param token
     * @param decision_id
     * @param content
     * @param pinglun_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/decisiondiarypl/adddecisiondiarypl")
    Observable<ResultModel<DataModel>> addCommentDiary(@Field("token") String token,
                                                       @Field("decision_diary_id") String decision_id,
                                                       @Field("content") String content,
                                                       @Field("pinglun_id") String pinglun_id);

    /**
     * 删除评论
     * @param token
     * @param decision_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/decisiondiarypl/deldecisiondiarypl")
    Observable<ResultModel<DataModel>> deleteCommentDiary(@Field("token") String token,
                                                   @Field("decision_diary_pl_id") String decision_id);


    /**
     * Takes only the token, like getsupervisedecision and getRecommendDecision, which post to
     * neighbouring mainpage paths under api/decision. None of the three sends paging fields such
     * as id, rn or flag, unlike the quanzi and message lists. Since the token is the only value
     * sent, it alone tells one caller's request from another's.
     */
    @FormUrlEncoded
    @POST("api/decision/mainpagemydecision")
    Observable<ResultModel<DataModel>> getDecisions(@Field("token") String token);

    /**
     * Token-only, like getDecisions. Nothing here names an account. getusermainpage and
     * getdecisionpage instead send the account to look up in field account_id, so a caller that
     * needs another user's data uses those two.
     */
    @FormUrlEncoded
    @POST("api/decision/mainpagesupervisedecision")
    Observable<ResultModel<DataModel>> getsupervisedecision(@Field("token") String token);


    /**
     * 获取对应id用户的相关信息
     * @param token
     * @param account_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/mainpage")
    Observable<ResultModel<DataModel>> getusermainpage(@Field("token") String token,
                                                    @Field("account_id") String account_id);

    /**
     * 获取对应id 的账户下的决定信息
     * @param token
     * @param account_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/decisionpage")
    Observable<ResultModel<DataModel>> getdecisionpage(@Field("token") String token,
                                                       @Field("account_id") String account_id);


    /**
     * 更改用户信息 用户名、个性签名和头像
     * @param token
     * @param username
     * @param signature
     * @param head_pic
     * @return
     */

    @FormUrlEncoded
    @POST("api/user/update")
    Observable<ResultModel<DataModel>> updateUserInfo(@Field("token") String token,
                                                      @Field("username") String username,
                                                      @Field("signature") String signature,
                                                      @Field("head_pic") String head_pic);

    /**
     * Posts the same four fields (token, username, signature and head_pic) to the same
     * api/user/update path as updateUserInfo, so a request built with either method is identical
     * on the wire. A null argument leaves that field out of the form, so a caller can send, say,
     * only a new signature without repeating the username or head_pic in the request body.
     */
    @FormUrlEncoded
    @POST("api/user/update")
    Observable<ResultModel<DataModel>> setUserInfo(@Field("token") String token,
                                                      @Field("username") String username,
                                                      @Field("signature") String signature,
                                                      @Field("head_pic") String head_pic);

    /**
     * 修改隐私
     * @param token
     * @param decisionid
     * @param privacy
     * @return
     */
    @FormUrlEncoded
    @POST("api/decision/modprivacy")
    Observable<ResultModel<DataModel>> changePrivacy(@Field("token") String token,
                                                     @Field("decisionid") String decisionid,
                                                     @Field("privacy") String privacy);

    /**
     * 添加监督人
     * @param token
     * @param decision_id
     * @param superviser_cellphone
     * @param superviser_follow
     * @param superviser_wechat
     * @param sms_name
     * @return
     */
    @FormUrlEncoded
    @POST("api/decision/addsupervisers")
    Observable<ResultModel<DataModel>> addSupervisor(@Field("token") String token,
                                                     @Field("decision_id") String decision_id,
                                                     @Field("superviser_cellphone") String superviser_cellphone,
                                                     @Field("superviser_follow") String superviser_follow,
                                                     @Field("superviser_wechat") String superviser_wechat,
                                                     @Field("sms_name") String sms_name);

    /**
     * The Java parameter is named decision_id, but it is sent as decision_superviser_id, the field
     * agreeSupervise and disagreeSupervise also send. The value passed here is therefore a
     * decision_superviser_id, not the decision's own id that addSupervisor and getSupervisors send
     * as decision_id.
     */
    @FormUrlEncoded
    @POST("api/decision/delsupervisers")
    Observable<ResultModel<DataModel>> deleteSupervisor(@Field("token") String token,
                                                     @Field("decision_superviser_id") String decision_id);
    /**
     * 获得我关注的用户信息
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/follow/getfollowlist")
    Observable<ResultModel<DataModel>> getFollowList(@Field("token") String token);

    /**
     * 获得关注我的用户信息
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/fan/getfanlist")
    Observable<ResultModel<DataModel>> getFanList(@Field("token") String token);


    /**
     *关注用户
     * @param token
     * @param account_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/fan/follow")
    Observable<ResultModel<DataModel>> follow(@Field("token") String token,
                                              @Field("account_id") String account_id);

    /**
     * 取消关注
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/fan/delfollow")
    Observable<ResultModel<DataModel>> unfollow(@Field("token") String token,
                                                @Field("fan_id") String account_id);

    /**
     * 搜索用户
     * @param token
     * @param username
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/search")
    Observable<ResultModel<DataModel>> searchUsers(@Field("token") String token,
                                                   @Field("userid") String username);
    /**
     * 搜索知识
     * @param token
     * @param word
     * @return
     */
    @FormUrlEncoded
    @POST("api/doc/search")
    Observable<ResultModel<DataModel>> searchKnowledgeByWord(@Field("token") String token,
                                                   @Field("word") String word);

    /**
     * 获得智库主页面
     * @param token
     * @param page_no
     * @param page_count
     * @return
     */
    @FormUrlEncoded
    @POST("api/doc/mainpage")
    Observable<ResultModel<DataModel>> getKnowledgeMainpage(@Field("token") String token,
                                                        @Field("pn") String page_no,
                                                        @Field("rn") String page_count);
    /**
     *搜索引导
     * @param token
     * @param wd
     * @return
     */
    @FormUrlEncoded
    @POST("api/decision/sug")
    Observable<ResultModel<DataModel>> suggestByWord(@Field("token") String token,
                                                        @Field("wd") String wd);

    /**
     * 智库详情页
     * @param token
     * @param doc_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/doc/detail")
    Observable<ResultModel<DataModel>> getKnowledgeDetail(@Field("token") String token,
                                                        @Field("doc_id") String doc_id);

    /**
     * 按照标签搜索智库
     * @param token
     * @param tag
     * @return
     */
    @FormUrlEncoded
    @POST("api/doc/filter")
    Observable<ResultModel<DataModel>> searchKnowledgeByTags(@Field("token") String token,
                                                          @Field("tag") String tag);

    /**
     * 绑定手机
     * @param token
     * @param cellphone
     * @return
     */
    @FormUrlEncoded
    @POST("api/account/bindcellphone")
    Observable<ResultModel<DataModel>> bindCellphone(@Field("token") String token,
                                                     @Field("cellphone") String cellphone);
    /**
     * 绑定微信
     * @param token
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/account/bindwechat")
    Observable<ResultModel<DataModel>> bindWechat(@Field("token") String token,
                                                  @Field("code") String code);

    /**
     * 获得相关决定的监督人
     * @param token
     * @param decision_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/decision/getallsupervisers")
    Observable<ResultModel<DataModel>> getSupervisors(@Field("token") String token,
                                                      @Field("decision_id") String decision_id);

    /**
     * 获得/刷新信息列表
     * @param type
     * @param response_max_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/message/getlist")
    Observable<ResultModel<DataModel>> getMessagesList(@Field("token") String token,
                                                   @Field("type") String type,
                                                   @Field("id") String response_max_id,
                                                   @Field("rn") String count,
                                                   @Field("flag") String flag);

    /**
     * 获得信息未读数
     * @param last_message_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/message/getunreadnum")
    Observable<ResultModel<DataModel>> getUnReadMessageNum(@Field("token") String token,
                                                           @Field("last_message_id") String last_message_id);
    /**
     * 将消息设置为已读
     * @param token
     * @param msg_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/message/readmsg")
    Observable<ResultModel<DataModel>> readMsg(@Field("token") String token,
                                               @Field("msg_id") String msg_id);


    /**
     * 获得决定的历史金额数据
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/decision/getdecisionmoney")
    Observable<ResultModel<DataModel>> getMoneyHistory(@Field("token") String token,
                                                       @Field("decision_id") String id,
                                                       @Field("id") String response_max_id,
                                                       @Field("rn") String count,
                                                       @Field("flag") String flag);

    /**
     * 获得全部消息列表
     * @param token
     * @param type
     * @param response_max_id
     * @param count
     * @param flag
     * @return
     */
    @FormUrlEncoded
    @POST("api/message/getall")
    Observable<ResultModel<DataModel>> getAllMessages(@Field("token") String token,
                                                       @Field("type") String type,
                                                       @Field("id") String response_max_id,
                                                       @Field("rn") String count,
                                                       @Field("flag") String flag);
    /**
     * 获得通知中未读信息
     * @param token
     * @param type
     * @param response_max_id
     * @param count
     * @param flag
     * @return
     */
    @FormUrlEncoded
    @POST("api/message/getunreadall")
    Observable<ResultModel<DataModel>> getUnReadMessages(@Field("token") String token,
                                                         @Field("type") String type,
                                                         @Field("id") String response_max_id,
                                                         @Field("rn") String count,
                                                         @Field("flag") String flag);
    /**
     * 获得通知中已读信息
     * @param token
     * @param type
     * @param response_max_id
     * @param count
     * @param flag
     * @return
     */
    @FormUrlEncoded
    @POST("api/message/getreadedall")
    Observable<ResultModel<DataModel>> getReadMessages(@Field("token") String token,
                                                         @Field("type") String type,
                                                         @Field("id") String response_max_id,
                                                         @Field("rn") String count,
                                                         @Field("flag") String flag);

    /**
     * get money by get_money_id
     * @param token
     * @param get_money_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/decision/getmoney")
    Observable<ResultModel<DataModel>> getMoney(@Field("token")String token,
                                                             @Field("get_money_id")String get_money_id);
    /**
     * get money history
     * @param token
     * @param flag
     * @param id
     * @param rn
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay/moneyhis")
    Observable<ResultModel<DataModel>> moneyHis(@Field("token")String token,
                                                @Field("flag")String flag,
                                                @Field("id")String id,
                                                @Field("rn")String rn);
    /**
     * get balance of user
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/getbalance")
    Observable<ResultModel<DataModel>> getBalance(@Field("token")String token);

    /**
     * depositAli
     * @param token
     * @param zhifubao
     * @param money
     * @param zhifubaoname
     * @return
     */

    @FormUrlEncoded
    @POST("api/pay/zhifubaotixian")
    Observable<ResultModel<DataModel>> depositAli(@Field("token")String token,
                                                  @Field("zhifubao")String zhifubao,
                                                  @Field("money")String money,
                                                  @Field("zhifubaoname")String zhifubaoname);
    /**
     * get wechat pay info
     * @param token
     * @param body
     * @param total_fee
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay/weixinunifiedorder")
    Observable<ResultModel<DataModel>> getWXPayInfo(@Field("token")String token,
                                                    @Field("body")String body,
                                                    @Field("total_fee")String total_fee);

    /**
     * get wechat mch pay info
     * @param openid
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay/weixinmchpay")
    Observable<ResultModel<DataModel>> getWXmchpay(@Field("openid")String openid,
                                                   @Field("check_name")String check_name,
                                                   @Field("amount")String amount,
                                                   @Field("desc")String desc);
    /**
     * get wechat mch pay info
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay/weixinmchpayretry")
    Observable<ResultModel<DataModel>> getWXmchpayretry(@Field("access_token")String access_token);
    /**
     * post wechat pay result to backend for double check
     * @param token
     * @param outtradeno
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay/weixinorderquery")
    Observable<ResultModel<DataModel>> getWXorderuery(@Field("token")String token,
                                                      @Field("outtradeno")String outtradeno);
    /**
     * 充值金额
     * @param token
     * @param money
     * @param decision_id
     * @param paytype
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay/chongzhi")
    Observable<ResultModel<DataModel>> chongzhi(@Field("token")String token,
                                                @Field("money")String money,
                                                @Field("body")String decision_id,
                                                @Field("paytype")String paytype);
    /**
     * get zhifubao pay info
     * @param token
     * @param body
     * @param total_fee
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay/zhifubaorecordpay")
    Observable<ResultModel<DataModel>> getZhiFuBaoPayInfo(@Field("token")String token,
                                                          @Field("body")String body,
                                                          @Field("total_fee")String total_fee);

    /**
     * post zhifubao pay result to backend for double check
     * @param token
     * @param type
     * @param outtradeno
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay/orderquery")
    Observable<ResultModel<DataModel>> orderQuery(@Field("token")String token,
                                                  @Field("type")String type,
                                                  @Field("outtradeno")String outtradeno);

    /**
     * Sends account_id and decision_id with no token field, so, unlike the token-carrying calls,
     * the form names the account directly. Both values are Strings, so numeric ids are converted
     * first; for example account 12 and decision 5 are posted as account_id=12&decision_id=5.
     */
    @FormUrlEncoded
    @POST("api/pay/testhandleinvite")
    Observable<ResultModel<DataModel>> testhandleinvite(@Field("account_id")String account_id,
                                                        @Field("decision_id")String decision_id);

    /**
     * publish pictures to backend
     * @param token
     * @param pic
     * @return
     */
    @FormUrlEncoded
    @POST("api/other/uploadpic")
    Observable<ResultModel<DataModel>> uploadpic(@Field("token")String token,
                                                 @Field("pic")String pic);

}
