/*
 * Thin layer over AppDao used by the screens, the parser and the tests. Every call except
 * insertItem passes straight through.
 */
package com.com.marveldeviser.muslimpro.database;

import java.util.List;

public class DBAccessor {

    private AppDao dao;

    public DBAccessor(AppDatabase DB) {
        this.dao = DB.appDao();
    }

    public void insertPlacement(Adplacement placement) {
        dao.insertPlacement(placement);
    }

    public void insertCategory(Category category) {
        dao.insertCategory(category);
    }

    /**
     * Stores an item from the API; an item already on the device keeps its favorite flag.
     */
    public void insertItem(Item item) {
        // A null answer means the id is new, so the item keeps the favorite value it came with.
        // Otherwise the stored value overwrites it before the REPLACE insert drops the old row, so
        // a mark made earlier survives a sync.
        Integer favorite = dao.getFavorite(item.id);
        if (favorite != null) {
            item.favorite = favorite;
        }
        dao.insertItem(item);
    }

    public void markAsFavorite(Integer id) {
        dao.markAsFavorite(id);
    }

    public Adplacement getSpotAd(String spot) {
        return dao.getSpotAd(spot);
    }

    public List<Category> getCategories() {
        return dao.getCategories();
    }

    public List<Item> getCategoryItems(String category) {
        return dao.getCategoryItems(category);
    }
}
