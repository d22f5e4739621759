/*
 * Builds a scrollable alert dialog from a profile passed as JSON. newInstance stores the JSON in
 * the arguments, and onCreateDialog parses it and writes one bold heading per category that has an
 * attribute list. Under each heading it lists every attribute with a non-empty value as "name:
 * value", except the picture attribute, which becomes an image placed at the top. The only button
 * is a close button with no listener, so it just dismisses the dialog.
 */
package de.fenrivio.clixMobile.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrivio.mobilelearning.R;
import com.squareup.picasso.Picasso;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.profile.RestProfile;
import de.fenrivio.clixrestdto.profile.RestProfileAttribute;
import de.fenrivio.clixrestdto.profile.RestProfileCategory;

/**
 * Shows the profile page of another user (a RestProfile as JSON): the picture and, per category,
 * the attributes that have a value.
 */
public class UserProfileDialog extends DialogFragment {

    /**
     * The JSON is stored as a string argument under the key "profile", so it is still there when
     * the framework recreates the fragment.
     */
    public static UserProfileDialog newInstance(String profileJson) {
        UserProfileDialog dialog = new UserProfileDialog();
        Bundle bundle = new Bundle();
        bundle.putString("profile", profileJson);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; at density 2.0 the padding is 32 px, and the picture below is
        // six times that, 192 px square.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        // If parsing yields null or the profile has no category list, the dialog shows only an
        // empty padded view and the close button.
        RestProfile profile = GsonUtil.fromJSON(getArguments().getString("profile"), RestProfile.class);
        if (profile != null && profile.getProfileCategoryList() != null) {
            for (RestProfileCategory category : profile.getProfileCategoryList()) {
                if (category.getAttributes() == null) {
                    continue;
                }
                TextView categoryView = new TextView(getActivity());
                categoryView.setText(category.getCategoryName());
                categoryView.setTypeface(null, Typeface.BOLD);
                content.addView(categoryView);
                for (RestProfileAttribute attribute : category.getAttributes()) {
                    // An attribute with no value object is treated like an empty value and
                    // skipped.
                    String value = attribute.getValue() != null ? attribute.getValue().getValue() : null;
                    if (value == null || value.isEmpty()) {
                        continue;
                    }
                    if ("PICTURE".equals(attribute.getId())) {
                        // the picture path is relative to the data server
                        ImageView pictureView = new ImageView(getActivity());
                        // Index 0 puts the picture above all category headings, wherever the
                        // attribute occurs in the list.
                        content.addView(pictureView, 0, new LinearLayout.LayoutParams(padding * 6, padding * 6));
                        // Picasso loads the image asynchronously, and the placeholder shows until
                        // it arrives.
                        Picasso.with(getActivity())
                                .load(URLUtils.concatPathElements(RestApiStructure.getInstance(getActivity()).getDataServerUrl(), value))
                                .placeholder(R.drawable.profile_picture2)
                                .into(pictureView);
                    } else {
                        TextView attributeView = new TextView(getActivity());
                        attributeView.setText(attribute.getDisplayName() + ": " + value);
                        content.addView(attributeView);
                    }
                }
            }
        }

        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(content);
        return new AlertDialog.Builder(getActivity())
                .setView(scrollView)
                .setPositiveButton(Branding.getBrandedText("close"), null)
                .create();
    }
}
