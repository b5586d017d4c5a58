/*
 * Central factory for the explicit Intents that open the app's screens, each bound to the caller's
 * Context and a fixed Activity class. Most methods return a bare Intent. The rest put string
 * extras under keys that the target Activity must read back with the same spelling, and the case
 * differs between screens ("decision_id" against "DECISION_ID", "USER_ID", "TITLE", "TYPE").
 * Intents are only built here; callers start them.
 */
package com.mimevio.xiajuexin.util;

import android.content.Context;
import android.content.Intent;

import com.mimevio.xiajuexin.decisiondetail.DecisionDetailActivity;
import com.mimevio.xiajuexin.makedecision.ChooseFriendActivity;
import com.mimevio.xiajuexin.makedecision.ExtendDecisionSetTimeActivity;
import com.mimevio.xiajuexin.makedecision.MakeDecisionActivity;
import com.mimevio.xiajuexin.makedecision.MakeDecisionGuideActivity;
import com.mimevio.xiajuexin.me.AccountActivity;
import com.mimevio.xiajuexin.me.DepositActivity;
import com.mimevio.xiajuexin.me.FindPassActivity;
import com.mimevio.xiajuexin.me.FriendDetailActivity;
import com.mimevio.xiajuexin.me.FriendListActivity;
import com.mimevio.xiajuexin.me.LoginActivity;
import com.mimevio.xiajuexin.me.MyDecisionActivity;
import com.mimevio.xiajuexin.me.RegisterStep1Activity;
import com.mimevio.xiajuexin.me.UserInfoActivity;
import com.mimevio.xiajuexin.message.MessageActivity;

public class IntentBuilder {
    public static Intent toLogin(Context context) {
        return new Intent(context, LoginActivity.class);
    }
    public static Intent toMakeDecisionGuide(Context context) {
        return new Intent(context, MakeDecisionGuideActivity.class);
    }
    public static Intent toRegister(Context context) {
        return new Intent(context, RegisterStep1Activity.class);
    }
    /**
     * The decision_id extra is always present: an id that StringUtils.isEmpty reports as empty is
     * stored as an empty string, so the detail screen receives "" rather than a missing extra.
     */
    public static Intent toDecisionDetail(Context context,String decision_id) {
        Intent intent = new Intent(context, DecisionDetailActivity.class);
        if(!StringUtils.isEmpty(decision_id)){
            intent.putExtra("decision_id",decision_id);
        }else {
            intent.putExtra("decision_id","");
        }
        return intent;
    }
    public static Intent toMakeDetermineDetail(Context context) {
        return new Intent(context, MakeDecisionActivity.class);
    }
    public static Intent toChooseFriends(Context context) {
        return new Intent(context, ChooseFriendActivity.class);
    }
    public static Intent toDeposit(Context context) {
        return new Intent(context, DepositActivity.class);
    }
    /**
     * Title and type are stored exactly as given, null included; MessageActivity must read them
     * under TITLE and TYPE.
     */
    public static Intent toMessage(Context context,String title,String type){
             Intent intent = new Intent(context,MessageActivity.class);
             intent.putExtra("TITLE",title);
             intent.putExtra("TYPE",type);
             return  intent;
    }
    public static Intent toUserDetail(Context context){
        return new Intent(context, UserInfoActivity.class);
    }
    public static Intent toFriend(Context context){
        return new Intent(context, FriendListActivity.class);
    }
    public static Intent toAccount(Context context){
        return new Intent(context, AccountActivity.class);
    }
    public static Intent toMyDecision(Context context){
        return new Intent(context, MyDecisionActivity.class);
    }
    /**
     * No empty check is made here, unlike toDecisionDetail, so a null user_id is stored as a null
     * extra.
     */
    public static Intent toFriendDetail(Context context,String user_id){
        Intent intent = new Intent(context, FriendDetailActivity.class);
        intent.putExtra("USER_ID",user_id);
        return intent;
    }
    /**
     * Uses the upper-case DECISION_ID key, not the lower-case decision_id of toDecisionDetail, so
     * ExtendDecisionSetTimeActivity must read DECISION_ID.
     */
    public static Intent toExtendDecision(Context context,String decisionID){
        Intent intent = new Intent(context, ExtendDecisionSetTimeActivity.class);
        intent.putExtra("DECISION_ID",decisionID);
        return intent;
    }
    public static Intent toFindPass(Context context) {
        return new Intent(context, FindPassActivity.class);
    }
}
