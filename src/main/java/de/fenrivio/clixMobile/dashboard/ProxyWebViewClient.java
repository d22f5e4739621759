/*
 * Answers the requests of a WebView from inside the app. Paths without /restapi/ are read from the
 * app assets under Artifacts. Rest GETs are loaded through WordingHelper or RestUtils, and rest
 * DELETEs are sent through RestUtils and answered with an empty body. Returning null in any other
 * case leaves the request to the WebView's own loading.
 */
package de.fenrivio.clixMobile.dashboard;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.utils.WordingHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A webview client that serves all artifact requests from the artifact folder and that
 * forwards GET and DELETE requests to the rest api.
 */
public class ProxyWebViewClient extends WebViewClient {

    private Context context;

    public ProxyWebViewClient(Context context) {
        this.context = context;
    }

    private String toPathQueryFragment(Uri uri) {
        StringBuilder sb = new StringBuilder(uri.getPath());
        String query = uri.getQuery();
        if (query != null) {
            sb.append('?').append(query);
        }
        String fragment = uri.getFragment();
        if (fragment != null) {
            sb.append('#').append(fragment);
        }
        return sb.toString();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        String path = url.getPath();
        // The MIME type comes only from the path's extension. /app/main.js yields a JavaScript
        // type, while an extensionless rest path yields null, and rest responses are still
        // labelled with it.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));

        System.out.println(">>>>>>>>>>>>>> " + toPathQueryFragment(url) + "   " + mimeType + "   " + MimeTypeMap.getFileExtensionFromUrl(path));

        if (!path.contains("/restapi/")) // serve artifact
        {
            try {
                // The URL path is appended directly, so /index.html opens Artifacts/index.html. A
                // missing asset prints its stack trace and yields null.
                InputStream inputStream = context.getAssets().open("Artifacts" + path);
                return new WebResourceResponse(mimeType, "utf-8", inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        } else // forwards to rest api
        {
            if (request.getMethod().equals("GET")) {
                // Wording requests are always answered as JSON from WordingHelper. Other GETs
                // return only after RestUtils delivers the body.
                if (WordingHelper.isWordingRequest(path)) {
                    String result = WordingHelper.loadWording(context, path);
                    return new WebResourceResponse("application/json", "UTF-8",
                            new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                } else {
                    String result = RestUtils.getInstance().requestWithGet(context, toPathQueryFragment(url));
                    return new WebResourceResponse(mimeType, "utf-8", new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                }
            } else if (request.getMethod().equals("POST")) {
                // not forwarded
            } else if (request.getMethod().equals("PUT")) {
                // not forwarded
            } else if (request.getMethod().equals("DELETE")) {
                // The DELETE is answered with an empty response so the WebView does not send it again.
                RestUtils.getInstance().requestWithDelete(context, toPathQueryFragment(url));
                return new WebResourceResponse(mimeType, "utf-8", new ByteArrayInputStream(new byte[0]));
            }
        }
        return null;
    }
}
