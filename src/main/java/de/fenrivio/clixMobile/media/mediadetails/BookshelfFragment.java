/*
 * Shows one bookshelf media item and manages its local copy: download, cancel, play and delete
 * from disk. onCreate reads mediaId from the activity intent and attaches a BookshelfPresenter,
 * which onCreateView asks to fetch the item. The presenter then calls back through the
 * BookshelfView methods to fill in details and report download progress. updateMediaStatus
 * computes the local path into destination, which the click and menu handlers pass to the
 * presenter. The download button, progress pie and play button swap visibility to show whether the
 * file is missing, downloading or present.
 */
package de.fenrivio.clixMobile.media.mediadetails;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.ModelBookshelfItem;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.presenter.BookshelfPresenter;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.tools.ContentHelper.ContentTypeGetter;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.ui.DownloadProgressPie;
import de.fenrivio.clixMobile.ui.TextDrawable;
import de.fenrivio.clixMobile.utils.AdapterUtils;
import de.fenrivio.clixMobile.view.BookshelfView;
import de.fenrivio.clixrestdto.common.RestContentType;

import java.io.File;
import java.util.Locale;

public class BookshelfFragment extends Fragment implements View.OnClickListener, BookshelfView {

    private BookshelfPresenter bookshelfPresenter;
    private ProgressDialog progressDialog;
    private Typeface font;
    /**
     * Local file path: the bookshelf folder plus mediaId and the source's extension. It is null
     * when the presenter has no source, and is only set once updateMediaStatus runs.
     */
    private String destination;
    ImageView bookshelfFilePicture;
    ImageView bookshelfDownloadFile;
    TextView bookshelfFileName;
    WebView bookshelfFileDescription;
    TextView bookshelfFileType;
    TextView bookshelfFileTypeIcon;
    TextView bookshelfFileLanguageIcon;
    TextView bookshelfFileLanguage;
    /**
     * Stays 0 when the intent carries no "mediaId" extra.
     */
    private int mediaId;
    DownloadProgressPie bookshelfProgress;
    ImageView bookshelfPlayFile;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("mediaId")) {
            mediaId = intent.getExtras().getInt("mediaId");
        }

        // Attached here and detached in onDestroy, so the presenter's view reference spans the
        // whole fragment lifetime.
        bookshelfPresenter = new BookshelfPresenter(getActivity());
        bookshelfPresenter.attachView(this);
        font = IconFontsSingleton.getInstance(getActivity()).getFont();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bookshelfPresenter.detachView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_bookshelf_media_details, container, false);

        bookshelfFilePicture = rootView.findViewById(R.id.bookshelfMediaPicture);
        bookshelfDownloadFile = rootView.findViewById(R.id.bookshelfDownloadMediaFile);
        bookshelfPlayFile = rootView.findViewById(R.id.bookshelfPlayMediaFile);
        bookshelfFileName = rootView.findViewById(R.id.bookshelfMediaName);
        bookshelfFileDescription = rootView.findViewById(R.id.bookshelfMediaDescription);
        bookshelfFileLanguage = rootView.findViewById(R.id.bookshelfMediaLanguage);
        bookshelfFileType = rootView.findViewById(R.id.bookshelfType);
        bookshelfFileTypeIcon = rootView.findViewById(R.id.bookshelfTypeIcon);
        bookshelfFileLanguageIcon = rootView.findViewById(R.id.bookshelfMediaLanguageIcon);
        bookshelfProgress = rootView.findViewById(R.id.bookshelfDownloadMediaFileProgress);
        paintStickyBar(rootView);
        // Fetch runs after all widgets are bound, so displayMedia callbacks find their fields
        // assigned.
        bookshelfPresenter.fetchMediaFromBookshelf(mediaId);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null){
            actionBar.setTitle(Branding.getBrandedText("media_details_title"));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // All three widgets share onClick, which dispatches by view id.
        bookshelfDownloadFile.setOnClickListener(this);
        bookshelfProgress.setOnClickListener(this);
        bookshelfPlayFile.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void displayMedia(ModelBookshelfItem item) {
        bookshelfFileName.setText(item.getName());
        // The description is HTML, rendered in a WebView with a UTF-8 charset.
        bookshelfFileDescription.loadData(item.getDescription(), "text/html; charset=UTF-8", null);
        bookshelfFileTypeIcon.setTypeface(font);
        // The icon glyph is picked from the content type and the file name.
        bookshelfFileTypeIcon.setText(ContentTypeGetter.getRestContentTypeOrdinal(item.getContentType(), item.getMediaFileName()));
        bookshelfFileLanguageIcon.setTypeface(font);
        bookshelfFileLanguageIcon.setText("\ue317");
        bookshelfFileLanguage.setText(item.getContentLanguages().getContentLanguage());
        // Takes the text after the last dot, or the whole name if there is none. For example,
        // "notes.pdf" gives "pdf", then "pdf " plus the size string, then upper case "PDF ...".
        String type = item.getMediaFileName().substring(item.getMediaFileName().lastIndexOf('.') + 1);
        type = type + " " + AdapterUtils.getSizeString(item.getFileSize());
        bookshelfFileType.setText(type.toUpperCase(Locale.getDefault()));
        updateMediaStatus(item);
    }

    @Override
    public void updateMediaStatus(ModelBookshelfItem item) {
        // Recomputed on every call from the presenter's current source.
        destination = buildBookshelfDestinationPath(getSource(), getActivity(), mediaId);
        // For non-link content without a local path, visibility is left untouched.
        if (destination == null && !RestContentType.LINK.name().equals(item.getContentType())) {
            return;
        }
        // links may have no local destination, so the file check only runs for other content
        if (!RestContentType.LINK.name().equals(item.getContentType()) && !new File(destination).exists()) {
            // Non-link content whose file is absent offers download; links, and files already on
            // disk, offer play instead.
            bookshelfDownloadFile.setVisibility(View.VISIBLE);
            bookshelfProgress.setVisibility(View.GONE);
            bookshelfPlayFile.setVisibility(View.GONE);
        } else {
            bookshelfDownloadFile.setVisibility(View.GONE);
            bookshelfProgress.setVisibility(View.GONE);
            bookshelfPlayFile.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgressDialog() {
        // Not cancelable, so it stays until dismissProgressDialog.
        progressDialog = new ProgressDialog(getActivity(), R.style.ProgressDialogTheme);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Expects showProgressDialog to have run first, since progressDialog is only created
        // there.
        progressDialog.dismiss();
    }

    @Override
    public void onMediaDownloadCompleted() {
        bookshelfProgress.setVisibility(View.GONE);
        bookshelfDownloadFile.setVisibility(View.GONE);
        bookshelfPlayFile.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMediaDownloadFailed() {
        // Resets the pie so the next attempt starts from empty.
        bookshelfProgress.setProgress(0);
        bookshelfProgress.setVisibility(View.GONE);
        bookshelfPlayFile.setVisibility(View.GONE);
        bookshelfDownloadFile.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMediaDownloadNext(Double progress) {
        // intValue truncates toward zero, so 42.9 shows as 42.
        bookshelfProgress.setProgress(progress.intValue());
    }

    @Override
    public void onMediaDownloadStarted() {
        // The play button's visibility is left as it was.
        bookshelfDownloadFile.setVisibility(View.GONE);
        bookshelfProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Checked first, so while offline every button, including cancel, only shows the
        // presenter's offline message.
        if (!DeviceInformationTools.isOnline(getActivity())) {
            bookshelfPresenter.offlineMessage(getActivity());
            return;
        }
        if (v.getId() == R.id.bookshelfDownloadMediaFileProgress) {
            bookshelfPresenter.cancelMediaDownloading();
        } else if (v.getId() == R.id.bookshelfDownloadMediaFile) {
            // Both source and destination are needed; destination is whatever updateMediaStatus
            // last computed.
            bookshelfPresenter.downloadMedia(getSource(), destination);
        } else if (v.getId() == R.id.bookshelfPlayMediaFile) {
            bookshelfPresenter.playMedia(destination);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Navigates back but still falls through to the superclass result.
            super.getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.bookshelf_item_menu, menu);
        MenuItem removeItem = menu.findItem(R.id.removeFromBookshelf);
        // The bookshelf menu's remove-from-bookshelf entry is hidden on this screen.
        removeItem.setVisible(false);
        MenuItem removeFromDisk = menu.findItem(R.id.removeFromDisk);
        if (removeFromDisk != null) {
            // White icon-font glyph at size 16, built by setUpIcon.
            removeFromDisk.setIcon(setUpIcon("\ue00c", 16));
            removeFromDisk.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    bookshelfPresenter.deleteMedia(destination);
                    // Returning false leaves the click unconsumed, so normal menu dispatch
                    // continues.
                    return false;
                }
            });
        }
    }

    @Override
    public String getSource() {
        return bookshelfPresenter.getSource();
    }

    @Override
    public void onMediaRemovedFromBookshelf(int mediaId) {
        bookshelfPresenter.removeMediaFromBookshelf(mediaId);
        getActivity().onBackPressed();
    }

    /**
     * Despite the parameter name, callers pass the presenter's source. Null gives null. Otherwise
     * the bookshelf folder is created if missing, and the result is root + "/bookshelf/" + mediaId
     * + extension with its dot. For example, mediaId 57 with source ".../clip.mp4" gives
     * ".../bookshelf/57.mp4".
     */
    private String buildBookshelfDestinationPath(String mediaFileName, Context context, int mediaId) {
        String dirPath = null;
        if (mediaFileName != null) {
            dirPath = CXMProperties.getInstance(context).getSDClixRootFolderPath() + "/bookshelf/";
            File dir = new File(dirPath);
            // Logs only when the folder was missing and mkdirs succeeded.
            if (!dir.exists() && dir.mkdirs()) {
                Log.i(getClass().getName(), "Bookshelf directory created.");
            }
            dirPath += mediaId + mediaFileName.substring(mediaFileName.lastIndexOf('.'));
        }
        return dirPath;
    }

    private void paintStickyBar(View rootView) {
        View crtView = rootView.findViewById(R.id.top_separator);
        Branding.getInstance().paintStickyBar(crtView);
    }

    /**
     * Builds a centered drawable from an icon-font glyph in white, for use as a menu icon.
     */
    private TextDrawable setUpIcon(String name, float size) {
        TextDrawable textDrawable = new TextDrawable(getActivity());
        textDrawable.setText(name);
        textDrawable.setTypeface(font);
        textDrawable.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textDrawable.setTextSize(size);
        textDrawable.setTextColor(Branding.parseRGBAColor("#FFFFFF"));
        return textDrawable;
    }
}
