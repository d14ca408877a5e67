package com.com.marveldeviser.muslimpro.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The ad network and ad unit that fill one spot of the app, such as "interstitial_2".
 */
@Entity
public class Adplacement {

    @PrimaryKey
    @NonNull
    public String spot;
    public String network;
    public String adunit;

    public Adplacement(@NonNull String spot, String network, String adunit) {
        this.spot = spot;
        this.network = network;
        this.adunit = adunit;
    }

    public String getAdunit() {
        return adunit;
    }
}
