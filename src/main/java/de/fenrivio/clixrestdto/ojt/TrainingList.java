/*
 * Pairs the CommonList base with a list of TrainingListEntry; the list is fixed by the public
 * constructor and has a getter but no setter.
 */
package de.fenrivio.clixrestdto.ojt;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class TrainingList extends CommonList
{
	private List<TrainingListEntry> training;

	@SuppressWarnings("unused")
	private TrainingList()
	{
		
	}
	
	public List<TrainingListEntry> getTraining()
	{
		return training;
	}

	public TrainingList(List<TrainingListEntry> training)
	{
		this.training = training;
	}

}
