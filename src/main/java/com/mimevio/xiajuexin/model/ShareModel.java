/*
 * Serializable holder for a DiaryModel list, stored and returned as given.
 */
package com.mimevio.xiajuexin.model;

import java.io.Serializable;
import java.util.List;

public class ShareModel implements Serializable {
	
	private List<DiaryModel> diary;

	public List<DiaryModel> getDiary() {
		return diary;
	}

	public void setDiary(List<DiaryModel> diary) {
		this.diary = diary;
	}
	
}
