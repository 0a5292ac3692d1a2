package iconfonts;

/**
 * The glyphs of materialdrawer's icon font that the drawer draws. The font file is not packed with
 * the app, so each glyph is kept as its outline: x, y corner pairs in a box of BOX by BOX.
 */
public final class DrawerIconFont {

    public static final float BOX = 24F;

    private DrawerIconFont() {
    }

    public enum Glyph {
        /**
         * The downward triangle beside the header's profile name.
         */
        mdf_arrow_drop_down(7F, 10F, 12F, 15F, 17F, 10F);

        public final float[] outline;

        Glyph(float... outline) {
            this.outline = outline;
        }
    }
}
