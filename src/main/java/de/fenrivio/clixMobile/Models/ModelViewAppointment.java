/*
 * Row view holder for an appointment list. It caches the title, subtitle, icon, checkbox and
 * content views of a shared item layout and hides that layout's download and media-information
 * parts.
 */
package de.fenrivio.clixMobile.Models;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrivio.mobilelearning.R;

public class ModelViewAppointment extends RecyclerView.ViewHolder  {
    public TextView mediaTitle;
    public TextView mediaSubtitle;
    public TextView appointmentsIcon;
    public CheckBox check;
    public View appointmentsContent;

    public ModelViewAppointment(View view) {
        super(view);

        // INVISIBLE keeps the download area's space in the layout, while mediaInformation below
        // uses GONE and frees its space.
        view.findViewById(R.id.downloadItems).setVisibility( View.INVISIBLE);

        mediaTitle = (TextView) view.findViewById(R.id.itemTitle);
        mediaSubtitle = (TextView) view.findViewById(R.id.itemSubtitle);
        check = (CheckBox) view.findViewById(R.id.itemEditCheckBox);
        appointmentsIcon = (TextView) view.findViewById(R.id.itemIcon);
        appointmentsContent = view.findViewById(R.id.itemContent);

        view.findViewById(R.id.mediaInformation).setVisibility(View.GONE);

    }
}
