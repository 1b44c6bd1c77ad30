/*
 * Tests the example's rich text panel through the boxes its layout produced and the pixels it
 * paints. It covers styles, colours, breaks and images from markup, wrapping with and without a
 * scrollbar, wheel scrolling, malformed markup, and setXml matching setMarkup.
 */
package matti.richtext;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import matti.example.ExampleDriver;
import matti.gui.Color;
import matti.gui.FontStyle;
import matti.xml.XmlParser;

public class RichTextPanelTest extends ExampleDriver
{
	/** The example's panel is at (10,148), 420x220; rows start at x 5 and end 5 before the edge, or the scrollbar's 17. */
	private static final String
		IMAGE="<img src=\"placeholder.png\" width=\"40\" height=\"30\"></img>",
		LONG="<b>Bold start</b> then a long run of plain words that has to wrap several times inside the panel "
			+IMAGE+" and more words after the image that wrap again and again until the text is taller than the panel "
			+"<font size=\"30\">with large words that take a lot of room, row after row: several, different, lengths, wrapping</font> at the end.";

	/** The boxes that the panel's layout draws, in order. */
	@SuppressWarnings ("unchecked")
	private List<TextBox> boxes ()
	{
		try {
			// The layout's private lines field is read by reflection, and the list is copied so
			// that later layouts do not change what a test holds.
			Field
				lines=LineLayout.class.getDeclaredField ("lines");
			lines.setAccessible (true);
			return new ArrayList<TextBox> ((List<TextBox>) lines.get (this.example.panel.layout));
		} catch (ReflectiveOperationException exception) {
			throw new AssertionError (exception);
		}
	}

	private String text (List<TextBox> boxes)
	{
		String
			text="";
		for (TextBox box:boxes) {
			text+=box instanceof ImageBox?"[image]":box.text;
		}
		return text;
	}

	@Test
	public void markupGivenBeforeSetupIsDrawnWithItsStylesBreaksAndImage ()
	{
		this.open ("<b>B</b> <i>I</i> <font face=\"Courier\" size=\"24\" color=\"200,0,0\">F <font color=\"0 0 160\">G</font></font> O<br></br>next "+IMAGE);
		List<TextBox>
			boxes=this.boxes ();
		// Spaces between tags do not show in the boxes' text, so "<b>B</b> <i>I</i>" reads BI.
		assertEquals ("BIF G Onext [image]",this.text (boxes));
		assertEquals (Font.BOLD,boxes.get (0).font.getStyle ());
		assertEquals (Font.ITALIC,boxes.get (1).font.getStyle ());
		assertEquals ("Courier",boxes.get (2).font.getName ());
		assertEquals (24,boxes.get (2).font.getSize ());
		assertEquals (new Color (200,0,0),boxes.get (2).color);
		assertEquals (new Color (0,0,160),boxes.get (3).color);
		// A nested font tag that sets only a colour gets size 16, not the enclosing 24.
		assertEquals (16,boxes.get (3).font.getSize ());
		assertEquals (16,boxes.get (4).font.getSize ());
		assertEquals (Font.PLAIN,boxes.get (4).font.getStyle ());
		assertEquals (Color.DEFAULT,boxes.get (4).color);
		assertEquals (boxes.get (0).y,boxes.get (4).y);
		// The line break moves next to a lower row starting at x 5, and the image follows on that
		// row.
		assertEquals (5,boxes.get (5).x);
		assertTrue (boxes.get (5).y>boxes.get (4).y);
		TextBox
			image=boxes.get (6);
		assertEquals (boxes.get (5).y,image.y);
		assertEquals (40,image.getWidth ());
		int
			pixel=this.paint ().getRGB (10+image.x+2,148+image.y+2);
		assertEquals (0x5080c0,pixel&0xffffff);
		assertFalse (this.example.panel.hasVerticalScrollbar ());
	}

