/*
 * Room row for one quote item, keyed by the id the API sends.
 */
package com.com.marveldeviser.muslimpro.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Item {

    @PrimaryKey
    @NonNull
    public Integer id;
    public String title;
    public String description;
    public String content;
    public String category;
    public Boolean featured;
    /**
     * Stored as a number: the parser writes 0 and markAsFavorite sets 1. DBAccessor carries it
     * over on each new insert.
     */
    public Integer favorite;

    public Item(@NonNull Integer id, String title, String description, String content, String category, Boolean featured, Integer favorite) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.content = content;
        this.category = category;
        this.featured = featured;
        this.favorite = favorite;
    }
}
