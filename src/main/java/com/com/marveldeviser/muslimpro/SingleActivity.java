/*
 * Shows one RecyclerItem that arrives as the serialized intent extra "item". Its title goes in the
 * toolbar, and its Markdown content is rendered into a TextView, with Picasso loading any images.
 * The favorite menu action marks the item through DBAccessor. The download button first asks for
 * storage permissions, then draws the title in white over a random color and saves it as a PNG
 * under DCIM/QUOTES. An interstitial from the "interstitial_2" placement is loaded at creation and
 * shown on up-navigation or favoriting when the application's ad status allows it.
 */
package com.com.marveldeviser.muslimpro;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.com.marveldeviser.muslimpro.database.Adplacement;
import com.com.marveldeviser.muslimpro.database.AppDatabase;
import com.com.marveldeviser.muslimpro.database.DBAccessor;
import com.com.marveldeviser.muslimpro.ui.RecyclerItem;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import io.noties.markwon.Markwon;
import io.noties.markwon.image.picasso.PicassoImagesPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;

public class SingleActivity extends AppCompatActivity {

    /**
     * Deserialized from the intent in onCreate; the menu, favorite and download code all read it,
     * so it must be set before any of them runs.
     */
    RecyclerItem Item;
    AppDatabase DB;
    DBAccessor DBAccessor;
    Context mContext;
    Toolbar toolbar;
    TextView itemTitle, itemDescription, itemContent;
    FloatingActionButton favorite_btn,share_btn,download_btn,exit_wallpaper_button;
    Animation aniRotate;
    /**
     * Picked once per activity instance, so repeated downloads of the same item get the same
     * background color.
     */
    int randomAndroidColor;
    RelativeLayout full_layout;

    /**
     * Each ad is created only when the placement's network matches it; show_interstitial skips
     * whichever one is still null.
     */
    private InterstitialAd admobInterstitialAd = null;
    private com.facebook.ads.InterstitialAd facebookInterstitialAd =  null;

