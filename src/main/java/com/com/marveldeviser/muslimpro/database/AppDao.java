/*
 * Room queries behind DBAccessor. All three inserts use REPLACE, so syncing the same keys again
 * overwrites rows instead of failing. Favorite is the only column updated in place.
 */
package com.com.marveldeviser.muslimpro.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AppDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPlacement(Adplacement placement);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCategory(Category category);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItem(Item item);

    /**
     * Returns null when no item has this id, which is how DBAccessor tells a new item from a
     * stored one.
     */
    @Query("SELECT favorite FROM Item WHERE id = :id")
    Integer getFavorite(Integer id);

    @Query("UPDATE Item SET favorite = 1 WHERE id = :id")
    void markAsFavorite(Integer id);

    @Query("SELECT * FROM Adplacement WHERE spot = :spot")
    Adplacement getSpotAd(String spot);

    @Query("SELECT * FROM Category")
    List<Category> getCategories();

    @Query("SELECT * FROM Item WHERE category = :category")
    List<Item> getCategoryItems(String category);
}
