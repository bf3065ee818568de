package ralreno.game.EWindow;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ralreno.Engine.ECommon.ListNode;
import ralreno.Engine.ECommon.NodeList;
import ralreno.game.common.Layer;

/**
     ContainerWindow is a generic class which implements a simple
     container window. By simple, we mean there are no application
     event handlers involved.

     The ContainerWindow maintains children in a list and paints
     iteratively to child windows. Windows are created at a position
     relative to the parent window's origin.

     ContainerWindows default behavior is to paint the contents into
     the window's clip rectangle. When clipping is enabled, the
     window's rectangle is intersected with the current clip, and the
     previous clip is restored after painting.
*/
public class ContainerWindow extends Layer
{
    // Internal Associations
    ContainerWindow parent;
    NodeList children = new NodeList();
    Image image;

    // Internal state
    int offsetX, offsetY;
    boolean clipEnabled;

    /**
     * The offsetX and offsetY arguments set the position relative to the parent (posX, posY). The
     * offsetX and offsetY fields are the image offset and always start at 0.
     */
    public ContainerWindow( ContainerWindow parent, int offsetX, int offsetY, int width, int height, Image image )
    {
        super( width, height );
        this.posX = offsetX;
        this.posY = offsetY;
        this.parent = parent;
        this.image = image;
        // addChild also sets child.parent, so the assignment above only matters when there is no
        // parent.
        if( this.parent != null )
            this.parent.addChild( this );
        this.offsetX = 0;
        this.offsetY = 0;
        this.clipEnabled = false;
    }

    /**
        Set the X and Y pixel offset referencing the upper left pixel
        in this image to draw to the top left of the container's
        rectangle.
    */
    public final void setOffset( int offsetX, int offsetY )
    {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
        Assign a new image to this ContainerWindow, replacing its
        current image.
       */
    public final void setImage( Image image )
    {
        this.image = image;
    }

    /**
        Enable or disable rect clipping operations around this
        container. When the clip is enabled, the container's rectangle
        is intersected with the current clip and the previous clip is
        restored after painting; otherwise the clip is simply set to
        the container's rectangle.
    */
    public final void setClipEnabled( boolean clipEnabled )
    {
        this.clipEnabled = clipEnabled;
    }

    /**
        Force a removal of this object from it's parent and perform
        any releases on this container and children necessary for
        garbage collection.
    */
    public final void release()
    {
        // Children are released before this window detaches itself, so the whole subtree is
        // dropped depth-first.
        ListNode node = children.head;
        while ( node != null )
        {
            ( ( ContainerWindow ) node.value ).release();
            node = node.next;
        }
        if ( parent != null )
            parent.removeChild( this );
        image = null;
    }

    /**
        Add a child window to the children associated with this container.
    */
    public final void addChild( ContainerWindow child )
    {
        // Children are appended, so they paint in insertion order and later children draw over
        // earlier ones.
        ListNode node = new ListNode( child );
        children.addLast( node );
        child.parent = this;
    }

    public final boolean removeChild( ContainerWindow child )
    {
        // Matches by identity and removes only the first match. If the window is not a child, this
        // returns false and its parent field is left unchanged.
        ListNode node = children.head;
        while ( node != null )
        {
            ContainerWindow cont = ( ( ContainerWindow ) node.value );
            if ( cont == child )
            {
                children.remove( node );
                child.parent = null;
                return true;
            }
            node = node.next;
        }
        return false;
    }

    /**
        Recursively paint this container and all of its children to
        the argued Graphics handle.
    */
    public final void paint( Graphics graphics, int px, int py )
    {
        if( !visible ) return;  // if window is invisible, do not paint it.

        // Translate to this container's upper left coordinate.
        px += posX;
        // px and py are now absolute, and they become the origin passed to every child.
        py += posY;

        int clipx = 0;
        int clipy = 0;
        int clipw = 0;
        int cliph = 0;
        // With clipping enabled, drawing stays inside both this window and the enclosing clip.
        // Without it, the clip is replaced outright, so the window can draw outside its parent.
        if( clipEnabled )
        {
            // Store old clip parameters and intersect the existing
            // clip rect with this container's rect.
            clipx = graphics.getClipX();
            clipy = graphics.getClipY();
            clipw = graphics.getClipWidth();
            cliph = graphics.getClipHeight();
            graphics.clipRect( px, py, width, height );
        }
        else
        {
            // Set the clip rectangle around this container.
            graphics.setClip( px, py, width, height );
        }

        // Now that the clip rect is enabled, paint the contents.
        paintContent( graphics, px, py );

        // Now paint all children belonging to this window.
        ListNode node = children.head;
        // Children paint after paintContent, so they appear on top of this window's content.
        while ( node != null )
        {
            ( ( ContainerWindow ) node.value ).paint( graphics, px, py );
            node = node.next;
        }

        if ( clipEnabled ) 	// Restore the previous clip context if the clip was enabled.
            graphics.setClip( clipx, clipy, clipw, cliph );
        //If the clip was not enabled, the clip context must be restored before use.
    }

    protected void paintContent( Graphics graphics, int px, int py )
    {
    	   if ( image != null )
    	   {
	       // The offset shifts the image up and left. With an offset of (10, 0), image column 10
	       // lands on the window's left edge.
	       graphics.drawImage( image, px - offsetX, py - offsetY, Graphics.TOP | Graphics.LEFT );
	   }
    }
}
