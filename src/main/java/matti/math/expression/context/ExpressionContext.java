package matti.math.expression.context;

import java.util.Hashtable;

import matti.math.expression.Value;

/**
 * Lausekkeen nimien arvot.
 */

public class ExpressionContext
{
	private Hashtable<String,Value>
		variables=new Hashtable<String,Value> ();

	/**
	 * Asettaa nimen arvon.
	 */

	public void setVariable (String name,Value value)
	{
		// Hashtable rejects null names and values with NullPointerException. Setting a name again
		// replaces its value.
		this.variables.put (name,value);
	}

	/**
	 * Palauttaa nimen arvon tai null, jos nimeä ei tunneta.
	 */

	public Value getVariable (String name)
	{
		return this.variables.get (name);
	}
}
