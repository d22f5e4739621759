/*
 * Binds a list of NavigationDrawerItem objects into navigation drawer rows, producing either a
 * labelled item row with an icon glyph and optional badge, or a divider row. Rows are never
 * removed from the list: entries that are forbidden, unsupported, collapsed or learner-only are
 * hidden by making them invisible and setting their height to zero. Branding colors are read into
 * fields in onCreateViewHolder, and onBindViewHolder relies on them, so binding only works after
 * holder creation. The static forbidden-entry list is shared by every adapter and by the static
 * isIdentifierSupported check; each constructor call rebuilds it.
 */
package de.fenrivio.clixMobile.navigationdrawer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.dashboard.DashboardUtils;
import de.fenrivio.clixMobile.service.rest.InterfaceVersionsHelper;
import de.fenrivio.clixMobile.settings.MobilePolicyModule;
import de.fenrivio.clixMobile.utils.ClientUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NavigationMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type returned for ordinary entries, and for the divider entry whenever the menu is not
     * toggled.
     */
    private static final int TYPE_ITEM = 1;

    /**
     * View type returned only for the position NavigationUtils reports for "DIVIDER", and only
     * while isToggled is true.
     */
    private static final int TYPE_DIVIDER = 0;

    /**
     * The constructor replaces this with the caller's list, which may be null; getItemCount then
     * reports 0.
     */
    private List<NavigationDrawerItem> mData = Collections.emptyList();

    // menu entries that must not be shown in the drawer
    private static List<String> forbiddenMenuEntries = new ArrayList<>();

    private LayoutInflater inflater;

    private Typeface mFont;

    private Map<String, String> mColors;

    private Context mContext;

    private boolean isToggled;

    /**
     * Pixel height of a visible row, converted from 44dp; at a display density of 2.0 this gives
     * 88px.
     */
    private int mDrawerActiveItemHeight;

    /**
     * Zero height collapses a hidden row so it leaves no gap, because INVISIBLE alone still
     * reserves the row's space.
     */
    private int mDrawerInactiveItemHeight;

    /**
     * The color fields stay 0 until onCreateViewHolder fills them, and binding treats 0 as "no
     * branded color".
     */
    private int colorItemNormal;

    private int colorItemSelected;

    private int colorBadgeBackground;

    private int colorBadgeForeground;

    private int colorMenuBackground;

    private int colorExpandedMenuBackground;

    /**
     * The default-locale number format used for badge counts; in a US locale, 1234 is shown as
     * "1,234".
     */
    private NumberFormat fmt;

    NavigationMenuAdapter(Context context, List<NavigationDrawerItem> data, boolean isToggled) {
        this.fmt = NumberFormat.getInstance();
        this.inflater = LayoutInflater.from(context);
        this.mData = data;
        this.mContext = context;
        this.mFont = IconFontsSingleton.getInstance(context).getFont();
        this.mColors = Branding.getColors();
        // Fixed for the adapter's lifetime, so a different expanded or collapsed state needs a new
        // adapter.
        this.isToggled = isToggled;

        // set a fixed height from start on
        mDrawerActiveItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                context.getResources().getDisplayMetrics());
        mDrawerInactiveItemHeight = 0;

        // Rebuilt on each construction so the shared static list reflects current configuration
        // and policy.
        setForbiddenMenuEntries(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // the divider is only shown as divider when the menu is toggled
        if (isToggled &&
                position == NavigationUtils.getInstance(mContext).getPositionByIdentifier("DIVIDER")) {
            return TYPE_DIVIDER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // These are reloaded for every new holder; colorMenuBackground must be set before the
        // expanded color is derived from it.
        colorItemNormal = Branding.getColor("menuItemNormal");
        colorItemSelected = Branding.getColor("menuItemSelected");
        colorBadgeBackground = Branding.getColor("badgeBackground");
        colorBadgeForeground = Branding.getColor("badgeText");
        colorMenuBackground = Branding.getColor("menuBackground");
        colorExpandedMenuBackground = generateExpandedBackgroundColor();

        RecyclerView.ViewHolder viewHolder = null;

        // Any type other than TYPE_ITEM falls through to the divider layout.
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.drawer_default_item, parent, false);
            viewHolder = new MenuViewHolder(view, mFont);
        } else {
            View view = inflater.inflate(R.layout.drawer_divider, parent, false);
            viewHolder = new DividerViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * The position must lie between 0 and getItemCount() - 1, as mData.get enforces.
     */
    public NavigationDrawerItem getItemAtPosition(int position) {
        return mData.get(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so toggleMenu first resets both visibility and height, and
        // isLearningHidden can then only hide the row further, never show it again.
        if (holder instanceof MenuViewHolder) {
            final MenuViewHolder itemHolder = (MenuViewHolder) holder;
            // check if we have to deactivate this item in the drawer
            toggleMenu(position, itemHolder);
            // check whether learner content is shown (i. e. whether learner mode is permitted)
            isLearningHidden(position, itemHolder);

            final NavigationDrawerItem item = mData.get(position);
            itemHolder.label.setText(item.getLabel());
            itemHolder.icon.setText(item.getIcon());

            // set the selected item colors:
            if (item.getPosition() == NavigationUtils.getInstance(mContext).getSelectedPosition()) {
                itemHolder.label.setSelected(true);

                // A 0 color leaves the layout's own text color in place.
                if (colorItemSelected != 0) {
                    itemHolder.label.setTextColor(colorItemSelected);
                    itemHolder.icon.setTextColor(colorItemSelected);
                }
            } else {
                itemHolder.label.setSelected(false);

                if (colorItemNormal != 0) {
                    itemHolder.label.setTextColor(colorItemNormal);
                    itemHolder.icon.setTextColor(colorItemNormal);
                }
            }

            // handle badge stuff:
            setBadge(item, itemHolder);

            // is the item an extended item?
            if (item.isExpandedItem()) {
                itemHolder.itemView.setBackgroundColor(colorExpandedMenuBackground);
            }else{
                itemHolder.itemView.setBackgroundColor(colorMenuBackground);
            }
        } else if (holder instanceof DividerViewHolder) {
            DividerViewHolder dividerHolder = (DividerViewHolder) holder;

            // The divider line is filled with the selected-item color and disabled so it cannot be
            // clicked.
            dividerHolder.itemView.setBackgroundColor(colorItemSelected);
            dividerHolder.itemView.setEnabled(false);
        }
    }

    /**
     * Function to toggle and set the height and visibility of a menu entry item in the drawer given an itemholder
     */
    private void toggleMenu(int position, MenuViewHolder itemHolder) {
        // get the identifier name for the entry
        String identifier = NavigationUtils.getInstance(mContext).getItemByPosition(position).getIdentifier();

        // check if the entry needs to be hidden
        if (shouldHideEntry(identifier, position)) {
            // if yes, hide the item and set height to zero
            itemHolder.itemView.setVisibility(View.INVISIBLE);
            // The identifier comes from NavigationUtils by position, not from mData, so both lists
            // must use the same order.
            itemHolder.itemView.getLayoutParams().height = mDrawerInactiveItemHeight;
        } else {
            // otherwise, show the entry
            itemHolder.itemView.setVisibility(View.VISIBLE);
            itemHolder.itemView.getLayoutParams().height = mDrawerActiveItemHeight;
        }
    }

    /**
     * Does nothing unless learning is hidden by manager. In that case it hides the DASHBOARD row
     * and every row whose DEFAULT_NAVI_ITEMS_MAP entry marks it as a learner item, so each shown
     * identifier needs an entry in that map.
     */
    private void isLearningHidden(int position, MenuViewHolder itemHolder) {
        // check if learning is hidden by manager
        if (isLearningHiddenByManager()) {
            // Check if it is position of a learning module
            if (position == NavigationUtils.getInstance(mContext).getPositionByIdentifier("DASHBOARD")) {
                itemHolder.itemView.setVisibility(View.INVISIBLE);
                itemHolder.itemView.getLayoutParams().height = mDrawerInactiveItemHeight;
            } else {
                String identifier = NavigationUtils.getInstance(mContext).getItemByPosition(position).getIdentifier();
                // hide learner items
                if (NavigationUtils.DEFAULT_NAVI_ITEMS_MAP.get(identifier).isLearnerItem()) {
                    itemHolder.itemView.setVisibility(View.INVISIBLE);
                    itemHolder.itemView.getLayoutParams().height = mDrawerInactiveItemHeight;
                }
            }
        }
    }

    /**
     * True only when all three conditions hold. A user with dashboard management but no learner
     * dashboard, and with "activateLearnerMode" off, gets true. Turning the preference on makes it
     * false.
     */
    private boolean isLearningHiddenByManager() {
        // Get learning preference from settings
        boolean learningPreference = MobilePolicyModule.getSettingsPreference(mContext, "activateLearnerMode");
        // Hide learning only if a user is manager and has not checked the learning access in the settings menu
        return !DashboardUtils.getInstance(null).hasDashboard(mContext) &&
                DashboardUtils.getInstance(null).hasDashboardManagement(mContext) && !learningPreference;
    }

    /**
     * Function to reset the forbidden menu entries
     */
    static void setForbiddenMenuEntries(Context context) {
        // Clearing first keeps repeated calls from piling up entries in the shared list.
        forbiddenMenuEntries.clear();

        // consider menu entries that are switched off in settings
        NavigationUtils navigationUtils = NavigationUtils.getInstance(context);
        List<String> forbiddenMenuEntriesFromConfig = ClientUtils.getConfiguration().getForbiddenMenuEntries();
        // A configured entry is only treated as forbidden when NavigationUtils says the item is
        // not shown.
        for (String forbiddenEntry : forbiddenMenuEntriesFromConfig) {
            if (!navigationUtils.isItemShown(forbiddenEntry))
                forbiddenMenuEntries.add(forbiddenEntry);

        }
        // Policy entries are added without that check and may repeat config entries, which is
        // harmless for the contains lookup.
        MainMenuConfiguration mainMenuConfiguration = MobilePolicyModule.getMainMenuConfiguration();
        if (mainMenuConfiguration != null) {
            // consider forbidden menu entries provided by a policy
            forbiddenMenuEntries.addAll(mainMenuConfiguration.getForbiddenEntries());
        }
    }

    /**
     * Helper method to check if menu entry needs to be hidden in drawer
     */
    private boolean shouldHideEntry(String identifier, int position) {
        // expanded items are hidden while the menu is not toggled
        return (!isToggled
                && NavigationUtils.getInstance(mContext).getItemByPosition(position).isExpandedItem())
                || !isIdentifierSupported(identifier, mContext);
    }

    /**
     * Function to verify the identifier of the menu item and check if the item is supported via api
     */
    static boolean isIdentifierSupported(String identifier, Context context) {

        // A forbidden identifier is rejected before any capability check. The switch on a String
        // needs a non-null identifier.
        boolean isSupported = false;
        if (forbiddenMenuEntries.contains(identifier)) {
            return false;
        }

        InterfaceVersionsHelper interfaceVersionsHelper = InterfaceVersionsHelper.getInstance(context);
        switch (identifier) {
            case "DASHBOARD":
                // DASHBOARD and TASKS also need API level 19 (KITKAT) or higher in addition to the
                // dashboard capability.
                isSupported = (DashboardUtils.getInstance(null).hasDashboard(context) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT));
                break;
            case "TASKS":
                isSupported = (DashboardUtils.getInstance(null).hasDashboardManagement(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
                break;
            case "PROFILE":
                isSupported = NavigationUtils.isUserProfileSupported(context);
                break;
            case "COMPETENCIES":
                isSupported = interfaceVersionsHelper.isCompetenciesSupported();
                break;
            case "EXPERIENCE":
                isSupported = interfaceVersionsHelper.isGamificationSupported();
                break;
            case "OJT":
                isSupported = interfaceVersionsHelper.isOJTSupported();
                break;
            // Identifiers without a specific check are supported unless forbidden.
            default:
                isSupported = true;
                break;
        }
        return isSupported;
    }

    @Override
    public int getItemCount() {
        // Guards the null list the constructor may have stored.
        if (mData != null) {
            return mData.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks its three views up once per inflated row and applies the icon font, so icon text is
     * drawn as glyphs.
     */
    private static class MenuViewHolder extends RecyclerView.ViewHolder {
        private TextView icon;
        private TextView label;
        private TextView badge;

        MenuViewHolder(final View itemView, Typeface font) {
            super(itemView);

            icon = (TextView) itemView.findViewById(R.id.drawerIcon);
            label = (TextView) itemView.findViewById(R.id.drawerLabel);
            badge = (TextView) itemView.findViewById(R.id.drawerBadge);

            icon.setTypeface(font);
        }
    }

    private static class DividerViewHolder extends RecyclerView.ViewHolder {
        DividerViewHolder(final View view) {
            super(view);
        }
    }

    private void setBadge(NavigationDrawerItem item, MenuViewHolder itemHolder) {
        // The badge shows only when the item asks for it and both badge colors are branded, and is
        // otherwise GONE so it takes no space.
        if (item.isBadgeVisible() && colorBadgeBackground != 0 && colorBadgeForeground != 0) {
            itemHolder.badge.setVisibility(View.VISIBLE);

            itemHolder.badge.setText(fmt.format(item.getBadgeValue()));

            // Two identical colors turn the gradient into a solid fill, giving a rounded pill with
            // a 30px corner radius.
            int[] colors = { colorBadgeBackground, colorBadgeBackground };

            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            gradient.setCornerRadius(30f);

            itemHolder.badge.setBackground(gradient);
            itemHolder.badge.setTextColor(colorBadgeForeground);
        } else {
            itemHolder.badge.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps hue and saturation and multiplies the HSV value by 0.9; a pure white background (value
     * 1.0) becomes a light gray of value 0.9.
     */
    private int generateExpandedBackgroundColor() {
        float [] hsv = new float[3];

        Color.colorToHSV(colorMenuBackground, hsv);
        hsv[2] *= 0.9f;  // decrease value to get a darker color

        return Color.HSVToColor(hsv);
    }
}
