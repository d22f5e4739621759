/*
 * RecyclerView holder for an item layout whose only referenced view is one message TextView, found
 * once in the constructor.
 */
package de.fenrivio.clixMobile.Models;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrivio.mobilelearning.R;

public class ModelViewEmpty extends RecyclerView.ViewHolder
{
    public TextView textView;

    public ModelViewEmpty(View itemView)
    {
        super(itemView);

        textView = (TextView) itemView.findViewById(R.id.emptySyllabusOrLibrary);
    }
}
