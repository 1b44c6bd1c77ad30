/*
 * Measures text widths and font heights on a Graphics built from the one passed in; callers set a
 * font first, since several boxes share one instance and each may leave a different font set.
 */
package matti.richtext;

import matti.gui.FontStyle;
import matti.gui.Graphics;

class TextMetrics
{
private Graphics canvas;

/**
 * height without setting font
 */
int getHeight ()
    {
    return canvas.getFontHeight ();
    }


int setFontAndGetHeight (FontStyle font)
    {
    canvas.setFont (font);
    return canvas.getFontHeight();
    }


int widthOf (String txt)
    {
    return canvas.stringWidth (txt);
    }

int setFontAndWidthOf (String txt, FontStyle font)
    {
    canvas.setFont (font);
    return canvas.stringWidth (txt);
    }


void setFont (FontStyle font)
    {
    canvas.setFont (font);
    }


TextMetrics (Graphics canvas)
    {
    this.canvas = new Graphics (canvas);
    }


}
