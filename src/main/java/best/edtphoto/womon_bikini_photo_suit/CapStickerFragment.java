package best.edtphoto.womon_bikini_photo_suit;

/** The Cap tab: stickers from women_bikini_data/cap. */
public class CapStickerFragment extends StickerFolderFragment {
    public CapStickerFragment() {
        // The tab reads its images from this subfolder of the app's files directory.
        super("cap");
    }
}
