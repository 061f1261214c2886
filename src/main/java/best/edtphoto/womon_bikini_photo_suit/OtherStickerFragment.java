package best.edtphoto.womon_bikini_photo_suit;

/** The Other tab: stickers from women_bikini_data/other. */
public class OtherStickerFragment extends StickerFolderFragment {
    public OtherStickerFragment() {
        // The tab reads its images from this subfolder of the app's files directory.
        super("other");
    }
}
