/*
 * Names the app's intent actions and extras as strings in the de.fenrivio.clixMobile namespace.
 * They cover starting and stopping sync, opening a SCORM item, syncing while offline and syncing
 * individual content areas such as courses, trainings, news, events, media, library and language.
 */
package de.fenrivio.clixMobile.constants;

/**
 * This class holds all the information regarding Intents.
 *
 */
public final class IntentConstants {
    
    /**
     * Non usable Constructor, pure static class.
     */
    private IntentConstants() {
        
    }
    
    /**
     * START_SYNC and STOP_SYNC form a pair; each needs its own distinct string so receivers can
     * tell them apart.
     */
    public static final String START_SYNC = "de.fenrivio.clixMobile.start-sync";

    public static final String STOP_SYNC = "de.fenrivio.clixMobile.stop-sync";

    // Open a SCORM Item with a specific manifest.xml file
    public static final String OPEN_SCORM_ITEM = "de.fenrivio.clixMobile.open-scorm-item";

    /**
     * The offline variants cover activity, media and trainings only.
     */
    public static final String SYNC_ACTIVITY_WHILE_OFFLINE = "de.fenrivio.clixMobile.syncActivityWhileOffline";
    public static final String SYNC_MEDIA_WHILE_OFFLINE = "de.fenrivio.clixMobile.syncMediaWhileOffline";

    public static final String SYNC_TRAININGS_WHILE_OFFLINE = "de.fenrivio.clixMobile.syncTrainingWhileOffline";
    public static final String SYNC_COURSES = "de.fenrivio.clixMobile.syncCourses";
    public static final String SYNC_TRAININGS = "de.fenrivio.clixMobile.syncTrainings";
    public static final String SYNC_GENERAL_NEWS = "de.fenrivio.clixMobile.syncGeneralNews";
    public static final String SYNC_PERSONAL_EVENTS = "de.fenrivio.clixMobile.syncPersonalEvents";
    public static final String SYNC_COURSE_NEWS = "de.fenrivio.clixMobile.syncCourseNews";
    public static final String SYNC_COURSE_MEDIA = "de.fenrivio.clixMobile.syncCourseMedia";
    public static final String SYNC_COURSE_LIBRARY = "de.fenrivio.clixMobile.syncCourseLibrary";
    public static final String SYNC_COURSE_LANGUAGE = "de.fenrivio.clixMobile.syncCourseLanguage";

    /**
     * The ID and image names for courses and trainings are plain strings here; this class gives
     * them no value type.
     */
    public static final String SYNC_COURSE_ID = "de.fenrivio.clixMobile.syncCourseId";
    public static final String SYNC_COURSES_IMAGES = "de.fenrivio.clixMobile.syncCoursesImages";

    public static final String SYNC_TRAINING_ID = "de.fenrivio.clixMobile.syncTrainingId";
    public static final String SYNC_TRAINING_IMAGES = "de.fenrivio.clixMobile.syncTrainingImages";
    /**
     * The only int in this class and the only value that is not a namespaced string.
     */
    public static final int SYNC_TRAINING_PARENT = 133;
    public static final String EDIT_MODE_ACTION = "de.fenrivio.clixMobile.edit-mode-action";
}
