/*
 * Shows a splash screen with the system bars hidden while it requests this app's data from the
 * API, passing the package name as "pkg". A successful HTTP response goes to APIParser together
 * with the application and a DBAccessor, and the parser reports back through callback(). On
 * success MainActivity opens after one second. An HTTP failure or a parse failure hides the
 * spinner and shows a titled error message.
 */
package com.com.marveldeviser.muslimpro;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.com.marveldeviser.muslimpro.api.APICallback;
import com.com.marveldeviser.muslimpro.api.APIClient;
import com.com.marveldeviser.muslimpro.api.APIParser;
import com.com.marveldeviser.muslimpro.database.AppDatabase;
import com.com.marveldeviser.muslimpro.database.DBAccessor;
import com.com.marveldeviser.muslimpro.ui.HorizontalDottedProgress;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class SplashActivity extends AppCompatActivity implements APICallback {

    TextView splash_error_textview;
    HorizontalDottedProgress splash_spinner;
    APICallback callbackContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The branding integer resource turns the branding layout on and off; 0 hides it.
        Integer branding = getResources().getInteger(R.integer.branding);
        LinearLayout branding_layout = findViewById(R.id.branding_layout);

        if(branding == 0){
            branding_layout.setVisibility(View.GONE);
        }

        // Android 11 (R) and later hide both bar types through WindowInsetsController, and a swipe
        // shows them for a moment; older versions use immersive-sticky system UI flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        splash_error_textview = findViewById(R.id.splash_error);
        splash_spinner = findViewById(R.id.splash_spinner);

        // Kept in a field because inside the anonymous response handler, this would refer to the
        // handler rather than the activity.
        callbackContext = this;

        AppDatabase DB = AppDatabase.getDatabase(SplashActivity.this);
        DBAccessor DBAccessor = new DBAccessor(DB);

        RequestParams params = new RequestParams();
        params.put("pkg", getPackageName());

        // The app_id string resource is the first argument given to APIClient.get, with the
        // package name sent in params.
        APIClient.get(getResources().getString(R.string.app_id), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                splash_spinner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The body bytes are decoded with the platform default charset, both for the log
                // and for the parser.
                Log.e("AG-API-success",new String(response));
                MyApplication mAppInstance = (MyApplication) getApplicationContext();
                APIParser parser = new APIParser(mAppInstance,callbackContext,DBAccessor);
                parser.parse_response(new String(response));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // String.valueOf turns a null exception message into the text "null" before it is
                // logged.
                Log.e("AG-API-error-throwable", String.valueOf(e.getMessage()));
                show_error("Connexion Error","There was an issue connecting to our servers, please verify your internet connexion.");
                if(errorResponse != null){
                    Log.e("AG-API-error-body",new String(errorResponse));
                }
            }
        });



    }

    /**
     * APIParser calls this once parsing ends; the layout value is only logged.
     */
    public void callback(Boolean success,String message){
        MyApplication mAppInstance = (MyApplication) getApplicationContext();
        Log.e("AppLayout",String.valueOf(mAppInstance.getLayout()));
        if(success){
            start_activity();
        }
        else{
            show_error("Data Error","There was an error getting the data from our servers.");
        }
    }

    public void start_activity(){
        final Context context = this;
        // The one-second delay keeps the splash visible. finish() removes the splash from the back
        // stack, so going back from MainActivity does not return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }

    /**
     * The title and description are joined with " : ", so "Data Error" gives "Data Error : There
     * was an error getting the data from our servers."
     */
    public void show_error(String title, String description){
        splash_spinner.setVisibility(View.GONE);

        String error_message = title + " : " + description;

        splash_error_textview.setText(error_message);
        splash_error_textview.setVisibility(View.VISIBLE);

    }
}
