/*
 * Syncs news from a REST server into the News content provider and keeps the image files those
 * rows reference on local storage. Panel news is synced as a batch: requestNewsPanels fetches the
 * panel list, resets the set of seen ids, starts a new DispatchGroup and fires one requestNews per
 * panel. Each panel's response is written by handleNews, which leaves the group, and once all
 * panels have left, deleteRemovedNews drops panel news rows not seen in the run. Course news is
 * fetched per course by requestCourseNews and written by handleCourseNews, which also prunes that
 * course's other rows. Writes are synchronized on the module, and callbacks compare the group they
 * captured with the current one so responses of a superseded run are ignored.
 */
package de.fenrivio.clixMobile.news;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import de.fenrivio.clixMobile.base.ModuleBase;
import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.MyThreadPoolExecutor;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.tools.download.MediaDataDownload;
import de.fenrivio.clixMobile.utils.DispatchGroup;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixrestdto.news.RestNews;
import de.fenrivio.clixrestdto.news.RestNewsList;
import de.fenrivio.clixrestdto.news.RestPanel;
import de.fenrivio.clixrestdto.news.RestPanelList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Used as a single shared object; the content resolver is taken once from the context given to the
 * constructor.
 */
public class NewsModule extends ModuleBase {

    /**
     * Created on the first getInstance call; the Context from that call is kept, and Context
     * arguments on later calls are not used.
     */
    private static NewsModule instance;
    private Context mContext;
    private final ContentResolver mContentResolver;
    /**
     * News ids written during the current panel run. Replaced by a new empty set each time a panel
     * list arrives; handleNews uses it to skip ids already written for another panel, and
     * deleteRemovedNews uses it as the list of ids to keep.
     */
    private Set<Integer> mNewsIdAllUnique;
    /**
     * Group of the current panel run: each panel enters once and its handleNews leaves once.
     * Callbacks keep the group they were created under and act only while it is still this field,
     * so a newer run turns older responses into no-ops.
     */
    private DispatchGroup dispatchGroup;

    private NewsModule(Context c) {
        mContext = c;
        mContentResolver = mContext.getContentResolver();
        mModuleName = "News Module";
    }

    public static NewsModule getInstance(Context c) {
        if (instance == null) {
            instance = new NewsModule(c);
        }
        return instance;
    }