	/** Checks that the boxes hold the markup's words once each and in order, and that each row stays within lineEnd. */
	private void assertWrapped (String markup,int lineEnd)
	{
		List<TextBox>
			boxes=this.boxes ();
		String
			words=markup.replace (IMAGE,"[image]").replaceAll ("<[^>]*>","");
		// Spaces are removed on both sides, so only the words and their order are compared.
		assertEquals (words.replace (" ",""),this.text (boxes).replace (" ",""));
		TextBox
			previous=null;
		for (TextBox box:boxes) {
			// The identity count fails if a box appears twice, so no word is laid out twice.
			assertEquals (1,boxes.stream ().filter (other -> other==box).count ());
			if (previous!=null&&previous.y==box.y) {
				assertTrue (box+" overlaps "+previous,box.x>=previous.x+previous.getWidth ());
				assertTrue (box+" passes the row's end",box.x+box.getTrimmedWidth (true)<=lineEnd);
			} else {
				assertEquals (5,box.x);
			}
			previous=box;
		}
	}

	@Test
	public void wordsAndImagesThatDoNotFitARowMoveOnceToTheNext ()
	{
		this.open ("short");
		TextMetrics
			metrics=new TextMetrics (this.example.panel.getGraphics ());
		String
			fill="";
		// Bold "mm " words are added until the text plus one more mm reaches 380 pixels, which
		// leaves the row nearly full when the image and the overlong word follow.
		while (metrics.setFontAndWidthOf (fill+"mm",new FontStyle ("TimesRoman",Font.BOLD,16))<380) {
			fill+="mm ";
		}
		String
			markup="<b>"+fill+"</b>"+IMAGE+" after the image<br></br><b>"+fill+"</b>overlongwordthatdoesnotfit and more";
		onEdt (() -> this.example.panel.setMarkup (markup));
		// Without a scrollbar a row may reach 5+410, the panel's 420 less 5 at each side.
		this.assertWrapped (markup,5+410);
		onEdt (() -> this.example.panel.setMarkup (LONG));
		assertTrue (this.example.panel.hasVerticalScrollbar ());
		// With a scrollbar the row ends 17 pixels earlier, at 398.
		this.assertWrapped (LONG,5+410-17);
	}

	@Test
	public void theWheelScrollsATallTextAndAShortOneHasNoScrollbar ()
	{
		this.open (LONG);
		BufferedImage
			before=this.paint ();
		this.wheel (100,250,3);
		BufferedImage
			after=this.paint ();
		// Comparing the panel's 420x220 area before and after a wheel turn of 3 shows that it
		// scrolled.
		assertFalse (Arrays.equals (before.getRGB (10,148,420,220,null,0,420),after.getRGB (10,148,420,220,null,0,420)));
		onEdt (() -> this.example.panel.setMarkup (LONG+" "+LONG+"<br></br><font color=\"200,0,0\">red end</font>"));
		this.wheel (100,250,200);
		// The reddish end (red over 150, green under 80) must show after a large turn; the
		// 400-pixel width keeps the scrollbar out.
		assertTrue ("the added end can be scrolled to",Arrays.stream (this.paint ().getRGB (10,148,400,220,null,0,400))
			.anyMatch (pixel -> (pixel>>16&0xff)>150&&(pixel>>8&0xff)<80));
		onEdt (() -> this.example.panel.setMarkup ("short"));
		assertFalse (this.example.panel.hasVerticalScrollbar ());
		this.example.panel.setAutoScroll (false);
		onEdt (() -> this.example.panel.setMarkup (LONG));
		assertFalse (this.example.panel.hasVerticalScrollbar ());
	}

	@Test
	public void malformedMarkupIsReportedAndThePreviousContentKept ()
	{
		this.open ("kept");
		onEdt (() -> this.example.panel.setMarkup ("<b>open"));
		// The unclosed tag is rejected, the old text stays, and the error report mentions XML.
		assertEquals ("kept",this.text (this.boxes ()));
		assertTrue (this.errors (),this.errors ().contains ("XML"));
	}

	@Test
	public void setXmlDrawsLikeTheSameMarkup ()
	{
		this.open ("short");
		onEdt (() -> this.example.panel.setMarkup (LONG));
		String
			drawn=this.boxes ().toString ();
		XmlParser
			parser=new XmlParser ();
		// LONG has several top-level nodes, so it is wrapped in one p root to be well-formed XML.
		assertTrue (parser.parse ("<p>"+LONG+"</p>"));
		onEdt (() -> {
			// Switching to other markup first makes the final comparison depend on setXml, not on
			// the old layout.
			this.example.panel.setMarkup ("short");
			this.example.panel.setXml (parser.getRoot ());
		});
		assertEquals (drawn,this.boxes ().toString ());
	}
}
