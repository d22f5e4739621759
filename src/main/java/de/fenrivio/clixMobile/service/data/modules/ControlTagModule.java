package de.fenrivio.clixMobile.service.data.modules;

import android.content.Context;

import de.fenrivio.clixMobile.service.data.tables.DBControlTagAdapter;
import de.fenrivio.clixrestdto.qti.RestControlTag;

import java.util.List;

public class ControlTagModule {

    private DBControlTagAdapter mDBControlTagAdapter;
    private static ControlTagModule mInstance;

    public static ControlTagModule getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ControlTagModule(context);
        }
        return mInstance;
    }

    public ControlTagModule(Context context) {
        mDBControlTagAdapter = DBControlTagAdapter.getInstance(context);
    }

    /**
     * Persists the controlltags of a test to the local clix database.
     * @param courseId the courseId of the test for which the tags shall be updated
     * @param testId the testId of the test for which the tags shall be updated
     * @param controlTags the tags that will be persisted to the clix database
     */
    public void handleTags(int courseId, int testId, List<RestControlTag> controlTags) {
        // Existing tags are deleted before inserting, so afterwards the stored set matches
        // controlTags exactly and tags dropped on the server disappear locally.
        mDBControlTagAdapter.deleteTestTags(courseId, testId);
        for (RestControlTag controlTag : controlTags) {
            if (controlTag != null) {
                // Tags are stored by enum ordinal, so reordering the RestControlTag constants
                // changes what stored rows mean. Null entries are skipped.
                mDBControlTagAdapter.createControlTag(courseId, testId, controlTag.ordinal());
            }
        }
    }

}
