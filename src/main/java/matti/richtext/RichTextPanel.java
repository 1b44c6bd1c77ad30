package matti.richtext;

import matti.input.PointerEvent;
import matti.gui.Color;
import matti.gui.Component;
import matti.gui.CursorType;
import matti.gui.MApplet;
import matti.gui.Widget;
import matti.util.ListenerList;
import matti.xml.XmlElement;

/**
 * Simple HTML-like markup renderer, preformatted text. Text content can be updated after
 * construction.
 */
public class RichTextPanel extends Widget
{
LineLayout	layout;
MarkupParser	parser;
String		pendingText = null;

public void mouseMoved (PointerEvent e)
    {
    }


public void mousePressed (PointerEvent e)
    { 
    repaint();
    }


/** 
 * Sets the markup to be drawn. Set after first redraw (due to requirement of 
 * substantive font data) should be truly acceptable?
 */
public void setMarkup (String anHtmlFragment)
    {
    // Before setupComponent there is no parser, since measuring needs the canvas. The text is
    // kept, and only the latest call survives.
    if (parser == null)
	{
	pendingText = anHtmlFragment;
	}
    else
	{
	ListenerList tmpLines = parser.parseFragment (anHtmlFragment);
	if (tmpLines != null)
	    {
	    layout.setLines (tmpLines); 
	    layout.relayout();
	    }

	// A failed parse keeps the previous lines but still drops the pending text.
	pendingText = null;
	repaint();
	}
    }


/** 
 * Sets the markup from XML-data. Set after first redraw (due to requirement of 
 * substantive font data) should be truly acceptable?
 */
public void setXml (XmlElement xmlData)
    {
    // Callable only after setupComponent; unlike setMarkup it has no pending path.
    ListenerList tmpLines = parser.parse (xmlData);
    if (tmpLines != null)
	{
	layout.setLines (tmpLines); 
	layout.relayout();
	}
    
    repaint();
    }


protected void setupComponent()
    {
    TextMetrics metrics = new TextMetrics (getGraphics());
    parser = new MarkupParser (this, metrics);
    // The layout is the painter, so its lines are what gets drawn.
    setPainter (layout);
    
    if (pendingText != null)
	{
	setMarkup (pendingText); // and redraw if needed
	}
    else
	repaint();
    }


public void setAutoScroll (boolean doAutoscroll)
    {
    layout.autoScroll = doAutoscroll;
    }


public RichTextPanel (MApplet aHost)
    {
    super (aHost);
    setCursor (CursorType.TEXT);
    setBackgroundColor (Color.BACKGROUND);
    layout = new LineLayout (this);
    }


public RichTextPanel (Component aHost)
    {
    super (aHost);
    setCursor (CursorType.TEXT);
    setBackgroundColor (Color.BACKGROUND);
    layout = new LineLayout (this);
    }


}
