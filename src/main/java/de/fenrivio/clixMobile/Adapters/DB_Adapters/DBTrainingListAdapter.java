package de.fenrivio.clixMobile.Adapters.DB_Adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixrestdto.ojt.TrainingListEntry;
import de.fenrivio.clixrestdto.ojt.TrainingTaskStatus;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * This class is used to handle all Training entries in the database
 * 
 */
public class DBTrainingListAdapter {
    private static DBTrainingListAdapter instance = null;

    /**
     * return the only instance.
     * 
     * @return instance
     */
    public static synchronized DBTrainingListAdapter getInstance() {
        if (instance == null) {
            instance = new DBTrainingListAdapter();
        }
        return instance;
    }

    /**
     * mPending and mReview hold the counts of the last training passed to calculateProgress until
     * getPending and getReview read and reset them.
     */
    private int     mPending;

    private int     mReview;



    /**
     * Each status entry carries a task count from getNumber, not a single task. Done, Passed and
     * Failed count as completed, Pending and Not_Evaluated are tallied separately, and the matches
     * ignore case. Any other status adds only to the total.
     */
    private int calculateProgress(TrainingListEntry entry) {
        int progress = 0;

        // Without task status, progress is 0 and the counts are left unchanged. Because each read
        // resets them, they are still 0 from the previous read.
        if (entry.getTaskStatus() != null) {
            int numberOfTasks = 0;
            int numberOfCompletedTasks = 0;
            int pending = 0;
            int review = 0;
            for (TrainingTaskStatus item : entry.getTaskStatus().getTrainingTaskStatus()) {
                numberOfTasks += item.getNumber();

                if ("Done".equalsIgnoreCase(item.getStatus().value()) || "Passed".equalsIgnoreCase(item.getStatus().value())
                        || "Failed".equalsIgnoreCase(item.getStatus().value())) {
                    numberOfCompletedTasks += item.getNumber();
                }
                if ("Pending".equalsIgnoreCase(item.getStatus().value())) {
                    pending += item.getNumber();
                }
                if ("Not_Evaluated".equalsIgnoreCase(item.getStatus().value())) {
                    review += item.getNumber();
                }

            }
            
            // default value is 0
            if (numberOfTasks != 0) { 
                // Integer percent, rounded down. For example, 3 completed of 7 tasks gives 300 / 7
                // = 42.
                progress = 100 * numberOfCompletedTasks / numberOfTasks;
            }
            setPending(pending);
            setReview(review);
        }
        return progress;

    }

    private void setPending(int pending) {
        this.mPending = pending;

    }

    private void setReview(int review) {
        this.mReview = review;
    }

    /**
     * Inserts a new Training into the database.
     * 
     * @param Training the Training to be inserted
     */
    public void insertTraining(TrainingListEntry Training, Context context) {

        ContentValues values = createTrainingContentValues(Training);

        context.getContentResolver().insert(ClixItemsContract.TrainingList.CONTENT_URI, values);
    }

    /**
     * updates an already existing Training in the database
     * 
     * @param Training the Training to be updated
     * @return true if the update was successful.
     */
    public boolean updateTraining(TrainingListEntry Training, Context context) {
        ContentValues values = createTrainingContentValues(Training);
        return context.getContentResolver().update(ClixItemsContract.TrainingList.CONTENT_URI, values, "ojt_id=" + Training.getId(), null) > 0;

    }

    /**
     * updates the Training list in the database to display that is was download (or not)
     * 
     * @param synced true if it was downloaded
     * @param id the id of the Training in the database
     * @return true if the update was successful.
     */
    public boolean updateTrainingSynced(boolean synced, int id, Context context) {
        ContentValues values = new ContentValues();

        // Stored as 1 or 0. getTrainingSynced treats only 1 as downloaded.
        values.put("downloaded_media", synced ? 1 : 0);
        return context.getContentResolver().update(ClixItemsContract.TrainingList.CONTENT_URI, values, "ojt_id=" + id, null) > 0;
    }