    /**
     * Runs under the module lock, so panel responses arriving together are written one at a time
     * and see mNewsIdAllUnique consistently. Each row is stored with type ePanelNews and courseId
     * 0; the group is left exactly once per call, even for an empty list.
     */
    private synchronized void handleNews(List<RestNews> restNewsList, ClixItemsContract.News.eNewsType type, int panelId, int portalCategoryId, String language) {
        for (RestNews n : restNewsList) {
            int newsId = n.getId();

            // Skip news whose id was already handled in this run,
            // so that the same news id is not inserted multiple times.
            if (mNewsIdAllUnique.contains(newsId)) {
                continue;
            }

            // Marked before writing, so if news 42 appears in panels 1 and 2, only the first panel
            // handled writes it and the row keeps that panel's panelId.
            mNewsIdAllUnique.add(newsId);

            String image = n.getImageFile();
            String mainimage = n.getMainImageFile();
            String mediaFile = n.getMediaFile();

            ContentValues values = new ContentValues();
            values.put("newsId", newsId);
            values.put("lastupdated", n.getModified());
            values.put("panelId", panelId);
            values.put("portalcategoryId", portalCategoryId);
            values.put("newsLanguage", language);
            values.put("title", n.getTitle());
            values.put("introduction", n.getIntroduction());
            values.put("introductionPlain", n.getIntroductionPlain());
            values.put("content", n.getContent());
            values.put("mediafileTitle", n.getMediaFileTitle());
            values.put("mediaFile", mediaFile);
            values.put("image", image);
            values.put("mainimage", mainimage);
            values.put("publishingDate", n.getPublishingDate());
            values.put("type", ClixItemsContract.News.eNewsType.ePanelNews.ordinal());
            // courseId 0 marks panel news rows, which is why getNews(0) returns them.
            values.put("courseId", 0);

            // selection and where hold the same two conditions in a different order; both take the
            // news id as their only placeholder argument.
            String selection = "type = " + ClixItemsContract.News.eNewsType.ePanelNews.ordinal() + " AND newsId = ?";
            String where = "newsId = ? AND type = " + ClixItemsContract.News.eNewsType.ePanelNews.ordinal();

            // Upsert: a panel news row with this id is updated in place if the query finds one,
            // otherwise a new row is inserted; the cursor is closed by try-with-resources.
            try (Cursor c = mContext.getContentResolver().query(ClixItemsContract.News.CONTENT_URI, new String[]{"_id"}, selection, toStringArray(newsId), null)) {
                if ((c != null) && (c.moveToNext())) {
                    mContext.getContentResolver().update(ClixItemsContract.News.CONTENT_URI, values, where, toStringArray(newsId));
                } else {
                    mContext.getContentResolver().insert(ClixItemsContract.News.CONTENT_URI, values);
                }
            }

            CXMProperties properties = CXMProperties.getInstance(mContext);
            if ((image != null) && (image.length() > 0)) {
                String d = properties.getSDClixRootFolderPath() + MediaDataDownload.getDownloadFileSubPath(image.substring(image.lastIndexOf("/") + 1));
                if (!FileHelper.isFileAvailable(d)) {
                    MediaDataDownload.requestFileDownload(image, -1, mContext);
                }
            }
            if ((mainimage != null) && (mainimage.length() > 0)) {
                String d = properties.getSDClixRootFolderPath() + MediaDataDownload.getDownloadFileSubPath(mainimage.substring(mainimage.lastIndexOf("/") + 1));
                if (!FileHelper.isFileAvailable(d)) {
                    MediaDataDownload.requestFileDownload(mainimage, -1, mContext);
                }
            }
        }
        // Must match the one enter made for this panel in requestNewsPanels, or the finish
        // callback never runs. Callers reach here only when their captured group equals
        // dispatchGroup, so this leaves that same group.
        dispatchGroup.leave();
    }

    /**
     * Deletes the rows of one panel and type whose newsId is not in validNewsIds, then removes
     * their image files unless a remaining row still holds the same image value.
     */
    private synchronized void removeInvalidNews(List<Integer> validNewsIds, int panelId, ClixItemsContract.News.eNewsType type) {
        String where = "panelId = ? AND type = ?";
        String[] selectionArgs = new String[]{Integer.toString(panelId), Integer.toString(type.ordinal())};
        Cursor c = mContentResolver.query(ClixItemsContract.News.CONTENT_URI, new String[]{"newsId", "image", "mainimage"}, where, selectionArgs, null);
        if (c != null && c.moveToFirst()) {
            int idIndex = c.getColumnIndex("newsId");
            int imageIndex = c.getColumnIndex("image");
            int mainImageIndex = c.getColumnIndex("mainimage");

            boolean valid;
            List<Integer> removedNewsIds = new ArrayList<>();
            List<String> removedNewsImages = new ArrayList<>();
            do {
                // check validity of the news entry
                valid = false;
                // Linear scan per row, so the cost is rows times valid ids; an empty validNewsIds
                // marks every row of the panel as invalid.
                for (int pId : validNewsIds) {
                    if (pId == c.getInt(idIndex)) {
                        valid = true;
                        break;
                    }
                }
                if (!valid) {
                    removedNewsIds.add(c.getInt(idIndex));

                    // Only non-empty values are collected; an image stored in both columns is
                    // added twice, and the second delete simply finds no file.
                    if (c.getString(imageIndex) != null && c.getString(imageIndex).length() > 0) {
                        removedNewsImages.add(c.getString(imageIndex));
                    }
                    if (c.getString(mainImageIndex) != null && c.getString(mainImageIndex).length() > 0) {
                        removedNewsImages.add(c.getString(mainImageIndex));
                    }
                }
            } while (c.moveToNext());

            // remove invalid news from database
            if (removedNewsIds.size() > 0) {
                where = "newsId = ? AND panelId = ? AND courseId = ?";
                String[] whereArgs;
                for (int pId : removedNewsIds) {
                    // The courseId "0" argument limits the delete to panel news rows, which
                    // handleNews writes with courseId 0.
                    whereArgs = new String[]{Integer.toString(pId), Integer.toString(panelId), "0"};
                    mContentResolver.delete(ClixItemsContract.News.CONTENT_URI, where, whereArgs);
                }

                // delete image files that aren't referenced by other news objects
                List<String> imagePathsInDB = fetchUsedNewsImages();
                File file;
                for (String image : removedNewsImages) {
                    if (!imagePathsInDB.contains(image)) {
                        String d = CXMProperties.getInstance(mContext).getSDClixRootFolderPath() + MediaDataDownload.getDownloadFileSubPath(image.substring(image.lastIndexOf("/") + 1));
                        file = new File(d);
                        file.delete();
                    }
                }
            }
        }
        // Closed outside the row check so an empty cursor is closed too.
        if (c != null) {
            c.close();
        }

    }

