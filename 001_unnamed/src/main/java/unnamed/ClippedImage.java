package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * ClippedImage.
 */
public final class ClippedImage extends ImageBox
{



/**
 * Paints the image clipped.
 */
public final void paint(Graphics g)
{
     // Each tile is one step wide. The image is shifted left so that only the current step's tile
     // shows inside the clip.
     if(getStepper().steps > 0) {
          // On the last step the shift uses step-1. For example, steps 4, step 4 and tile width 20
          // give an offset of 60, not 80.
          int nudge = (getStepper().steps == getStepper().step) ? 1 : 0;
          nudge = (getWidth() * ((getStepper().step) - nudge));
          int x = Layout.getX(this);
          int y = Layout.getY(this);
          int cx = g.getClipX();
          int cy = g.getClipY();
          int cw = g.getClipWidth();
          int ch = g.getClipHeight();
          g.setClip(x, y, getWidth(), getHeight());
          g.drawImage(getImage(), x - nudge, y, Graphics.TOP | Graphics.LEFT);
          g.setClip(cx, cy, cw, ch);
     }
}


/**
 * Get the calculated image width.
 * @return Calculated number of pixels for one tile
 */
public final int getWidth()
{
     // For example, an 80-pixel image with 4 steps gives a 20-pixel tile. Steps must be above zero
     // for this division.
     return (super.getWidth() == -9999) ? -9999 : (super.getWidth()/getStepper().steps);
}


}
