package com.mimevio.xiajuexin.model;

import java.io.Serializable;

/**
 * One banner of the bonus activity: the image shown and the page it opens.
 */
public class RewardShowImgModel implements Serializable {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
