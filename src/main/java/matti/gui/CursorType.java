package matti.gui;

import java.awt.Cursor;

/**
 * Hiiren kohdistimen tyyppi.
 */

public class CursorType extends Cursor
{
	/**
	 * Tekstin kohdistin.
	 */

	public static final CursorType
		TEXT=new CursorType (Cursor.TEXT_CURSOR);

	/**
	 * Luo AWT:n kohdistintyyppiä vastaavan kohdistimen.
	 */

	public CursorType (int type)
	{
		// The type must be one of the java.awt.Cursor constants, or the constructor throws.
		super (type);
	}
}
