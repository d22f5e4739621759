/*
 * Holds a list of TrainingTaskUpload, set once by the public constructor and read through a getter
 * only; the private constructor leaves it null.
 */
package de.fenrivio.clixrestdto.ojt;

import java.util.List;

public class TrainingTaskUploadList
{
	private List<TrainingTaskUpload> trainingTaskUpload;

	@SuppressWarnings("unused")
	private TrainingTaskUploadList()
	{
		
	}
	
	public TrainingTaskUploadList(List<TrainingTaskUpload> trainingTaskUpload)
	{
		this.trainingTaskUpload = trainingTaskUpload;
	}

	public List<TrainingTaskUpload> getTrainingTaskUpload()
	{
		return trainingTaskUpload;
	}

}
