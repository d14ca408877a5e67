/*
 * Robolectric tests of the single-item screen. Each test empties the database, stores the sample
 * answer again, then opens the screen with an item built from stored rows and passed in the intent
 * under "item". The tests cover the toolbar title and rendered Markdown, up navigation, and
 * favorites surviving a fresh sync. They also cover saving the quote image with and without
 * storage permission, which interstitial the up action shows, and the error toast when no item is
 * passed.
 */
package com.com.marveldeviser.muslimpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.widget.TextView;

import com.com.marveldeviser.muslimpro.database.AppDatabase;
import com.com.marveldeviser.muslimpro.database.Adplacement;
import com.com.marveldeviser.muslimpro.database.DBAccessor;
import com.com.marveldeviser.muslimpro.ui.RecyclerItem;
import com.karumi.dexter.DexterActivity;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Arrays;

import io.noties.markwon.core.spans.HeadingSpan;
import io.noties.markwon.core.spans.StrongEmphasisSpan;

@RunWith(RobolectricTestRunner.class)
public class SingleActivityTest {

    /**
     * The two storage permissions involved in the download. One test grants them up front and
     * another answers them as refused.
     */
    static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    MyApplication app;
    DBAccessor DBAccessor;

    @Before
    public void sync() throws Exception {
        // Clearing first drops favorites and placements an earlier test may have stored, because
        // the database instance is shared.
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).clearAllTables();
        app = SampleData.sync();
        DBAccessor = new DBAccessor(AppDatabase.getDatabase(app));
    }

    /** The first item of the "Patience" category as the list hands it on: "Patience is light", id 1. */
    RecyclerItem firstItem() {
        return RecyclerItem.createItemsList(DBAccessor.getCategoryItems("Patience")).get(0);
    }

    SingleActivity open(RecyclerItem item) {
        // Passed under "item", the same key the main list uses when it opens this screen.
        Intent intent = new Intent(app, SingleActivity.class).putExtra("item", item);
        SingleActivity single = Robolectric.buildActivity(SingleActivity.class, intent).setup().get();
        // Idles so work the screen posted during setup has run before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return single;
    }

    @Test
    public void showsTitleAndMarkdownAndUpReturns() {
        SingleActivity single = open(firstItem());
        assertEquals("Patience is light", single.toolbar.getTitle().toString());

        Spanned content = (Spanned) ((TextView) single.findViewById(R.id.item_content)).getText();
        // The Markdown markers are gone from the text but kept as spans: one HeadingSpan, and bold
        // over the word "light".
        assertEquals("Patience\n\nPatience is light in the darkest hour.", content.toString().trim());
        assertEquals(1, content.getSpans(0, content.length(), HeadingSpan.class).length);
        StrongEmphasisSpan bold = content.getSpans(0, content.length(), StrongEmphasisSpan.class)[0];
        assertEquals("light", content.subSequence(content.getSpanStart(bold), content.getSpanEnd(bold)).toString());

        // Up alone finishes the screen.
        single.onSupportNavigateUp();
        assertTrue(single.isFinishing());
    }

    @Test
    public void favouriteIsStoredAndKeptBySync() throws Exception {
        SingleActivity single = open(firstItem());
        // Marking a favorite toasts a confirmation and gives favorite_btn an icon drawable.
        shadowOf(single).clickMenuItem(R.id.favorite_menu);
        assertEquals("Added to favorites.", ShadowToast.getTextOfLatestToast());
        assertTrue(single.favorite_btn.getDrawable() instanceof IconicsDrawable);

        // A second sync must not reset the flag: insertItem copies the stored 1 onto the parsed
        // item before replacing the row.
        SampleData.sync();
        RecyclerItem again = firstItem();
        assertEquals(Integer.valueOf(1), again.isFavorite());
        SingleActivity reopened = open(again);
        // On reopening, the menu item shows the faw_heart1 icon at a non-zero size, and another
        // tap only toasts that the item is already a favorite.
        IconicsDrawable heart = (IconicsDrawable) reopened.toolbar.getMenu().findItem(R.id.favorite_menu).getIcon();
        assertEquals(FontAwesome.Icon.faw_heart1, heart.getIcon());
        assertTrue(heart.getIntrinsicWidth() > 0);
        shadowOf(reopened).clickMenuItem(R.id.favorite_menu);
        assertEquals("This item is already in your favorites.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void grantedDownloadSavesQuoteImage() throws Exception {
        // With both permissions already granted, the click goes on to write the image.
        shadowOf(app).grantPermissions(STORAGE);
        SingleActivity single = open(firstItem());
        single.findViewById(R.id.download_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download completed.", ShadowToast.getTextOfLatestToast());

        ContentResolver resolver = app.getContentResolver();
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // Expects the saved file for item id 1 to be named quote1.png.
            assertEquals("quote1.png", cursor.getString(1));
            try (InputStream image = resolver.openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)))) {
                // The title's text stands on a solid fill of one of the app's colors.
                int fill = BitmapFactory.decodeStream(image).getPixel(0, 0);
                // Only the corner pixel is checked, so any colour drawn from the array passes.
                assertTrue(Arrays.stream(app.getResources().getIntArray(R.array.androidcolors)).anyMatch(color -> color == fill));
            }
        }
    }

    @Test
    public void refusedDownloadExplainsWhy() {
        SingleActivity single = open(firstItem());
        single.findViewById(R.id.download_btn).performClick();
        // Without a grant, the click starts Dexter's own activity. The test builds that activity
        // from the started intent and answers as if the user refused both permissions.
        Intent dexter = shadowOf(app).getNextStartedActivity();
        DexterActivity permissions = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        permissions.onRequestPermissionsResult(42, STORAGE, refused);
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal should bring up an alert titled "Storage permissions".
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Storage permissions", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void upShowsThePlacementsAd() {
        open(firstItem()).onSupportNavigateUp();
        // With the sample placements, up shows an AdMob interstitial for sample-interstitial,
        // which is read back from the "InterstitialAd" log tag.
        assertEquals("admob shown: sample-interstitial", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);

        // Replacing the interstitial_2 placement with the facebook network moves the next up to a
        // Facebook interstitial logged with its unit.
        DBAccessor.insertPlacement(new Adplacement("interstitial_2", "facebook", "facebook-unit"));
        open(firstItem()).onSupportNavigateUp();
        assertEquals("facebook shown: facebook-unit", ShadowLog.getLogsForTag("InterstitialAd").get(1).msg);
    }

    @Test
    public void noAdWhenAdsAreOffOrNoNetworkIsKnown() {
        app.setAdStatus(false);
        open(firstItem()).onSupportNavigateUp();
        app.setAdStatus(true);
        DBAccessor.insertPlacement(new Adplacement("interstitial_2", "other", "other-unit"));
        open(firstItem()).onSupportNavigateUp();
        RecyclerItem item = firstItem();
        // The item is read before clearing, so the screen still opens but finds no placement.
        AppDatabase.getDatabase(app).clearAllTables();
        open(item).onSupportNavigateUp();
        assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void openedWithoutItemToastsError() {
        // Built without an intent, so there is no item extra.
        Robolectric.buildActivity(SingleActivity.class).setup();
        assertEquals("There was an error with this item, please contact the developers.", ShadowToast.getTextOfLatestToast());
    }
}
