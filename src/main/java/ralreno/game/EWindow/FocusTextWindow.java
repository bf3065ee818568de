package ralreno.game.EWindow;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
    FocusTextWindow is a TextWindow with a state set through setState.
    While the state is 2, the text is drawn in the lift color and the
    background image is drawn at the lift offset.
*/
public final class FocusTextWindow extends TextWindow
{
    int liftOffsetX = 0;
    int liftOffsetY = 0;
    /**
     * Text color used while the state is 2.
     */
    protected int liftColor = 0x803C5A;
    private int state = 0;    // default state

    public FocusTextWindow( ContainerWindow parent, String text, int px, int py, int width, int height, Image image )
    {
        super( parent, text, px, py, width, height, image );
    }

    public final void setLiftOffset( int px, int py )
    {
        this.liftOffsetX = px;
        this.liftOffsetY = py;
    }

    public final void setLiftColor( int rgb )
    {
        this.liftColor = rgb;
    }

    public final void setState( int state )
    {
        this.state = state;
    }

    public final int getState()
    {
        return this.state;
    }

    /**
        Paint the FocusText to the argued graphics handle. Depending
        on the state set in this window, this container will render
        certain colors and offsets to distinguish itself from its
        default state. liftOffsets are only applicable when the state
        is 2.
    */
    protected final void paintContent( Graphics graphics, int px, int py )
    {
        // Store old offsets and default colors
        int oldColor = this.color;
        // The lift values are written into the normal fields only for the duration of this call
        // and are then restored.
        int oldOffsetX = this.offsetX;
        int oldOffsetY = this.offsetY;

        if ( this.state == 2 )
        {
            this.setColor( this.liftColor );
            // The offset only moves the background image, so it is swapped only when an image
            // exists.
            if ( this.image != null )
                this.setOffset( this.liftOffsetX, this.liftOffsetY );
        }

        // Act like a TextWindow for the moment
        super.paintContent( graphics, px, py );

        // Restores the values saved above, so the lift settings never outlast this paint.
        if ( this.state == 2 )
        {
            this.setColor( oldColor );
            if ( this.image != null )
                this.setOffset( oldOffsetX, oldOffsetY );
        }
    }
}
