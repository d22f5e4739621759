/*
 * Renders an HTML description, passed as the "description" argument, in a WebView. A style rule
 * caps images at 96% width so they fit the view. The page loads with the stored "host" preference
 * as its base URL, against which relative links and images resolve.
 */
package de.fenrivio.clixMobile.media.mediadetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.fenrivio.mobilelearning.R;

public class DescriptionFragment extends Fragment {
    private String description;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            description = bundle.getString("description");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.description_fragment,
                container, false);
        WebView description = (WebView) rootView.findViewById(R.id.videoDetailsDescriptionFragment);
        // Text zoom is fixed at 100 percent.
        description.getSettings().setTextZoom(100);
        // Falls back to an empty base URL when no host is stored.
        String host = getActivity().getSharedPreferences("de.fenrivio.clixMobile.username", 0).getString("host", "");
        description.setBackgroundColor(getResources().getColor(R.color.course_template_background_color));
        // A null description becomes empty, leaving only the style rule.
        this.description = (this.description == null ? "" : this.description) + "<style>img {max-width:96%}</style>";
        description.loadDataWithBaseURL(host, this.description, "text/html", "UTF-8", null);
        return rootView;

    }
}
