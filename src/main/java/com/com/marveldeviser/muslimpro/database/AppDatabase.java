/*
 * Room database of items, categories and ad placements, built lazily once per process under the
 * class lock.
 */
package com.com.marveldeviser.muslimpro.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Item.class, Category.class, Adplacement.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Static, so it outlives each activity. Tests empty its tables instead of rebuilding it.
    private static AppDatabase INSTANCE;

    public abstract AppDao appDao();

    /**
     * One instance for the whole app. The screens query on the main thread.
     */
    public static synchronized AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            // Built from the application context, so holding it doesn't keep the calling activity
            // alive.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
