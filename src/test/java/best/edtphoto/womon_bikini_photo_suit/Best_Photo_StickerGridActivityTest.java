/*
 * Checks the sticker screen that the editor opens for request 501. It has four tabs, each with a
 * grid of three stickers read from its folder under the files dir. The selected tab title takes a
 * highlight colour, and a static page index makes the next visit open on the last tab chosen. A
 * picked sticker is kept in a static bitmap and returned with RESULT_OK, and AppFlow.returnResult
 * hands it to the editor, which appends a finger view to its layout. Back returns RESULT_CANCELED,
 * and the editor adds nothing.
 */
package best.edtphoto.womon_bikini_photo_suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Best_Photo_StickerGridActivityTest {
    /**
     * Folder names in tab order; index i of FOLDERS and of TITLES both belong to tab i.
     */
    static final String[] FOLDERS = {"cap", "goggle", "flag", "other"};
    static final String[] TITLES = {"Cap", "Goggle", "Flag", "Other"};
    /**
     * Text colour of the selected tab title; the other titles are white.
     */
    static final int HIGHLIGHT = Color.parseColor("#D7A8A1");

    /**
     * Set by each test before openStickers clicks its sticker button.
     */
    Best_Photo_AddBackgroundActivity editor;

    /** The editor's sticker button opens the sticker screen for request 501. */
    Best_Photo_StickerGridActivity openStickers() {
        AppFlow.click(editor, R.id.addemoji);
        AppFlow.idleFor(100);
        return AppFlow.follow(editor, Best_Photo_StickerGridActivity.class);
    }


    static int tabColor(TabLayout tabs, int position) {
        // Reads the colour of the R.id.tab TextView inside the tab's custom view.
        return ((TextView) tabs.getTabAt(position).getCustomView().findViewById(R.id.tab)).getCurrentTextColor();
    }

    static Bitmap sticker(Activity activity, String folder, int number) {
        // Stickers are named after their folder and numbered from 1, so folder flag and number 2
        // give women_bikini_data/flag/flag2.png.
        return BitmapFactory.decodeFile(activity.getFilesDir() + "/women_bikini_data/" + folder + "/" + folder + number + ".png");
    }

    @Test
    public void tabsShowEachFolderAndReopenOnLastTab() throws Exception {
        editor = AppFlow.openEditor();
        Best_Photo_StickerGridActivity stickers = openStickers();
        TabLayout tabs = stickers.findViewById(R.id.suittablayout);
        ViewPager pager = stickers.findViewById(R.id.suitviewpager);
        assertEquals(4, tabs.getTabCount());
        // A Paint with the app typeface at the tab's text size; equal measured widths in the loop
        // show that each title uses that font.
        Paint appFont = new Paint();
        appFont.setTextSize(((TextView) tabs.getTabAt(0).getCustomView()).getTextSize());
        appFont.setTypeface(Best_Photo_CustomTextView.createTypeface(stickers));
        assertEquals(HIGHLIGHT, tabColor(tabs, 0));
        assertEquals(Color.WHITE, tabColor(tabs, 1));
        AppFlow.screenshot(stickers, new File("target/shots/gallery/stickers-cap.png"));

        for (int i = 0; i < 4; i++) {
            // Selecting each tab must move the pager to the same index and highlight that title.
            tabs.getTabAt(i).select();
            AppFlow.idle();
            TextView title = (TextView) tabs.getTabAt(i).getCustomView();
            assertEquals(TITLES[i], title.getText().toString());
            assertEquals(appFont.measureText(TITLES[i]), title.getPaint().measureText(TITLES[i]), 0.01f);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(HIGHLIGHT, tabColor(tabs, i));
            // The fragment at index i is the page for tab i, and its root view is the grid.
            GridView grid = (GridView) stickers.fragments.get(i).getView();
            assertEquals(3, grid.getCount());
            Bitmap first = ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap();
            assertTrue(FOLDERS[i], sticker(stickers, FOLDERS[i], 1).sameAs(first));
        }
        // After the loop, tab 0 is white again and the static page index is 3, the last tab
        // selected.
        assertEquals(Color.WHITE, tabColor(tabs, 0));
        assertEquals(3, Best_Photo_StickerGridActivity.currentPage);
        AppFlow.screenshot(stickers, new File("target/shots/gallery/stickers-other.png"));

        // Back closes the screen without a sticker; the next visit opens on the last tab.
        AppFlow.click(stickers, R.id.imageViewBack);
        assertTrue(stickers.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stickers).getResultCode());
        ViewGroup editorLayout = editor.findViewById(R.id.rleditor);
        int children = editorLayout.getChildCount();
        // Handing the cancelled result to the editor must not add a view.
        AppFlow.returnResult(editor, stickers, 501);
        assertEquals(children, editorLayout.getChildCount());

        Best_Photo_StickerGridActivity again = openStickers();
        // Thanks to the static page index, the next visit opens at index 3 with that tab
        // highlighted.
        assertEquals(3, ((ViewPager) again.findViewById(R.id.suitviewpager)).getCurrentItem());
        assertEquals(HIGHLIGHT, tabColor((TabLayout) again.findViewById(R.id.suittablayout), 3));
    }

    @Test
    public void pickedStickerShowsInEditor() throws Exception {
        editor = AppFlow.openEditor();
        editor.findViewById(R.id.arrowtoprel).performClick();
        Best_Photo_StickerGridActivity stickers = openStickers();
        ((TabLayout) stickers.findViewById(R.id.suittablayout)).getTabAt(2).select();
        AppFlow.idle();
        GridView grid = (GridView) stickers.fragments.get(2).getView();

        // Grid position 1 is the second sticker, flag2, because sticker numbers start at 1.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        // The pick is kept in previewBitmap, and the screen closes with RESULT_OK.
        assertTrue(sticker(stickers, "flag", 2).sameAs(Best_Photo_StickerGridActivity.previewBitmap));
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        assertTrue(stickers.isFinishing());

        AppFlow.returnResult(editor, stickers, 501);
        ViewGroup editorLayout = editor.findViewById(R.id.rleditor);
        // The editor appends the sticker as its layout's last child, a finger view whose
        // sticker_image shows the same bitmap.
        View added = editorLayout.getChildAt(editorLayout.getChildCount() - 1);
        assertTrue(added instanceof Best_Photo_FingerView);
        ImageView image = added.findViewById(R.id.sticker_image);
        assertTrue(sticker(stickers, "flag", 2).sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));
        AppFlow.screenshot(editor, new File("target/shots/gallery/editor-flag-sticker.png"));
    }
}
