/*
 * Holds one text sticker's settings as plain fields with getters and setters and no checks of any
 * kind. BorderedView applies them to its views and reads them back when it opens the text screen.
 */
package best.edtphoto.womon_bikini_photo_suit;

/**
 * The settings of one text sticker, as the text screen returns them. textAlpha is out of 100,
 * bgAlpha out of 255; a bgDrawable of "0" and a bgColor of 0 mean no background, a gradientPos
 * of -1 means no gradient.
 */
public class TextInfo {
    /**
     * The sticker's x and y in its parent, passed to setX and setY.
     */
    private float posX;
    private float posY;
    /**
     * The sticker's layout size in pixels, also used as the size of a tiled background bitmap.
     */
    private int width;
    private int height;
    private String text;
    /**
     * An asset path, loaded with Typeface.createFromAsset.
     */
    private String fontName;
    private int textColor;
    /**
     * BorderedView only stores and forwards this; the colour actually drawn is textColor.
     */
    private int textColorPos;
    private int textAlpha;
    private int shadowColor;
    /**
     * Paired with shadowColor in the text view's setShadow call; a shadowColor of 0 counts as no
     * shadow.
     */
    private int shadowProgress;
    private int bgColor;
    private String bgDrawable;
    private int bgAlpha;
    /**
     * In degrees, as View.setRotation takes it.
     */
    private float rotation;
    /**
     * Used as the corner radius in pixels for both the colour and the tiled background.
     */
    private int bgCornerProgress;
    /**
     * Indexes the text screen's gradientStarts and gradientEnds arrays; setting a plain colour
     * resets it to -1.
     */
    private int gradientPos;

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColorPos() {
        return textColorPos;
    }

    public void setTextColorPos(int textColorPos) {
        this.textColorPos = textColorPos;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowProgress() {
        return shadowProgress;
    }

    public void setShadowProgress(int shadowProgress) {
        this.shadowProgress = shadowProgress;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(String bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getBgCornerProgress() {
        return bgCornerProgress;
    }

    public void setBgCornerProgress(int bgCornerProgress) {
        this.bgCornerProgress = bgCornerProgress;
    }

    public int getGradientPos() {
        return gradientPos;
    }

    public void setGradientPos(int gradientPos) {
        this.gradientPos = gradientPos;
    }
}
