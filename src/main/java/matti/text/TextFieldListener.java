package matti.text;

/**
 * Kuuntelijan rajapinta tekstikenttien kuunteluun.
 */

public interface TextFieldListener
{
	/**
	 * Suoritetaan, kun käyttäjä on syöttänyt kenttään merkin.
	 */

	public void onCharInserted (TextField textField,char symbol);

	/**
	 * Kutsutaan, kun käyttäjä painaa Enter-näppäintä.
	 */

	public void onEnter (TextField field);
}