    /**
     * Deletes every panel news row whose id was not written in the current run; ids {3, 7} give
     * "newsId NOT IN (3,7) AND type = " plus the ePanelNews ordinal. The ids are ints, so the
     * joined text holds only digits and commas. Course news rows have another type and are left
     * alone.
     */
    private void deleteRemovedNews() {
        String newsIds = TextUtils.join(",", this.mNewsIdAllUnique);

        String where = "newsId NOT IN (" + newsIds + ") AND type = " + ClixItemsContract.News.eNewsType.ePanelNews.ordinal();

        ContentResolver cr = mContext.getContentResolver();
        int count = cr.delete(ClixItemsContract.News.CONTENT_URI, where, new String[]{});

        // Prints the number of deleted rows and the kept ids to standard output.
        System.out.println(count + " " + mNewsIdAllUnique);
    }

    /**
     * Starts a panel run with a GET for panels of type news, sending the current auth token and
     * reporting progress through mOnProgressListener.
     */
    public void requestNewsPanels() {

        String restRequestUrl = HTTPUtils.getRestRequestUrl(mContext, "/restapi/lms/panels");

        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("panelType", "news"));

        HttpTask task = new HttpTask(new HttpRequest(HTTPUtils.RequestMethod.GET, restRequestUrl, parameters, "", mContext) {

            @Override
            public void handleResponseInAsynkTask(String response) {
                // The body runs only when GsonUtil accepts the response as a RestPanelList; a null
                // panel list starts no run, so the previous set and group stay current.
                GsonUtil.executeIfValid(response, RestPanelList.class, panelList -> {
                    List<RestPanel> panels = panelList.getPanels();

                    if (panels != null) {
                        // Reset, enters and finish registration all happen under the lock;
                        // handleNews needs the same lock, so no panel of this run can leave before
                        // every panel has entered.
                        synchronized (NewsModule.this) {
                            mNewsIdAllUnique = new HashSet<>();
                            NewsModule.this.dispatchGroup = new DispatchGroup();
                            // Local copy lets the finish callback tell whether a later run has
                            // replaced the group.
                            final DispatchGroup group = NewsModule.this.dispatchGroup;

                            for (RestPanel p : panels) {
                                // One enter per panel, matched by the leave at the end of that
                                // panel's handleNews.
                                NewsModule.this.dispatchGroup.enter();
                                NewsModule.this.requestNews(p.getId(), p.getLanguage(), p.getPortalCategoryId());
                            }

                            NewsModule.this.dispatchGroup.notifyOnFinish(() -> {
                                synchronized (NewsModule.this) {
                                    // Only the newest run prunes; an older group finishing would
                                    // otherwise delete against the newer run's partly filled id
                                    // set and remove rows it has not written yet.
                                    if (group == NewsModule.this.dispatchGroup) {
                                        deleteRemovedNews();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }) {
            @Override
            public void handleAuthorizationRestored() {
                Log.d("NewsModule", "requestNewsPanels was repeated due to token expiration");
                // After the token is renewed the whole panel request is sent again, which starts a
                // fresh run.
                NewsModule.this.requestNewsPanels();
            }
        };
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));
        task.setOnProgressListener(mOnProgressListener);
        task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }

    /**
     * Fetches the full view of one panel's news in one language, with panelId filled into the
     * {panelId} path template. It binds to whichever dispatchGroup is current when called, so it
     * belongs inside a panel run.
     */
    public void requestNews(int panelId, String language, int portalCategoryId) {

        List<NameValuePair> templateParameters = new ArrayList<>();
        templateParameters.add(new BasicNameValuePair("panelId", Integer.toString(panelId)));

        String restRequestUrl = HTTPUtils.getRestRequestUrl(mContext, "/restapi/lms/panels/{panelId}/news", templateParameters);

        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("view", "full"));
        parameters.add(new BasicNameValuePair("language", language));

        // Captured at request time; both the response and the retry compare it with the current
        // group.
        final DispatchGroup group = dispatchGroup;

        HttpTask task = new HttpTask(new HttpRequest(HTTPUtils.RequestMethod.GET, restRequestUrl, parameters, "", mContext) {

            @Override
            public void handleResponseInAsynkTask(String response) {
                GsonUtil.executeIfValid(response, RestNewsList.class, newsList -> {
                    List<RestNews> news = newsList.getNewss();
                    if (news == null) {
                        // A missing list counts as empty, so handleNews still runs and leaves the
                        // group for this panel.
                        news = Collections.emptyList();
                    }
                    synchronized (NewsModule.this) {
                        // A response from a superseded run is dropped without writing or leaving;
                        // nothing waits on that old group any more.
                        if (group == NewsModule.this.dispatchGroup) {
                            handleNews(news, ClixItemsContract.News.eNewsType.ePanelNews, panelId, portalCategoryId, language);
                        }
                    }
                });
            }
        }) {
            @Override
            public void handleAuthorizationRestored() {
                Log.d("CourseModule", "requestNews was repeated due to token expiration");
                synchronized (NewsModule.this) {
                    // Retries only within the same run: the panel's enter stays counted, and the
                    // retried request's handleNews makes the matching leave.
                    if (group == NewsModule.this.dispatchGroup) {
                        NewsModule.this.requestNews(panelId, language, portalCategoryId);
                    }
                }
            }
        };
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));
        task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }

    /**
     * Fetches the full view of one course's news and makes the stored rows for that course match
     * it. It does not use the panel run, its id set or its group; after a token renewal the
     * request is sent again.
     */
    public void requestCourseNews(int courseId, String language) {

        List<NameValuePair> templateParameters = new ArrayList<>();
        templateParameters.add(new BasicNameValuePair("courseId", Integer.toString(courseId)));

        String restRequestUrl = HTTPUtils.getRestRequestUrl(mContext, "/restapi/lms/courses/{courseId}/news", templateParameters);

        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("view", "full"));
        parameters.add(new BasicNameValuePair("language", language));

        HttpTask task = new HttpTask(new HttpRequest(HTTPUtils.RequestMethod.GET, restRequestUrl, parameters, "", mContext) {

            @Override
            public void handleResponseInAsynkTask(String response) {
                GsonUtil.executeIfValid(response, RestNewsList.class, newsList -> {
                    List<RestNews> news = newsList.getNewss();
                    if (news == null) {
                        news = Collections.emptyList();
                    }
                    // handleCourseNews is synchronized, so course writes are serialized with panel
                    // writes.
                    handleCourseNews(courseId, news, language);
                });
            }
        }) {
            @Override
            public void handleAuthorizationRestored() {
                Log.d("NewsModule", "requestCourseNews was repeated due to token expiration");
                NewsModule.this.requestCourseNews(courseId, language);
            }
        };
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));
        task.setOnProgressListener(mOnProgressListener);
        task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }

