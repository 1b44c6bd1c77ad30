/*
 * Parses an XML string with the JDK's DOM parser and keeps only the outcome of the last call. A
 * success leaves the wrapped root element and no error, and a failure leaves a null root and a
 * message, so getRoot and getError are read after parse.
 */
package matti.xml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * XML-jäsennin JDK:n jäsentimen päällä.
 */

public class XmlParser
{
	private XmlElement
		root=null;
	private String
		error=null;

	/**
	 * Jäsentää XML-tekstin; palauttaa false ja tallettaa syyn, jos teksti ei ole hyvin muodostettu.
	 */

	public boolean parse (String text)
	{
		try {
			DocumentBuilder
				builder=DocumentBuilderFactory.newInstance ().newDocumentBuilder ();
			// Recoverable errors are rethrown like fatal ones, so they also make parse fail, while
			// warnings are ignored.
			builder.setErrorHandler (new ErrorHandler ()
				{
					public void warning (SAXParseException exception)
					{
					}

					public void error (SAXParseException exception) throws SAXParseException
					{
						throw exception;
					}

					public void fatalError (SAXParseException exception) throws SAXParseException
					{
						throw exception;
					}
				});
			Document
				document=builder.parse (new InputSource (new StringReader (text)));
			this.root=new XmlElement (document.getDocumentElement ());
			this.error=null;
			return true;
		} catch (SAXParseException exception) {
			// Only SAX parse errors carry a line and column; other failures, such as parser setup,
			// give the bare message.
			this.error="XML error at line "+exception.getLineNumber ()+", column "+exception.getColumnNumber ()+": "+exception.getMessage ();
		} catch (Exception exception) {
			this.error="XML error: "+exception.getMessage ();
		}
		// Clearing the root stops an earlier document from staying readable after a failed parse.
		this.root=null;
		return false;
	}

	/**
	 * Palauttaa jäsennysvirheen kuvauksen.
	 */

	public String getError ()
	{
		return this.error;
	}

	/**
	 * Palauttaa jäsennetyn dokumentin juurielementin.
	 */

	public XmlElement getRoot ()
	{
		return this.root;
	}
}
