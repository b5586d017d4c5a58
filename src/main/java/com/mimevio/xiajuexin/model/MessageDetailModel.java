/*
 * Carries one message item: its own id, decision and diary ids, friends_id, content, status, name,
 * several time Strings, two cellphone Strings, and nested objects for user_info,
 * ori_author_user_info, the diary, the decision and a MessageDetailBasicModel. All values pass
 * straight through getters and setters as plain references, so the nested objects are shared with
 * whoever set them. Nothing keeps the flat ids in step with the ids inside those nested objects.
 */
package com.mimevio.xiajuexin.model;

import java.io.Serializable;

public class MessageDetailModel implements Serializable {
	private String id;

	/**
	 * This decision_id and the decision_id inside decision_info are stored separately; setting
	 * decision_info does not update this field.
	 */
	private String decision_id;

	private String decision_diary_id;
	
	private String friends_id;
	
	private String content;
	
	private UserModel user_info;
	
	private UserModel ori_author_user_info;
	
	private DiaryModel diary;
	
	private DecisionBasicModel decision_info;
	
	/**
	 * Cellphone numbers are stored as the Strings given, with no format check.
	 */
	private String ownercellphone;
	
	private String supervisercellphone;
	
	private String add_time;
	
	private String op_time;
	
	private String status;
	
	private String name;
	
	/**
	 * pl_time also exists in the nested MessageDetailBasicModel; the two copies are independent.
	 */
	private String pl_time;
	
	private MessageDetailBasicModel basic;

	public MessageDetailBasicModel getBasic() {
		return basic;
	}
	
	public void setBasic(MessageDetailBasicModel bic) {
		this.basic = bic;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getFriends_id() {
		return friends_id;
	}
	
	public void setFriends_id(String friends_id) {
		this.friends_id = friends_id;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getDecision_diary_id() {
		return decision_diary_id;
	}
	
	public void setDecision_diary_id(String decision_diary_id) {
		this.decision_diary_id = decision_diary_id;
	}

	public String getPl_time() {
		return pl_time;
	}
	
	public void setPl_time(String pl_time) {
		this.pl_time = pl_time;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getDecision_id() {
		return decision_id;
	}
	
	public void setDecision_id(String decision_id) {
		this.decision_id = decision_id;
	}
	
	public String getOwnercellphone() {
		return ownercellphone;
	}

	public void setOwnercellphone(String ownercellphone) {
		this.ownercellphone = ownercellphone;
	}
	
	public String getSupervisercellphone() {
		return supervisercellphone;
	}

	public void setSupervisercellphone(String supervisercellphone) {
		this.supervisercellphone = supervisercellphone;
	}
	
	
	public String getAdd_time() {
		return add_time;
	}
	
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	
	public String getOp_time() {
		return op_time;
	}

	public void setOp_time(String op_time) {
		this.op_time = op_time;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * user_info and ori_author_user_info are both UserModel but separate references; getUserinfo
	 * and setUserinfo reach only user_info.
	 */
	public UserModel getUserinfo() {
        return user_info;
    }

    public void setUserinfo(UserModel userinfo) {
        this.user_info = userinfo;
    }
    
    public UserModel getOri_author_user_info() {
        return ori_author_user_info;
    }

    public void setOri_author_user_info(UserModel userinfo) {
        this.ori_author_user_info = userinfo;
    }
    
    /**
     * getDecision and setDecision work on the field decision_info, so the property name bean tools
     * see is decision.
     */
    public DecisionBasicModel getDecision() {
        return decision_info;
    }

    public void setDecision(DecisionBasicModel decision) {
        this.decision_info = decision;
    }
    
    public DiaryModel getDiary() {
        return diary;
    }

    public void setDiary(DiaryModel diary) {
        this.diary = diary;
    }
}
