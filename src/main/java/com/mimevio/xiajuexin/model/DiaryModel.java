/*
 * Bundles one diary entry: its DiaryBasicModel, a UserModel, the related DecisionBasicModel, lists
 * of CommentModel and ZanModel items, and an int zanguo. Getters and setters pass references
 * straight through, so the lists are shared with the caller rather than copied.
 */
package com.mimevio.xiajuexin.model;

import java.io.Serializable;
import java.util.List;

public class DiaryModel implements Serializable {
    private UserModel user_info;
    
    private DecisionBasicModel decision_info;

    private List<CommentModel> pinglun;

    private List<ZanModel> zan;

    private DiaryBasicModel basic;
    
    /**
     * zanguo is an int and reads 0 until setZanguo is called.
     */
    private int zanguo;

    public UserModel getUserinfo() {
        return user_info;
    }

    public void setUserinfo(UserModel userinfo) {
        this.user_info = userinfo;
    }
    public DecisionBasicModel getDecisioninfo()
    {
		return decision_info;
    }
    public void setDecisioninfo(DecisionBasicModel decisioninfo)
    {
		this.decision_info = decisioninfo;
    }

    public List<CommentModel> getPinglun() {
        return pinglun;
    }

    public void setPinglun(List<CommentModel> pinglun) {
        this.pinglun = pinglun;
    }

    public List<ZanModel> getZan() {
        return zan;
    }

    public void setZan(List<ZanModel> zan) {
        this.zan = zan;
    }

    public DiaryBasicModel getBasic() {
        return basic;
    }

    public void setBasic(DiaryBasicModel basic) {
        this.basic = basic;
    }
    
    public int getZanguo(){
    	return zanguo;
    }
    
    public void setZanguo(int zanguo){
    	this.zanguo = zanguo;
    }
}
