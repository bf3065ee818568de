package ralreno.game.EWindow;

/**
     Start offsets of the glyphs in a number strip image. The glyph
     of digit n runs from offsets[n] to offsets[n + 1]; offsets[11]
     is the start of the sign glyph, which runs to the end of the
     image.
*/
final class GlyphOffsets
{
    /**
     * NumberDisplay reads indices 0 to 11, so at least 12 entries are needed.
     */
    int[] offsets;
}
