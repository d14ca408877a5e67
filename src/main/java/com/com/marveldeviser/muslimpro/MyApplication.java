package com.com.marveldeviser.muslimpro;

import android.app.Application;

/**
 * Holds the settings that APIParser reads from the API's answer at start: the list layout (0 for
 * a grid) and whether ads are on.
 */
public class MyApplication extends Application {

    private Integer layout = 0;
    private Boolean adStatus = false;

    public Integer getLayout() {
        return layout;
    }

    public void setLayout(Integer layout) {
        this.layout = layout;
    }

    public Boolean getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(Boolean adStatus) {
        this.adStatus = adStatus;
    }
}
