/*
 * Shows one news item in a web view. onCreate reads the news and course ids from the fragment
 * arguments. onCreateView inflates the layout and calls onUpdateView, which queries the news
 * content provider for the matching row, fills a variable map and merges it into an HTML template
 * from the assets. Links in the rendered page are intercepted: the attachment link opens the file
 * from the data server in an external app, and other valid URLs go to an external viewer. While
 * the fragment is resumed, the host's header and tab indicator are hidden, and they are restored
 * on pause, stop and destroy.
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
import android.widget.RelativeLayout;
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
import de.fenrivio.clixMobile.utils.SimpleTemplate;
import de.fenrivio.clixMobile.utils.URLUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okio.BufferedSource;
import okio.Okio;

/**
 * This class displays the news from the content provider with the news ID and course ID provided in the arguments.
 */
public class NewsViewFragment extends Fragment {
    /**
     * Header and tab indicator of the surrounding screen; the lifecycle callbacks only touch them
     * when mHeaderLayout is non-null, and then also rely on mIndicator being set.
     */
    private TabsView mIndicator;
    private RelativeLayout mHeaderLayout;
    private WebView webView;
    private View mainView;
    /**
     * Both ids must match a row for anything to render; an id missing from the arguments becomes
     * 0.
     */
    private int mNewsId;
    private int mCourseId;

