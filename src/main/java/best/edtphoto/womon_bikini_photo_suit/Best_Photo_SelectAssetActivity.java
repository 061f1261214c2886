/*
 * Shows the image files from a folder under internal storage in a two-column grid and lets the
 * user pick one. onCreate loads the banner ad, takes a screen wake lock, reads and sorts the
 * folder, configures the image loader and only then attaches the adapter, which binds thumbnails
 * from fileList. A tap records the choice in the default shared preferences and in selectedName,
 * then closes the activity. The wake lock is released in onPause and taken again in onResume.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Best_Photo_SelectAssetActivity extends Activity {
    /**
     * Holds the absolute paths of the images; adapter positions index this list after it has been
     * sorted.
     */
    ArrayList<String> fileList;
    ImageLoader imageLoader;
    SharedPreferences prefs;
    /**
     * Public and static, so it can be read after this activity finishes; it holds only the file
     * name, not the full path.
     */
    public static String selectedName;
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    SharedPreferences.Editor editor;
    ImageView backButton;
    PowerManager.WakeLock wakeLock;

    private void loadFileList() {
        fileList = new ArrayList<>();
        try {
            String path = getFilesDir() + "/women_bikini_data/women_bikini_suit";

            // If the folder does not exist, listFiles returns null and the resulting exception is
            // caught below, leaving fileList empty and the grid blank.
            File[] files = new File(path).listFiles();
            for (int i = 0; i < files.length; i++) {
                fileList.add(files[i].getAbsolutePath());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ItemViewHolder> {

        private LayoutInflater inflater;

        PhotoAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.best_photo_raw_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {

            // The path becomes a file URI for the loader and is then decoded, so percent escapes
            // such as %20 turn back into plain characters.
            String uri = Uri.decode(Uri.fromFile(new File(fileList.get(position))).toString());
            imageLoader.displayImage(uri, holder.thumbnail);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Handler is bound to the UI thread's looper, so the choice is saved and
                    // the activity finished 100 ms after the tap.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("ttts", "s" + position);
                            // The value is "s" followed by the index in the sorted list, for
                            // example "s3" for the fourth item.
                            editor.putString("name", "s" + position);

                            String path = fileList.get(position);
                            // Keeps the part after the last slash, so
                            // ".../women_bikini_suit/a.png" gives "a.png", which is stored under
                            // the key "position".
                            selectedName = path.substring(path.lastIndexOf("/")+1);
                            editor.putString("position", ""+selectedName);
                            // commit writes synchronously, so both values are stored before finish
                            // is called.
                            editor.commit();
                            finish();
                        }
                    }, 100);
                }
            });
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            LinearLayout container;

            ItemViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.image);
                container = (LinearLayout) view.findViewById(R.id.parentlin);
            }

        }


    }

    /**
     * Configures the global ImageLoader singleton with memory and disk caching, RGB_565 bitmaps at
     * two bytes per pixel, and a weakly referenced memory cache. It must run before the adapter
     * binds, because onBindViewHolder calls imageLoader.
     */
    private void initImageLoader() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory();
        builder.cacheOnDisc();
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        // Passes 400 to FadeInBitmapDisplayer as its constructor argument.
        builder.displayer(new FadeInBitmapDisplayer(400));
        DisplayImageOptions options = builder.build();

        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        configBuilder.memoryCache(new WeakMemoryCache());
        configBuilder.defaultDisplayImageOptions(options);
        ImageLoaderConfiguration config = configBuilder.build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.best_photo_activity_select_asset);

        MobileAds.initialize(this, getString(R.string.app_id));
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        decodeOptions.inSampleSize = 2;
        Log.d("ttts", "enterd.");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while this activity holds
        // it.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Wake Lock");
        wakeLock.acquire();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.ic_stub);
        builder.showImageForEmptyUri(R.drawable.ic_empty);
        builder.showImageOnFail(R.drawable.ic_error);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.build();

        loadFileList();

        // The sort must happen before the adapter is attached, since the index saved on a tap
        // refers to this order.
        Collections.sort(fileList, new Comparator<String>() {
            @Override
            public int compare(String n1, String n2) {
                return n1.compareToIgnoreCase(n2);
            }
        });

        backButton = (ImageView) findViewById(R.id.imageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        initImageLoader();
        RecyclerView photoGrid = (RecyclerView) findViewById(R.id.gridView1);
        photoGrid.setLayoutManager(new GridLayoutManager(this, 2));
        photoGrid.setAdapter(new PhotoAdapter(this));
    }

    @Override
    protected void onPause() {
        // The isHeld check is needed because releasing a wake lock that is not held throws.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // onCreate has already acquired the lock, so this check stops the first onResume from
        // acquiring it a second time.
        if (wakeLock != null && !wakeLock.isHeld())
            wakeLock.acquire();
        super.onResume();
    }

}
