/*
 * Fetches extended location records from the LMS REST API and stores them in the local location
 * table, and reads a location id from course meta tags with id "10097". getInstance keeps one
 * shared module, and requests run on a shared thread pool. The stored records are then read back
 * through fetchSanitizedLocation and DBLocationAdapter.
 */
package de.fenrivio.clixMobile.course;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBLocationAdapter;
import de.fenrivio.clixMobile.base.ModuleBase;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.MyThreadPoolExecutor;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.course.RestCourse;
import de.fenrivio.clixrestdto.location.RestLocation;

import java.util.ArrayList;
import java.util.List;

public final class LocationModule extends ModuleBase {

    private Context mContext;
    private DBLocationAdapter mLocationAdapter;
    /**
     * A single shared instance; it keeps the context from the first getInstance call.
     */
    private static LocationModule instance;

    private LocationModule(Context context) {
        mContext = context;
        mLocationAdapter = DBLocationAdapter.getInstance(context);
    }

    public static synchronized LocationModule getInstance(Context context) {
        if (instance == null) {
            instance = new LocationModule(context);
        }
        return instance;
    }

    /**
     * An id of 0 means the course has no usable location tag, so no request is sent; otherwise the
     * fetch runs without a callback.
     */
    public void requestLocationData(RestCourse courseData) {
        Integer locationId = getLocationId(courseData);
        if(locationId == 0)
            return;

        getExtendedLocationDetails(locationId, null);

    }

    public interface LocationCallbackInterface {
        void onLocationRetrieved(String result);
    }

    /**
     * Sends an authorized GET for one location, with the id passed as the "locationId" parameter
     * for the path template. Only a response that GsonUtil accepts as a RestLocation is stored.
     * The callback runs after the insert and carries no location data, so callers read the record
     * back from the database.
     */
    public void getExtendedLocationDetails(Integer locationId, LocationCallbackInterface callback) {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>("locationId", String.valueOf(locationId)));

        String url = HTTPUtils.buildRestUrl(mContext, "/restapi/lms/locations/{locationId}", params);
        HttpTask mLocationRequest = new HttpTask(new HttpRequest(HTTPUtils.RequestMethod.GET, url, null, null, this.mContext) {
            @Override
            public void handleResponseInAsynkTask(String responseData) {
                // Runs in the task's response handler, so the database insert happens before the
                // callback fires.
                GsonUtil.executeIfValid(responseData, RestLocation.class, locationData -> {
                    mLocationAdapter.insertLocation(locationData);
                    if(callback != null)
                        callback.onLocationRetrieved("");
                });
            }
        });
        mLocationRequest.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));
        mLocationRequest.setOnProgressListener(mOnProgressListener);
        mLocationRequest.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }

    /**
     * Looks only at the first tag with id "10097" and stops there, even if its content is
     * unusable. It returns 0 when no such tag exists or when its raw content is null, empty or
     * non-numeric.
     */
    public Integer getLocationId(RestCourse course) {
        Integer id = 0;
        List<RestMetaTag> tags = course.getMetaTags();
        for (RestMetaTag restMetaTag : tags) {
            if ("10097".equals(restMetaTag.getId())) {
                // The empty check is needed because TextUtils.isDigitsOnly returns true for an
                // empty string, and Integer.valueOf("") would throw.
                if(restMetaTag.getRawContent() != null && !"".equals(restMetaTag.getRawContent()) && isDigitsOnly(restMetaTag.getRawContent()))
                    return Integer.valueOf(restMetaTag.getRawContent());
                break;
            }
        }
        return id;
    }

    /**
     * Same rule as the RestCourse overload, but a null tag list yields 0 instead of being
     * iterated.
     */
    public Integer getLocationId(List<RestMetaTag> metaTags) {
        Integer id = 0;
        if (metaTags == null)
            return id;

        for (RestMetaTag tag : metaTags) {
            if ("10097".equals(tag.getId())) {
                if(tag.getRawContent() != null && !"".equals(tag.getRawContent()) && isDigitsOnly(tag.getRawContent())) {
                    return Integer.valueOf(tag.getRawContent());
                }
                break;
            }
        }

        return id;
    }

    /**
     * Prefers the sanitized location stored for a numeric id and otherwise returns cityLocation.
     * For example, id "42" with a stored value returns that value, while a non-numeric id or an
     * empty stored value returns the city.
     */
    public String fetchSanitizedLocation(String cityLocation, String id) {
        String location = "";
        if(isDigitsOnly(id))
            location =  mLocationAdapter.fetchSanitizedLocationForId(Integer.valueOf(id));
        // A null from the adapter is not equal to "", so it is returned as it is instead of
        // falling back to the city.
        if(!"".equals(location))
            return location;
        return cityLocation;
    }

    private boolean isDigitsOnly(String value){
        return TextUtils.isDigitsOnly(value);
    }
}
