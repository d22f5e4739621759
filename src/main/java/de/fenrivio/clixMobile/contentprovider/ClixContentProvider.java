/*
 * Exposes the app's SQLite tables to other apps through content URIs, using one static list of
 * Pair entries as the routing table. Each list index doubles as the UriMatcher code, so a matched
 * code is used directly to look up the table, the default order or id column, and the MIME type.
 * query, insert, update and delete each match the URI, reject unknown codes, run against the
 * database from the shared DBHelper, and notify the content resolver so observers of the URI
 * refresh. Odd codes address a whole table and even codes address one row by its numeric id.
 */
package de.fenrivio.clixMobile.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import de.fenrivio.clixMobile.service.data.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The content provider to be used to deliver content outside the application.
 * You can use unique Ids to address specific objects or use wildcards to broaden the scope.
 */

public class ClixContentProvider extends ContentProvider{

    //  sqllitehelper
    private DBHelper mHelper = null;

    // populates pairs to asocciate uri with table
    private static List<Pair> myList = new ArrayList<Pair>();

    /**
     * Routing entry for one URI code. In table-wide entries sortOrder is the default ORDER BY
     * clause; in single-row entries it instead holds the column that the URI's id segment is
     * compared against (for example "newsId" for news/5).
     */
    public static final class Pair {
        private String table;
        private String sortOrder;
        private String contentType;

        public Pair(String table, String sortOrder, String contentType) {
            this.table = table;
            this.sortOrder = sortOrder;
            this.contentType = contentType;
        };
    }

    static{
        // Index 0 is filler, so the first real entry gets code 1 and list index and match code
        // stay equal. The matcher loop skips it, and checkUriOK rejects code 0.
        myList.add(new Pair("LIST STARTS AT 1","LIST STARTS AT 1","LIST STARTS AT 1"));
        // Entries must stay in adjacent pairs, table-wide first and single-row second. Inserting
        // or removing a single line would flip the odd/even parity that singleId relies on for
        // every entry after it.
        myList.add(new Pair("news", "publishingDate DESC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.news"));
        myList.add(new Pair("news", "newsId", "vnd.android.cursor.item/de.fenrivio.clixmobile.news"));
        myList.add(new Pair("media", "syllOrder DESC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.media"));
        myList.add(new Pair("media", "mediaId", "vnd.android.cursor.item/de.fenrivio.clixmobile.media"));
        myList.add(new Pair("course", "name ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.course"));
        myList.add(new Pair("course", "_id", "vnd.android.cursor.item/de.fenrivio.clixmobile.course"));
        myList.add(new Pair("test", "score DESC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.test"));
        myList.add(new Pair("test", "testId", "vnd.android.cursor.item/de.fenrivio.clixmobile.test"));
        myList.add(new Pair("calendar", "_id ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.calendar"));
        myList.add(new Pair("calendar", "personalEventId", "vnd.android.cursor.item/de.fenrivio.clixmobile.calendar"));

        myList.add(new Pair("solution", "_id ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.solution"));
        myList.add(new Pair("solution", "_id", "vnd.android.cursor.item/de.fenrivio.clixmobilesolution"));

        myList.add(new Pair("QTI", "_id ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.QTI"));
        myList.add(new Pair("QTI", "_id", "vnd.android.cursor.item/de.fenrivio.clixmobileQTI"));

        myList.add(new Pair("metaTag", "_id ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.metaTag"));
        myList.add(new Pair("metaTag", "_id", "vnd.android.cursor.item/de.fenrivio.clixmobilemetaTag"));

        myList.add(new Pair("link", "_id ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.link"));
        myList.add(new Pair("link", "_id", "vnd.android.cursor.item/de.fenrivio.clixmobilelink"));

        myList.add(new Pair("courseTutor", "_id ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.courseTutor"));
        myList.add(new Pair("courseTutor", "_id", "vnd.android.cursor.item/de.fenrivio.clixmobilecourseTutor"));

        myList.add(new Pair("person", "_id ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.person"));
        myList.add(new Pair("person", "_id", "vnd.android.cursor.item/de.fenrivio.clixmobileperson"));

        myList.add(new Pair("controlTag", "_id ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.controlTag"));
        myList.add(new Pair("controlTag", "_id", "vnd.android.cursor.item/de.fenrivio.clixmobilecontrolTag"));

        myList.add(new Pair("scormruntime", "_id ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.scormruntime"));
        myList.add(new Pair("scormruntime", "_id", "vnd.android.cursor.item/de.fenrivio.clixmobilescormruntime"));

        myList.add(new Pair("scormWbt", "wbtId ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.scormWbt"));
        myList.add(new Pair("scormWbt", "wbtId", "vnd.android.cursor.item/de.fenrivio.clixmobilescormWbt"));

        myList.add(new Pair("events", "eventId ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.events"));
        myList.add(new Pair("events", "eventId", "vnd.android.cursor.item/de.fenrivio.clixmobileevents"));

        myList.add(new Pair("profile", "_id ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.profile"));
        myList.add(new Pair("profile", "_id", "vnd.android.cursor.item/de.fenrivio.clixmobileprofile"));

        myList.add(new Pair("training", "id ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.training"));
        myList.add(new Pair("training", "id", "vnd.android.cursor.item/de.fenrivio.clixmobiletraining"));

        myList.add(new Pair("TrainingList", "id ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.TrainingList"));
        myList.add(new Pair("TrainingList", "id", "vnd.android.cursor.item/de.fenrivio.clixmobileTrainingList"));

        myList.add(new Pair("SubcourseTable", "id ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.SubcourseTable"));
        myList.add(new Pair("SubcourseTable", "id", "vnd.android.cursor.item/de.fenrivio.clixmobileSubcourseTable"));

        myList.add(new Pair("locations", "id ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.locations"));
        myList.add(new Pair("locations", "id", "vnd.android.cursor.item/de.fenrivio.clixmobile.locations"));

        myList.add(new Pair("dashboard", "id ASC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.dashboard"));
        myList.add(new Pair("dashboard", "id", "vnd.android.cursor.item/de.fenrivio.clixmobile.dashboard"));

        myList.add(new Pair("competencies", "syncDate DESC", "vnd.android.cursor.dir/de.fenrivio.clixmobile.competencies"));
        myList.add(new Pair("competencies", "id", "vnd.android.cursor.item/de.fenrivio.clixmobile.competencies"));

    }

