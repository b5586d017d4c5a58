package com.mimevio.xiajuexin.model;

import java.io.Serializable;
import java.util.List;

/**
 * The payload of most replies: each endpoint fills only the fields it answers with, the rest stay
 * null (or 0 for the numbers).
 */
public class DataModel implements Serializable {
    private String token;
    private UserModel user;
    private AccountModel account;
    private List<DecisionModel> decisions;
    private DecisionDetailModel total_info;
    private List<DecisionClassifyModel> classify_decision;
    private List<SuggestModel> suggest;
    private List<DiaryModel> diary;
    private List<MessageModel> messages;
    private List<SupervisorModel> allsupervisers;
    private List<TipsModel> moneys;
    private List<FriendModel> friends;
    private List<RewardShowImgModel> reward_show_img;
    private OrderModel order;
    private String balance;
    private String code;
    private String invite_code;
    private float extend_money;
    private int num;
    private int isfriend;

    public String getToken() {
        return token;
    }

    public UserModel getUser() {
        return user;
    }

    public AccountModel getAccount() {
        return account;
    }

    public List<DecisionModel> getDecisions() {
        return decisions;
    }

    public DecisionDetailModel getTotal_info() {
        return total_info;
    }

    public List<DecisionClassifyModel> getClassifyDecision() {
        return classify_decision;
    }

    public List<SuggestModel> getSuggest() {
        return suggest;
    }

    public List<DiaryModel> getDiary() {
        return diary;
    }

    public List<MessageModel> getMessages() {
        return messages;
    }

    public List<SupervisorModel> getAllsupervisers() {
        return allsupervisers;
    }

    public List<TipsModel> getMoneys() {
        return moneys;
    }

    public List<RewardShowImgModel> getReward_show_img() {
        return reward_show_img;
    }

    public OrderModel getOrder() {
        return order;
    }

    public String getBalance() {
        return balance;
    }

    public String getCode() {
        return code;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public float getExtendMoney() {
        return extend_money;
    }

    public int getNum() {
        return num;
    }

    public int getIsfriend() {
        return isfriend;
    }

    public List<FriendModel> getFriends() {
        return friends;
    }
}
