/*
 * Feeds a spinner with supervisors loaded page by page from the REST service. loadUsers asks for
 * the first 20 rows plus a total count; the reply sizes items to that count filled with nulls, and
 * each row's cells become a map from column id to value. When getView or _getDropDownView reaches
 * a null slot, it requests a page starting at that position. The lock flag keeps at most one
 * request running at a time, and each completed page triggers notifyDataSetChanged to redraw the
 * rows.
 */
package de.fenrivio.clixMobile.firstloginworkflow.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivio.mobilelearning.R;
import com.squareup.picasso.Picasso;

import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.service.rest.retrofit.RestApiService;
import de.fenrivio.clixMobile.service.rest.retrofit.RestClient;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.profile.RestProfileAttributeValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SupervisorAdapter extends BaseAdapter {

    /**
     * Shown while the count is still unknown, so the spinner keeps displaying the current value.
     */
    private RestProfileAttributeValue selectedValue;
    private final LayoutInflater inflater;
    /**
     * True while a request is in flight; it is cleared in the callback whether or not data
     * arrived.
     */
    private boolean lock;
    private Context context;

    private final RestApiService restApiService;

    /**
     * Total supervisor count from the first reply; -1 means not loaded yet.
     */
    private int count = -1;
    /**
     * Null until the first reply, then one slot per supervisor, with null meaning that row is not
     * loaded yet.
     */
    private List<Map> items;

    public SupervisorAdapter(Context context, RestProfileAttributeValue selectedValue) {
        this.context = context;
        this.selectedValue = selectedValue;
        inflater = LayoutInflater.from(context);

        RestClient rest = new RestClient(context.getApplicationContext(), "");

        restApiService = (RestApiService) rest.getRestApiService();
    }

    void loadUsers() {
        fetchUsers(0);
    }


    /**
     * Loads up to 20 rows beginning at index start; for example, reaching position 20 sends
     * startIndex 20 and fills slots 20 to 39.
     */
    private void fetchUsers(final int start) {
        // skip while a request is running or the item is already loaded
        if (lock || items != null && items.get(start) != null) {
            return;
        }

        lock = true;
        Map<String, Object> data = new HashMap<>();
        data.put("limit", 20);
        // Only the first request asks for the total count; later ones send startIndex instead.
        if (start == 0) {
            data.put("count", "true");
        } else {
            data.put("startIndex", start);
        }

        restApiService.getSupervisorList(data, new RestApiService.MapCallback() {

            @Override
            public void finish(Map map, Response response, RetrofitError error) {

                if (map != null) {
                    if (start == 0) {
                        count = ((Number) map.get("count")).intValue();
                        // The list is pre-filled with nulls so that later pages can be set at any
                        // index.
                        items = new ArrayList<>(count);
                        for (int i = 0; i < count; i++) {
                            items.add(null);
                        }
                    }

                    int idx = 0;
                    for (Map<String, Object> row : (List<Map<String, Object>>) ((Map) map.get("rows")).get("row")) {
                        Map data = new HashMap();
                        for (Map<String, Object> cell : (List<Map<String, Object>>) ((Map) row.get("cells")).get("cell")) {
                            data.put(cell.get("columnId"), cell.get("value"));
                        }

                        // Rows are stored by their position relative to start, so pages can arrive
                        // in any order.
                        items.set(start + idx, data);
                        idx++;
                    }

                    notifyDataSetChanged();
                }

                // Reached even when map is null, so a failed request lets the next getView call
                // try again.
                lock = false;
            }
        });
    }

    @Override
    public int getCount() {
        // Reports one row before loading so the selected value or placeholder is shown.
        return count == -1 ? 1 : count;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated for every call; convertView is not reused.
        TextView rootView = (TextView) inflater.inflate(R.layout.spinner_item_profile, null);

        // when no data was loaded yet, show the selected value or a placeholder
        if (count == -1 && selectedValue != null && selectedValue.getValue() != null) {
            rootView.setText(selectedValue.getValue());
        } else {
            rootView.setText("... ");
        }

        // when data was loaded
        if (items != null) {
            Map data = items.get(position);
            if (data != null) {
                rootView.setText(data.get("pfirstname") + " " + data.get("plastname"));
            } else {
                // Loading starts at this position; the placeholder stays until the reply redraws
                // the list.
                fetchUsers(position);
            }
        }

        return rootView;
    }


    /**
     * Same text logic as getView, but the row layout also has an image loaded from the
     * supervisor's picture value.
     */
    public View _getDropDownView(int position, View convertView, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.spinner_item_profile_with_picture, null);
        TextView textView = rootView.findViewById(R.id.textView);

        // when no data was loaded yet, show the selected value or a placeholder
        if (count == -1 && selectedValue != null && selectedValue.getValue() != null) {
            textView.setText(selectedValue.getValue());
        } else {
            textView.setText("... ");
        }

        // when data was loaded
        if (items != null) {
            Map data = items.get(position);
            if (data != null) {
                textView.setText(data.get("pfirstname") + " " + data.get("plastname"));
                Object avatarImage = data.get("picture");
                if (avatarImage != null) {
                    // The picture value is a relative path joined to the data server URL before
                    // Picasso loads it.
                    String resolvedURL = URLUtils.concatPathElements(RestApiStructure.getInstance(context).getDataServerUrl(), avatarImage.toString());
                    Picasso.with(context).load(resolvedURL).fit().centerCrop().into((ImageView) rootView.findViewById(R.id.imageView));
                }
            } else {
                fetchUsers(position);
            }
        }

        return rootView;
    }


}
