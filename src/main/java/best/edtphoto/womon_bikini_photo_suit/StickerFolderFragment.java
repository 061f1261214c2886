/*
 * Builds one sticker tab as a three-column grid of the image files in women_bikini_data/<folder>
 * under the app's files directory. The files are listed and sorted once per onCreateView, and both
 * the cell views and the click handler index into that same array. A tap decodes the chosen file
 * into Best_Photo_StickerGridActivity.previewBitmap, then sets RESULT_OK and finishes the host
 * activity.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.Arrays;

/**
 * One sticker tab: a grid of the images in women_bikini_data/<folder>. A tap hands the picked
 * bitmap to the editor through Best_Photo_StickerGridActivity.previewBitmap.
 */
public class StickerFolderFragment extends Fragment {
    private final String folder;

    public StickerFolderFragment(String folder) {
        this.folder = folder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final File[] files = new File(getActivity().getFilesDir() + "/women_bikini_data/" + folder).listFiles();
        // Files sort by the lexicographic order of their paths, so the grid follows the file
        // names.
        Arrays.sort(files);
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        // The 0 layout id is never inflated because getView is overridden.
        grid.setAdapter(new ArrayAdapter<File>(getActivity(), 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call builds a new ImageView and decodes the file afresh; convertView is
                // ignored.
                ImageView image = new ImageView(getContext());
                // Square cells, three to a row.
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels / 3));
                image.setImageBitmap(BitmapFactory.decodeFile(files[position].getAbsolutePath()));
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped file is decoded again at full size for the editor.
                Best_Photo_StickerGridActivity.previewBitmap = BitmapFactory.decodeFile(files[position].getAbsolutePath());
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        return grid;
    }
}
