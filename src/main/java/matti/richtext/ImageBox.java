/*
 * Wraps an image as a layout box that is never split, whose size comes from the image and which
 * draws the image into its bounds.
 */
package matti.richtext;

import matti.gui.Graphics;
import matti.gui.Image;

public class ImageBox extends TextBox
{
private Image	image;


public void draw (Graphics g)
    {
    g.drawImage (image, getBounds());
    }

public int getHeight ()
    {
    return image.getHeight();
    }

public int getTrimmedWidth (boolean trim)
    {
    return getWidth();
    }

public int getWidth ()
    {
    return image.getWidth();
    }


public ImageBox (Image anImage)
    {
    super();
    image = anImage;
    super.breakable = false;
    }


}
