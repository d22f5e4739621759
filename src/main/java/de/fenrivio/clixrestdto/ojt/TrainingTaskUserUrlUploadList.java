/*
 * Holds a list of TrainingTaskUserUrlUpload, set once by the public constructor; the private
 * constructor leaves it null.
 */
package de.fenrivio.clixrestdto.ojt;

import java.util.List;

public class TrainingTaskUserUrlUploadList
{
	private List<TrainingTaskUserUrlUpload> trainingTaskUserUrlUpload;

	@SuppressWarnings("unused")
	private TrainingTaskUserUrlUploadList()
	{
	}

	public TrainingTaskUserUrlUploadList(List<TrainingTaskUserUrlUpload> trainingTaskUserUrlUpload)
	{
		this.trainingTaskUserUrlUpload = trainingTaskUserUrlUpload;
	}

	/**
	 * The getter's name ends in TrainingTaskUpload, so bean-style tools see the property as
	 * trainingTaskUpload.
	 */
	public List<TrainingTaskUserUrlUpload> getTrainingTaskUpload()
	{
		return trainingTaskUserUrlUpload;
	}
}
