package ralreno.game.EWindow;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ralreno.Engine.ECommon.CommonUtil;

/**
    MultiLineTextWindow draws its text over several lines, breaking
    it at newlines and wherever a line would grow wider than the
    window.
*/
public final class MultiLineTextWindow extends TextWindow
{
    private Vector lines;
    private String[] lineTexts;

    public MultiLineTextWindow( ContainerWindow parent, String text, int px, int py, int width, int height, Image image )
    {
        super( parent, text, px, py, width, height, image );
    }

    /**
        The multiline windows has a custom update line operation which
        recalculates the Vector of LineSpans. In addition to the
        standard behavior, the text must be wrapped to the window width.
    */
    final void updateLayout()
    {
        super.updateLayout();
        // The first call comes from the TextWindow constructor, so the Vector is created lazily
        // here.
        if ( lines == null )
            lines = new Vector();         // Vectors of LineSpans to draw
        else
            lines.removeAllElements();

        // If there is a String argued, wrap as well.
        this.lineTexts = null;
        if ( text != null )
        {
            int length = text.length();
            // A chunk is cut only after more than 50 characters, so there are at most length / 50
            // + 1 chunks. 120 characters gives 3 slots.
            lineTexts = new String[ ( length / 50 ) + 1 ];    // Allocate larger than necessary array of text bodies.
            // start is the position within the current chunk. strStart is where that chunk begins
            // in text.
            int start = 0;
            int strStart = 0;
            int lineCounter = 0;

            int actualWidth = 0;
            LineSpan line = new LineSpan( this, 0, 0 );
            for ( int i = 0; i < length; i++ )
            {
                char c = text.charAt( i );
                if ( c == '\n' )
                {
                    line.length = ( start - line.startOffset );
                    lines.addElement( line );
                    // Chunks are cut only at line ends. The new chunk begins with the breaking
                    // character itself, and the next line's offset is set to match.
                    if ( i - strStart > 50 )
                    {
                        lineTexts[ lineCounter ] = text.substring( strStart, i );
                        strStart = i;
                        start = 0;
                        lineCounter++;
                    }
                    // The newline itself is excluded, because the next line starts one past it. A
                    // trailing newline opens no new line.
                    if ( ( i + 1 ) < length )
                        line = new LineSpan( this, start + 1, lineCounter );   // Current line terminated, restart at new line.
                    actualWidth = 0;
                }
                else
                {
                    actualWidth += font.charWidth( c );
                    // The character that overflows the width ends the current line.
                    if ( actualWidth > width )
                    {
                        line.length = ( start - line.startOffset );
                        lines.addElement( line );
                        if ( i - strStart > 50 )
                        {
                            lineTexts[ lineCounter ] = text.substring( strStart, i);
                            strStart = i;
                            start = 0;
                            lineCounter++;
                        }
                        actualWidth = 0;
                        if ( line.length > 0 )
                        {
                            // These cancel the loop's increments, so the same character is
                            // measured again as the first character of the next line.
                            i--;
                            start--;    // Move back to the current index.
                        }
                        else
                        {
                            // A single character wider than the line still takes a line of its own.
                            line.length = 1;
                        }
                        line = new LineSpan( this, start + 1, lineCounter );   // Current line terminated, restart at new line.
                    }
                }
                start++;
            }
            // After a newline, actualWidth is 0, so no empty line is added at the end.
            if ( actualWidth > 0 )
            { //If there's STH left in the last line.
                line.length = ( start - line.startOffset );
                lines.addElement( line );
            }
            if ( length > strStart )
            {
                // The last chunk holds the rest of the text.
                lineTexts[ lineCounter ] = text.substring( strStart, length );
            }
            // The text now lives in lineTexts; text only marks that there is something to draw.
            text = "a";
        }
    }

    /**
        Paint the text to the handle at its 0,0 relative coordinates.
    */
    protected final void paintContent( Graphics graphics, int px, int py )
    {
    	// The background is drawn here directly, because TextWindow.paintContent would draw the
    	// placeholder text. Alignment is not applied, and lines start at the window origin.
    	if ( image != null )
    	{
	       graphics.drawImage( image, px - offsetX, py - offsetY, Graphics.TOP | Graphics.LEFT );
	}
        if ( text == null )
            return ;
        int oldColor = graphics.getColor();
        Font oldFont = graphics.getFont();
        graphics.setFont( font );
        graphics.setColor( color );
        paintLines( graphics, px, py );
        graphics.setFont( oldFont );
        graphics.setColor( oldColor );
    }

    // Paint the text using line structures. This is the
    // complicated part of MultiLineTextWindow.
    private void paintLines( Graphics graphics, int px, int py )
    {
        if ( this.text == null )
            return ;    // Nothing to draw
        int y = py;
        int i = 0;

        int limitMin, limitMax;
        // Lines whose top lies within one line height of the clip are drawn. Example: clip y 0,
        // height 100 and line height 12 give -12 to 112.
        limitMax = ( limitMin = graphics.getClipY() - lineHeight ) + graphics.getClipHeight() + lineHeight + lineHeight;
        LineSpan line;
        int lines_size = lines.size();
        // On an exception, the message is printed and the remaining lines are not drawn.
        try
        {
            while ( i < lines_size )
            {
                if ( y >= limitMin && y <= limitMax )
                {
                    line = ( LineSpan ) lines.elementAt( i );
                    if ( line.length > 0 )
                        graphics.drawSubstring( lineTexts[ line.lineIndex ], line.startOffset, line.length, px, y, Graphics.TOP | Graphics.LEFT );
                }
                // Skipped lines still advance y, so later lines keep their positions.
                y += lineHeight;
                i++;
            }
        }
        catch( Exception ex )
        {
            CommonUtil.print( "EMultiLineText::draw_multiline_text error! " );
            ex.printStackTrace();
        }
    }

    public final int getLineCount()
    {
        // lines is never null after construction, because updateLayout always creates it.
        return this.lines.size();
    }
}
