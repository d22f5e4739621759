package de.fenrivio.clixrestdto.ojt;

/**
 * Number of tasks of a training that are in one status.
 */
public class TrainingTaskStatus {
    private TrainingTaskState status;
    private int number;

    public TrainingTaskState getStatus() {
        return status;
    }

    public void setStatus(TrainingTaskState status) {
        this.status = status;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
