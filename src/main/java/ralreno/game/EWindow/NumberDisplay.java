package ralreno.game.EWindow;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
    NumberDisplay is capable of displaying a positive or negative
    integer value. The font for NumberDisplay is a strip of 12 equal
    width glyphs; the first ten are the digits 0 to 9 and the twelfth
    is drawn as the sign of negative values.
    The digits are stored unsigned, and calculations are made to
    position the values in pixel space. Values can be left, center,
    right aligned with respect to the size and position of this display.
*/
public final class NumberDisplay extends ContainerWindow
{
    int alignment;
    GlyphOffsets glyphs = null;

    /**
     * Digits are stored least significant first. 123 is stored as 3, 2, 1.
     */
    int[] digits = new int[5];
    /**
     * One digit, because the initial value 0 is stored as a single 0.
     */
    int digitCount = 1;
    int value;
    boolean positive;
    int contentWidth;
    int alignOffsetX;
    int digitWidth;

    public NumberDisplay( ContainerWindow parent, int x, int y, int width, int height, Image image )
    {
        super( parent, x, y, width, height, image );
        this.digits[ 0 ] = 0;
        this.positive = true;
        if( this.image != null )
            this.digitWidth = this.image.getWidth() / 12;
        this.contentWidth = this.digitWidth;
    }

    public final void setAlignment( int align )
    {
        this.alignment = align;

        // 0 is left, 2 is center, anything else is right. A content width larger than the window
        // gives a negative offset. Example: width 50 and content 30, centered, gives an offset of
        // 10.
        int offset;
        switch ( this.alignment )
        {
            case 0:     // left
                offset = 0;
                break;
            case 2:     // center
                offset = ( this.width - this.contentWidth ) / 2;
                break;
            default:    // right
                offset = this.width - this.contentWidth;
                break;
        }
        this.alignOffsetX = offset;
    }

    public final void setValue( int value )
    {
        this.value = value;
        this.positive = true;
        // Refactor value to the digits array using unsigned representation
        if( value < 0 )
        {
            // The sign is kept apart and the digits are built from the magnitude.
            this.positive = false;
            value = -value;
        }
        else if ( value == 0 )
        {
            // Zero is one digit, 0.
            this.digitCount = 1;
            this.digits[ 0 ] = 0;
        }
        int i = 0;
        do
        {
            int aval = value;
            value /= 10;
            // This is the remainder by 10, which peels off the lowest digit.
            this.digits[ i ] = aval - value * 10;
            i++;
            if ( i >= this.digits.length )
            {
                // grow the array, keeping the digits found so far
                int[] grown = new int[ i + 5 ];
                // The array grows as soon as it is full, so the next digit always has a slot. The
                // fifth digit grows it to 10.
                System.arraycopy( this.digits, 0, grown, 0, i );
                this.digits = grown;
            }
        } while ( value > 0 );
        this.digitCount = i;
        this.contentWidth = 0;

        // Determine the total contentWidth of this value
        if ( glyphs == null )
        {
            // Every glyph, including the sign, is one cell. Three digits plus a sign with 10-pixel
            // cells gives 40.
            int w = this.digitCount;
            if ( !this.positive )
                w++;
            this.contentWidth = w * this.digitWidth;
        }
        else
        {
            // Each glyph's width is the distance to the next start offset.
            for ( int ii = this.digitCount - 1; ii >= 0; ii-- )
            {
                int idx = this.digits[ ii ];
                this.contentWidth += glyphs.offsets[ idx + 1 ] - glyphs.offsets[ idx ];
            }
            // The sign glyph runs from offsets[11] to the right edge of the image.
            if ( !this.positive )
                this.contentWidth += this.image.getWidth() - this.glyphs.offsets[ 11 ];
        }

        // The content width changed, so the alignment offset has to be recomputed.
        this.setAlignment( this.alignment );   // recompute x-offset
    }

    public final int getValue()
    {
        return this.value;
    }


    protected final void paintContent( Graphics graphics, int px, int py )
    {
        // would be best to disable clipping if possible
        if ( this.image == null )
            return;
        px += this.alignOffsetX;

        if ( this.glyphs == null )
        {
            // draw the sign before the digits
            if ( !this.positive )
            {
                // The clip isolates one cell, and the strip is shifted so that cell 11 lands at
                // px. With 10-pixel cells, the strip is drawn at px - 110.
                graphics.setClip( px, py, this.digitWidth, this.height );
                graphics.drawImage( this.image, px - this.digitWidth * 11, py, Graphics.TOP | Graphics.LEFT );
                px += this.digitWidth;
            }
            // Digits are drawn from most significant to least, left to right.
            for ( int i = this.digitCount - 1; i >= 0; i-- )
            {
                int idx = this.digits[ i ];
                graphics.setClip( px, py, this.digitWidth, this.height );
                // With 10-pixel cells, digit 7 draws the strip at px - 70.
                graphics.drawImage( this.image, px - ( idx * this.digitWidth ), py, Graphics.TOP | Graphics.LEFT );
                px += this.digitWidth;
            }
        }
        else
        {

            // if the value is negative, draw the sign before the digits.
            if ( !this.positive )
            {
                int signWidth = this.image.getWidth() - glyphs.offsets[ 11 ];
                graphics.setClip( px, py, signWidth, this.height );
                graphics.drawImage( this.image, px - glyphs.offsets[ 11 ], py, Graphics.TOP | Graphics.LEFT );
                px += signWidth;
            }
            for ( int i = this.digitCount - 1; i >= 0; i-- )
            {
                // Same cell technique, with variable widths taken from the glyph offsets.
                int idx = this.digits[ i ];
                int cw = glyphs.offsets[ idx + 1 ] - glyphs.offsets[ idx ];
                graphics.setClip( px, py, cw, this.height );
                graphics.drawImage( this.image, px - glyphs.offsets[ idx ], py, Graphics.TOP | Graphics.LEFT );
                px += cw;
            }
        }
    }
}
