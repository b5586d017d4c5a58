package com.mimevio.xiajuexin.model;

import java.io.Serializable;

/**
 * A payment order: the WeChat Pay fields, or orderstr, the signed order string for Alipay.
 */
public class OrderModel implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String nonce_str;
    private long timestamp;
    private String apikey;
    private String orderstr;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getApikey() {
        return apikey;
    }

    public String getOrderstr() {
        return orderstr;
    }
}
