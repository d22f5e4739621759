/*
 * Four training states, converted to and from their exact, case-sensitive constant names.
 */
package de.fenrivio.clixrestdto.ojt;

public enum TrainingState
{
	NOT_STARTED, STARTED, PASSED, FAILED;

	public String value()
	{
		return name();
	}

	public static TrainingState fromValue(String v)
	{
		return valueOf(v);
	}

}
