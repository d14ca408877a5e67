/*
 * Builds one recycler view and one adapter. The layout manager is chosen once from the
 * application's layout setting, and the adapter is refilled from the database whenever the screen
 * resumes or the shown category changes. The category field is the only navigation state:
 * show_categories clears it, show_category_items sets it, and onResume and onBackPressed branch on
 * it. Categories are passed to updateData with true and items with false.
 */
package com.com.marveldeviser.muslimpro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.com.marveldeviser.muslimpro.database.AppDatabase;
import com.com.marveldeviser.muslimpro.database.DBAccessor;
import com.com.marveldeviser.muslimpro.ui.RecyclerItem;
import com.com.marveldeviser.muslimpro.ui.RecyclerItemAdapter;

import java.util.ArrayList;

/**
 * Lists the categories; a tapped category's items replace them, and back returns to the
 * categories. The list is read again on each resume, so a new favorite shows.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Built in onCreate over the shared database. Since it shares its type's name, calls such as
     * DBAccessor.getCategories() go through this instance.
     */
    DBAccessor DBAccessor;
    /**
     * Created once. Both show methods swap its data instead of making a new adapter.
     */
    RecyclerItemAdapter adapter;
    // The category whose items are shown; null while the categories are shown.
    String category = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MyApplication mAppInstance = (MyApplication) getApplicationContext();
        DBAccessor = new DBAccessor(AppDatabase.getDatabase(MainActivity.this));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // A layout value of 0 gives a two-column grid, and any other value gives a one-column
        // list.
        if (mAppInstance.getLayout() == 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        // Starts empty, because onResume runs after onCreate and fills it.
        adapter = new RecyclerItemAdapter(mAppInstance, new ArrayList<RecyclerItem>());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads again on every resume, so rows changed elsewhere show up, and the category that
        // was open stays open.
        if (category == null) {
            show_categories();
        } else {
            show_category_items(category);
        }
    }

    public void show_categories() {
        category = null;
        adapter.updateData(RecyclerItem.createCategoriesList(DBAccessor.getCategories()), true);
    }

    public void show_category_items(String category) {
        this.category = category;
        adapter.updateData(RecyclerItem.createItemsList(DBAccessor.getCategoryItems(category)), false);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves an open category for the category list. Only from the categories does
        // it reach the default, which closes the screen.
        if (category != null) {
            show_categories();
        } else {
            super.onBackPressed();
        }
    }
}
