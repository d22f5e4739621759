/*
 * Holds a list of TrainingTaskStatus, set once by the public constructor and read through a getter
 * only; the private constructor leaves it null.
 */
package de.fenrivio.clixrestdto.ojt;

import java.util.List;

public class TrainingTaskStatusList
{
	private List<TrainingTaskStatus> trainingTaskStatus;

	@SuppressWarnings("unused")
	private TrainingTaskStatusList()
	{
		
	}
	
	public TrainingTaskStatusList(List<TrainingTaskStatus> trainingTaskStatus)
	{
		this.trainingTaskStatus = trainingTaskStatus;
	}

	public List<TrainingTaskStatus> getTrainingTaskStatus()
	{
		return trainingTaskStatus;
	}

}
