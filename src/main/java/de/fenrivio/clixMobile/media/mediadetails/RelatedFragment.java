/*
 * Lists the transcript and alternative-content files of the media item passed in the "item"
 * argument, with the list sized to fit all its rows. Tapping a row opens its local file or starts
 * its download through MediaDetailsUtils.openRelatedFiles. The context menu's Remove entry deletes
 * the local copy. onCreate has to run before onCreateView, because the list is built from the item
 * and activity that onCreate stores.
 */
package de.fenrivio.clixMobile.media.mediadetails;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.media.mediadetails.MediaDetailsRelatedAdapter.RelatedItem;

import java.util.List;

public class RelatedFragment extends Fragment {

    private ModelDataSyllabusItem item;

    /**
     * This is the same list instance the adapter holds, so click and context-menu positions index
     * both alike.
     */
    private List<RelatedItem> relatedItems;
    private MediaDetailsRelatedAdapter adapter;


    private Activity activity;
    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null)
            item = (ModelDataSyllabusItem) bundle.getSerializable("item");
        activity = getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.related_fragment, container, false);
        ListView relatedList = (ListView) view.findViewById(R.id.videoDetailsRelatedList);

        relatedItems = MediaDetailsUtils.getMediaMetatagContent(item, activity);
        adapter = new MediaDetailsRelatedAdapter(activity, R.layout.default_list_tile, relatedItems);

        relatedList.setAdapter(adapter);
        // Once registered, a long press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(relatedList);
        relatedList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String content = relatedItems.get(position).getContent();
                MediaDetailsUtils.openRelatedFiles(activity, content, item, adapter, position);
            }
        });
        // Called only here, right after the adapter is set, so the height reflects only the rows
        // present at this point.
        setListViewHeightBasedOnChildren(relatedList);
        return view;
    }
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
      switch (v.getId())
      {
          case R.id.videoDetailsRelatedList:
              // Group 0, id 0, order 0; onContextItemSelected recognises removal by id 0.
              menu.add(0, 0, 0, "Remove");
              break;
      }
      super.onCreateContextMenu(menu,v,menuInfo);
  }
  @Override
  public boolean onContextItemSelected(MenuItem item) {

      // info.position is the long-pressed row, read from the same relatedItems list the adapter
      // shows.
      final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
      switch (item.getItemId())
      {
          case 0:
              String content = relatedItems.get(info.position).getContent();
              MediaDetailsUtils.deleteSelectedFile(activity, content, this.item.courseId, this.item.mediaId, adapter);
              return true;
      }
      return super.onContextItemSelected(item);
  }
  /**
   * Adds up the measured row heights, the dividers between rows and 20 px of padding. For example,
   * three 60 px rows with 1 px dividers give 180 + 2 + 20 = 202 px. With no rows, the divider term
   * turns negative, so the height becomes 20 minus one divider height.
   */
  public static void setListViewHeightBasedOnChildren(ListView listView) {
      ListAdapter listAdapter = listView.getAdapter();
      if (listAdapter == null) {
          // pre-condition
          return;
      }

      int totalHeight = 0;
      int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
              View.MeasureSpec.UNSPECIFIED);
      View view = null;
      for (int i = 0; i < listAdapter.getCount(); i++) {
          // Passing the previous view back as convertView lets the adapter inflate one row view
          // and rebind it for every position.
          view = listAdapter.getView(i, view, listView);
          if (i == 0) {
              view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
                      ViewGroup.LayoutParams.WRAP_CONTENT));
          }
          view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
          totalHeight += view.getMeasuredHeight();
      }
      ViewGroup.LayoutParams params = listView.getLayoutParams();
      params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
      final int padding = 20;
      params.height += padding;
      listView.setLayoutParams(params);
      listView.requestLayout();
  }

}
