/*
 * Defines the SQLite schema of the app's local data store and hands out one shared
 * SQLiteOpenHelper for it. SQLiteOpenHelper calls onCreate when the database file has no schema
 * yet, and onUpgrade when the stored version is below DATABASE_VERSION. onUpgrade drops and
 * rebuilds every table except person, so cached data is lost while person rows stay. emptyTables
 * clears the rows of every table, person included, but keeps the schema, and deleteTable stops one
 * failing table from blocking the rest.
 */
package de.fenrivio.clixMobile.service.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the next open run onUpgrade, which drops the cached tables. A
     * schema change needs a bump, since onCreate does not run again on an existing file.
     */
    public static final int DATABASE_VERSION = 136;

    public static final String DATABASE_NAME = "applicationdata";

    /**
     * Guarded by the synchronized getInstance, so only one helper is built per process.
     */
    private static DBHelper mInstance;

    /**
     * Each string is a full CREATE TABLE statement that onCreate executes as written. The column
     * names here must match the strings used by the code that reads and writes these tables.
     */
    public static final String DB_NEWS_CREATE = "create table news (_id "
            + "integer primary key autoincrement,newsId "
            + "integer not null,title text,introduction text" + ",introductionPlain text" + ",content text,courseId "
            + "integer,type integer,mediafileTitle text,mediaFile text," +
            "image text,mainimage text,panelId integer,portalcategoryId integer,lastupdated text," +
            "newsLanguage text,publishingDate text,newsRead "
            + "integer);";

    /**
     * Columns with a default, such as scheduledToSync, isSubmissionPending and pinLockedComponent,
     * read 0 when an insert omits them.
     */
    public static final String DB_MEDIA_CREATE = "create table media " +
            "(_id integer primary key autoincrement," +
            " mediaId integer not null, courseId integer not null," +
            " title text, titleHD text, description text, startDate text,endDate text,location text," +
            "type integer, mediaFileLink text, mediaFileLinkHD text, fileSize integer, fileSizeHD integer," +
            " synced integer, updated integer, state integer, parent integer, enabled integer, metatags text," +
            " syllOrder integer,stateToSync integer, scheduledToSync integer default 0, source text," +
            " modified text, language text, scormWbtId integer, appContent integer, evaluated text," +
            " certificateAvailable text, duration integer, payload text, isLibrary integer, isMedia integer, alertTime integer," +
            " ojtId integer, ratio real, locationId text, oldComponent text, isSubmissionPending integer default 0," +
            " pinLockedComponent integer default 0 );";


    /**
     * _id is a plain integer primary key without autoincrement, so a row inserted with a given _id
     * keeps that value as its row id.
     */
    public static final String DB_COURSES_CREATE = "create table course (_id integer " +
            "primary key, name text, description text, status integer, state text," +
            " location text, updated integer, lastUpdated text, finishable integer," +
            " courseLanguage text, startDate text, endDate text, startDateLong text," +
            " endDateLong text, dueDateLong text, progress integer, metadata text," +
            " certificateAvailable integer, durationOfUse text, hours text, runningTime text," +
            " learningForm text, tutors text, administratorId text, prerequisites text," +
            " freePlaces integer, cancellable integer, imageExists integer," +
            " allowConcludeMedia integer, esignatureRequred integer," +
            " courseHidden integer, registrationIdentifier  text," +
            " registrationType integer, preStartAccessibility  text," +
            " postConclusionAccessibility  text," +
            " course_is_template  integer," +
            " course_template_has_available_courses  integer," +
            " course_template_courses  text," +
            " bookable  integer, locationId  text," +
            " course_planning_status  integer," +
            " course_registration_prerequisites  integer default 0," +
            " cancellation_type  integer," +
            " keywords text," +
            " skills text," +
            " logic text," +
            " downloaded integer default 0," +
            " mooc_image  text );";

    /**
     * Has no primary key, so several rows may share the same text _id.
     */
    public static final String DB_META_TAG_CREATE = "create table metaTag " +
            "(_id text,name text, metaDataCType integer, content text," +
            "rawContent text, courseId integer );";

    /**
     * The only statement with if not exists. person is kept by onUpgrade, and this clause lets
     * onCreate run again there without failing on the existing table.
     */
    public static final String DB_PERSON_CREATE = "create table if not exists person " +
            "(_id integer primary key autoincrement,firstName text, lastName text, title text, " +
            "gender text, language text, mail text, client integer, assignedGroups string, designName text, linkId integer );";

    public static final String DB_TEST_CREATE = "create table test (_id integer "
            + "primary key autoincrement, testId integer not null, "
            + "courseId integer, score real, evaluatedScore real, ratio real, evaluatedratio real," +
            " passed integer, toSubmit integer, evaluated integer, mobileComp integer," +
            " possibleAttempts integer, usedAttempts integer, policyAccepted integer," +
            " policyText text, policyTitle text, welcomeText text," +
            " educationalObjectives text, goodbyeText text);";

    public static final String DB_COURSE_TUTORS_CREATE = "create table courseTutor" +
            " (_id integer primary key autoincrement, courseId integer, personId integer );";

    public static final String DB_LINK_CREATE = "create table link (_id integer " +
            "primary key autoincrement," +
            "rel text, href text );";

    /**
     * testId and courseId are not null, while tag may be left empty.
     */
    public static final String DB_CONTROL_TAG_CREATE = "create table controlTag " +
            "(_id integer primary key autoincrement," +
            "testId integer not null,courseId integer not null," +
            "tag integer);";

    public static final String DB_EVENT_CREATE = "create table events " +
            "(_id integer primary key autoincrement," +
            "eventId integer not null,name text," +
            "description text," +
            "startDate text," +
            "endDate text,lastupdated text" + ");";

    /**
     * Every data column is not null, so an insert that omits language, feedback, mediaId or
     * questions fails.
     */
    public static final String DB_QTI_CREATE = "create table QTI " +
            "(_id integer primary key autoincrement,language text not null, feedback integer not null," +
            "mediaId integer not null,questions text not null);";

    /**
     * All four data columns are not null, so inserts must supply answers, courseId, toSubmit and
     * qtiId.
     */
    public static final String DB_SOLUTION_CREATE = "create table solution " +
            "(_id integer primary key autoincrement,answers text not null," +
            "courseId integer not null," +
            "toSubmit integer not null," +
            "qtiId integer not null);";

    /**
     * retainScorm2004RuntimeData defaults to the text 'false', starttime and endtime default to
     * empty text, and alreadyWorkedOn and parentId default to 0.
     */
    public static final String DB_SCORMWBT_CREATE = "create table scormWbt " +
            "(_id integer primary key autoincrement," +
            "wbtId integer not null," +
            "scormVersion text," +
            "retainScorm2004RuntimeData text default 'false'," +
            "alreadyWorkedOn integer default 0," +
            "scoId integer not null," +
            "scoName text," +
            "scoDescription text," +
            "parentId integer default 0," +
            "scormType text," +
            "startFile text," +
            "starttime text default '',endtime text default '',courseId integer," +
            "mediaId integer);";

    /**
     * No column here has a default or a not null constraint, so any value may be null.
     */
    public static final String DB_SCORMRUNTIME_CREATE = "create table scormruntime " +
            "(_id integer primary key autoincrement," +
            "wbtId integer," +
            "scoId integer," +
            "cmiName text," +
            "cmiValue text," +
            "modified text);";

    /**
     * Backs DBCalendarEvents. mediaId, courseId and personalEventId default to 0, the value its
     * selections treat as an unset owner, and calendarEventId must always be given.
     */
    public static final String DB_CALENDAR_EVENT_CREATE = "create table calendar " +
            "(_id integer primary key autoincrement, mediaId integer default 0" +
            ", courseId integer default 0" +
            ", personalEventId integer default 0" +
            ", calendarEventId integer not null);";

    public static final String DB_USERPROFILE_CREATE = "create table profile (_id " +
            "integer primary key autoincrement,email text,data text);";

    /**
     * Like the tables after it, this one keys on id instead of _id. Android cursor adapters expect
     * a column named _id, so these rows need an alias before they are bound to one.
     */
    public static final String DB_TRAINING_CREATE = "create table training (id " +
            "integer primary key autoincrement,path text,body text,method " +
            "text,headers text);";

    public static final String DB_TRAININGLIST_CREATE = "create table TrainingList " +
            "(id integer primary key autoincrement,ojt_id integer,title text,image_url text,start_date text,end_date text," +
            "status text,media_id integer,course_id integer,employee_id integer," +
            "employee_name text,mentor_name text,mentor_id integer,progress integer,start_long text,end_long text, " +
            "pendingTasks integer, reviewTasks integer, downloaded_media integer, role text );";

    public static final String DB_SUBCOURSE_CREATE = "create table SubcourseTable " +
            "(id integer primary key autoincrement,subCourseId integer,title text,registrationType " +
            "integer,dateDependant integer,start_date text,end_date text,startDateLong text,endDateLong " +
            "text,dueDateLong text,status integer,course_id text,media_id text,bookable integer,cancellable " +
            "integer,certificateAvailable integer,signatureRequired integer,preStartAccesibility integer," +
            "postConclusionAccesibility integer,metaTags text);";
    public static final String DB_LOCATIONS_CREATE = "create table locations " +
            "(id integer primary key autoincrement," +
            "locationId integer,name text,description text,building text,street text,postalCode text,city text,region text, " +
            "country text, image text, externalLink text, externalLinkText text, contact text );";

    public static final String DB_DASHBOARD_CREATE = "create table dashboard " +
            "(id integer primary key autoincrement," +
            "dashboardId integer,payload text );";


    public static final String DB_COMPETENCIES_CREATE = "create table competencies " +
            "(id integer primary key autoincrement," +
            "syncDate text,path text,payload text );";



    /**
     * Synchronized so that two threads asking at once cannot both see null and build two helpers.
     * The application context is stored, so the singleton does not keep the caller's activity or
     * service alive.
     */
    public static synchronized DBHelper getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new DBHelper(context.getApplicationContext());
        }

        return mInstance;
    }

    private DBHelper(Context context) {
        // A null factory makes SQLite use its default cursor factory.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction, so a failing statement leaves no half-built
     * schema. No table references another, so the order of the statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase) {
        sqliteDatabase.execSQL(DB_NEWS_CREATE);
        sqliteDatabase.execSQL(DB_MEDIA_CREATE);
        sqliteDatabase.execSQL(DB_COURSES_CREATE);
        sqliteDatabase.execSQL(DB_TEST_CREATE);
        sqliteDatabase.execSQL(DB_CONTROL_TAG_CREATE);
        sqliteDatabase.execSQL(DB_EVENT_CREATE);
        sqliteDatabase.execSQL(DB_SCORMWBT_CREATE);
        sqliteDatabase.execSQL(DB_SCORMRUNTIME_CREATE);
        sqliteDatabase.execSQL(DB_PERSON_CREATE);
        sqliteDatabase.execSQL(DB_COURSE_TUTORS_CREATE);
        sqliteDatabase.execSQL(DB_LINK_CREATE);
        sqliteDatabase.execSQL(DB_META_TAG_CREATE);
        sqliteDatabase.execSQL(DB_QTI_CREATE);
        sqliteDatabase.execSQL(DB_SOLUTION_CREATE);
        sqliteDatabase.execSQL(DB_CALENDAR_EVENT_CREATE);
        sqliteDatabase.execSQL(DB_USERPROFILE_CREATE);
        sqliteDatabase.execSQL(DB_TRAINING_CREATE);
        sqliteDatabase.execSQL(DB_TRAININGLIST_CREATE);
        sqliteDatabase.execSQL(DB_SUBCOURSE_CREATE);
        sqliteDatabase.execSQL(DB_LOCATIONS_CREATE);
        sqliteDatabase.execSQL(DB_DASHBOARD_CREATE);
        sqliteDatabase.execSQL(DB_COMPETENCIES_CREATE);

    }

    /**
     * Not called on a new install, where onCreate runs instead; it runs only when the stored
     * version is lower than DATABASE_VERSION.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logged at warning level because the steps below remove cached data.
        Log.w(DBHelper.class.getName(), "Upgrading database from version " + oldVersion
                + " to " + newVersion + ", which will destroy all old data");
        // person is left out of the drop list, so its rows survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS news");
        db.execSQL("DROP TABLE IF EXISTS media");
        db.execSQL("DROP TABLE IF EXISTS course");
        db.execSQL("DROP TABLE IF EXISTS test");
        db.execSQL("DROP TABLE IF EXISTS controlTag");
        db.execSQL("DROP TABLE IF EXISTS events");
        db.execSQL("DROP TABLE IF EXISTS scormWbt");
        db.execSQL("DROP TABLE IF EXISTS scormruntime");
        db.execSQL("DROP TABLE IF EXISTS courseTutor");
        db.execSQL("DROP TABLE IF EXISTS link");
        db.execSQL("DROP TABLE IF EXISTS metaTag");
        db.execSQL("DROP TABLE IF EXISTS QTI");
        db.execSQL("DROP TABLE IF EXISTS solution");
        db.execSQL("DROP TABLE IF EXISTS calendar");
        db.execSQL("DROP TABLE IF EXISTS profile");
        db.execSQL("DROP TABLE IF EXISTS training");
        db.execSQL("DROP TABLE IF EXISTS TrainingList");
        db.execSQL("DROP TABLE IF EXISTS SubcourseTable");
        db.execSQL("DROP TABLE IF EXISTS locations");
        db.execSQL("DROP TABLE IF EXISTS dashboard");
        db.execSQL("DROP TABLE IF EXISTS competencies");
        // Rebuilds every table dropped above; person is skipped through its if not exists clause.
        onCreate(db);


        // Applies only when upgrading from a version below 130, for example from 129 but not from
        // 135. It runs after the rebuild, on the person table kept above.
        if (oldVersion < 130) {
            db.execSQL("ALTER TABLE person ADD COLUMN assignedGroups STRING");
        }
    }

    public void emptyTables() {
        // Opens or creates the database, which may run onCreate or onUpgrade first.
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            // Rows are deleted but the tables stay, so the store can be refilled without a schema
            // rebuild. Unlike onUpgrade, this also clears person.
            deleteTable(db, "news");
            deleteTable(db, "media");
            deleteTable(db, "course");
            deleteTable(db, "test");
            deleteTable(db, "controlTag");
            deleteTable(db, "events");
            deleteTable(db, "scormWbt");
            deleteTable(db, "scormruntime");
            deleteTable(db, "person");

            deleteTable(db, "courseTutor");
            deleteTable(db, "link");
            deleteTable(db, "metaTag");
            deleteTable(db, "QTI");
            deleteTable(db, "solution");
            deleteTable(db, "calendar");
            deleteTable(db, "profile");
            deleteTable(db, "training");
            deleteTable(db, "TrainingList");
            deleteTable(db, "SubcourseTable");
            deleteTable(db, "locations");
            deleteTable(db, "dashboard");
            deleteTable(db, "competencies");

        }
    }

    /**
     * Passing null as the where clause removes every row of the table.
     */
    private void deleteTable(SQLiteDatabase db, String tableName) {
        try{
            db.delete(tableName, null, null);
        }
        catch (Exception e){
            Log.d("Delete table exception", e.getMessage(), e);
        }
    }
}