    /**
     * Last path segment of the attachment, used as the link text when the row has no media file
     * title.
     */
    private String attachmentFileName;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the header is restored here; the indicator is restored by onPause and onStop, which
        // run before onDestroy.
        if (mHeaderLayout != null) {
            mHeaderLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHeaderLayout != null) {
            mHeaderLayout.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHeaderLayout != null) {
            mHeaderLayout.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header and indicator stay hidden only while the news is in front; onPause and onStop
        // undo this, so the screen shown after the news looks as before.
        if (mHeaderLayout != null) {
            mHeaderLayout.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is not attached to the container here, because the fragment manager attaches
        // the returned view itself.
        this.mainView = inflater.inflate(R.layout.news_vew, container, false);

        // webView must be assigned before onUpdateView runs, because that method configures and
        // loads it.
        webView = (WebView) mainView.findViewById(R.id.webView);

        // Content is filled right away, so the ids from onCreate must already be set.
        Branding.getInstance().paintStickyBar(mainView.findViewById(R.id.top_separator));

        // fill
        onUpdateView();

        return this.mainView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle is required; ids read from it drive the provider query in
        // onUpdateView.
        Bundle arguments = getArguments();
        mNewsId = arguments.getInt("newsId", 0);
        mCourseId = arguments.getInt("courseId", 0);
    }

    /**
     * Loads the news from the content provider and renders it into the web view.
     */
    public void onUpdateView() {
        // Keys are placeholder names for templates/NewsTemplate.html; the pictures, attachment and
        // date are only added when the row has them.
        Map<String, Object> varMap = new HashMap<>();

        // query the news
        Cursor newsCursor = getActivity().getContentResolver().query(
                ClixItemsContract.News.CONTENT_URI,
                null,
                "newsId = ? AND courseId = ?",
                new String[]{Integer.toString(this.mNewsId), Integer.toString(this.mCourseId)},
                null);

        // check the result
        if (newsCursor != null) {
            // load data from cursor
            try {
                // Only the first matching row is rendered; with no row the web view keeps its
                // inflated state.
                if (newsCursor.moveToFirst()) {
                    varMap.put("headlineColor", Branding.getColors().get("newsHeadline"));
                    // The title goes through Html.fromHtml, so HTML entities and markup in it are
                    // resolved before templating.
                    varMap.put("headline", Html.fromHtml(newsCursor.getString(newsCursor.getColumnIndex("title"))));

                    String contentPicturePath = newsCursor.getString(newsCursor.getColumnIndex("mainimage"));
                    if (contentPicturePath != null && contentPicturePath.length() > 0) {
                        // Keeps the file name after the last slash, e.g. "media/img/pic.jpg" gives
                        // "pic.jpg"; without a slash, lastIndexOf is -1 and the whole string is
                        // kept.
                        String contentPictureName = contentPicturePath.substring(contentPicturePath.lastIndexOf("/") + 1);
                        // The picture is expected to be downloaded already, so the template gets
                        // the local path under the storage root, not the server path.
                        Uri contentPictureUri = Uri.parse(CXMProperties.getInstance(getActivity()).getSDClixRootFolderPath() + MediaDataDownload.getDownloadFileSubPath(contentPictureName));
                        varMap.put("contentPicture", contentPictureUri);
                    }

                    String introPicturePath = newsCursor.getString(newsCursor.getColumnIndex("image"));
                    if (introPicturePath != null && introPicturePath.length() > 0) {
                        String introPictureName = introPicturePath.substring(introPicturePath.lastIndexOf("/") + 1);
                        Uri introPicture = Uri.parse(CXMProperties.getInstance(getActivity()).getSDClixRootFolderPath() + MediaDataDownload.getDownloadFileSubPath(introPictureName));
                        varMap.put("introPicture", introPicture);
                    }

                    // Declared final so the click handler below can build the server download URL
                    // from the original path.
                    final String attachmentPath = newsCursor.getString(newsCursor.getColumnIndex("mediaFile"));
                    if (attachmentPath != null && !attachmentPath.equals("")) {
                        attachmentFileName = attachmentPath.substring(attachmentPath.lastIndexOf('/') + 1);
                        String mediaFileTitle = newsCursor.getString(newsCursor.getColumnIndex("mediafileTitle"));
                        varMap.put(
                                "mediaFile",
                                String.format(
                                    "<a href='attachment://local' style='word-wrap: break-word'>%s</a>",
                                    (mediaFileTitle == null || "".equals(mediaFileTitle) ? attachmentFileName : mediaFileTitle)
                                ));
                    }

                    String created = newsCursor.getString(newsCursor.getColumnIndex("publishingDate"));
                    if (created != null) {
                        // Only the first 16 characters are passed to the date formatter; shorter
                        // values pass unchanged.
                        if (created.length() > 16) {
                            created = created.substring(0, 16);
                        }
                        varMap.put("created", DateUtils.getStringFormattedDate(created));
                    }
                    varMap.put("subhead", newsCursor.getString(newsCursor.getColumnIndex("introduction")));
                    varMap.put("content", newsCursor.getString(newsCursor.getColumnIndex("content")));
                    // The template stream is closed by try-with-resources; on IOException the
                    // trace is printed and nothing is loaded.
                    try (BufferedSource buffer = Okio.buffer(Okio.source(getResources().getAssets().open("templates/NewsTemplate.html")))) {
                        String interpolatedHtml = SimpleTemplate.interpolateVariables(varMap, buffer.readUtf8()).toString();
                        webView.setWebChromeClient(new WebChromeClient());
                        WebSettings webSettings = webView.getSettings();
                        // File and content access let the page show the local pictures, while
                        // cross-origin access from file URLs stays off.
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setAllowFileAccess(true);
                        webSettings.setAllowContentAccess(true);
                        webSettings.setAllowFileAccessFromFileURLs(false);
                        webSettings.setAllowUniversalAccessFromFileURLs(false);
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // Attachment clicks need a connection because the file is opened
                                // from the data server URL joined with the stored path; offline,
                                // only a toast is shown.
                                if (url.startsWith("attachment:")) {
                                    if (DeviceInformationTools.isOnline(getActivity())) {
                                        String downloadFileURL = URLUtils.concatPathElements(RestApiStructure.getInstance(getContext()).getDataServerUrl(), attachmentPath);
                                        openAttachmentMediaFile(downloadFileURL);
                                    } else {
                                        Toast.makeText(getActivity(), Branding.getBrandedText("server_not_responding"), Toast.LENGTH_SHORT).show();
                                    }
                                    // Returning true keeps the WebView from trying to load the
                                    // attachment: scheme itself.
                                    return true;
                                }
                                // Any other valid URL is handed to an external app; about:blank is
                                // excluded so the page's own blank document is not sent out.
                                if (URLUtil.isValidUrl(url) && !url.equals("about:blank")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    try {
                                        startActivity(intent);
                                    } catch (RuntimeException e) {
                                        Toast.makeText(getActivity(), Branding.getBrandedText("no_application_available"), Toast.LENGTH_SHORT).show();
                                    }
                                    return true;
                                }
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });
                        // The HTML is loaded as data with no base URL, so the pictures are
                        // referenced through the full local paths from the map.
                        webView.loadDataWithBaseURL(null, interpolatedHtml, "text/html", "utf-8", null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                // Closed in finally so the cursor is released on every path, including template
                // failures.
                newsCursor.close();
            }
        }
    }

    private void openAttachmentMediaFile(String mediaFileURL) {
        Uri uri = Uri.parse(mediaFileURL);
        // The extension is the lowercased text after the last dot, e.g. ".../Guide.EPUB" gives
        // "epub".
        String extension = mediaFileURL.substring(mediaFileURL.lastIndexOf(".") + 1).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        // MimeTypeMap may not know epub, so extensions starting with "epub" fall back to the EPUB
        // MIME type.
        if (mime == null && extension.startsWith("epub")) {
            mime = "application/epub+zip";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime);
        // The toast below appends the MIME type so the user sees which file type had no handling
        // app.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), Branding.getBrandedText("no_application_available") + mime, Toast.LENGTH_SHORT).show();
        }
    }
}
