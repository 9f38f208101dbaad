/*
 * Shows a named image from the shared ImageCache, faded by opacity and scaled to the widget size
 * where needed, with an optional rectangular border. When loaded is false, setting a name only
 * records it, and the image is fetched on the first getImage call. loadImage adopts the image's
 * own dimensions for any width or height still set to -9999. Turning caching off re-runs
 * setImageName, which evicts the current image and loads it again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * ImageBox.
 */
public class ImageBox extends Widget
{
     public String imageName = null;
     public boolean loaded   = true;
     public boolean cached   = true;
     private int borderColor = -9999;



/**
 * Set the image name.
 * @param name ImageName
 * @see #setCached
 */
public final void setImageName(String name)
{
     // The old image is evicted before the name changes, and only when it is not cached.
     if(imageName != null && !cached)
          ImageCache.getInstance().remove(imageName);

     // An empty name leaves imageName unchanged, even though a non-cached old image was already
     // evicted above.
     if(!name.equals("")) {
          imageName = name;
          if(loaded)
               loadImage();
     }
}


/**
 * Get the image (with style).
 * @return Image
 */
public final Image getImage()
{
     if(!loaded)
          loadImage();

     Image img = ImageCache.getInstance().getImage(imageName, cached);

     // Apply opacity first
     int opacity = getOpacity();
     // The flag passed to applyAlpha and scaleImage is false while a stepper animates opacity;
     // scaleImage also gets false when the stepper animates width or height.
     boolean doesNotAffectLayout = hasStepper() && getStepper().fromOpacity != -9999;
     if(opacity < 100)
          img = ImageUtil.applyAlpha(img, imageName, opacity, !doesNotAffectLayout);

     // Resize image (if necessary)
     boolean marginsSet = hasStepper() && (getStepper().fromWidth != -9999 || getStepper().fromHeight != -9999);
     // super.getWidth() bypasses subclass overrides, so a subclass that reports a tile width still
     // scales against the full widget size.
     if(img.getWidth() != super.getWidth() || img.getHeight() != super.getHeight())
          img = ImageUtil.scaleImage(img, imageName, super.getWidth(), super.getHeight(), !doesNotAffectLayout && !marginsSet);

     return img;
}


/**
 * Set the Cache property
 * @param value Cache property
 * @see #setImageName
 */
public final void setCached(boolean value)
{
     cached = value;

     if(imageName != null)
          setImageName(imageName);
}


/**
 * Paint the image.
  * @param g Graphics context
*/
public void paint(Graphics g)
{
     // The image is placed with getX/getY and the alignment anchor, while the border uses the
     // Layout position.
     g.drawImage(getImage(), getX(), getY(), alignment);

     if(borderColor != -9999) {
          g.setColor(borderColor);
          g.drawRect(Layout.getX(this), Layout.getY(this), getWidth(), getHeight());
     }
}


/**
 * Load the image.
 */
public final void loadImage()
{
     Image img = ImageCache.getInstance().getImage(imageName, cached);

     // -9999 marks an unset dimension, so the widget takes the image's natural size.
     if(getWidth() == -9999)
          width = img.getWidth();
     if(getHeight() == -9999)
          height = img.getHeight();

     loaded = true;
}


/**
 * Implements ScriptHost.setProperty.
 */
public void setProperty(String name, String value)
{
     // Parsing "sX" through Long in base 16 accepts eight-digit colours above Integer.MAX_VALUE;
     // the int cast keeps the low 32 bits.
     if(name.equals("vE"))
          setImageName(value);
     else if(name.equals("uE"))
          setCached(value.equals("true"));
     else if(name.equals("wl"))
          loaded = value.equals("true");
     else if(name.equals("sX"))
          borderColor = (int) Long.parseLong(value, 0x10);
     else
          super.setProperty(name, value);
}


/**
 * Implements ScriptHost.getProperty.
 */
public Object getProperty(String name)
{
     Object property;
     if(name.equals("vE"))
          property = imageName;
     else if(name.equals("uE"))
          property = new Boolean(cached);
     else if(name.equals("wl"))
          property =  new Boolean(loaded);
     else if(name.equals("sX"))
          property = Integer.toHexString(borderColor);
     else
          property = super.getProperty(name);
     return property;
}


}
