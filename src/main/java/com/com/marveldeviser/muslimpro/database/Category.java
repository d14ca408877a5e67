/*
 * Room row holding one category name as its primary key, so repeated names replace each other.
 */
package com.com.marveldeviser.muslimpro.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Category {

    @PrimaryKey
    @NonNull
    public String category;

    public Category(@NonNull String category) {
        this.category = category;
    }
}
