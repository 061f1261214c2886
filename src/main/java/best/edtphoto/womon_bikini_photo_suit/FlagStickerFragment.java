package best.edtphoto.womon_bikini_photo_suit;

/** The Flag tab: stickers from women_bikini_data/flag. */
public class FlagStickerFragment extends StickerFolderFragment {
    public FlagStickerFragment() {
        // The tab reads its images from this subfolder of the app's files directory.
        super("flag");
    }
}
