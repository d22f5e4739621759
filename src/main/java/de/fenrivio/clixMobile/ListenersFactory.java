/*
 * Builds download status listeners for syllabus and training items through a lazily created
 * singleton. Each listener gets an anonymous ItemDetailsCallbck subclass. The factory then calls
 * setup methods that push the item, context, course id, media id and title into that callback. The
 * callbacks read these values later, so the setup must finish before any callback runs, and the
 * context must be an Activity for error toasts. A separate method adapts a simple course-start
 * callback to the OnCourseStart interface.
 */
package de.fenrivio.clixMobile;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import de.fenrivio.clixMobile.Interfaces.OnCourseListener;
import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.Models.ModelDataTrainingItem;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.media.MediaDownloadStatusListener;
import de.fenrivio.clixMobile.service.eMediaDataState;
import de.fenrivio.clixMobile.tools.Media.MediaTools;
import de.fenrivio.clixMobile.tools.download.DownloadObserver;

public final class ListenersFactory {
    @Nullable
    private static ListenersFactory instance;

    private ListenersFactory() {
    }

    @NonNull
    public static synchronized ListenersFactory getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new ListenersFactory();
            return instance;
        }
    }

    @NonNull
    public DownloadObserver.DownloadStatusListener getDownloadStatusListener(ModelDataSyllabusItem item, Object tag, Context context) {
        // The item is not passed here; mItem stays null until setupMediaItemData calls setItem,
        // which this method does before returning.
        MediaDownloadStatusListener listener = new MediaDownloadStatusListener(tag, new ItemDetailsCallbck() {
            @Nullable
            public ModelDataSyllabusItem mItem;

            @Override
            public void checkWbtBehaviour() {
                if (MediaTools.isWbt(mItem.type)) {
                    // Marks the SCORM WBT id when it is non-zero, otherwise the media id. For
                    // example, scormWbt 0 and mediaId 17 marks media 17 as synced.
                    DBMediaAdapter.getInstance(context).updateScoWBTAsMedia(((mItem.scormWbt != 0) ? mItem.scormWbt : mItem.mediaId), eMediaDataState.eMEDIA_SYNCED.ordinal());
                }
            }

            @Override
            public void updateSynced() {
                mItem.synced = true;
            }

            @Override
            public void removeListener() {
                // Unlike the training variant, this has no null checks, so the item, its download
                // and its listener must all be set.
                mItem.download.removeDownloadStatusListener(mItem.statusListener);
                mItem.statusListener = null;
            }


            @Override
            public void setItem(Object obj) {
                this.mItem = (ModelDataSyllabusItem) obj;
            }
        });
        setupMediaItemData(item, listener, context);
        return listener;
    }


    @NonNull
    public DownloadObserver.DownloadStatusListener getTrainingDownloadStatusListener(ModelDataTrainingItem item, Object tag, FragmentActivity context) {
        MediaDownloadStatusListener listener = new MediaDownloadStatusListener(tag, new ItemDetailsCallbck() {
            @Nullable
            public ModelDataTrainingItem mItem;

            @Override
            public void updateNotSynced() {
                // Reads the course and media ids from the training item itself rather than from
                // the fields set by setupCourseMediaIds.
                DBMediaAdapter.getInstance(context).updateMedia(mItem.courseId, mItem.mediaId, eMediaDataState.eMEDIA_NOTSYNCED.ordinal());
            }

            @Override
            public void removeListener() {
                // Each reference is checked, so calling this before setup or after an earlier
                // removal does nothing.
                if (mItem != null && mItem.download != null && mItem.statusListener != null) {
                    mItem.download.removeDownloadStatusListener(mItem.statusListener);
                    mItem.statusListener = null;
                }
            }

            @Override
            public void setItem(Object obj) {
                this.mItem = (ModelDataTrainingItem) obj;
            }
        });
        setupTrainingItemData(item, listener, context);
        return listener;
    }

    private void setupTrainingItemData(ModelDataTrainingItem item, MediaDownloadStatusListener listener, FragmentActivity context) {
        // setItem runs first so that the anonymous callback has its item before any other value is
        // set.
        listener.getCallbacks().setItem(item);
        listener.getCallbacks().setContext(context);
        setupCourseMediaIds(item.courseId, item.mediaId, item.title, listener);
    }

    private void setupMediaItemData(ModelDataSyllabusItem item, MediaDownloadStatusListener listener, Context context) {
        listener.getCallbacks().setItem(item);
        listener.getCallbacks().setContext(context);
        setupCourseMediaIds(item.courseId, item.mediaId, item.title, listener);
    }

    private void setupCourseMediaIds(int courseId, int mediaId, String title, MediaDownloadStatusListener listener) {
        listener.getCallbacks().setCourseId(courseId);
        listener.getCallbacks().setMediaId(mediaId);
        listener.getCallbacks().setTitle(title);
    }

    public OnCourseListener.OnStatusChangeListener.OnCourseStart getOnCourseStartListener(CallbackCoursesStart callback) {
        // Drops the boolean status and forwards a no-argument notification.
        return new OnCourseListener.OnStatusChangeListener.OnCourseStart() {
            @Override
            public void onCourseStarted(boolean status) {
                callback.onCourseStarted();
            }
        };
    }

    public interface CallbackCoursesStart {
        void onCourseStarted();
    }

    /**
     * Base callbacks: updateSynced and checkWbtBehaviour do nothing by default, itemNull always
     * reports false, and updateNotSynced uses the ids stored through the setters.
     */
    public static abstract class ItemDetailsCallbck implements MediaDownloadStatusListener.ItemDetails {
        public boolean itemNull() {
            return false;
        }

        /**
         * showDownloadError casts this to Activity, so a plain non-Activity Context passed to
         * getDownloadStatusListener would throw there.
         */
        private Context context;
        private int courseId;
        private int mediaId;
        private String title;

        public void updateSynced() {
        }

        public void updateNotSynced() {
            DBMediaAdapter.getInstance(context).updateMedia(courseId, mediaId, eMediaDataState.eMEDIA_NOTSYNCED.ordinal());
        }

        public void checkWbtBehaviour() {
            return;
        }

        public void showDownloadError() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, Branding.getBrandedText("download_error"),
                            Toast.LENGTH_LONG).show();
                }
            });
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setMediaId(int mediaId) {
            this.mediaId = mediaId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContext(Context context) {
            this.context = context;
        }
    }
}
