/*
 * Turns one JSON answer into settings and rows in a fixed order: layout, ads, placements,
 * categories, then items. The first missing or mistyped key stops parsing and reports failure with
 * the exception's message. Anything stored before that point stays stored. Success is reported
 * once, after all three arrays are stored.
 */
package com.com.marveldeviser.muslimpro.api;

import com.com.marveldeviser.muslimpro.MyApplication;
import com.com.marveldeviser.muslimpro.database.Adplacement;
import com.com.marveldeviser.muslimpro.database.Category;
import com.com.marveldeviser.muslimpro.database.DBAccessor;
import com.com.marveldeviser.muslimpro.database.Item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the API's answer: the layout and the ad flag go to MyApplication, the ad placements,
 * categories and items to the database. It reports the result through the callback.
 */
public class APIParser {

    private MyApplication mAppInstance;
    private APICallback callback;
    private DBAccessor DBAccessor;

    public APIParser(MyApplication app_instance, APICallback callback, DBAccessor DBAccessor) {
        this.mAppInstance = app_instance;
        this.callback = callback;
        this.DBAccessor = DBAccessor;
    }

    public void parse_response(String response) {
        try {
            JSONObject data = new JSONObject(response);
            // getInt and getBoolean throw when the key is missing or can't be converted, so such
            // an answer fails before any row is written.
            mAppInstance.setLayout(data.getInt("layout"));
            mAppInstance.setAdStatus(data.getBoolean("ads"));

            JSONArray placements = data.getJSONArray("placements");
            for (int i = 0; i < placements.length(); i++) {
                JSONObject placement = placements.getJSONObject(i);
                // Each placement replaces any stored one with the same spot, which is its primary
                // key.
                DBAccessor.insertPlacement(new Adplacement(placement.getString("spot"), placement.getString("network"), placement.getString("adunit")));
            }

            JSONArray categories = data.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                // Categories arrive as a plain array of names.
                DBAccessor.insertCategory(new Category(categories.getString(i)));
            }

            JSONArray items = data.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // Favorite starts at 0 here. DBAccessor.insertItem swaps in the stored flag when
                // this id already exists.
                DBAccessor.insertItem(new Item(item.getInt("id"), item.getString("title"), item.getString("description"), item.getString("content"),
                        item.getString("category"), item.getBoolean("featured"), 0));
            }
        } catch (JSONException e) {
            // Only JSONException is caught. The callback gets false and the message, and the
            // return skips the success call below.
            callback.callback(false, e.getMessage());
            return;
        }
        callback.callback(true, "Data saved.");
    }
}
