/*
 * Pairs the CommonList base with the task entries of a training; the list is fixed by the public
 * constructor and has only a getter.
 */
package de.fenrivio.clixrestdto.ojt;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class TrainingTaskList extends CommonList
{
	private List<TrainingTaskListEntry> task;

	@SuppressWarnings("unused")
	private TrainingTaskList()
	{
		
	}
	
	public TrainingTaskList(List<TrainingTaskListEntry> task)
	{
		this.task = task;
	}

	public List<TrainingTaskListEntry> getTask()
	{
		return task;
	}

}
