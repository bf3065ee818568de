/*
 * Draws a framed rectangle from an image cut into a 3x3 grid of equal tiles: the corner tiles stay
 * fixed, the edge tiles repeat along each side and the center tile fills the inside. The
 * constructor checks that the tile size splits the image exactly into thirds. paintContent draws
 * each tile by clipping to one destination cell and drawing the whole image shifted, so that only
 * the wanted tile shows.
 */
package ralreno.game.EWindow;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ralreno.Engine.ECommon.CommonUtil;

/**

    Region to be filled from an image cut into a 3x3 grid of equal
    tiles. The corner tiles are drawn at the corners, the edge tiles
    are repeated along the edges and the center tile fills the inside.

    Only a 3x3 tiling will be permitted for this object: the image
    must be exactly three tiles wide and three tiles high.
*/
public final class TiledBorderWindow extends ContainerWindow
{
    /**
     * Tile size in pixels, which must be one third of the image's width and height.
     */
    int tileWidth, tileHeight;

    public TiledBorderWindow( ContainerWindow parent, int px, int py, int width, int height, Image image, int tileWidth, int tileHeight )
    {
        // Delegate image work to the parent ContainerWindow
        super( parent, px, py, width, height, image );
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        // A 48x48 image, for example, passes only with tileWidth 16 and tileHeight 16.
        if ( 3 * this.tileWidth != image.getWidth() || 3 * this.tileHeight != image.getHeight() )
        {
            CommonUtil.print( "ECombDialog::init: tileW,tileH illegal." );
            throw new IllegalArgumentException();
        }
    }


    protected final void paintContent( Graphics graphics, int px, int py )
    {
        int tilesX;
        int tilesY;

        if ( this.image == null )
        {
            return ;
        }

        int imgx = px;
        int imgy = py;
        // The clip is replaced for each cell. The image is shifted by the tile's column and row
        // times the tile size; the top-left tile needs no shift.
        graphics.setClip( imgx, imgy, this.tileWidth, this.tileHeight );
        graphics.drawImage( this.image, imgx, imgy, Graphics.TOP | Graphics.LEFT );

        imgx = px + this.width - this.tileWidth;
        imgy = py;
        graphics.setClip( imgx, imgy, this.tileWidth, this.tileHeight );
        // Shifting left by two tile widths brings column 2 into the clip.
        graphics.drawImage( this.image, imgx - this.tileWidth - this.tileWidth, imgy, Graphics.TOP | Graphics.LEFT );

        imgx = px;
        imgy = py + this.height - this.tileHeight;
        graphics.setClip( imgx, imgy, this.tileWidth, this.tileHeight );
        // Shifting up by two tile heights brings row 2 into the clip.
        graphics.drawImage( this.image, imgx, imgy - this.tileHeight - this.tileHeight, Graphics.TOP | Graphics.LEFT );

        imgx = px + this.width - this.tileWidth;
        imgy = py + this.height - this.tileHeight;
        graphics.setClip( imgx, imgy, this.tileWidth, this.tileHeight );
        graphics.drawImage( this.image, imgx - this.tileWidth - this.tileWidth, imgy - this.tileHeight - this.tileHeight, Graphics.TOP | Graphics.LEFT );

        // This is the ceiling of the gap between corners divided by the tile size: width 100 and
        // tile 16 give (100-16-1)/16 = 5 tiles for the 68-pixel gap. A width of two tiles or less
        // gives 0 or less, so the edge and center loops draw nothing.
        tilesX = ( this.width - this.tileWidth - 1 ) / this.tileWidth;
        tilesY = ( this.height - this.tileHeight - 1 ) / this.tileHeight;

        // The last tile of each run is aligned against the far corner.
        for ( int i = 0; i < tilesX; i++ )
        {
            // With width 100 and tile 16, tiles land at 16, 32, 48 and 64, and the last at 68.
            // That last tile overlaps the one before it, so the gap is covered without spilling
            // onto the corner.
            imgx = ( i == tilesX - 1 ) ? px + this.width - this.tileWidth - this.tileWidth : px + ( i + 1 ) * this.tileWidth;
            imgy = py;
            graphics.setClip( imgx, imgy, this.tileWidth, this.tileHeight );
            // Column 1, row 0: the top edge tile.
            graphics.drawImage( this.image, imgx - this.tileWidth, imgy, Graphics.TOP | Graphics.LEFT );
        }

        for ( int i = 0; i < tilesX; i++ )
        {
            imgx = ( i == tilesX - 1 ) ? px + this.width - this.tileWidth - this.tileWidth : px + ( i + 1 ) * this.tileWidth;
            imgy = py + this.height - this.tileHeight;
            graphics.setClip( imgx, imgy, this.tileWidth, this.tileHeight );
            // Column 1, row 2: the bottom edge tile.
            graphics.drawImage( this.image, imgx - this.tileWidth, imgy - this.tileHeight - this.tileHeight, Graphics.TOP | Graphics.LEFT );
        }

        for ( int i = 0; i < tilesY; i++ )
        {
            imgx = px;
            imgy = ( i == tilesY - 1 ) ? py + this.height - this.tileHeight - this.tileHeight : py + ( i + 1 ) * this.tileHeight;
            graphics.setClip( imgx, imgy, this.tileWidth, this.tileHeight );
            // Column 0, row 1: the left edge tile.
            graphics.drawImage( this.image, imgx, imgy - this.tileHeight, Graphics.TOP | Graphics.LEFT );
        }

        for ( int i = 0; i < tilesY; i++ )
        {
            imgx = px + this.width - this.tileWidth;
            imgy = ( i == tilesY - 1 ) ? py + this.height - this.tileHeight - this.tileHeight : py + ( i + 1 ) * this.tileHeight;
            graphics.setClip( imgx, imgy, this.tileWidth, this.tileHeight );
            // Column 2, row 1: the right edge tile.
            graphics.drawImage( this.image, imgx - this.tileWidth - this.tileWidth, imgy - this.tileHeight, Graphics.TOP | Graphics.LEFT );
        }

        // The center tile (column 1, row 1) is placed with the same positions and the same
        // last-tile alignment as the edges.
        for ( int i = 0; i < tilesY; i++ )
        {
            imgy = ( i == tilesY - 1 ) ? py + this.height - this.tileHeight - this.tileHeight : py + ( i + 1 ) * this.tileHeight;
            for ( int j = 0; j < tilesX; j++ )
            {
                imgx = ( j == tilesX - 1 ) ? px + this.width - this.tileWidth - this.tileWidth : px + ( j + 1 ) * this.tileWidth;
                graphics.setClip( imgx, imgy, this.tileWidth, this.tileHeight );
                graphics.drawImage( this.image, imgx - this.tileWidth, imgy - this.tileHeight, Graphics.TOP | Graphics.LEFT );
            }
        }
    }
}
