/*
 * Holds one row for the list screen: either a stored item (id, title, description, content,
 * category, featured flag and favorite value) or a bare category name. The two static factories
 * turn database Item and Category lists into these rows in the same order. The class is
 * Serializable so that a row can be carried inside an Intent extra.
 */
package com.com.marveldeviser.muslimpro.ui;

import com.com.marveldeviser.muslimpro.database.Category;
import com.com.marveldeviser.muslimpro.database.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecyclerItem implements Serializable {

    private Integer db_id;
    private String  mTitle;
    private String  mDescription;

    private String  mCategory;
    private boolean mFeatured;
    private Integer mFavorite;
    private String  mContent;


    /**
     * The featured argument is a Boolean unboxed into a primitive field, so a null value throws
     * NullPointerException here.
     */
    public RecyclerItem(Integer db_id, String title, String description, String content, String category, Boolean featured, Integer favorite) {
        this.db_id = db_id;
        this.mTitle = title;
        this.mDescription = description;
        this.mContent = content;
        this.mCategory = category;
        this.mFeatured = featured;
        this.mFavorite = favorite;
    }


    public Integer getDbId() {
        return db_id;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getContent() { return mContent; }

    public String getCategory() {
        return mCategory;
    }

    public boolean isFeatured() {
        return mFeatured;
    }

    public Integer isFavorite() {
        return mFavorite;
    }

    public void setFavorite(Integer favorite) {
        this.mFavorite = favorite;
    }

    /**
     * Copies each Item's fields in list order; an empty list gives an empty result, since max is
     * -1 and the loop body never runs.
     */
    public static ArrayList<RecyclerItem> createItemsList(List<Item> items_list){
        ArrayList<RecyclerItem> items = new ArrayList<RecyclerItem>();
        int max = items_list.size() - 1;
        for (int i = 0; i <= max; i++) {
            items.add(new RecyclerItem(items_list.get(i).id, items_list.get(i).title, items_list.get(i).description, items_list.get(i).content, items_list.get(i).category,
                    items_list.get(i).featured, items_list.get(i).favorite));
        }
        return items;
    }


    public static ArrayList<RecyclerItem> createCategoriesList(List<Category> categories_list){
        ArrayList<RecyclerItem> categories = new ArrayList<RecyclerItem>();
        int max = categories_list.size() - 1;
        for (int i = 0; i <= max; i++) {
            // Category rows carry only the category name, and id 0, empty strings, false and 0
            // fill the other fields.
            categories.add(new RecyclerItem(0, "", "", "", categories_list.get(i).category, false, 0));
        }
        return categories;
    }

}