    /**
     * Converts ints to selection arguments in the same order: toStringArray(12, 5) gives {"12",
     * "5"}, matching "courseId = ? AND newsId = ?".
     */
    private String[] toStringArray(int... array) {
        String[] result = new String[array.length];
        int i = 0;
        for (int entry : array) {
            result[i] = Integer.toString(entry);
            i++;
        }
        return result;
    }

    /**
     * Upserts each row keyed by courseId and newsId with type eCourseNews and queues missing
     * images the same way as handleNews. If an id appears twice in the list, the later entry's
     * values end up stored.
     */
    private synchronized void handleCourseNews(int courseId, List<RestNews> restNewsList, String language) {
        Set<String> newsIds = new HashSet<>();

        for (RestNews n : restNewsList) {

            String image = n.getImageFile();
            String mainimage = n.getMainImageFile();

            ContentValues values = new ContentValues();
            values.put("newsId", n.getId());
            values.put("lastupdated", n.getModified());
            values.put("newsLanguage", language);
            values.put("title", n.getTitle());
            values.put("introduction", n.getIntroduction());
            values.put("introductionPlain", n.getIntroductionPlain());
            values.put("content", n.getContent());
            values.put("mediafileTitle", n.getMediaFileTitle());
            values.put("mediaFile", n.getMediaFile());
            values.put("image", image);
            values.put("mainimage", mainimage);
            values.put("publishingDate", n.getPublishingDate());
            values.put("type", ClixItemsContract.News.eNewsType.eCourseNews.ordinal());
            values.put("courseId", courseId);

            // Kept as a set of strings, so repeated ids appear once in the NOT IN list.
            newsIds.add(Integer.toString(n.getId()));

            String where = "courseId = ? AND newsId = ?";

            try (Cursor c = mContext.getContentResolver().query(ClixItemsContract.News.CONTENT_URI, new String[]{"_id"}, where, toStringArray(courseId, n.getId()), null)) {
                if ((c != null) && (c.moveToNext())) {
                    mContext.getContentResolver().update(ClixItemsContract.News.CONTENT_URI, values, where, toStringArray(courseId, n.getId()));
                } else {
                    mContext.getContentResolver().insert(ClixItemsContract.News.CONTENT_URI, values);
                }
            }
            CXMProperties properties = CXMProperties.getInstance(mContext);
            if ((image != null) && (image.length() > 0)) {
                String d = properties.getSDClixRootFolderPath() + MediaDataDownload.getDownloadFileSubPath(image.substring(image.lastIndexOf("/") + 1));
                if (!FileHelper.isFileAvailable(d)) {
                    MediaDataDownload.requestFileDownload(image, -1, mContext);
                }
            }
            if ((mainimage != null) && (mainimage.length() > 0)) {
                String d = properties.getSDClixRootFolderPath() + MediaDataDownload.getDownloadFileSubPath(mainimage.substring(mainimage.lastIndexOf("/") + 1));
                if (!FileHelper.isFileAvailable(d)) {
                    MediaDataDownload.requestFileDownload(mainimage, -1, mContext);
                }
            }
        }

        String newsIdsString = TextUtils.join(",", newsIds);

        // Course 12 with ids {5, 9} deletes "courseId = 12 AND newsId NOT IN (5,9)"; the filter
        // has no type condition, so it applies to every row with this courseId. Only digits from
        // ints are joined into the text.
        this.mContext.getContentResolver()
                .delete(ClixItemsContract.News.CONTENT_URI,
                        "courseId = " + courseId + " AND newsId NOT IN (" + newsIdsString + ")",
                        null);
    }

