package com.mimevio.xiajuexin.model;

import java.io.Serializable;

/**
 * The newest app version as the server describes it. version_code is text holding a number;
 * force_update is "1" when the update may not be skipped.
 */
public class AppUpdateInfoModel implements Serializable {
    private String version_code;
    private String version_name;
    private String description;
    private String package_url;
    private String force_update;

    public String getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getDescription() {
        return description;
    }

    public String getPackage_url() {
        return package_url;
    }

    public String getForce_update() {
        return force_update;
    }
}