    MyApplication mAppInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single);

        toolbar = findViewById(R.id.toolbar);
        mContext = this;
        DB = AppDatabase.getDatabase(SingleActivity.this);
        full_layout = findViewById(R.id.full_layout);
        favorite_btn = findViewById(R.id.favorite_btn);
        download_btn = findViewById(R.id.download_btn);
        // Saving needs storage access, so the click goes through the Dexter permission check
        // rather than calling download_quote_image directly.
        download_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_permissions_and_download();
            }
        });

        // The saved quote image is filled with one of these colors.
        int[] androidColors = getResources().getIntArray(R.array.androidcolors);
        // nextInt(length) gives a valid index; with a five-entry array it returns 0 to 4.
        randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];

        DBAccessor = new DBAccessor(DB);

        mAppInstance = (MyApplication) getApplicationContext();

        Bundle bundle = getIntent().getExtras();

        // Runs before the extras check, so the ad is requested even when no item arrived.
        load_interstitial();

        if (bundle != null) {

            // The extra must hold a RecyclerItem; any other Serializable fails at this cast.
            Item = (RecyclerItem) getIntent().getSerializableExtra("item");
            itemContent = findViewById(R.id.item_content);

            toolbar.setTitle(Item.getTitle());
            // The toolbar becomes the action bar here, so the up arrow enabled next shows on it
            // and its presses reach onSupportNavigateUp.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            final Markwon markwon = Markwon.builder(this)
                    .usePlugin(PicassoImagesPlugin.create(this))
                    .build();

            // Markwon parses the item's Markdown and sets the styled result on itemContent; images
            // are fetched by the Picasso plugin.
            markwon.setMarkdown(itemContent,Item
                    .getContent());

            aniRotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);



        } else {
            Toast.makeText(getApplicationContext(),"There was an error with this item, please contact the developers.",Toast.LENGTH_LONG).show();
        }

    }

    public void get_permissions_and_download(){
        // Both storage permissions are requested together, and the listener downloads only when
        // every one is granted; otherwise it shows a non-fatal alert.
        Dexter.withContext(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if(multiplePermissionsReport.areAllPermissionsGranted()){
                    Log.e("Perms","Granted");
                    download_quote_image();
                }
                else{
                    Log.e("Perms","NotGranted");
                    show_error_alert("Storage permissions","Storage permissions are required to download quotes to your device.",false);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                Log.e("Perms","Continue");
                // Dexter waits until this token is continued or cancelled, so continuing lets the
                // system prompt proceed without a custom rationale.
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    public void download_quote_image(){

        // The bitmap is 60 px wider than the layout and half its height; a 1080x1920 layout gives
        // a 1140x960 image.
        int width = full_layout.getWidth() + 60;
        int height = full_layout.getHeight() / 2;

        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(randomAndroidColor);
        canvas.drawPaint(paint);

        float scale = getResources().getDisplayMetrics().density;

        TextPaint textPaint = new TextPaint();

        textPaint.setColor(Color.WHITE);
        // Text size scales with screen density: at density 3.0 this is 72 px.
        textPaint.setTextSize(24 * scale);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

       	// Wraps the title to the layout's width, centered, with a line spacing multiplier of 1 and
       	// no extra spacing.
       	StaticLayout staticLayout = new StaticLayout(Item.getTitle(), textPaint, full_layout.getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);

        //get position of text's top left corner
      	Rect bounds = new Rect();
     		textPaint.getTextBounds(Item.getTitle(), 0, Item.getTitle().length(), bounds);
        // x offsets the text bounds by 30 px; y is a fifth of the layout height, for example 384
        // for a 1920 px layout.
        float x = bounds.left + 30;
        float y = (full_layout.getHeight() / 5);


        // StaticLayout always draws from the canvas origin, so moving the origin places the text
        // block at (x, y).
        canvas.translate(x, y);
        staticLayout.draw(canvas);

        Boolean success = true;

        try {
            // The file name comes from the item's database id; id 12 gives quote12.png.
            saveImage(image, "quote"+Item.getDbId()+".png");
        } catch (IOException e) {
            Log.e("download_quote", "errror " + e.getMessage());
            Toast.makeText(getApplicationContext(),"There was an error downloading this quote, please contact the developer.",Toast.LENGTH_LONG).show();
            success = false;
            e.printStackTrace();
        }

        // success turns false only when saveImage throws, so the user sees either the error toast
        // or the completion toast, never both.
        if(success) {
            Toast.makeText(getApplicationContext(),"Download completed.",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Writes the bitmap as a PNG into DCIM/QUOTES, choosing a MediaStore write or a direct file
     * write by Android version; IOExceptions go to the caller.
     */
    private void saveImage(Bitmap image, String filename) throws IOException {

        OutputStream fos;

        /*
            Saving image
        */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 (Q) on, inserting a MediaStore row with a name, a MIME type and a
            // relative path returns a content Uri, and the image is written to that Uri's stream.
            ContentResolver resolver = mContext.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM+File.separator+"QUOTES");
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            fos = resolver.openOutputStream(imageUri);
        } else {
            // Older releases write straight into the public DCIM directory, which is why
            // WRITE_EXTERNAL_STORAGE is requested.
            String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "QUOTES";
            File file = new File(imagesDir);

            if (!file.exists()) {
                // mkdir creates only the final QUOTES folder, inside the DCIM directory.
                file.mkdir();
            }
            File image_temp = new File(imagesDir, filename);
            fos = new FileOutputStream(image_temp);
        }

        // PNG is lossless, so the quality value 100 does not change the output.
        image.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
    }

    /**
     * Shows an alert dialog whose OK button only dismisses it.
     */
    public void show_error_alert(String title ,String message,Boolean fatal) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Looks up the "interstitial_2" placement. For network "admob" or "facebook" it creates that
     * network's interstitial and starts loading it; with no placement, nothing is loaded.
     */
    public void load_interstitial(){
        Adplacement placement = DBAccessor.getSpotAd("interstitial_2");
        if(placement != null){
            if(placement.network.equals("admob")) {
                admobInterstitialAd = new InterstitialAd(this);
                admobInterstitialAd.setAdUnitId(placement.getAdunit());
                admobInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Reloading when the ad closes keeps a fresh ad ready for the next
                        // show_interstitial call.
                        admobInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
                admobInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            if(placement.network.equals("facebook")){
                // The favorite action calls this method again, so any earlier Facebook ad is
                // destroyed before it is replaced.
                if(facebookInterstitialAd != null) facebookInterstitialAd.destroy();
                facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, placement.getAdunit());
                facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Reloads after dismissal so a later show_interstitial finds a loaded ad.
                        facebookInterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                facebookInterstitialAd.loadAd();
            }
        }
    }

    /**
     * Shows any loaded ad, but only while the application-level ad status is on; a Facebook ad
     * also must not be invalidated.
     */
    public void show_interstitial(){
        if(mAppInstance.getAdStatus()){
            if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
                admobInterstitialAd.show();
            }
            if(facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded() && !facebookInterstitialAd.isAdInvalidated()) {
                facebookInterstitialAd.show();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The ad is requested before the back navigation closes this screen.
        show_interstitial();
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.menu_single, menu);

        MenuItem favoriteItem = menu.findItem(R.id.favorite_menu);
        FontAwesome.Icon iconToUse;

        // isFavorite returns an int; 1 selects the faw_heart1 icon and any other value selects
        // faw_heart.
        if(Item.isFavorite()==1)
            iconToUse = FontAwesome.Icon.faw_heart1;
        else
            iconToUse = FontAwesome.Icon.faw_heart;

        // The chosen icon is tinted white and sized for the action bar.
        favoriteItem.setIcon(new IconicsDrawable(this, iconToUse).color(getResources().getColor(R.color.white)).actionBar());


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.favorite_menu) {


            show_interstitial();
            // Loads again right after showing so a new ad is prepared; for Facebook this also
            // destroys the previous instance.
            load_interstitial();


            if(Item.isFavorite()==1){
                Toast.makeText(getApplicationContext(),"This item is already in your favorites.",Toast.LENGTH_LONG).show();
            }
            else{
                // The flag is saved to the database and set on the in-memory item, so a second tap
                // reaches the "already in your favorites" branch. invalidateOptionsMenu then
                // reruns onCreateOptionsMenu to switch the menu icon.
                DBAccessor.markAsFavorite(Item.getDbId());
                Item.setFavorite(1);
                invalidateOptionsMenu();
                IconicsDrawable btn_favorite = new IconicsDrawable(this, FontAwesome.Icon.faw_heart1)
                        .color(getResources().getColor(R.color.white));
                favorite_btn.setImageDrawable(btn_favorite);
                Toast.makeText(getApplicationContext(),"Added to favorites.",Toast.LENGTH_LONG).show();
            }

            return true;

        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook interstitial before the activity is torn down.
        if(facebookInterstitialAd != null) facebookInterstitialAd.destroy();
        super.onDestroy();
    }


}