    /**
     * Same pruning as removeInvalidNews but scoped to one course, comparing each stored newsId
     * with the ids of the validNews objects.
     */
    private synchronized void removeInvalidCourseNews(List<RestNews> validNews, int courseId) {
        String where = "courseId = ?";
        String[] selectionArgs = new String[]{Integer.toString(courseId)};
        try (Cursor c = mContentResolver.query(ClixItemsContract.News.CONTENT_URI, new String[]{"newsId", "image", "mainimage"}, where, selectionArgs, null)) {
            int idIndex = c.getColumnIndex("newsId");
            int imageIndex = c.getColumnIndex("image");
            int mainImageIndex = c.getColumnIndex("mainimage");

            boolean valid;
            List<Integer> removedNewsIds = new ArrayList<>();
            List<String> removedNewsImages = new ArrayList<>();
            if (c.getCount() > 0) {
                // A new cursor sits before the first row, so moveToNext visits every row starting
                // with the first.
                while (c.moveToNext()) {
                    // check validity of the news entry
                    valid = false;
                    for (RestNews pId : validNews) {
                        if (pId.getId() == c.getInt(idIndex)) {
                            valid = true;
                            break;
                        }
                    }
                    if (!valid) {
                        removedNewsIds.add(c.getInt(idIndex));

                        if (c.getString(imageIndex) != null && c.getString(imageIndex).length() > 0) {
                            removedNewsImages.add(c.getString(imageIndex));
                        }
                        if (c.getString(mainImageIndex) != null && c.getString(mainImageIndex).length() > 0) {
                            removedNewsImages.add(c.getString(mainImageIndex));
                        }
                    }
                }
            }

            // remove invalid news from database
            if (removedNewsIds.size() > 0) {
                where = "newsId = ? AND courseId = ?";
                String[] whereArgs;
                // Matching on courseId as well leaves rows with the same news id in other courses
                // untouched.
                for (int pId : removedNewsIds) {
                    whereArgs = new String[]{Integer.toString(pId), Integer.toString(courseId)};
                    this.mContentResolver.delete(ClixItemsContract.News.CONTENT_URI, where, whereArgs);
                }

                // delete image files that aren't referenced by other news objects
                List<String> imagePathsInDB = fetchUsedNewsImages();
                File file;
                for (String image : removedNewsImages) {
                    // References are read after the deletes, so a file is kept only if a remaining
                    // row of any course or panel still holds the same value.
                    if (!imagePathsInDB.contains(image)) {
                        String d = CXMProperties.getInstance(mContext).getSDClixRootFolderPath() + MediaDataDownload.getDownloadFileSubPath(image.substring(image.lastIndexOf("/") + 1));
                        file = new File(d);
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Collects the image values and then the mainimage values of every row, using two separate
     * queries; nulls and duplicates stay in the list, which callers only test with contains.
     */
    public List<String> fetchUsedNewsImages() {
        List<String> result = new ArrayList<>();
        try (Cursor imageCursor = mContentResolver.query(ClixItemsContract.News.CONTENT_URI, new String[]{"image"}, null, null, null)) {
            try (Cursor mainImageCursor = mContentResolver.query(ClixItemsContract.News.CONTENT_URI, new String[]{"mainimage"}, null, null, null)) {
                if (imageCursor.moveToFirst()) {
                    int index = imageCursor.getColumnIndex("image");
                    do {
                        result.add(imageCursor.getString(index));
                    } while (imageCursor.moveToNext());
                }
                if (mainImageCursor.moveToFirst()) {
                    int index = mainImageCursor.getColumnIndex("mainimage");
                    do {
                        result.add(mainImageCursor.getString(index));
                    } while (mainImageCursor.moveToNext());
                }
            }
        }
        return result;
    }

    /**
     * Returns all columns of the rows with this courseId, or null when there is no resolver;
     * courseId 0 returns the panel news written by handleNews. The caller owns the cursor and has
     * to close it.
     */
    public Cursor getNews(int courseId) {
        return mContentResolver != null ? mContentResolver.query(
                ClixItemsContract.News.CONTENT_URI,
                null,
                "courseId = ?",
                new String[]{Integer.toString(courseId)},
                null) : null;
    }

    /**
     * Same query through a resolver the caller supplies, so it works without an instance of the
     * module.
     */
    public static Cursor getNews(int courseId, ContentResolver contentResolver) {
        return contentResolver != null ? contentResolver.query(
                ClixItemsContract.News.CONTENT_URI,
                null,
                "courseId = ?",
                new String[]{Integer.toString(courseId)},
                null) : null;
    }
}
