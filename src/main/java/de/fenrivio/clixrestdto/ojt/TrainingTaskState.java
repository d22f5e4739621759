/*
 * Five task states, converted to and from their exact constant names; fromValue throws on unknown
 * or null input.
 */
package de.fenrivio.clixrestdto.ojt;

public enum TrainingTaskState
{
	PENDING, NOT_EVALUATED, DONE, PASSED, FAILED;

	public String value()
	{
		return name();
	}

	public static TrainingTaskState fromValue(String v)
	{
		return valueOf(v);
	}

	
}
