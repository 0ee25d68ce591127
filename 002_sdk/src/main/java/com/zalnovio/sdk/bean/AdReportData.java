/*
 * Carries one ad event for reporting. ad_time starts at -1 and action_type, ad_data and token
 * start empty, while revenue is a boxed Double that stays null unless set.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

public class AdReportData implements Serializable {
    public Double revenue;
    public String ad_platform;
    public String ad_id;
    public String ad_place;
    public String ad_type;
    public int ad_time = -1;
    public String action_type = "";
    public String ad_data = "";
    public int status;
    private String token = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
