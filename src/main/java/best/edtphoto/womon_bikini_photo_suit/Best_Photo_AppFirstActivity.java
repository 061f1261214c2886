/*
 * Drives the start screen. Start checks storage and camera permissions on API 23 and up, unpacks a
 * bundled zip into the app's files directory the first time, and then opens the home screen. My
 * Work makes the same permission check and then opens the saved-work screen. When permissions are
 * missing, the request goes to the system and the flow continues in onRequestPermissionsResult
 * under code 101 for Start or 102 for My Work. Extraction runs in an AsyncTask whose result
 * decides whether to leave this screen or re-enable Start. Banner, interstitial and native ads
 * load alongside, and pressing back opens an exit dialog that carries the native ad.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import best.photo.cutshape.BitmapHolder;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Best_Photo_AppFirstActivity extends Activity {
    /**
     * startButton and myCreationButton are disabled when tapped and enabled again in onResume, so
     * a second tap during the delayed action is ignored.
     */
    ImageView startButton, myCreationButton, moreButton;
    /**
     * Static, so it can be read without an instance; it stays 0 until this activity's onCreate
     * stores the display height in pixels.
     */
    public static int screenHeight=0;
    /**
     * Loaded in onCreate and shown at the end of Start's delayed action only if it has finished
     * loading by then.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * A new popup is created on each More tap; each menu handler dismisses whichever popup this
     * field holds at that moment.
     */
    PopupWindow popupWindow;
    /**
     * Kept as a field so the Allow and Later listeners, which are created before the dialog, can
     * dismiss it.
     */
    androidx.appcompat.app.AlertDialog permissionDialog;
    /**
     * Each back press builds a new dialog here; loadNativeAd's callback reads this field to find
     * the ad template, so it fills the newest dialog.
     */
    Dialog exitDialog;

    /**
     * Builds and shows the exit dialog, then starts a native ad load whose callback fills the
     * dialog's template view. No dismisses the dialog, and Yes closes the app's activities.
     */
    private void showExitDialog(final Context context) {
        exitDialog = new Dialog(context);
        exitDialog.setContentView(R.layout.best_photo_exit_dialog);
        exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = exitDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(exitDialog.getWindow().getAttributes());
        // The width is 1/1.2 of the screen width, cast down to whole pixels; for example, a 1080
        // px wide screen gives a 900 px wide dialog.
        lp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
        lp.dimAmount = 0.7f;
        // Assigning flags replaces all flags copied from the window with FLAG_DIM_BEHIND alone,
        // and that flag is what makes dimAmount 0.7 darken the screen behind.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        exitDialog.getWindow().setAttributes(lp);
        exitDialog.show();
        // Called after setContentView and show, because the ad callback looks up R.id.my_template
        // inside exitDialog and needs the content to be in place.
        loadNativeAd();

        TextView noButton = exitDialog.findViewById(R.id.No_btn);
        TextView yesButton = exitDialog.findViewById(R.id.Yes_btn);
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On API 16 and up, finishAffinity also closes the activities below this one in
                // the task; older versions can only finish this activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    exitDialog.dismiss();
                    finishAffinity();
                } else {
                    exitDialog.dismiss();
                    finish();
                }
            }

        });
    }

    /**
     * Request user access
     * to application's resources
     */
    private boolean requestAppPermissions(final int requestCode) {
        // Returns true only when write, read and camera are all granted. Otherwise it requests
        // only the missing ones under requestCode and returns false, and the answer arrives later
        // in onRequestPermissionsResult. For example, if only camera is denied, the request array
        // is {CAMERA}.
        final int readResult = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        final int writeResult = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final int cameraResult = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writeResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (cameraResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        // A non-empty list means a system prompt is now pending, so callers must stop here and
        // continue from the result callback.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The result is judged by checking write and camera again rather than by reading
        // grantResults, so it reflects the grant state at this moment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final int write, camera;

        // An empty result array, which the system delivers when the prompt is interrupted, does
        // nothing; the buttons are enabled again by onResume.
        if(grantResults!= null && grantResults.length>0)
        {
            // 101 comes from Start and 102 from My Work; any other code falls through with no
            // action.
            switch (requestCode) {
                case 101:
                    if (grantResults.length > 0) {
                        write = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        camera = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                        if (camera == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED) {
                            File dataFolder = new File(getFilesDir() + "/" + "women_bikini_data");
                            // The extracted folder's existence is the only marker that assets were
                            // unpacked; extractAssetZip moves it into place only when complete.
                            if (!dataFolder.exists()) {
                                // The task's onPostExecute either opens the home screen or
                                // re-enables Start, so this branch returns without navigating.
                                new ExtractZipTask("women_bikini_data.zip", "123", "women_bikini_data.zip").execute();
                                return;
                            } else {
                                Intent intentHome = new Intent(getApplicationContext(), Best_Photo_HomeActivity.class);
                                // The "ftime" extra is added only on this path; Start's direct
                                // route and the route after extraction open the home screen
                                // without it.
                                intentHome.putExtra("ftime", "yes");
                                startActivity(intentHome);
                                finish();
                            }
                        } else {
                            Toast.makeText(Best_Photo_AppFirstActivity.this, "Please allow permission", Toast.LENGTH_SHORT).show();
                            // The toast is followed by a dialog that cannot be cancelled, which
                            // offers the app settings or closes this screen.
                            showPermissionDeniedDialog();

                        }
                        return;
                    }
                    Toast.makeText(Best_Photo_AppFirstActivity.this, "Please allow permission", Toast.LENGTH_SHORT).show();
                    return;

                case 102:
                    if (grantResults.length > 0) {
                        write = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        camera = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                        if (camera == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED) {
                            // Code 102 needs no extraction, so once write and camera are granted
                            // it goes straight to the saved-work screen.
                            Intent startCreationIntent = new Intent(getApplicationContext(), Best_photo_MyWorkActivity.class);
                            startActivity(startCreationIntent);
                            finish();
                        } else {
                            Toast.makeText(Best_Photo_AppFirstActivity.this, "Please allow permission", Toast.LENGTH_SHORT).show();
                            showPermissionDeniedDialog();

                        }
                    }
                    return;

            }
        }
    }



    void showPermissionDeniedDialog() {
        // The dialog cannot be cancelled, so the user must choose Allow, which opens this app's
        // settings page, or Later, which finishes this activity.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Best_Photo_AppFirstActivity.this, R.style.AppDialogTheme);
        builder.setMessage("Allow permission to use this application.");
        builder.setPositiveButton("Allow",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionDialog.dismiss();
                // A "package" scheme URI with this app's package name makes the settings action
                // open this app's detail page.
                Uri packageUri = Uri.fromParts("package", Best_Photo_AppFirstActivity.this.getApplicationContext().getPackageName(), null);
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(packageUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The result for code 103 is not handled in this class, so returning from settings
                // does not re-run the permission check; onResume enables the buttons for a new tap.
                startActivityForResult(intent, 103);

            }
        });
        builder.setNegativeButton("Later",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionDialog.dismiss();
                // Later finishes only this activity, leaving any activities below it in place.
                Best_Photo_AppFirstActivity.this.finish();
            }
        });
        permissionDialog = builder.create();
        permissionDialog.setCancelable(false);
        permissionDialog.show();


    }

    // Copies the zip from assets to internal storage and extracts it there
    boolean extractAssetZip(String zipFileName, String password, String targetFileName) {
        // Returns true only when the asset opens, the archive extracts and the final rename
        // succeeds; an IO or zip error is logged and gives false. It runs on the AsyncTask's
        // background thread and touches no views.
        final AssetManager assetManager = getAssets();
        try {
            InputStream inputStream = assetManager.open(zipFileName);
            // The copy is written to filesDir/targetFileName and replaces any earlier copy with
            // the same name.
            File outputFile = saveStreamToFile(inputStream, targetFileName);

            try {
                net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(outputFile);
                // The password is applied only to encrypted archives; a plain archive extracts
                // without one.
                if (zipFile.isEncrypted()) {
                    zipFile.setPassword(password);
                }

                // Extracts into a work folder, then moves the "women_bikini_data" folder that the
                // callers test for into the app's files directory, so it only stands there whole.
                File unpacked = new File(getFilesDir(), "unpacking");
                zipFile.extractAll(unpacked + "/");
                // The result of renameTo is what the method returns, so a failed move reports
                // failure. The copied zip and the work folder stay in filesDir afterwards.
                return new File(unpacked, "women_bikini_data").renameTo(new File(getFilesDir(), "women_bikini_data"));
            } catch (net.lingala.zip4j.exception.ZipException e) {
                Log.e("error", e.getMessage());
                return false;
            }
        } catch (IOException e) {
            Log.e("error", e.getMessage());
            return false;
        }
    }

    /**
     * Copies the stream to filesDir/targetFileName in 1024-byte chunks and returns that file, or
     * null after logging an IO error. For example, a 2500-byte asset is written as 1024, 1024 and
     * 452 bytes before read returns -1 and the loop ends.
     */
    File saveStreamToFile(InputStream inputStream, String targetFileName) {
        File outputFile = new File(getFilesDir() + "/" + targetFileName);
        // Binding the caller's stream as a resource makes try-with-resources close it together
        // with the output stream, whether the copy succeeds or fails.
        try (InputStream in = inputStream; OutputStream outputStream = new FileOutputStream(outputFile)) {
            int chunkSize;
            byte[] buff = new byte[1024];
            while ((chunkSize = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, chunkSize);
            }
            return outputFile;

        } catch (IOException e) {
            Log.e("error", e.getMessage());
        }
        return null;
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground runs extractAssetZip
     * off it, and onPostExecute acts on the outcome back on the UI thread. The outcome travels
     * through the success field, not through the task's result.
     */
    class ExtractZipTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String zipFileName, password, targetFileName;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible to the UI thread. It starts as false.
         */
        Boolean success = false;

        ExtractZipTask(String zipFileName, String password, String targetFileName) {
            this.zipFileName = zipFileName;
            this.password = password;
            this.targetFileName = targetFileName;
        }

        @Override
        protected String doInBackground(String... strings) {
            success = extractAssetZip(zipFileName, password, targetFileName);
            // The null result goes to onPostExecute unused; the outcome is held in success.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (success) {
                Intent intentHome = new Intent(getApplicationContext(), Best_Photo_HomeActivity.class);
                startActivity(intentHome);
                finish();
            } else {
                // On failure Start is enabled again so the user can retry the extraction.
                Toast.makeText(Best_Photo_AppFirstActivity.this, "File Not Found", Toast.LENGTH_SHORT).show();
                startButton.setEnabled(true);
            }

            // Dismissed on both branches, after the navigation or the toast.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Best_Photo_AppFirstActivity.this, R.style.AppDialogTheme);
            progressDialog.setMessage("Loading");
            // Cannot be cancelled, so back cannot hide the dialog while extraction is still
            // running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Loads one native ad with the unit id from resources. On success it gives the template in the
     * current exit dialog a white background, switches the template to VISIBLE and binds the ad to
     * it.
     */
    void loadNativeAd() {

        com.google.android.gms.ads.AdLoader.Builder adLoaderBuilder = new com.google.android.gms.ads.AdLoader.Builder(this, getString(R.string.native_id));
        adLoaderBuilder.forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd) {


                ColorDrawable colorDrawable = new ColorDrawable(androidx.core.content.ContextCompat.getColor(Best_Photo_AppFirstActivity.this, R.color.gnt_white));
                com.google.android.ads.nativetemplates.NativeTemplateStyle.Builder styleBuilder = new com.google.android.ads.nativetemplates.NativeTemplateStyle.Builder();
                styleBuilder.withMainBackgroundColor(colorDrawable);

                com.google.android.ads.nativetemplates.NativeTemplateStyle styles = styleBuilder.build();

                // exitDialog is read when the callback runs, not when the load starts, so the ad
                // goes into whichever exit dialog is current at that point.
                TemplateView templateView = exitDialog.findViewById(R.id.my_template);
                templateView.setVisibility(View.VISIBLE);
                templateView.setStyles(styles);

                templateView.setNativeAd(nativeAd);

            }
        });


        com.google.android.gms.ads.AdLoader adLoader = adLoaderBuilder.build();
        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());


    }

    @Override
    public void onBackPressed() {
        // Back never closes this screen directly; leaving goes through the Yes button in the exit
        // dialog.
        showExitDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_app_first);

        //Ads...Start-------------------------ADS
        com.google.android.gms.ads.MobileAds.initialize(this, getString(R.string.app_id));

        // Loading the interstitial here gives it time to be ready before Start's delayed action
        // checks it.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        com.google.android.gms.ads.AdRequest interstitialRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);


        // Installs a VM policy built with no detections set, which replaces any VM policy that was
        // set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        AdView mAdView = (AdView) findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest bannerRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        mAdView.loadAd(bannerRequest);
        //Ads...End-----------------------

        DisplayMetrics displayMetrics=new DisplayMetrics();
        // The default display's height in pixels is stored in the static screenHeight.
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight=displayMetrics.heightPixels;

        startButton = findViewById(R.id.iv_start);
        myCreationButton = findViewById(R.id.iv_myCreation);

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The pressed image shows for 100 ms, and then the normal image comes back and the
                // action runs in the delayed runnable.
                startButton.setImageResource(R.drawable.strat_press);
                // Disabled to stop repeat taps from starting several extractions or activities
                // during the 100 ms delay; a failed extraction and onResume enable it again.
                startButton.setEnabled(false);

                try {
                    // Clears the static bitmap in BitmapHolder before a new session starts; any
                    // exception is ignored.
                    BitmapHolder.bitmap = null;
                } catch (Exception e) {
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startButton.setImageResource(R.drawable.strat_normal);

                        Intent intent;
                       // Runtime permissions exist only from API 23; below that, grants are given
                       // at install, so the flow goes straight to the folder check.
                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // False means a request is pending, and the flow continues in case 101
                            // of onRequestPermissionsResult.
                            if (requestAppPermissions(101)) {
                                File folder = new File(getFilesDir() + "/" + "women_bikini_data");
                                if (!folder.exists()) {
                                    // The password and file names passed here are the same as
                                    // those in case 101, so both routes extract the same asset.
                                    new ExtractZipTask("women_bikini_data.zip", "123", "women_bikini_data.zip").execute();
                                } else {
                                    intent = new Intent(Best_Photo_AppFirstActivity.this.getApplicationContext(), Best_Photo_HomeActivity.class);

                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } else {
                            File folder = new File(getFilesDir() + "/" + "women_bikini_data");
                            if (!folder.exists()) {
                                new ExtractZipTask("women_bikini_data.zip", "123", "women_bikini_data.zip").execute();
                            } else {
                                intent = new Intent(Best_Photo_AppFirstActivity.this.getApplicationContext(), Best_Photo_HomeActivity.class);

                                startActivity(intent);
                                finish();
                            }
                        }
                        // Runs after whichever branch was taken, including when a permission
                        // request is pending or an extraction is under way.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                }, 100);
            }
        });


        // Follows Start's pattern with code 102, but opens the saved-work screen and needs no
        // extraction.
        myCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myCreationButton.setImageResource(R.drawable.mywork_press);
                myCreationButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myCreationButton.setImageResource(R.drawable.mywork_normal);
                        Intent intent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // A pending request returns here; case 102 of
                            // onRequestPermissionsResult finishes the navigation.
                            if (!requestAppPermissions(102)) {
                                return;
                            }
                            else {
                                intent = new Intent(Best_Photo_AppFirstActivity.this.getApplicationContext(), Best_photo_MyWorkActivity.class);

                                startActivity(intent);
                                finish();
                            }
                        } else {
                            intent = new Intent(Best_Photo_AppFirstActivity.this.getApplicationContext(), Best_photo_MyWorkActivity.class);

                            startActivity(intent);
                            finish();
                        }
                    }
                }, 100);
            }
        });


        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a dropdown menu with share, rate and policy entries; each entry waits 100
                // ms, then dismisses the popup and acts.
                popupWindow = new PopupWindow(Best_Photo_AppFirstActivity.this);
                // A non-null background is what lets setOutsideTouchable dismiss the popup when
                // the user touches outside it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                LayoutInflater layoutInflater = getLayoutInflater();
                View viewPopUp = layoutInflater.inflate(R.layout.best_photo_pop_window, null);
                popupWindow.setContentView(viewPopUp);


                LinearLayout share = viewPopUp.findViewById(R.id.tuf);
                LinearLayout rate = viewPopUp.findViewById(R.id.rate);
                LinearLayout policy = viewPopUp.findViewById(R.id.pp);

                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.dismiss();
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("text/plain");
                                // The shared text is the app name from resources plus a store
                                // address built from this app's package name.
                                share.putExtra(Intent.EXTRA_TEXT, "Try this awesome application " + getResources().getString(R.string.app_name) +
                                        " .click the link to download now " + "http://play.google.com/store/apps/details?id=" + getPackageName());

                                startActivity(Intent.createChooser(share, "Share using"));
                            }
                        }, 100);
                    }
                });
                rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.dismiss();

                                final Dialog rateDialog = new Dialog(Best_Photo_AppFirstActivity.this);
                                rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                rateDialog.setContentView(R.layout.best_photo_rateus_dialog);
                                final ImageView laterButton = rateDialog.findViewById(R.id.laterbtn);
                                final ImageView rateNowButton = rateDialog.findViewById(R.id.ratenowbtn);
                                // Later is hidden, so the rating dialog offers only Rate Now, and
                                // it can still be closed the usual way.
                                laterButton.setVisibility(View.GONE);

                                rateNowButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        rateNowButton.setImageResource(R.drawable.ratenow_press);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                rateNowButton.setImageResource(R.drawable.ratenow_normal);
                                                rateDialog.dismiss();
                                                // Opens the store page built from the package name
                                                // after the pressed image has shown for 100 ms.
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                            }
                                        }, 100);
                                    }
                                });
                                rateDialog.show();
                            }
                        }, 100);
                    }
                });

                policy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.dismiss();
                                startActivity(new Intent(Best_Photo_AppFirstActivity.this, Best_photo_PolicyActivity.class));
                            }
                        }, 100);
                    }
                });
                // Focusable lets the popup take back presses and touches so it can be dismissed.
                popupWindow.setFocusable(true);
                popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                // Anchored below the More button with a 20 px downward offset.
                popupWindow.showAsDropDown(v, 0, 20);

            }
        });
    }

    @Override
    protected void onResume() {
        // The system permission prompt and the settings screen both pause this activity, so
        // returning from either lands here and makes both buttons tappable again.
        super.onResume();
        startButton.setEnabled(true);
        myCreationButton.setEnabled(true);
    }
}
