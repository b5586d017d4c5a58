/*
 * Holds one feed entry through plain getters and setters: writer, text, photos, creation time, the
 * decision fields, likes and comments. Three queries read the likes and comments lists. hasFavort
 * and hasComment treat a null list the same as an empty one. getCurUserFavortId finds a given
 * user's like by comparing user ids.
 */
package com.mimevio.xiajuexin.circle.bean;

import com.mimevio.xiajuexin.model.CommentModel;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.model.ZanModel;

import java.util.List;

/**
 * One diary row of a feed, built from a DiaryModel: the writer, the text and photos, the goal it
 * belongs to, and its likes (favorters) and comments.
 */
public class CircleItem extends BaseBean {
	private String id;
	private String type;
	private String decisionId;
	private String decisionName;
	private String decisionLeft;
	private String decisionMoney;
	private String content;
	private String createTime;
	private UserModel user;
	private List<String> photos;
	private List<ZanModel> favorters;
	private List<CommentModel> comments;
	private int zanguo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDecisionId() {
		return decisionId;
	}

	public void setDecisionId(String decisionId) {
		this.decisionId = decisionId;
	}

	public String getDecisionName() {
		return decisionName;
	}

	public void setDecisionName(String decisionName) {
		this.decisionName = decisionName;
	}

	public String getDecisionLeft() {
		return decisionLeft;
	}

	public void setDecisionLeft(String decisionLeft) {
		this.decisionLeft = decisionLeft;
	}

	public String getDecisionMoney() {
		return decisionMoney;
	}

	public void setDecisionMoney(String decisionMoney) {
		this.decisionMoney = decisionMoney;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public UserModel getUser() {
		return user;
	}

	public void setUser(UserModel user) {
		this.user = user;
	}

	public List<String> getPhotos() {
		return photos;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}

	public List<ZanModel> getFavorters() {
		return favorters;
	}

	public void setFavorters(List<ZanModel> favorters) {
		this.favorters = favorters;
	}

	public List<CommentModel> getComments() {
		return comments;
	}

	public void setComments(List<CommentModel> comments) {
		this.comments = comments;
	}

	public int getZanguo() {
		return zanguo;
	}

	public void setZanguo(int zanguo) {
		this.zanguo = zanguo;
	}

	public boolean hasFavort() {
		return favorters != null && favorters.size() > 0;
	}

	public boolean hasComment() {
		return comments != null && comments.size() > 0;
	}

	/**
	 * The id of the given user's like on this diary, or "" when that user has not liked it.
	 */
	public String getCurUserFavortId(String curUserId) {
		// A null user id or a null likes list skips the search and yields "", the same result as
		// finding no match.
		if (curUserId != null && favorters != null) {
			for (ZanModel item : favorters) {
				// Likes without user info are skipped. The first like whose user id equals
				// curUserId wins, so if a user appears twice, only the earlier like's id is
				// returned.
				if (item.getUserinfo() != null && curUserId.equals(item.getUserinfo().getUserid())) {
					return item.getId();
				}
			}
		}
		// Example: likes by users "a" and "b", searched with curUserId "c", end here and return
		// "".
		return "";
	}
}
