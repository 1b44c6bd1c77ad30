package matti.richtext;

import java.util.Enumeration;

import matti.gui.FontStyle;
import matti.gui.Graphics;
import matti.gui.Painter;
import matti.gui.Widget;
import matti.util.ListenerList;
import matti.xml.XmlElement;

/**
 * laying out rich text line boxes
 */
class LineLayout extends Painter
{
private RichTextPanel	host;
private ListenerList	lines = new ListenerList ();
private ListenerList	rows = new ListenerList ();
private final int	startY = 10;
private final int	indent = 5;
private final int	padding = 5;
private final int	lineGap = 4;
boolean			autoScroll = true;


public void draw (Graphics g)
    {
    for (Enumeration e = lines.enumerate();
	 e.hasMoreElements(); ((TextBox)e.nextElement()).draw (g));
    }


private final FontStyle parseStyle (XmlElement element)
    {
    return null;
    }


void setLines (ListenerList lines)
    {
    this.lines  = lines;
    }


/**
 * creates the text line -boxes, with line break positioning, after elements set afresh.
 * Resizes the content when a vertical scrollbar appears or becomes unneeded.
 */
void relayout ()
    {
    breakLines ();
    int endY = assignPositions ();

    // splitAt shortens boxes and creates new ones for the rest, so lines is rebuilt from the rows.
    // Later passes and draw then see every piece, and pieces are not joined again on a later pass.
    lines.clearAll ();
    for (Enumeration rowE = rows.enumerate (); rowE.hasMoreElements ();)
	{
	for (Enumeration boxesE = ((ListenerList)rowE.nextElement()).enumerate ();
	     boxesE.hasMoreElements ();)
	    {
	    lines.add (boxesE.nextElement ());
	    }
	}
    
    if (!autoScroll)
        return;

    // drop the scrollbar if the text fits the view, else the content follows the new text end
    if (host.hasVerticalScrollbar() && endY < host.getViewHeight())
	{
	host.setContentSize (host.getViewWidth(), host.getViewHeight());
	breakLines();
	assignPositions();
	}    
    else if (host.hasVerticalScrollbar())
	host.setContentSize (host.getViewWidth(), endY + 10);

    // text overflows without a scrollbar: lay out again with one
    if (!host.hasVerticalScrollbar() && endY > host.getViewHeight())
	{
	// A content height just over the view puts the layout into the scrollbar case. After that pass
	// the content gets the new text end plus a 10 pixel margin.
	host.setContentSize (host.getViewWidth(), host.getViewHeight() + 5);
	breakLines();
	int newEndY = assignPositions();
	host.setContentSize (host.getViewWidth(), newEndY + 10);
	}

    lines.clearAll ();
    for (Enumeration rowE = rows.enumerate (); rowE.hasMoreElements ();)
	{
	for (Enumeration boxesE = ((ListenerList)rowE.nextElement()).enumerate ();
	     boxesE.hasMoreElements ();)
	    {
	    lines.add (boxesE.nextElement ());
	    }
	}
    }


private final void breakLines()
    {
    // Usable row width: a 200 wide view gives 190, or 173 with a vertical scrollbar.
    int lineW = host.getViewWidth() - indent - padding;

    if (host.hasVerticalScrollbar()) // in case of vscrollbar
	lineW -= Widget.SCROLLBAR_WIDTH;

    // traverse through lines and split lines as needed, collecting back linebreak boxes
    rows.clearAll ();
    
    ListenerList aLine = new ListenerList ();
    
    int spaceLeft = lineW;
    int horPos = indent; 
    TextBox box = null;
    
    for (Enumeration e = lines.enumerate ();
	 box != null || e.hasMoreElements (); )
	{
	if (box == null) // not continuing with the rest of a split box
	    box = (TextBox)e.nextElement ();

	TextBox rest;
	
	// check newline
	if (box.forceNewRow)
	    {
	    rows.add (aLine); // store old and start collecting onto new line
	    aLine = new ListenerList ();
	    horPos = indent;
	    spaceLeft = lineW;
	    }

	aLine.add (box);
	
        box.x = horPos;
   	// Trailing spaces are ignored when testing the fit but still advance the position.
   	if (box.getTrimmedWidth(true) <= spaceLeft)
	    {
	    int width = box.getWidth();
	    spaceLeft -= width;
	    horPos += width;
	    
	    // if we've reached the end
	    if (horPos >= lineW || box.breakBefore)
		{		
		rows.add (aLine); // store old and start collecting onto new line
		aLine = new ListenerList ();
		horPos = indent;
		spaceLeft = lineW;
		}

	    box = null; // signal reading next new box
	    }
	else
	    {
    	    // The row is stored with this box in it; on a successful split the box keeps only the
    	    // head part, whose first word may still not fit a partly filled row.
    	    rows.add (aLine);
	    int headWidth = 0;
   	    if ((rest = box.splitAt(spaceLeft)) == null)
	        {
		if (aLine.size() > 1)
	  	    {    		
		    // unsplittable box moves alone onto a new row
	    	    aLine.remove (box);
		    box.x = indent;

		    aLine = new ListenerList ();
  		    }
		else
		    {
  		    aLine = new ListenerList ();
		    box = null;
		    }
		}
   	    else
     		{
  	  	// A head of spaces only is taken out of the stored row; a head that does not fit a partly
  	  	// filled row moves to the start of the next one, and the rest follows it there.
		if (box.getTrimmedWidth(true) > spaceLeft && aLine.size() > 1)
		    headWidth = box.getWidth();
  	  	if (box.isBlank() || headWidth > 0)
		    {
       		    aLine.remove (box);
   		    }

    	    	aLine = new ListenerList ();
		if (headWidth > 0)
		    {
		    box.x = indent;
		    aLine.add (box);
		    }

       		box = rest;
		}

   	    spaceLeft = lineW - headWidth;
   	    horPos = indent + headWidth;
	    }
	}
    
    rows.add (aLine);
    }
    

/**
 * All boxes of a row share its top and the tallest box height, and rows are lineGap apart. Rows 16
 * and 20 high give tops 10 and 30 and return 54.
 */
private final int assignPositions ()
    {
    int y = startY;

    for (Enumeration e = rows.enumerate(); e.hasMoreElements();)
	{
	ListenerList row = (ListenerList)e.nextElement();
	int rowHeight = 0;
	    
	// collect row height
	for (Enumeration f = row.enumerate(); f.hasMoreElements();)
	    {
	    TextBox box = (TextBox)f.nextElement();
	    box.y = y;
  	    rowHeight = Math.max (rowHeight, box.getHeight());
	    }
		
	// assign row height 
	for (Enumeration f = row.enumerate(); f.hasMoreElements();)
	    {
            TextBox box = (TextBox)f.nextElement();
	    box.height = rowHeight;
  	    }

	    y += rowHeight + lineGap;
	}
    
    return y;
    }
    


    LineLayout (RichTextPanel host)
	{
	super ();
	this.host = host;
   }

}
