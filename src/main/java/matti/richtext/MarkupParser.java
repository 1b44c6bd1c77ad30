package matti.richtext;

import java.util.Vector;

import matti.BaseObject;
import matti.gui.Color;
import matti.gui.FontStyle;
import matti.gui.Image;
import matti.util.ListenerList;
import matti.util.MathUtil;
import matti.xml.XmlElement;
import matti.xml.XmlParser;

/**
 * Parses (X)HTML-like rich text. Just a nonsensical, nonspec parser for minimal
 * formatting, colors, fontsizes and inline images. Subclass if needed, in case.
 *
 * The grammar accepted is:
 * ELEM ::= <text>
 *        | <br></br>
 *	  | <b>ELEM*</b>
 *        | <i>ELEM*</i>
 *	  | <font ?face=name ?size=int ?color=rgb> ELEM* </font>
 *        | <img src=name width=int height=int></img>
 */
class MarkupParser extends BaseObject
{
private TextMetrics	metrics;
 // dunno if should use this one
private FontStyle	baseFont = new FontStyle (16);
private String		defaultFace = "TimesRoman";
private int		baseStyle = 0;
private int		defaultSize	= 16;
private int		fontStyle	= 0;
private int		fontSize	= 16;
private String		fontFace	= "TimesRoman";
private FontStyle	currentFont = new FontStyle (16);
private Color		textColor = Color.DEFAULT;
private Color		baseTextColor = Color.DEFAULT;
RichTextPanel		owner;


private final String stripWhitespace (String str)
    {
    String stripped = "";
    
    for (int i = 0; i < str.length(); i++)
	{
	char ch = str.charAt (i );
	// Keeps plain spaces and drops the other whitespace Character.isSpace reports (tab, newline,
	// carriage return, form feed), so line breaks in the markup never break rows; only br does.
	if (!Character.isSpace (ch) || ch == ' ') // kill hex & ascii control codes
	    stripped += ch;
	}

    return stripped;
    }


/**
 * parses a piece of markup and returns the Box structures as ListenerList
 * First extracts the xml structure, then works it. 
 */
ListenerList parseFragment (String pure)
    {
    XmlParser xml = new XmlParser();
    
    // A single wrapping root lets a fragment hold bare text and several top-level tags. On a parse
    // error null is returned, and the caller keeps its old lines.
    if (!xml.parse( "<SomeText>" + pure + "</SomeText>"))
	{
     	MathUtil.reportError (xml.getError ());
	return null;
	}
    else
     	return parse (xml.getRoot ());
    }


/**
 * Parses a piece of XML data from ie. HTML -markup.
 */
ListenerList parse (XmlElement element)
    {
    ListenerList boxes = new ListenerList ();
    
    // Resets the inherited style so a previous parse leaves nothing behind.
    currentFont = baseFont;
    textColor = baseTextColor;
    collectBoxes (element, boxes);
    
    return boxes;
    }


private final Color parseColor (XmlElement element)
    {
    String rgb = element.getAttribute("color");

    if ("".equals(rgb))
	return textColor;
    
    int[] RGB = new int[3];

    try
	{
	// Needs at least three numeric pieces, and extras are ignored. Any failure falls back to the
	// inherited text color.
	Vector rgbDigits = MathUtil.split (rgb);

	for (int i = 0; i < 3; i++)
	    RGB[i] = (Integer.valueOf ((String)rgbDigits.elementAt (i))).intValue();
	
	return new Color (RGB[0], RGB[1], RGB[2]);
	}
    catch (Exception e)
	{
	return textColor;
	}
    }


protected void collectBoxes (XmlElement element, ListenerList boxes)
    {
    TextBox newBox;
    String tag = element.getName();

    // Style state is saved here and restored at the end, so a tag affects only its own subtree: in
    // <b><font size=20>x</font>y</b>, y is back at the outer size.
    FontStyle savedFont = currentFont;
    Color savedTextColor = textColor;
    
    int saveFontStyle = fontStyle;
    int saveFontSize = fontSize;
    String saveFontFace = fontFace;

    boolean updateFont = false;
    
    if ("font".equals(tag))
	{
	// A missing face or size falls back to the defaults, not to the enclosing font; a missing
	// color inherits.
	String face = element.getAttribute("face");
	
	if ("".equals (face)) // valid: <font face="Courier"> </font> 
	    face = defaultFace;
	
	textColor = parseColor (element);
  	fontSize = parseFontSize (element);
	fontFace = face;

	updateFont = true;
	}
    else if ("i".equals(tag))
	{
	// i and b set the style value outright, so a nested one replaces the outer rather than
	// combining.
	fontStyle = FontStyle.ITALIC;

	updateFont = true;
	}
    else if ("b".equals(tag))
	{
	fontStyle = FontStyle.BOLD;

	updateFont = true;
	}

    if (updateFont)
	currentFont = new FontStyle (fontFace, fontStyle, fontSize);

    // br marks the previous box so the row ends after it; a br before any box has no effect.
    if ("br".equals(tag) && boxes.size() > 0)
	{
	TextBox last = (TextBox)boxes.lastElement();
	last.breakBefore = true;
	}
    else
    if (!"img".equals(tag)) // text (may contain BR tags...)
	{
	for (XmlElement tmp = element.getFirstChild (); tmp != null; tmp = tmp.getNextSibling())
	    {
	    if (tmp.isText())
	  	{
		String content = stripWhitespace (tmp.getText());

				// textBox will chop lines in need
		newBox = new TextBox (metrics, content, currentFont, textColor);

		// Text that is empty or all spaces after stripping adds no box.
		if (!newBox.isBlank())
		    boxes.addElement (newBox);
		}
	    else
		{
		collectBoxes (tmp, boxes); 
		}
	    }
	}
    else	
	{
	String src = element.getAttribute("src");
	Image image = owner.getImage (src);
	ImageBox imgBox = new ImageBox (image);
	// These attributes are stored on the box, but the layout measures with the image's own size.
	imgBox.width = element.getIntAttribute ("width");
	imgBox.height = element.getIntAttribute ("height");
	boxes.addElement (imgBox);
	}

    currentFont = savedFont;
    textColor = savedTextColor;
    fontStyle = saveFontStyle;
    fontSize = saveFontSize;
    fontFace = saveFontFace;
    }


private final int parseInt(String num) 
    {
    try
        {
        return (Integer.valueOf (num)).intValue();
	}
    catch (Exception e)
	{
	// Any unparsable number gives defaultSize.
	return defaultSize;
	}
    }


private final int parseFontSize (XmlElement element)
    {
    String sizeS = element.getAttribute("size");

    if ("".equals(sizeS))
	return defaultSize;

    try
	{
	return (Integer.valueOf (sizeS)).intValue();
	}
    catch (Exception e)
	{
	return defaultSize;
	}
    }

    
MarkupParser (RichTextPanel owner, TextMetrics metrics) 
    {
    super ();
    this.metrics = metrics;
    this.owner = owner;
    }


}
