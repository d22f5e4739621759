/*
 * Wraps a list of TaskListEntry objects, Task among them, and stores it as given, so later changes
 * to that list show through getTask.
 */
package de.fenrivio.clixrestdto.ojt.task;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class TaskList extends CommonList {

    private List<TaskListEntry> task;
    @SuppressWarnings("unused")
    private TaskList() {
    }
    public List<TaskListEntry> getTask() {
        return task;
    }
    public TaskList(List<TaskListEntry> task) {
        this.task = task;
    }
}
