/*
 * Presents one bookshelf media item. It fetches the item's JSON into item and drives the view
 * through a weak reference. playMedia, deleteMedia and getSource all read item, so they rely on a
 * successful fetchMediaFromBookshelf first. downloadMedia runs DataDownload on the io scheduler
 * and delivers its Double values to the view on the main thread. Only one download subscription is
 * kept, and detachView drops the view and unsubscribes it. Removing media from the server only
 * shows a toast and leaves the view unchanged.
 */
package de.fenrivio.clixMobile.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.ModelBookshelfItem;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.download.DataDownload;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixMobile.view.BookshelfView;

import java.io.File;
import java.lang.ref.WeakReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookshelfPresenter implements Presenter<BookshelfView> {

    private Context context;
    /**
     * A weak reference, so the presenter does not keep the view alive; detachView sets it to null.
     */
    private WeakReference<BookshelfView> bookshelfView;
    private ModelBookshelfItem item;
    private DataDownload dataDownload;
    /**
     * The current download; it is replaced on each downloadMedia call and unsubscribed on detach.
     */
    private Subscription subscription;

    public BookshelfPresenter(Context context) {
        this.context = context;
        dataDownload = new DataDownload();
    }

    @Override
    public void attachView(BookshelfView view) {
        bookshelfView = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        bookshelfView = null;
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void fetchMediaFromBookshelf(int id) {
        bookshelfView.get().showProgressDialog();
        // For example, id 7 gives "/restapi/lms/mybookshelf/media/7".
        final String urlString = String.format("/restapi/lms/mybookshelf/media/%1$s", id);
        RestUtils.getInstance().getAsync(context, urlString, new Callback<String>() {
            @Override
            public void success(String o, Response response) {
                // The response may arrive after detachView or after the view was collected, so the
                // view is checked before use.
                BookshelfView view = bookshelfView != null ? bookshelfView.get() : null;
                if (view == null) {
                    return;
                }
                // A null or empty body leaves item unchanged and shows nothing, but the progress
                // dialog is still dismissed.
                if (o != null && !"".equals(o)) {
                    item = new Gson().fromJson(o, ModelBookshelfItem.class);
                    view.displayMedia(item);
                }
                view.dismissProgressDialog();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                BookshelfView view = bookshelfView != null ? bookshelfView.get() : null;
                if (view != null) {
                    view.dismissProgressDialog();
                }
            }
        });
    }

    public void removeMediaFromBookshelf(int id) {
        final String urlString = String.format("/restapi/lms/mybookshelf/%1$s", id);
        // Only a success or failure toast follows; neither item nor the view is updated.
        RestUtils.getInstance().requestWithDelete(context, urlString, new Callback<String>() {
            @Override
            public void success(String text, Response response) {
                Toast.makeText(context,
                        Branding.getBrandedText("BookshelfRemoveMediaMessageSuccess"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(context,
                        Branding.getBrandedText("BookshelfRemoveMediaMessageFailure"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void downloadMedia(String url, String filePath) {
        // Unsubscribing any earlier download first keeps only one stream feeding the view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        bookshelfView.get().onMediaDownloadStarted();
        // subscribeOn places the download on the io scheduler, and observeOn delivers its events
        // to the view on the main thread.
        subscription = dataDownload.doDownload(url, filePath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Double>() {
                    @Override
                    public void onCompleted() {
                        bookshelfView.get().onMediaDownloadCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        bookshelfView.get().onMediaDownloadFailed();
                    }

                    @Override
                    public void onNext(Double value) {
                        bookshelfView.get().onMediaDownloadNext(value);
                    }
                });
    }

    public void cancelMediaDownloading() {
        // This cancels through DataDownload; the subscription itself is not unsubscribed here.
        dataDownload.cancelDownload();
    }


    public void offlineMessage(Context context) {
        Toast.makeText(context, R.string.login_check_your_internet, Toast.LENGTH_SHORT)
                .show();
    }

    public void playMedia(String filePath) {
        // A source that does not start with "http" is treated as local, so the file at filePath is
        // opened; otherwise the source URI goes to an external app through ACTION_VIEW.
        if (!item.getSource().startsWith("http") && !item.getSource().startsWith("https")) {
            FileHelper.openMediaFile(context, filePath);
        } else {
            Intent externalIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(item.getSource())
            );
            context.startActivity(externalIntent);
        }
    }

    public void deleteMedia(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            // A toast appears only if the file existed and was deleted, while the view is
            // refreshed with item in every case.
            if (file.delete()) {
                Toast.makeText(context, Branding.getBrandedText("media_delete_notification"), Toast.LENGTH_SHORT).show();
            }
        }
        bookshelfView.get().updateMediaStatus(item);
    }

    public String getSource() {
        String dataServerUrl = RestApiStructure.getInstance(context).getDataServerUrl();
        // Checks candidates in order: mediaFileLink joined to the data server URL, then source,
        // then mediaFileLinkHD joined to the server URL, then sourceHD. For example, an empty
        // mediaFileLink with a non-empty source returns source unchanged; if all four are null or
        // empty, the result is null.
        return canBeFetched(item.getMediaFileLink())
                ? URLUtils.concatPathElements(dataServerUrl, item.getMediaFileLink())
                : canBeFetched(item.getSource()) ? item.getSource()
                : canBeFetched(item.getMediaFileLinkHD()) ? URLUtils.concatPathElements(dataServerUrl, item.getMediaFileLinkHD())
                : canBeFetched(item.getSourceHD()) ? item.getSourceHD()
                : null;
    }

    private boolean canBeFetched(String url) {
        return url != null && !url.isEmpty();
    }

}
