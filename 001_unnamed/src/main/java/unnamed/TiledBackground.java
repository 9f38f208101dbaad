package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * TiledBackground.
 */
public final class TiledBackground extends ImageBox
{
/**
 * Creates a new TiledBackground.
  */
public TiledBackground()
{
     sizeMode = 3;
     height = 0;
     width = 0;
}


/**
 * Tiles the image horizontally along the bottom of the view.
 */
public final void paint(Graphics g)
{
     int x = 0;
     // Tiles run from x 0 to the clip width, bottom-aligned to the screen height. An image width
     // of 0 would never advance x.
     while(x < g.getClipWidth()) {
          g.drawImage(getImage(), x, (AppState.screenHeight - getImage().getHeight()), Graphics.TOP | Graphics.LEFT);
          x = x + getImage().getWidth();
     }
}


/**
 * Always visible.
 * @return boolean
 */
public final boolean drawIfVisible(Graphics g)
{
     return true;
}


}
