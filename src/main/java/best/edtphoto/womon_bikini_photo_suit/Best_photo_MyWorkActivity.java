/*
 * Lists the photos saved in the app's folder on external storage in a two-column grid, newest
 * first, and lets the user open one or select several to delete. onCreate loads the paths through
 * loadPhotoPaths and builds selectedFlags with one false entry per path. The adapter and the click
 * handlers read and flip these flags by position, so both lists must keep the same length and
 * order. The select button turns on selectMode and gives way to the delete button. Back either
 * leaves select mode or, when leaving the screen, may show a rate dialog whose counters are kept
 * in shared preferences; after a delete the activity restarts itself so the grid is rebuilt from
 * disk.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class Best_photo_MyWorkActivity extends Activity {

    RecyclerView recyclerView;
    ImageView backButton;

    /**
     * Filled by loadPhotoPaths and returned as is, so the field paths refers to this same list
     * object; the item click handler reads from this one.
     */
    ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Raw directory listing from the scan; only regular files from it reach photoPaths.
     */
    File files[];
    ImageView selectButton, deleteButton;
    TextView noImagesText;
    /**
     * One flag per entry of paths, at the same index; true marks the photo for deletion. It is
     * built all false in onCreate and reset to all false when back leaves select mode.
     */
    ArrayList<Boolean> selectedFlags = new ArrayList<>();
    ArrayList<String> paths;
    SavedPhotoAdapter adapter;
    /**
     * When true, the grid shows check boxes and a tap on an item toggles its flag instead of
     * opening the photo.
     */
    boolean selectMode;

    /**
     * Copies of the stored rate-dialog counters, read from prefs just before the dialog shows and
     * written back by its buttons.
     */
    int rateNowCount = 0, laterCount = 0;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Builds the folder from the external storage root and the folder_name string, creating it if
     * absent. It appends to photoPaths without clearing it, and onCreate calls it once per
     * instance.
     */
    ArrayList<String> loadPhotoPaths() {


        File path = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.folder_name));
        if (!path.exists()) {
            path.mkdirs();
        }


        if (path.isDirectory()) {
            files = path.listFiles();
            // listFiles returns null when the directory can't be listed; the list then stays empty
            // and the screen shows the no-images text.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = new File(files[i].getAbsolutePath());
                    // Subfolders are skipped, and every regular file is listed whatever its type.
                    if (file.isFile()) {
                        photoPaths.add(files[i].getAbsolutePath());
                    }
                }
            }
        }

        if(photoPaths.size()>0)
        {
            // Sorts by last-modified time, newest first: a file with time 200 comes before one
            // with 100. Equal times compare as 0, and Collections.sort is stable, so those files
            // keep their listing order.
            Collections.sort(photoPaths, new Comparator<String>() {
                public int compare(String o1, String o2) {
                    File f1 = new File(o1);
                    File f2 = new File(o2);
                    if(f1.lastModified() > f2.lastModified()) {
                        return -1;
                    }
                    else {
                        if (f1.lastModified() < f2.lastModified()) {
                            return 1;
                        }
                        else {
                            return 0;
                        }
                    }
                }
            });
        }

         return photoPaths;
    }

    @Override
    public void onBackPressed() {
        // The delete button is visible only in select mode, so its visibility decides whether back
        // leaves select mode or leaves the screen.
        if (deleteButton.getVisibility() == View.VISIBLE) {

            // Re-enables the back image, whose click handler disables it before calling here.
            backButton.setEnabled(true);
            // Resets every flag to false so no earlier choice carries into the next select
            // session.
            if (paths.size() > 0) {
                selectedFlags.clear();
                selectedFlags = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    selectedFlags.add(i, false);
                }

            }

            selectMode = false;
            adapter.notifyDataSetChanged();
            selectButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        } else {


            // nextInt(36) + 5 gives a value from 5 to 40, and the dialog path is taken for 11 to
            // 25. That is 15 of the 36 equally likely values, or about 42 percent of back presses
            // that leave the screen.
            int mincombination = 11, maxcombination = 25;
            Random random = new Random();
            int combination = random.nextInt(36) + 5;
            if (combination >= mincombination && combination <= maxcombination) {
                rateNowCount = prefs.getInt("ratenowstk", 0);
                laterCount = prefs.getInt("laterstk", 0);
                // The dialog is offered only while the user has picked later fewer than 2 times
                // and rate now fewer than 3 times; once either limit is reached, back goes
                // straight to the first screen.
                if (laterCount < 2 && rateNowCount < 3) {

                    final Dialog rateDialog = new Dialog(this);
                    rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rateDialog.setContentView(R.layout.best_photo_rateus_dialog);
                    // Not cancelable, so the dialog closes only through its two buttons, and each
                    // of them leaves this screen.
                    rateDialog.setCancelable(false);

                    final ImageView laterButton = (ImageView) rateDialog.findViewById(R.id.laterbtn);
                    final ImageView rateNowButton = (ImageView) rateDialog.findViewById(R.id.ratenowbtn);

                    laterButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            laterButton.setImageResource(R.drawable.later_press);
                            // The pressed image stays for 100 ms before the counter is saved and
                            // the screen changes, so the tap shows.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    laterButton.setImageResource(R.drawable.later_normal);
                                    laterCount++;
                                    prefsEditor.putInt("laterstk", laterCount);
                                    // commit writes synchronously, so the new count is stored
                                    // before this activity finishes.
                                    prefsEditor.commit();
                                    rateDialog.dismiss();
                                    startActivity(new Intent(Best_photo_MyWorkActivity.this, Best_Photo_AppFirstActivity.class));
                                    finish();
                                }
                            }, 100);
                        }
                    });

                    rateNowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rateNowButton.setImageResource(R.drawable.ratenow_press);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rateNowButton.setImageResource(R.drawable.ratenow_normal);
                                    rateNowCount++;
                                    prefsEditor.putInt("ratenowstk", rateNowCount);
                                    prefsEditor.commit();
                                    rateDialog.dismiss();
                                    startActivity(new Intent(Best_photo_MyWorkActivity.this, Best_Photo_AppFirstActivity.class));
                                    finish();
                                    // The store page for this package is started last, so it opens
                                    // on top of the first screen.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            }, 100);

                        }
                    });
                    rateDialog.show();
                } else {
                    startActivity(new Intent(Best_photo_MyWorkActivity.this, Best_Photo_AppFirstActivity.class));
                    finish();
                }
            } else {
                startActivity(new Intent(Best_photo_MyWorkActivity.this, Best_Photo_AppFirstActivity.class));
                finish();
            }


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.best_photo_activity_mywork);
        MobileAds.initialize(this, getString(R.string.app_id));

        AdView adView = (AdView) findViewById(R.id.adView);
        final AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        // The rate-dialog counters live in their own private preference file.
        prefs = getSharedPreferences("ratenowprefobj", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        recyclerView = (RecyclerView) findViewById(R.id.recyimageslist);
        // Two columns; the adapter sets each cell's height from the screen height.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        backButton = (ImageView) findViewById(R.id.imageViewBack);
        noImagesText = (TextView) findViewById(R.id.textnoimg);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButton.setEnabled(false);
                // Reuses the back-press logic, so the back image and the system back key behave
                // the same.
                onBackPressed();
            }
        });

        deleteButton = (ImageView) findViewById(R.id.delphotos);
        selectButton = (ImageView) findViewById(R.id.selphotos);

        paths = loadPhotoPaths();


        // With no photos the adapter is never created; the select button, whose handler calls the
        // adapter, is hidden in that case.
        if (paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                selectedFlags.add(i, false);
            }

            adapter = new SavedPhotoAdapter(Best_photo_MyWorkActivity.this, paths);

            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.VISIBLE);
            noImagesText.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            selectButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            noImagesText.setVisibility(View.VISIBLE);
        }


        deleteButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                deleteButton.setEnabled(false);
                                                // Runs after 100 ms. The button stays disabled until
                                                // the user answers No or nothing is selected, and a
                                                // confirmed delete restarts the screen.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        final ArrayList<String> selectedPaths = new ArrayList<>();
                                                        boolean isSelected = false;

                                                        // Collects the paths whose flag is true; flags and
                                                        // paths share indices, so flags [false, true, true]
                                                        // pick paths 1 and 2.
                                                        for (int i = 0; i < selectedFlags.size(); i++) {
                                                            if (selectedFlags.get(i)) {
                                                                selectedPaths.add(paths.get(i));
                                                                isSelected = true;

                                                            }
                                                        }

                                                        if (isSelected) {


                                                            AlertDialog.Builder builder = new AlertDialog.Builder(Best_photo_MyWorkActivity.this, R.style.AppDialogTheme);
                                                            builder.setMessage("Do you want to delete selected photos ?");
                                                            builder.setCancelable(false);

                                                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int arg1) {

                                                                    // Each existing file is deleted and then handed to
                                                                    // the media scanner so the media index drops it;
                                                                    // files that are already gone are skipped.
                                                                    for (int i = 0; i < selectedPaths.size(); i++) {
                                                                        File file = new File(selectedPaths.get(i));
                                                                        if (file.exists()) {
                                                                            file.delete();
                                                                            MediaScannerConnection.scanFile(Best_photo_MyWorkActivity.this, new String[]{file.getAbsolutePath()}, null,
                                                                                    new MediaScannerConnection.OnScanCompletedListener() {
                                                                                        public void onScanCompleted(String path, Uri uri) {

                                                                                        }
                                                                                    });
                                                                        }
                                                                    }

                                                                    Toast.makeText(Best_photo_MyWorkActivity.this, "photos are deleted", Toast.LENGTH_SHORT).show();


                                                                    // Finishing and starting the same intent rebuilds
                                                                    // the grid from disk. overridePendingTransition(0,
                                                                    // 0) after each call turns off the window
                                                                    // animations, so the reload looks like it happens in
                                                                    // place.
                                                                    finish();
                                                                    overridePendingTransition(0, 0);
                                                                    startActivity(getIntent());
                                                                    overridePendingTransition(0, 0);

                                                                }
                                                            });
                                                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int arg1) {


                                                                    // Only the button is re-enabled; the selection and
                                                                    // select mode stay as they were.
                                                                    deleteButton.setEnabled(true);
                                                                }
                                                            });
                                                            builder.create().show();


                                                        }
                                                        else
                                                        {
                                                            deleteButton.setEnabled(true);
                                                            Toast.makeText(Best_photo_MyWorkActivity.this, "Select photo to delete", Toast.LENGTH_SHORT).show();
                                                        }


                                                    }
                                                }, 100);

                                            }


                                        }
        );


        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton.setEnabled(false);
                // selectMode is set and the grid rebound at once so the check boxes appear, while
                // the swap to the delete button waits 300 ms.
                selectMode = true;
                adapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectButton.setVisibility(View.GONE);
                        selectButton.setEnabled(true);
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                }, 300);

            }
        });

    }


    /**
     * Binds each path to a thumbnail cell and reads the activity's selectMode and selectedFlags on
     * every bind, so changes to either show only after notifyDataSetChanged.
     */
    class SavedPhotoAdapter extends RecyclerView.Adapter<SavedPhotoAdapter.PhotoViewHolder> {

        ArrayList<String> paths = new ArrayList<>();
        LayoutInflater inflater = null;
        RelativeLayout.LayoutParams itemLayoutParams;

        public SavedPhotoAdapter(Context ctx, ArrayList<String> paths) {
            this.paths = paths;
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Every cell gets the same height: the static screenHeight of
            // Best_Photo_AppFirstActivity divided by 2.3 and truncated, so 1920 gives 834 pixels.
            itemLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (Best_Photo_AppFirstActivity.screenHeight / 2.3f));
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            View view = inflater.inflate(R.layout.best_photo_saveitem, parent, false);
            return new PhotoViewHolder(view);

        }


        @Override
        public void onBindViewHolder(final PhotoViewHolder holder, final int position) {

            // Check boxes show only in select mode; every bind applies this again, which is why
            // toggling selectMode is followed by notifyDataSetChanged.
            if (selectMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.thumb.setLayoutParams(itemLayoutParams);

            // The view ids are set to the position so the check box listener can get the index
            // back from v.getId().
            holder.checkBox.setId(position);
            holder.thumb.setId(position);

            // Tapping the area around the check box forwards to it, so both toggle the same flag.
            holder.checkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.checkBox.performClick();
                }
            });

            // Flips the flag for the bound position; the box's own checked state is changed by the
            // click itself.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = v.getId();
                    if (selectedFlags.get(index)) {
                        selectedFlags.set(index, false);
                    } else {
                        selectedFlags.set(index, true);
                    }
                }
            });


            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tap is handled after 100 ms and reads selectMode at that moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (!selectMode) {
                                // Disabled so a repeated tap can't start the share screen twice
                                // before this activity finishes.
                                holder.root.setEnabled(false);
                                Intent intent = new Intent(getApplicationContext(), Best_Photo_ShareDeleteActivity.class);
                                // Reads from photoPaths, the same list this adapter holds, so the
                                // position maps to the tapped photo.
                                intent.putExtra("path", photoPaths.get(position));
                                startActivity(intent);
                                finish();

                            } else {
                                if (selectedFlags.get(position)) {
                                    selectedFlags.set(position, false);
                                } else {
                                    selectedFlags.set(position, true);
                                }
                                // A full rebind redraws the toggled item's check box from its
                                // flag.
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }, 100);

                }
            });


            try {
                // If starting the Glide load throws, the exception is printed and the rest of the
                // binding still runs.
                Glide.with(Best_photo_MyWorkActivity.this).load(paths.get(position)).into(holder.thumb);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sets the box from the flag on every bind, since a recycled holder still shows the
            // previous item's checked state.
            holder.checkBox.setChecked(selectedFlags.get(position));
            holder.position = position;
        }


        @Override
        public int getItemCount() {
            return paths.size();
        }


        /**
         * Holds the cell's views, looked up once per inflated item layout.
         */
        class PhotoViewHolder extends RecyclerView.ViewHolder {

            ImageView thumb;
            CheckBox checkBox;
            LinearLayout checkContainer;
            RelativeLayout root;
            int position;


            PhotoViewHolder(View view) {
                super(view);
                thumb = (ImageView) view.findViewById(R.id.savphoto);
                checkContainer = (LinearLayout) view.findViewById(R.id.chkboxlin);
                checkBox = (CheckBox) view.findViewById(R.id.actvhkbox);
                root = (RelativeLayout) view.findViewById(R.id.mainrel);
            }


        }


    }
}