    /* URI_MATCHER is populated with the uri's from the datastructure above
    each pair generates a uri that points to a dir and one that points to a single row on the table.
    odd indixes correspond to dirs, en indexes correspont to single items.*/
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // Each entry is registered under this authority. An even index gets "/#", so it only
        // matches a numeric last segment. For example, index 1 registers "news" as code 1 and
        // index 2 registers "news/#" as code 2.
        final String AUTHORITY = "com.accaglobal.mobilelearning.contentprovider";
        for(int i = 1; i < myList.size(); i++){
            String tableName = myList.get(i).table;
            tableName += i % 2 == 0 ? "/#": "";
            URI_MATCHER.addURI(AUTHORITY, tableName,i);
        }
    }

//end URI matcher

    @Override
    public boolean onCreate() {
        // Every CRUD method reads mHelper, so this shared helper must be set before the first
        // call.
        mHelper = DBHelper.getInstance(getContext());
        return true;
    }

    /**
     * Query the database. This query can be used in several ways
     * using the wildcard or referring to a specific element.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String order) {
        // An unmatched URI yields UriMatcher.NO_MATCH (-1), which checkUriOK rejects before any
        // list lookup.
        final SQLiteDatabase db = mHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        int uriType = URI_MATCHER.match(uri);

        //this will throw an illegal argument exception in case that there is no match! if not it will perform the query.
        if (!checkUriOK(uriType)) {
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        builder.setTables(myList.get(uriType).table);

        // For a table-wide URI, a caller-supplied order wins and the entry's default is used only
        // when it is null or empty. For a single-row URI, the caller's order is passed through
        // unchanged and the id condition is added instead.
        if (!singleId(uriType)) {
            if(TextUtils.isEmpty(order)){
                order = myList.get(uriType).sortOrder;
            }
        } else {
            builder.appendWhere(myList.get(uriType).sortOrder + " = "+ uri.getLastPathSegment());
        }
        Cursor cursor = null;
        try {
            cursor = builder.query(db, projection, selection, selectionArgs, null, null,
                    order);

            // Registering the notification URI lets this cursor be re-queried when insert, update
            // or delete call notifyChange for the same URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        catch(Exception e) {

        }

        // If building or running the query throws, the exception is swallowed and null is returned
        // instead of a cursor.
        return cursor;
    }

    /**
     * Get an uri type from the provider.
     */
    @Override
    public String getType(Uri uri) {
        int uriType = URI_MATCHER.match(uri);
        if (!checkUriOK(uriType)){
            throw new IllegalArgumentException("Unsupported URI from type: " + uri);
        }
        // A table-wide URI gives the ".dir" type and a single-row URI gives the ".item" type of
        // the same table.
        return myList.get(uriType).contentType;
    }

    /**
     * Insert a new object into the database.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = URI_MATCHER.match(uri);
        if(!checkUriOK(uriType)){
            throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // A single-row URI inserts into the same table as its table-wide URI. Its id segment plays
        // no part in the insert.
        long id = db.insert(myList.get(uriType).table, null, values);
        return getUriForId(id, uri);
    }

    /**
     * Delelte and item from the Database.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int uriType = URI_MATCHER.match(uri);
        // getWhere runs before the table lookup because it throws for an unmatched code. Otherwise
        // myList.get(-1) would fail with an index error instead.
        String finalWhere = getWhere(uri,selection,uriType);
        int rowsDel = db.delete(myList.get(uriType).table, finalWhere, selectionArgs);
        // Observers are notified only when at least one row was removed.
        if(rowsDel > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDel;
    }

    /**
     * Builds the where clause, prefixing the id condition for single item uris.
     */
    private String getWhere(Uri uri, String selection, int uriType) {
        if (!checkUriOK(uriType)) {
            throw new IllegalArgumentException("Unsupported URI : " + uri);
        }

        // Example: uri course/3 with selection "name = ?" gives "_id = 3 AND name = ?". The id is
        // inlined, so selectionArgs still bind only to the caller's placeholders. For a table-wide
        // URI the selection is returned unchanged, including null.
        if (singleId(uriType)) {
            String id = uri.getLastPathSegment();
            String where = myList.get(uriType).sortOrder + " = " + id;
            if (!TextUtils.isEmpty(selection)) {
                where += " AND " + selection;
            }
            selection = where;
        }
        return selection;
    }

    /*
    *   This updates the db when modified.
    * */
    @Override
    public int update(Uri uri, ContentValues values, String where,
                      String[] whereArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int rowsUpd = 0;
        int uriType = URI_MATCHER.match(uri);
        String finalWhere = getWhere(uri,where,uriType);
        // Same flow as delete: the id condition is merged in by getWhere, and observers are
        // notified only when rows changed.
        rowsUpd = db.update(myList.get(uriType).table, values, finalWhere, whereArgs);
        if(rowsUpd > 0){
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpd;
    }

    /**
     * An even uri type represents only one Id.
     *
     * @param uriType
     * @return
     */
    private boolean singleId(int uriType) {
        // Code 0 is also even but never reaches here, because every caller checks checkUriOK
        // first.
        return uriType % 2 == 0;
    }

    private boolean checkUriOK(int uriType) {
        // Valid codes run from 1 to size-1. This rejects both NO_MATCH (-1) and the filler at
        // index 0.
        return  uriType > 0 && uriType < myList.size();
    }

    private Uri getUriForId(long id, Uri uri) {
        // SQLiteDatabase.insert returns -1 on failure, so any non-positive id raises SQLException.
        // On success, inserting at news with id 7 returns and notifies news/7, which matches the
        // single-row code.
        if (id > 0) {
            Uri uricontent = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(uricontent, null);
            return uricontent;
        }
        throw new SQLException("Problem while inserting into uri: " + uri);
    }

}
