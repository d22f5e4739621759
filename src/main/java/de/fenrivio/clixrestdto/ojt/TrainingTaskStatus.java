package de.fenrivio.clixrestdto.ojt;

/**
 * Number of tasks of a training that are in one status.
 */
public class TrainingTaskStatus
{
	private TrainingTaskState status;
	private int number;

	public TrainingTaskState getStatus()
	{
		return status;
	}

	public int getNumber()
	{
		return number;
	}
}
