/*
 * Shows one saved photo, whose file path arrives as the "path" extra, and offers share, delete and
 * back. Share sends the file through a chooser together with a promotional text. Delete asks for
 * confirmation, removes the file, notifies the media scanner and then goes back. Going back, by
 * button or system key, opens the my-work activity, finishes this one and shows the interstitial
 * ad if it has loaded.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

public class Best_Photo_ShareDeleteActivity extends Activity {

	ImageView previewImage;
	ImageView shareButton,deleteButton, backButton;
	String path;
	private InterstitialAd interstitialAd;
	void deleteFile() {
		File file = new File(path);
		if (file.exists()) {
			if (file.delete()) {
				File pathFile = new File(path);
				if(pathFile.exists()) pathFile.delete();
				Toast.makeText(this,"Photo deleted", Toast.LENGTH_SHORT).show();
				// Rescanning the deleted path lets the media store drop its entry, so galleries
				// stop listing the photo.
				MediaScannerConnection.scanFile(this,new String[] { path }, null, null);
				onBackPressed();
			}
		}
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this,Best_photo_MyWorkActivity.class);
        startActivity(intent);
		finish();
		// The ad is shown only if its load has completed; otherwise no ad appears on this exit.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.best_photo_activity_share_delete);
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		MobileAds.initialize(this,getString(R.string.app_id));
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.full));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest2);
		previewImage = (ImageView)this.findViewById(R.id.Iv_Image);
		shareButton = (ImageView)this.findViewById(R.id.img_share);
		deleteButton = (ImageView)this.findViewById(R.id.img_delete);
		backButton = (ImageView)this.findViewById(R.id.imageViewBackToolBar);
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// getExtras returns null when the intent has no extras, so this line requires the caller
		// to supply a "path" extra.
		path = b.getString("path");
		Bitmap bitmap = BitmapFactory.decodeFile(path);
	  	previewImage.setImageBitmap(bitmap);
		
        
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Disabling the button stops a second tap from running onBackPressed again while
            	// the activity finishes.
            	backButton.setEnabled(false);
                
				onBackPressed();
            }
        });
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button is disabled while the chooser launches and re-enabled 500 ms later,
				// so rapid taps open only one chooser.
				shareButton.setEnabled(false);
				String shareBody = "I make my photo using "+getResources().getString(R.string.app_name)+" app.\nClick the link to download now http://play.google.com/store/apps/details?id=" + getPackageName();
				Intent shareIntent  = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(path)));
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(shareIntent, "Share via"));

				new Handler().postDelayed(new Runnable() {
		              @Override
		              public void run() {
				shareButton.setEnabled(true);}},500);
			}
		});
		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteButton.setEnabled(false);
				final AlertDialog.Builder builder = new AlertDialog.Builder(Best_Photo_ShareDeleteActivity.this, R.style.AppDialogTheme);
            	builder.setMessage("Do you want to delete ?");
            	// Because the dialog is not cancelable, it closes only through Yes or No, and No
            	// is the path that re-enables the delete button.
            	builder.setCancelable(false);
			    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On success, deleteFile leaves the screen through onBackPressed, so the
						// button is not re-enabled here.
						deleteFile();
					}
				});
			    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteButton.setEnabled(true);
					}
				});
				builder.create().show();
			}
		});
	}
	    
	
	@Override
	protected void onResume () {
		super.onResume();
	}
	
	
}
