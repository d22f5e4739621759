/*
 * Shows one news item in full, read from the news content provider using the news and course ids
 * passed as fragment arguments. onCreate reads the ids, and onCreateView binds the layout views
 * and then calls onUpdateView. onUpdateView queries the first matching row and fills the title,
 * the date, two HTML panes, two locally stored images and an attachment link. Both web panes send
 * tapped links to outside apps, and the attachment opens by its server URL through
 * openAttachmentMediaFile. While the page is resumed it hides the host activity's header and tab
 * strip, and it shows them again when paused, stopped or destroyed.
 */
package de.fenrivio.clixMobile.news;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Tabs.TabsView;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.tools.download.MediaDataDownload;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixMobile.utils.URLUtils;

/**
 * Class that handles the news page, where the activity view is needed
 */

public class CXMNewsPage extends Fragment {
    private TextView mNewsTitle;
    private TextView mNewsDate;
    /**
     * Description pane renders the introduction HTML, and the content pane below it renders the
     * body HTML.
     */
    private WebView mNewsDescription;
    private WebView mNewsContent;
    private ImageView mNewsImage;
    private ImageView mNewsPreviewImage;
    private TextView mAttachmentLink;
    private int mNewsId;
    private int mCourseId;
    private View mainView;
    /**
     * Last path segment of the attachment path, set in onUpdateView and used as the link label
     * when the row has no attachment title.
     */
    private String attachmentFileName;
    /**
     * Header and tab views belong to the host activity and are looked up in onCreateView. Either
     * can be null when the activity layout lacks it, which is why the lifecycle methods check
     * before touching them.
     */
    private RelativeLayout mHeaderLayout;
    private TabsView mIndicator;