    /**
     * gets the sync state of a given id from the database
     * 
     * @param id the given id
     * @return whether it's downloaded.
     */
    public boolean getTrainingSynced(int id, Context context) {

        boolean downloadMedia = false;

        try (Cursor cursor = context.getContentResolver().query(ClixItemsContract.TrainingList.CONTENT_URI, ClixItemsContract.TrainingList.getProjectionAll(), "ojt_id=" + id, null, null)) {
            // get the Training with the given ID out of the database

            if (cursor != null && cursor.moveToFirst()){

                // A missing row, or any value other than 1, reads as not downloaded.
                downloadMedia = cursor.getInt(cursor.getColumnIndex("downloaded_media")) == 1;
            }
        }

        return downloadMedia;
    }

    /**
     * returns the title to a given ID
     * 
     * @param id the title for this Training from database
     * @return The title of the given record.
     */
    public String getTrainingTitle(int id, Context context) {

        // Returns "" when no training has this ID.
        String title = "";

        try (Cursor cursor = context.getContentResolver().query(ClixItemsContract.TrainingList.CONTENT_URI, ClixItemsContract.TrainingList.getProjectionAll(), "ojt_id=" + id, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // get the training with the given ID out of the database
                title = cursor.getString(cursor.getColumnIndex("title"));
                cursor.close();
            }
        }

        return title;
    }

    /**
     * Puts the information of 'training' into ContentValues.
     * @param training the training to be transferred
     * @return the ContentValues object with the 'training' information inside.
     */
    private ContentValues createTrainingContentValues(TrainingListEntry training) {
        ContentValues values = new ContentValues();

        values.put("ojt_id", training.getId());
        values.put("title", training.getName());
        values.put("image_url", training.getImage());

        // -1 marks a missing date in both columns. The text uses the device's default locale and
        // time zone. The long column holds epoch milliseconds stored as text.
        String startdateFormatted = "-1";
        long startdateLong = -1;
        if (training.getStartdate() != null) {
            startdateFormatted = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()).format(training.getStartdate());
            startdateLong = training.getStartdate().getTime();
        }
        values.put("start_date", startdateFormatted);
        values.put("start_long", String.valueOf(startdateLong));

        String enddateFormatted = "-1";
        long enddateLong = -1;
        if (training.getEnddate() != null) {
            enddateFormatted = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()).format(training.getEnddate());
            enddateLong = training.getEnddate().getTime();
        }
        values.put("end_date", enddateFormatted);
        values.put("end_long", String.valueOf(enddateLong));

        values.put("status", training.getStatus() != null ? training.getStatus().value() : "");
        // -1 marks a training without a course assignment.
        int mediaId = -1;
        int courseId = -1;
        if (training.getCourseAssignment() != null) {
            mediaId = training.getCourseAssignment().getMediaId();
            courseId = training.getCourseAssignment().getCourseId();
        }
        values.put("media_id", mediaId);
        values.put("course_id", courseId);
        values.put("employee_id", training.getEmployeeId());
        values.put("employee_name", training.getEmployee());
        values.put("mentor_name", training.getMentor());
        values.put("mentor_id", training.getMentorId());
        // calculateProgress has to run first, it fills the pending and review counts
        values.put("progress", calculateProgress(training));
        // Each getter resets its count to 0, so it can only be read once per calculated training.
        values.put("pendingTasks", getPending());
        values.put("reviewTasks", getReview());

        // A role is required here, because getRole() is dereferenced directly.
        values.put("role", training.getRole().value());

        return values;
    }

    /**
     * Returns the number of pending tasks of the last calculated training and resets it to 0.
     * 
     * @return the number of pending tasks of an training.
     */
    public int getPending() {
        final int pending = mPending;
        mPending = 0;

        return pending;
    }

    /**
     * Returns the number of review tasks of the last calculated training and resets it to 0.
     * 
     * @return the amount of review tasks of an training.
     */
    public int getReview() {
        final int review = mReview;
        mReview = 0;

        return review;
    }

    /**
     * method returns all trainings ids inside an cursor.
     * 
     * @return an cursor with all training ids inside.
     */
    public Cursor getAllIds(Context context) {

        String projection[] = new String[] { "ojt_id" };

        // The caller owns the returned cursor and must close it.
        return context.getContentResolver().query(ClixItemsContract.TrainingList.CONTENT_URI, projection, null, null, null);
    }


    /**
     * method removes all trainings with a given id from the database
     * 
     * @param id the given id
     */
    public void removeTraining(Integer id, Context context) {

        // id must not be null, because it is converted with toString.
        context.getContentResolver().delete(ClixItemsContract.TrainingList.CONTENT_URI, "ojt_id= ?", new String[] { id.toString() });

    }

}
