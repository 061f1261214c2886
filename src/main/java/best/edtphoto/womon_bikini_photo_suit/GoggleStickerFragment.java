package best.edtphoto.womon_bikini_photo_suit;

/** The Goggle tab: stickers from women_bikini_data/goggle. */
public class GoggleStickerFragment extends StickerFolderFragment {
    public GoggleStickerFragment() {
        // The tab reads its images from this subfolder of the app's files directory.
        super("goggle");
    }
}
