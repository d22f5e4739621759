package de.fenrivio.clixMobile.Adapters.DB_Adapters;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixrestdto.common.FileItem;
import de.fenrivio.clixrestdto.location.RestLocation;

/**
 * This class is used to handle all Locations entries in the database
 * 
 */
public final class DBLocationAdapter {

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static DBLocationAdapter instance = null;

    private DBLocationAdapter() {
    }

    /**
     * Return the only instance.
     */
    public static synchronized DBLocationAdapter getInstance(Context context) {
        // Only the first caller's context supplies the resolver. Contexts passed on later calls
        // are ignored.
        if (instance == null) {
            instance = new DBLocationAdapter();
            instance.mContentResolver = context.getContentResolver();
        }
        return instance;
    }

    /**
     * Set only in getInstance. Every query and write in this class goes through this resolver.
     */
    private ContentResolver mContentResolver;

    /**
     * Inserts a new Location into the database if this ID hasn't been used before.
     * Otherwise the entry with this ID will be updated.
     * 
     * @param location The Location-object to be used
     */
    public void insertLocation(RestLocation location) {
        // The values are built before the existence check, so the update and the insert write the
        // same column set.
        ContentValues values = transformObjectToValues(location);

        // An upsert costs one read followed by one write. The ID must not be null, because
        // fetchLocationForId unboxes it.
        if (locationExists(location.getId())) {
            // The ID is bound as its decimal text, so 42 is passed as "42".
            mContentResolver.update(ClixItemsContract.Locations.CONTENT_URI, values, "locationId=?", new String[] {Integer.toString(location.getId().intValue())});
        } else {
            mContentResolver.insert(ClixItemsContract.Locations.CONTENT_URI, values);
        }
    }

    /**
     * Returns TRUE at the moment when the given location-ID is already in the database
     * 
     * @param Id the ID of the location to be checked
     * @return TRUE if the ID already exists
     */
    public boolean locationExists(Integer Id) {
        RestLocation location = fetchLocationForId(Id);

        // equals compares the boxed IDs by value. == would only match IDs inside the small cached
        // Integer range.
        return (location != null) && location.getId().equals(Id);
    }

    /**
     * Return the location-object for a certain ID.
     * 
     * @return NULL if no object can be retrieved.
     */
    public RestLocation fetchLocationForId(Integer Id) {
        RestLocation location = null;

        // A null cursor is allowed here. try-with-resources skips closing a null resource, and
        // transformCursorToObject returns null for it.
        try (Cursor cursor = mContentResolver.query(ClixItemsContract.Locations.CONTENT_URI, ClixItemsContract.Locations.getProjectionAll(), "locationId =?", new String[] {Integer.toString(Id.intValue())}, null)) {
            // Only the first row is read. Any further rows with the same locationId are ignored.
            location = transformCursorToObject(cursor);
        }
        return location;
    }

