package matti.math.expression;

import matti.math.expression.context.ExpressionContext;
import matti.text.tree.CharNode;
import matti.text.tree.Node;

/**
 * Laskee solmun lasten muodostaman aritmeettisen lausekkeen arvon.
 */

public class Evaluator
{
	/**
	 * Merkki, jolla ryhmä näkyy lukijalle: sama koodi 1, jolla ryhmä lisätään malliin.
	 */

	private static final char
		GROUP=1,
		END=0;
	private ExpressionContext
		context;
	private Node
		node;
	private int
		position;

	/**
	 * Luo laskijan, joka hakee nimet annetusta kontekstista.
	 */

	public Evaluator (ExpressionContext context)
	{
		this.context=context;
	}

	/**
	 * Laskee solmun lasten arvon; virheellinen tai tyhjä lauseke tai tuntematon nimi heittää poikkeuksen.
	 */

	public Value evaluate (Node node)
	{
		// State is kept in fields, so one instance evaluates one node at a time. Nested groups use
		// their own instance.
		this.node=node;
		this.position=0;
		double
			value=this.sum ();
		// Input left after a complete expression, such as "2 3", is an error.
		if (this.peek ()!=END) {
			throw new IllegalArgumentException ("unexpected symbol at "+this.position);
		}
		return new Value (value);
	}

	/**
	 * Lukee yhteen- ja vähennyslaskut.
	 */

	private double sum ()
	{
		// Multiplication binds tighter than addition because sum calls product: 1+2*3 gives 7.
		double
			value=this.product ();
		// Operators of equal level associate to the left: 8-3-2 gives 3.
		while (true) {
			char
				symbol=this.peek ();
			if (symbol=='+') {
				this.position++;
				value+=this.product ();
			} else if (symbol=='-') {
				this.position++;
				value-=this.product ();
			} else {
				return value;
			}
		}
	}

	/**
	 * Lukee kerto- ja jakolaskut.
	 */

	private double product ()
	{
		double
			value=this.unary ();
		while (true) {
			char
				symbol=this.peek ();
			if (symbol=='*') {
				this.position++;
				value*=this.unary ();
			} else if (symbol=='/') {
				this.position++;
				// Division by zero follows double rules and gives infinity or NaN, not an
				// exception.
				value/=this.unary ();
			} else {
				return value;
			}
		}
	}

	/**
	 * Lukee etumerkin, luvun, nimen, sulkeet tai ryhmän.
	 */

	private double unary ()
	{
		char
			symbol=this.peek ();
		if (symbol=='-') {
			this.position++;
			// Unary minus binds tighter than multiplication: -2*3 reads as (-2)*3.
			return -this.unary ();
		} else if (symbol==GROUP) {
			// A group child counts as one parenthesized operand. A fresh evaluator with the same
			// context computes its contents, and an empty group throws.
			return new Evaluator (this.context).evaluate (this.node.getChild (this.position++)).doubleValue ();
		} else if (symbol=='(') {
			this.position++;
			double
				value=this.sum ();
			// An opening parenthesis without its closing partner throws.
			if (this.peek ()!=')') {
				throw new IllegalArgumentException ("missing )");
			}
			this.position++;
			return value;
		} else if (Character.isDigit (symbol)||symbol=='.') {
			// A lone point, or several points as in 1.2.3, makes parseDouble throw
			// NumberFormatException.
			return Double.parseDouble (this.read (true));
		} else if (Character.isLetter (symbol)) {
			// Names are letters only, so x2 reads as the name x followed by an unexpected 2.
			String
				name=this.read (false);
			Value
				value=this.context.getVariable (name);
			if (value==null) {
				throw new IllegalArgumentException ("unknown name "+name);
			}
			return value.doubleValue ();
		}
		// Empty input also ends here, because END matches no case.
		throw new IllegalArgumentException ("unexpected symbol at "+this.position);
	}

	/**
	 * Lukee peräkkäiset numerot ja pisteet tai kirjaimet.
	 */

	private String read (boolean number)
	{
		String
			text="";
		// A group ends the run just as a non-matching character does. Spaces also end a number or
		// name.
		while (this.position<this.node.size ()&&this.node.getChild (this.position) instanceof CharNode) {
			char
				symbol=((CharNode) this.node.getChild (this.position)).getValue ();
			if (number?!(Character.isDigit (symbol)||symbol=='.'):!Character.isLetter (symbol)) {
				break;
			}
			text+=symbol;
			this.position++;
		}
		return text;
	}

	/**
	 * Ohittaa välilyönnit ja palauttaa seuraavan merkin, ryhmälle GROUP ja lopussa END.
	 */

	private char peek ()
	{
		while (this.position<this.node.size ()) {
			Node
				child=this.node.getChild (this.position);
			if (!(child instanceof CharNode)) {
				// Any non-character child reads as GROUP without moving the position.
				return GROUP;
			}
			if (((CharNode) child).getValue ()!=' ') {
				return ((CharNode) child).getValue ();
			}
			this.position++;
		}
		return END;
	}
}
