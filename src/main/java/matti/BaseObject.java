package matti;

/**
 * Kirjaston olioiden yhteinen kantaluokka.
 */

public class BaseObject
{
}