    /**
     * Return, if this location has an attached media-file.
     */
    public boolean hasAttachement(Integer Id) {
        boolean foundImage = false;
        try (Cursor cursor = mContentResolver.query(ClixItemsContract.Locations.CONTENT_URI, ClixItemsContract.Locations.getProjectionAll(), "locationId =?", new String[] {Integer.toString(Id.intValue())}, null)) {
            // A null or empty cursor means the location is unknown, so it has no attachment.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                RestLocation location = transformCursorToObject(cursor);
                // transformCursorToObject always attaches a FileItem, even when the image column
                // is NULL. Only a non-empty path counts as an attachment.
                FileItem file = location.getUploadFile();
                if (file != null && file.getPath() != null && !file.getPath().isEmpty()) {
                    foundImage = true;
                }
            } else {
                return false;
            }
        }
        return foundImage;
    }

    /**
     * Returns whether the location attachment can be deleted.
     *
     * @param context the context used to access the course and media tables
     * @param locationId the id of the location
     * @return the deletion status.
     */
    public boolean canDeleteLocationAttachment(Context context, int locationId) {
        // Any course still referring to this location blocks deletion.
        DBCoursesAdapter coursesAdapter = DBCoursesAdapter.getInstance(context);
        try (Cursor coursesCursor = coursesAdapter.getCoursesForLocation(locationId)) {
            if (coursesCursor.getCount() > 0) {
                return false;
            }
        }

        DBMediaAdapter mediaAdapter = DBMediaAdapter.getInstance(context);

        try (Cursor mediaCursor = mediaAdapter.getSynchedMediaForLocation(locationId)) {
            // A single synced media row does not block deletion. Two or more do.
            if (mediaCursor.getCount() > 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Retrieve the sanitized location. This is a string that contains the address list in the following order:
     * street building postal code city region country. Each of them is separated by a comma.
     * 
     * @param Id the locationId of the fetched location
     * @return a string with location Address or an empty String if location not found
     */
    public String fetchSanitizedLocationForId(Integer Id) {
        // get what we need from Database
        RestLocation location = fetchLocationForId(Id);

        // An unknown ID returns "" rather than null, so callers can display the result directly.
        if (location == null) {
            return "";
        }

        // Null fields are skipped without leaving a gap. For example, street "Main St", building
        // null, postal code "12345" and city "Town" give "Main St, 12345, Town". An empty string
        // is not skipped and still gets its separator, so "A", "", "B" gives "A, , B".
        StringBuilder destination = new StringBuilder();
        String city = location.getCity();
        String region = location.getRegion();
        String street = location.getStreet();
        String building = location.getBuilding();
        String postCode = location.getPostalCode();
        String country = location.getCountry();

        if (street != null) {
            destination.append(street);
        }

        if (building != null) {
            addComma(destination);
            destination.append(building);
        }

        if (postCode != null) {
            addComma(destination);
            destination.append(postCode);
        }

        if (city != null) {
            addComma(destination);
            destination.append(city);
        }

        if (region != null) {
            addComma(destination);
            destination.append(region);
        }

        if (country != null) {
            addComma(destination);
            destination.append(country);
        }

        return destination.toString();
    }

    /**
     * The check uses the builder's content, not the field order. If street is null, the building
     * starts the string with no leading comma.
     */
    private void addComma(StringBuilder builder) {
        // only append a comma if this isn't the first address element
        if (builder != null && !builder.toString().isEmpty()) {
            builder.append(", ");
        }
    }

    /**
     * Extracts the Location information by moving the cursor to the first entry.
     * 
     * @param cursor The cursor from which the location will be extracted.
     * @return the location from the cursor, or NULL if the cursor is null or empty.
     */
    public RestLocation transformCursorToObject(Cursor cursor) {
        RestLocation location = null;

        // getCount() > 0 guarantees that a first row exists. The cursor is always moved to that
        // row, whatever its position was before.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            location = new RestLocation();

            // getColumnIndex returns -1 for a column that is absent, so the query projection must
            // contain every column read below.
            final int idIndex = cursor.getColumnIndex("locationId");
            final int nameIndex = cursor.getColumnIndex("name");
            final int descriptionIndex = cursor.getColumnIndex("description");
            final int buildingIndex = cursor.getColumnIndex("building");
            final int streetIndex = cursor.getColumnIndex("street");
            final int postalIndex = cursor.getColumnIndex("postalCode");
            final int cityIndex = cursor.getColumnIndex("city");
            final int regionIndex = cursor.getColumnIndex("region");
            final int imageIndex = cursor.getColumnIndex("image");
            final int externalLinkIndex = cursor.getColumnIndex("externalLink");
            final int externalLinkTextIndex = cursor.getColumnIndex("externalLinkText");
            final int contactIndex = cursor.getColumnIndex("contact");
            final int countryIndex = cursor.getColumnIndex("country");

            location.setId(cursor.getInt(idIndex));
            location.setName(cursor.getString(nameIndex));
            location.setDescription(cursor.getString(descriptionIndex));
            location.setBuilding(cursor.getString(buildingIndex));
            location.setStreet(cursor.getString(streetIndex));
            location.setPostalCode(cursor.getString(postalIndex));
            location.setCity(cursor.getString(cityIndex));
            location.setRegion(cursor.getString(regionIndex));
            // An upload FileItem is attached even when the image column is NULL. hasAttachement
            // therefore checks the path, not the object.
            FileItem uploadFile = new FileItem();
            uploadFile.setPath(cursor.getString(imageIndex));
            location.setUploadFile(uploadFile);
            location.setCountry(cursor.getString(countryIndex));
            location.setExternalLink(cursor.getString(externalLinkIndex));
            location.setExternalLinkText(cursor.getString(externalLinkTextIndex));
            location.setContact(cursor.getString(contactIndex));
        }
        return location;
    }

    /**
     * Writes the content of a location into the ContentValues.
     * 
     * @param location the location to be transfered.
     * @return the ContentValues with the information inside.
     */
    private ContentValues transformObjectToValues(RestLocation location) {

        ContentValues loc = new ContentValues();

        // locationId is the key that insertLocation uses in its update selection.
        loc.put("locationId", location.getId());
        loc.put("name", location.getName());
        loc.put("description", location.getDescription());
        loc.put("building", location.getBuilding());
        loc.put("street", location.getStreet());
        loc.put("postalCode", location.getPostalCode());
        loc.put("city", location.getCity());
        loc.put("region", location.getRegion());

        // image is written only when an upload file exists. On update, a missing file leaves the
        // stored image unchanged. The other fields are always written, so a null getter clears its
        // column.
        if (location.getUploadFile() != null) {
            loc.put("image", location.getUploadFile().getPath());

        }
        loc.put("country", location.getCountry());
        loc.put("externalLink", location.getExternalLink());
        loc.put("externalLinkText", location.getExternalLinkText());
        loc.put("contact", location.getContact());

        return loc;
    }
}