    /**
     * Restores only the header here; in the normal lifecycle onPause and onStop have already shown
     * the tab strip again before destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHeaderLayout != null) {
            mHeaderLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHeaderLayout != null) {
            mHeaderLayout.setVisibility(View.VISIBLE);
        }
        if (mIndicator != null) {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHeaderLayout != null) {
            mHeaderLayout.setVisibility(View.VISIBLE);
        }
        if (mIndicator != null) {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the host header and tabs each time the page returns to the foreground, undoing what
     * onPause and onStop restored, so the page gets the full screen again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mHeaderLayout != null) {
            mHeaderLayout.setVisibility(View.GONE);
        }
        if (mIndicator != null) {
            mIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view before onUpdateView runs, since that method writes into them; mNewsId and
     * mCourseId are already set because onCreate runs first.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = inflater.inflate(R.layout.newspage, container, false);
        mNewsTitle = mainView.findViewById(R.id.news_title);
        mNewsTitle.setTextColor(Branding.getColor("newsHeadline",
                mNewsTitle.getCurrentTextColor()));
        mNewsDescription = mainView.findViewById(R.id.news_description);
        // A fixed text zoom of 100 keeps the HTML at its own size whatever the system font scale
        // is.
        mNewsDescription.getSettings().setTextZoom(100);
        mNewsDate = mainView.findViewById(R.id.news_date);
        mNewsImage = mainView.findViewById(R.id.news_image);
        mAttachmentLink = mainView.findViewById(R.id.news_attachment_download);
        mNewsPreviewImage = mainView.findViewById(R.id.news_previewimage);
        mNewsContent = mainView.findViewById(R.id.news_content);
        mNewsContent.getSettings().setTextZoom(100);
        mHeaderLayout = getActivity().findViewById(R.id.headerLayout);
        if (mHeaderLayout != null) {
            mHeaderLayout.setVisibility(View.GONE);
        }
        mIndicator = getActivity().findViewById(R.id.tabs);
        if (mIndicator != null){
            mIndicator.setVisibility(View.GONE);
        }
        // Course id 0 is the panel news case, and then the activity's newsFragments container gets
        // a white background.
        if (mCourseId == 0) {
            View view = getActivity().findViewById(R.id.newsFragments);
            view.setBackgroundColor(getResources().getColor(R.color.white));
        }
        onUpdateView();
        return mainView;
    }

    /**
     * Reads both ids from the arguments, defaulting to 0 when a key is missing; the arguments
     * bundle itself must be set, since getInt is called on it directly.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mNewsId = bundle.getInt("newsId", 0);
        mCourseId = bundle.getInt("courseId", 0);
    }

    /**
     * Only the first row matching both ids is shown. When the cursor is null or has no rows,
     * nothing is filled in and the views keep their layout defaults.
     */
    public void onUpdateView() {

        Cursor newsEntries = getActivity().getContentResolver().query(ClixItemsContract.News.CONTENT_URI, null,
                "newsId = ?" + " AND courseId = ?", new String[]{Integer.toString(mNewsId),
                        Integer.toString(mCourseId)}, null);

        // Try-with-resources closes the cursor on every exit path; a null resource is allowed by
        // the language and is simply not closed.
        try (newsEntries) {
            if (newsEntries != null) {
                if (newsEntries.moveToFirst()) {
                    String title = newsEntries.getString(newsEntries.getColumnIndex("title"));
                    // The title is stored as HTML, so Html.fromHtml turns its tags and entities
                    // into styled text.
                    mNewsTitle.setText(Html.fromHtml(title));

                    String introduction = newsEntries.getString(newsEntries.getColumnIndex("introduction"));
                    mNewsDescription.setWebViewClient(new WebViewClient() {

                        // Links tapped inside the introduction go to an outside app. Any valid URL
                        // other than about:blank becomes an ACTION_VIEW intent, and returning true
                        // keeps the WebView from loading it itself. A missing handler
                        // (ActivityNotFoundException is a RuntimeException) shows a toast instead
                        // of crashing. Any other URL falls back to default WebView handling.
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (url != null && URLUtil.isValidUrl(url) && !url.equals("about:blank")) {

                                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(intent);
                                } catch (RuntimeException e) {
                                    Toast.makeText(getActivity(), Branding.getBrandedText("no_application_available"), Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            } else {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        }
                    });


                    mNewsDescription.setWebChromeClient(new WebChromeClient());

                    WebSettings webSettings = mNewsDescription.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setBuiltInZoomControls(false);
                    webSettings.setDisplayZoomControls(false);
                    webSettings.setPluginState(WebSettings.PluginState.ON);
                    webSettings.setAllowFileAccess(false);
                    webSettings.setAllowFileAccessFromFileURLs(false);
                    webSettings.setAllowUniversalAccessFromFileURLs(false);

                    // The prepended style caps images at 99% of the pane, so wide pictures do not
                    // force horizontal scrolling.
                    introduction = "<style> \n" +
                            "img {\n" +
                            "    max-width: 99%;\n" +
                            "    max-height: 99%;\n" +
                            "}\n" +
                            "</style> \n" + introduction;
                    mNewsDescription.loadDataWithBaseURL("file:///android_asset/", introduction, "text/html", "utf-8", null);

                    String content = newsEntries.getString(newsEntries.getColumnIndex("content"));
                    // Zero margin and padding on all elements, plus a 96% image width cap, fit the
                    // body HTML to its pane.
                    content = "<style>* {margin:0;padding:0; } img {max-width:96%}</style>" + content;


                    // Link handling matches the introduction pane: valid URLs open in an external
                    // viewer with a toast on failure, while invalid URLs and about:blank get
                    // default handling.
                    mNewsContent.setWebViewClient(new WebViewClient() {

                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (url != null && URLUtil.isValidUrl(url) && !url.equals("about:blank")) {

                                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(intent);
                                } catch (RuntimeException e) {
                                    Toast.makeText(getActivity(), Branding.getBrandedText("no_application_available"), Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            } else {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        }
                    });


                    mNewsContent.setWebChromeClient(new WebChromeClient());

                    WebSettings webSettings2 = mNewsContent.getSettings();
                    webSettings2.setJavaScriptEnabled(true);
                    webSettings2.setDisplayZoomControls(false);
                    webSettings2.setBuiltInZoomControls(false);
                    webSettings2.setPluginState(WebSettings.PluginState.ON);
                    webSettings2.setAllowFileAccess(false);
                    webSettings2.setAllowFileAccessFromFileURLs(false);
                    webSettings2.setAllowUniversalAccessFromFileURLs(false);

                    mNewsContent.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8", null);

                    String dateString = newsEntries.getString(newsEntries.getColumnIndex("publishingDate"));
                    if (dateString != null) {
                        String dateFormat = DateUtils.getStringFormattedDate((dateString.length() > 16) ? dateString.substring(0, 16) : dateString);
                        mNewsDate.setText(dateFormat);
                    }

                    // Only the last path segment of the image URL is kept and joined under the
                    // local media root, so the picture is read from device storage, not the
                    // network. For "a/b/pic.png" the segment is "pic.png"; a value with no slash
                    // is used whole, because lastIndexOf gives -1 and the substring starts at 0.
                    String url = newsEntries.getString(newsEntries.getColumnIndex("mainimage"));
                    String imagePath;
                    if (url != null && url.length() > 0) {
                        imagePath
                                = CXMProperties.getInstance(getActivity()).getSDClixRootFolderPath() +
                                MediaDataDownload.getDownloadFileSubPath(
                                        url.substring(
                                                url.lastIndexOf("/") + 1));

                        mNewsImage.setImageURI(Uri.parse(imagePath));
                    } else {
                        // With no image URL the view is removed from layout, so it leaves no empty
                        // gap.
                        mNewsImage.setVisibility(View.GONE);
                    }

                    // The preview image follows the same local-path rule as the main image.
                    String urlPreview = newsEntries.getString(newsEntries.getColumnIndex("image"));
                    String previewImagePath;
                    if (urlPreview != null && urlPreview.length() > 0) {
                        previewImagePath = CXMProperties.getInstance(getActivity()).getSDClixRootFolderPath() +
                                MediaDataDownload.getDownloadFileSubPath(urlPreview.substring(urlPreview.lastIndexOf("/") + 1));
                        mNewsPreviewImage.setImageURI(Uri.parse(previewImagePath));

                    } else {
                        mNewsPreviewImage.setVisibility(View.GONE);
                    }

                    String mediaFile = newsEntries.getString(newsEntries.getColumnIndex("mediaFile"));

                    // An attachment exists only when mediaFile is non-null and non-empty;
                    // otherwise the link is hidden.
                    if (mediaFile != null && !mediaFile.equals("")) {
                        attachmentFileName = mediaFile.substring(mediaFile.lastIndexOf('/') + 1);

                        String attachmentName = newsEntries.getString(newsEntries.getColumnIndex("mediafileTitle"));

                        String nameToShow;
                        // The title column wins, and a null or empty title falls back to the file
                        // name.
                        if (attachmentName == null || "".equals(attachmentName)) {
                            nameToShow = attachmentFileName;
                        } else {
                            nameToShow = attachmentName;
                        }

                        mAttachmentLink.setText(nameToShow);

                        // Connectivity is checked when the link is tapped, not when it is bound.
                        // When online, the data server URL is joined with the stored media path
                        // and handed to openAttachmentMediaFile.
                        mAttachmentLink.setOnClickListener(view -> {

                            if (DeviceInformationTools.isOnline(getActivity())) {
                                openAttachmentMediaFile(URLUtils.concatPathElements(RestApiStructure.getInstance(getContext()).getDataServerUrl(), mediaFile));
                            } else {
                                Toast.makeText(getActivity(), Branding.getBrandedText("server_not_responding"), Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        mAttachmentLink.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Opens a remote file by URL in an outside viewer, guessing its MIME type from the lowercased
     * text after the last dot. For example, ".../doc.PDF" gives "pdf" and the type
     * application/pdf; with no dot the whole lowercased URL becomes the extension and the lookup
     * finds nothing. Unknown extensions starting with epub get application/epub+zip. If no app
     * accepts the intent, a toast shows the branded message followed by the type.
     */
    private void openAttachmentMediaFile(String mediafile) {
        String path = mediafile;

        Uri file = Uri.parse(path);

        String mime = null;

        String extension = path.substring(path.lastIndexOf(".") + 1).toLowerCase();

        //check types that need extra mime setups
        mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (mime == null) {
            if (extension.startsWith("epub") || extension.startsWith("EPUB"))
                mime = "application/epub+zip";
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(file, mime);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), Branding.getBrandedText("no_application_available") + mime, Toast.LENGTH_SHORT).show();
        }
    }
}
