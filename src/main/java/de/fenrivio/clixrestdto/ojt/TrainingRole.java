/*
 * Two roles, converted to and from their exact constant names; fromValue throws on unknown or null
 * input.
 */
package de.fenrivio.clixrestdto.ojt;

public enum TrainingRole
{
	EMPLOYEE, MENTOR;

	public String value()
	{
		return name();
	}

	public static TrainingRole fromValue(String v)
	{
		return valueOf(v);
	}
	
}
