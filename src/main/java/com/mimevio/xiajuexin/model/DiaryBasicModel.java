package com.mimevio.xiajuexin.model;

import java.io.Serializable;
import java.util.List;

/**
 * The diary's own fields; img holds the photo URLs.
 */
public class DiaryBasicModel implements Serializable {
    private String decision_diary_id;
    private String decision_id;
    private String content;
    private String add_time;
    private List<String> img;
    private int zanguo;

    public String getId() {
        return decision_diary_id;
    }

    public String getDecision_id() {
        return decision_id;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public List<String> getImg() {
        return img;
    }

    public int getZanguo() {
        return zanguo;
    }

    public void setZanguo(int zanguo) {
        this.zanguo = zanguo;
    }
}
