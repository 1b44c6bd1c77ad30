/*
 * Holds a run of text in one font and colour as a box that the layout measures, splits at spaces
 * to fit a row, and draws; every measurement first sets the box's font on the shared TextMetrics.
 */
package matti.richtext;

import matti.core.Box;
import matti.gui.Color;
import matti.gui.Drawable;
import matti.gui.FontStyle;
import matti.gui.Graphics;
import matti.util.MathUtil;

public class TextBox extends Box implements Drawable
{
FontStyle		font;
Color		color = Color.DEFAULT;
String 			text;
TextMetrics		metrics;
boolean			breakBefore = false;
boolean			forceNewRow = false;
boolean			breakable = true;

public void setBreakable (boolean breakable)
    {
    this.breakable = breakable;
    }


public void draw (Graphics g)
    {
    g.setFont (font);
    g.setColor (color);
    // Halving height plus ascent minus descent gives a baseline that centres the glyphs within the
    // row height the layout assigned.
    int correction = height + g.getAscent() - g.getDescent();
    correction = MathUtil.half (correction);

    g.drawString (text, x, y + correction);
    }


public int getHeight ()
    {
    return metrics.setFontAndGetHeight (font);
    }


public int getTrimmedWidth (boolean noTrailingSpaces)
    {
    // Measures up to the last non-space character, so trailing spaces add no width; all-space text
    // gives 0.
    for (int i = text.length(); i-- > 0;)
	if (!isSpace(text.charAt(i)))
	    return metrics.setFontAndWidthOf (text.substring (0, i+1), font);
    return 0;
    }


public int getWidth ()
    {
    return metrics.setFontAndWidthOf (text, font);
    }


public boolean isBlank ()
    {
    for (int i = 0; i < text.length();i++) 
	if (!isSpace(text.charAt(i)))
	    return false;

    return true;
    }
 
   
public boolean isVisible () 
    {
    return true;
    }


static boolean isSpace (char ch)
    {
    if (ch == ' ')
	return true;
    else
	return false;
    }


public void setVisible (boolean s)
    {
    }


/**
 * splits from the last breaking position before givenWidth.
 * @return the rest of the content split into a newly created box 
 */
public TextBox splitAt (int givenWidth)
    {
    if (!breakable) 
        return null;
    
    String wordBuf = "";
    int i = 0;
    boolean loop = true;
    
    metrics.setFont (font);
    char chr;

    int spaceIndex = -1;
    
    while (i < text.length() && loop == true)
	{
	chr = text.charAt(i++); 
	wordBuf += chr;

	int curWidth = metrics.widthOf (wordBuf);
	
	// Marks the cut just after each space that still fits: for 'ab cd' with 'ab ' fitting but 'ab
	// c' not, head is 'ab ' and rest 'cd'.
	if (isSpace (chr) && curWidth <= givenWidth)
	    spaceIndex = i; // just set the position 
		
	// Without a fitting space, scanning runs on to the next space, so an overlong first word stays
	// whole in the head.
	if (curWidth > givenWidth) // should have breaked line last pos
	    {
	    if (spaceIndex != -1)
		{
		i = spaceIndex;
		loop = false; // terminate
		}
	    else if (isSpace(chr))
		loop = false;
	    }
	}
	
    
    // A cut at or past the end returns null and leaves the box unchanged.
    if (i >= text.length() || i == -1)
	return null;

    String rest = text.substring (i);

    text = text.substring (0, i);

    int origLen = rest.length ();

    int spacesTrimmed;
    // uups.. case of keeping sequences of spaces now.
    for (; rest.length() > 0 && isSpace(rest.charAt (0));)
	rest = rest.substring (1); 

    // Leading spaces stripped from the rest are appended to the head, so no character is lost.
    for (spacesTrimmed = 0; spacesTrimmed < origLen - rest.length(); spacesTrimmed++)
	text = text + " "; // uups.. if we allow sequences of spaces if lines are first stripped

    TextBox newBox = new TextBox (metrics, rest, font, color);

    // A line break after this box belongs to the text's end, so the flag moves to the rest.
    newBox.breakBefore = breakBefore;
    breakBefore = false;

    return newBox;
    }


public String toString ()
    {
    return "TexctBox :" + text;
    }


protected TextBox ()
    {
    }


public TextBox (TextMetrics metrics, String text, FontStyle font, Color color)
    {
    this.metrics  = metrics;
    this.text     = text;
    this.font     = font;
    this.color    = color;
    }


}
