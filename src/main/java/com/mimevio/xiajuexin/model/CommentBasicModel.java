package com.mimevio.xiajuexin.model;

import java.io.Serializable;

/**
 * The comment's own record as the server stores it; the app reads its id.
 */
public class CommentBasicModel implements Serializable {
    private String decision_diary_pl_id;

    public String getDecision_diary_pl_id() {
        return decision_diary_pl_id;
    }
}
