/*
 * Robolectric tests of the main screen, run against the sample answer stored before each test.
 * Rows are read from the recycler's attached children, so titles() idles the main looper first to
 * let pending layout run. The tests cover the grid and its distinct card colours, tapping a
 * category and then an item, back navigation, and the one-column list layout.
 */
package com.com.marveldeviser.muslimpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.com.marveldeviser.muslimpro.database.AppDatabase;
import com.com.marveldeviser.muslimpro.ui.RecyclerItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MyApplication app;
    MainActivity main;
    RecyclerView list;

    @Before
    public void openMain() throws Exception {
        // Runs before the activity is built, so the first read in onResume already finds the data.
        app = SampleData.sync();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.recycler_view);
    }

    List<String> titles() {
        // Idles so the adapter's pending changes are laid out. Only attached children are read, so
        // only rows that have been laid out are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        return titles;
    }

    int colour(int position) {
        // Assumes each card's item_layout background is a plain ColorDrawable.
        return ((ColorDrawable) list.getChildAt(position).findViewById(R.id.item_layout).getBackground()).getColor();
    }

    @Test
    public void categoriesShowAsCardsInColoursOnAGrid() {
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(List.of("Patience", "Gratitude", "Knowledge"), titles());
        // Only neighbouring cards are compared, so first and third may share a colour.
        assertNotEquals(colour(0), colour(1));
        assertNotEquals(colour(1), colour(2));
    }

    @Test
    public void categoryTapListsItsItemsAndItemTapOpensIt() {
        titles();
        // Tapping the first card, Patience, switches the list to that category's items. The next
        // line checks it.
        list.getChildAt(0).performClick();
        assertEquals(List.of("Patience is light", "Slow and steady"), titles());

        list.getChildAt(1).performClick();
        // Tapping an item starts SingleActivity with the row's RecyclerItem under the "item"
        // extra.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Slow and steady", ((RecyclerItem) intent.getSerializableExtra("item")).getTitle());

        // The first back returns to the categories without finishing, and the second back finishes
        // the activity.
        main.onBackPressed();
        assertEquals(List.of("Patience", "Gratitude", "Knowledge"), titles());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void otherLayoutShowsAList() {
        // Set before building a new activity, because the layout manager is chosen only in
        // onCreate.
        app.setLayout(1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.recycler_view);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(3, titles().size());
    }
}
