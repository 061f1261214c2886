package best.edtphoto.womon_bikini_photo_suit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The add-text screen's font grid. Each item is a font file name in the assets, and its cell shows
 * a sample drawn in that font. The selected cell is marked like the editor's font list.
 */
public class FontListAdapter extends BaseAdapter {
    Context context;
    String[] fonts;
    /**
     * -1 means no cell is selected.
     */
    int selectedPosition = -1;

    public FontListAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Every cell is rebound, so the earlier selection loses its mark.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return this.fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.best_photo_fontitem, parent, false);
        }
        TextView sample = (TextView) convertView.findViewById(R.id.grid_text);
        // A reused cell keeps the last item's background and colour, so both branches must set
        // them.
        if (this.selectedPosition == position) {
            convertView.setBackgroundResource(R.drawable.fontitempress);
            sample.setTextColor(Color.BLACK);
        } else {
            convertView.setBackgroundResource(R.drawable.fontitem);
            sample.setTextColor(Color.WHITE);
        }
        // Each name must be an asset path. The typeface is loaded again every time a cell is
        // bound.
        sample.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fonts[position]));
        return convertView;
    }
}
