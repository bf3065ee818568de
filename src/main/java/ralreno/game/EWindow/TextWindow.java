package ralreno.game.EWindow;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
    TextWindow draws a single line of text, aligned horizontally and
    vertically within the window, over the window's optional
    background image.
*/
public class TextWindow extends ContainerWindow
{
    protected String text;
    protected Font font = Font.getDefaultFont();    // Default Font specific to the platform.
    int hAlign, vAlign;
    protected int color;    // Color of the content.
    public int textWidth;
    public int lineHeight;
    int textY;
    int textX;

    public TextWindow( ContainerWindow parent, String text, int px, int py, int width, int height, Image image )
    {
        super( parent, px, py, width, height, image );
        // setText runs updateLayout, and a subclass override runs here during this constructor.
        // hAlign is still 0 at this point, so textX is computed for left alignment.
        this.setText( text );           // this calls updateLayout()
        this.hAlign = 0;                // left
        // setVerticalAlign is not called. textY keeps its default of 0, which matches top
        // alignment.
        this.vAlign = 3;                // top
        this.color = 0x728D7A;          // text color
    }

    void updateLayout()
    {
        if( this.text == null )
            textWidth = 0;
        else
            textWidth = font.stringWidth( text );

        this.lineHeight = this.font.getHeight();
        // textWidth may have changed, so the horizontal position is recomputed. The vertical
        // position is not.
        this.setHorizontalAlign( this.hAlign );
    }

    /**
        Update the text string body and recompute the starting
        offset values for the argued text.
    */
    public final void setText( String text )
    {
        this.text = text;
        this.updateLayout();
    }

    /**
        Update the color of the font text body.
    */
    public final void setColor( int color )
    {
        this.color = color;
    }

    /**
        Horizontally align the text to within this window. The
        alignment can be 0 (left) or 2 (center); any other value
        aligns the text to the right.
    */
    public final void setHorizontalAlign( int align )
    {
        this.hAlign = align;

        switch ( this.hAlign )
        {
            case 0:
                this.textX = 0;
                break;
            case 2:
                // Text wider than the window gives a negative textX, and the clip cuts it.
                // Example: width 100 and text 60 gives 20.
                this.textX = ( this.width - this.textWidth ) / 2;
                break;
            default:
                this.textX = this.width - this.textWidth;
                break;
        }
    }

    /**
        Vertically align the text to within this window. The alignment
        can be 3 (top) or 2 (center); any other value aligns the text
        to the bottom.
    */
    public final void setVerticalAlign( int align )
    {
        this.vAlign = align;

        switch ( this.vAlign )
        {
            case 2:
                // Example: height 30 and line height 12 gives 9.
                this.textY = ( this.height - this.lineHeight ) / 2;
                break;
            case 3:
                this.textY = 0;
                break;
            default:
                this.textY = this.height - this.lineHeight;
                break;
        }
    }

    /**
        Paint the text to the handle at its 0,0 relative coordinates.
    */
    protected void paintContent( Graphics graphics, int px, int py )
    {
    	// The background is drawn first so the text lies over it.
    	super.paintContent( graphics, px, py );	// render background image, if any
        if( this.text == null )
            return ;
        // Font and color are restored afterwards so later painting is unaffected.
        int oldColor = graphics.getColor();
        Font oldFont = graphics.getFont();
        graphics.setFont( this.font );
        px += this.textX;
        py += this.textY;
        graphics.setColor( color );
        graphics.drawString( text, px, py, Graphics.TOP | Graphics.LEFT );
        graphics.setFont( oldFont );
        graphics.setColor( oldColor );
    }
}
