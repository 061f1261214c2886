/*
 * Shows a tabbed sticker picker: a ViewPager holds four sticker-category fragments and a TabLayout
 * mirrors it with custom text labels. onCreate loads a banner ad, attaches the adapter to the
 * pager and the pager to the tabs, then fills the fragment list that the adapter's getItem reads
 * by position. When the selected tab changes, the labels are recolored through the adapter's
 * highlightTab and resetTab. Page changes store the position in the static currentPage, so a later
 * onCreate in the same process opens on the last category shown. The back image closes the
 * activity.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class Best_Photo_StickerGridActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;
    /**
     * Static, so it outlives this activity instance; onCreate reads it to pick and highlight the
     * starting page, which is 0 until a page is selected.
     */
    public static int currentPage = 0;
    /**
     * Filled in onCreate in tab order Cap, Goggle, Flag, Other; getItem indexes it directly, so
     * its order must match the tab labels and its size must cover the adapter count of 4.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    public static Bitmap previewBitmap;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_add_sticker);
        MobileAds.initialize(this, getString(R.string.app_id));
        AdView adView = (AdView) findViewById(R.id.adView);
        final AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        viewPager = (ViewPager) findViewById(R.id.suitviewpager);
        tabLayout = (TabLayout) findViewById(R.id.suittablayout);
        // The page count is fixed at 4 rather than read from the fragments list, so it must match
        // the four fragments added below.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 4);

        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so tabs 0 to 3 exist before the
        // custom labels below are attached to them.
        tabLayout.setupWithViewPager(viewPager);

        fragments.add(new CapStickerFragment());
        fragments.add(new GoggleStickerFragment());
        fragments.add(new FlagStickerFragment());
        fragments.add(new OtherStickerFragment());


        // Each tab gets its own inflated label with the shared custom typeface; each block catches
        // its own exception, for example a null tab from getTabAt, so the other tabs still get
        // their labels.
        try{
            TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.best_photo_customtab, null);
            tabOne.setText("Cap");
            tabOne.setTypeface(Best_Photo_CustomTextView.createTypeface(Best_Photo_StickerGridActivity.this));
            tabLayout.getTabAt(0).setCustomView(tabOne);
        }catch (Exception e){}
        try{
            TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.best_photo_customtab, null);
            tabTwo.setText("Goggle");
            tabTwo.setTypeface(Best_Photo_CustomTextView.createTypeface(Best_Photo_StickerGridActivity.this));
            tabLayout.getTabAt(1).setCustomView(tabTwo);
        }catch (Exception e){}
        try{
            TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.best_photo_customtab, null);
            tabThree.setText("Flag");
            tabThree.setTypeface(Best_Photo_CustomTextView.createTypeface(Best_Photo_StickerGridActivity.this));
            tabLayout.getTabAt(2).setCustomView(tabThree);
        }catch (Exception e){}
        try{

            TextView tabFour = (TextView) LayoutInflater.from(this).inflate(R.layout.best_photo_customtab, null);
            tabFour.setText("Other");
            tabFour.setTypeface(Best_Photo_CustomTextView.createTypeface(Best_Photo_StickerGridActivity.this));
            tabLayout.getTabAt(3).setCustomView(tabFour);
        }catch (Exception e){}



        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the page in the static field so the next onCreate starts from it.
                currentPage = position;
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // resetTab reads the tab's custom view; any exception it throws is ignored and the
                // label keeps its current color.
                try{
                    int tabPosition = tab.getPosition();
                    pagerAdapter.resetTab(tabLayout,tabPosition);
                }catch (Exception e){}
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try{
                    int tabPosition = tab.getPosition();
                    pagerAdapter.highlightTab(tabLayout,tabPosition);
                }catch (Exception e){}
            }
        });


        try{
            // Tab 0 is already selected by setupWithViewPager before the listener is added, so it
            // never gets an onTabSelected call; highlighting currentPage here covers that case.
            pagerAdapter.highlightTab(tabLayout,currentPage);
        }catch (Exception e){}
        // When currentPage is not 0, this moves the pager, which selects the matching tab and
        // fires the listeners above to highlight it and reset tab 0.
        viewPager.setCurrentItem(currentPage,true);

        backButton = (ImageView) findViewById(R.id.imageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so that further taps do nothing while the activity finishes.
                backButton.setEnabled(false);
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Pages come straight from the activity's fragments list, and the count is fixed at
     * construction.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        int tabCount;


        public TabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);

            this.tabCount = tabCount;


        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        /**
         * Finds the label by the id tab inside the tab's custom view, so it works only on tabs
         * that got a best_photo_customtab view in onCreate; sets the typeface again and a fixed
         * hex color.
         */
        public void highlightTab(TabLayout tabLayout, int position) {
            View root = tabLayout.getTabAt(position).getCustomView();
            TextView textView = (TextView) root.findViewById(R.id.tab);
            textView.setTypeface(Best_Photo_CustomTextView.createTypeface(Best_Photo_StickerGridActivity.this));
            textView.setTextColor(Color.parseColor("#D7A8A1"));
        }


        /**
         * Mirror of highlightTab that puts the label back to the white color resource.
         */
        public void resetTab(TabLayout tabLayout, int position) {
            View root = tabLayout.getTabAt(position).getCustomView();
            TextView textView = (TextView) root.findViewById(R.id.tab);
            textView.setTypeface(Best_Photo_CustomTextView.createTypeface(Best_Photo_StickerGridActivity.this));
            textView.setTextColor(getResources().getColor(R.color.white));
        }

    }


}
