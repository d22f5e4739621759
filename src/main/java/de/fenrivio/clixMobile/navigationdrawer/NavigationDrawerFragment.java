/*
 * Builds the side navigation drawer: a header with the profile picture, user name and a collapse
 * toggle, a RecyclerView of menu entries, and a branded footer logo. The menu list and the
 * selected and collapsed state live in the NavigationUtils singleton, which the adapter reads.
 * Badge changes and the collapse toggle change that shared menu and then refresh or replace the
 * adapter. The host calls setUp with the drawer container ID and the DrawerLayout, because item
 * clicks, onPrepareOptionsMenu and the drawer callbacks use mDrawerLayout and mContainerView.
 * Tapping an item closes the drawer, records the selection and starts the destination through
 * navigate.
 */
package de.fenrivio.clixMobile.navigationdrawer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivio.mobilelearning.R;
import com.squareup.picasso.Picasso;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.dashboard.DashboardActivity;
import de.fenrivio.clixMobile.firstloginworkflow.Profile.RoundedImageView;
import de.fenrivio.clixMobile.tools.CameraUtils;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixMobile.utils.NotificationCenter;

import java.io.File;

public class NavigationDrawerFragment extends Fragment
{
	/**
	 * Name of the NotificationCenter event that rebuilds the header, so a posted notification
	 * reloads the avatar and user name.
	 */
	public static final String NOTIFICATION_AVATAR_CHANGED = "avatar.changed";

	private ActionBarDrawerToggle mDrawerToggle;

	private DrawerLayout mDrawerLayout;

	private RecyclerView mRecyclerView;

	private NavigationMenuAdapter mAdapter;

	private View mContainerView;

	/**
	 * Whether the drawer is open. It is saved in onSaveInstanceState and restored in onCreate so
	 * that setUp can reopen the drawer.
	 */
	private boolean mIsDrawerActive;

	private Context mContext;

	private TextView mToggleMenu;

	private View mDivider;

	private int mColorItemSelected;

	private int mColorBackground;

	private int mColorItemNormal;

	/**
	 * Returned by getDrawerBadgeNotification so other code can change badges without access to the
	 * private updateBadge and resetBadge.
	 */
	private IDrawerBadgeNotification onBadgeUpdateListener;
	
        /**
         * Static, so it is shared by every instance of this fragment and outlives a recreated
         * fragment; -1 means no position, so the next tap on any entry is accepted.
         */
        private static int previousPosition = -1;

	private NotificationCenter.Observer notificationCenterObserver;

	/**
	 * Check if the drawer menu is presented in extended or collapsed form.
	 */
	public boolean isToggled()
	{
		// The collapsed state is read from the NavigationUtils singleton and not kept here, so
		// every reader of that singleton sees the same value.
		return NavigationUtils.getInstance(mContext).isToggled();
	}

	/**************************************************************************************************************************/
	/* Initialization and maintenance */
	/**************************************************************************************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		
		Branding.getColors();
		
		mColorItemSelected =  Branding.getColor("menuItemSelected");
		mColorBackground = Branding.getColor("menuBackground");
		mColorItemNormal = Branding.getColor("menuItemNormal");

		if (savedInstanceState != null)
		{
			// Defaults to closed when the bundle has no saved value.
			mIsDrawerActive = savedInstanceState.getBoolean("isDrawerActive", false);
		}

		onBadgeUpdateListener = new IDrawerBadgeNotification()
		{
			@Override
			public void updateBadge(boolean isGroupMessage, int messageCount)
			{
				NavigationDrawerFragment.this.updateBadge(isGroupMessage, messageCount);
			}

			@Override
			public void resetBadge(boolean isGroupMessage)
			{
				NavigationDrawerFragment.this.resetBadge(isGroupMessage);
			}
		};
		// A retained instance keeps these fields and the observer across configuration changes.
		// The options-menu flag makes onPrepareOptionsMenu and onOptionsItemSelected run.
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}

	/**
	 * Update the drawers badge counter.
	 * 
	 * @param isGroupMessage
	 *            Tells if the message is a group message. If true, the group message number on navigation drawer is updated.
	 */
	private void updateBadge(boolean isGroupMessage, int messageCount)
	{
		if (isGroupMessage)
		{
			// Group-message counts go on the NEWS entry and all other counts on COURSES; the entry
			// is found by identifier in the shared menu. Example: messageCount 3 shows a badge
			// reading 3, while 0 or a negative count hides the badge.
			NavigationDrawerItem item = (NavigationDrawerItem) NavigationUtils.getInstance(mContext).getMenu().get(NavigationUtils.getInstance(mContext).getPositionByIdentifier("NEWS"));

			if (messageCount > 0)
			{
				item.setBadgeVisible(true);
				item.setBadgeValue(messageCount);
			}
			else
			{
				item.setBadgeVisible(false);
			}
		}
		else
		{
			NavigationDrawerItem item = (NavigationDrawerItem) NavigationUtils.getInstance(mContext).getMenu().get(NavigationUtils.getInstance(mContext).getPositionByIdentifier("COURSES"));

			if (messageCount > 0)
			{
				item.setBadgeVisible(true);
				item.setBadgeValue(messageCount);
			}
			else
			{
				item.setBadgeVisible(false);
			}
		}
		// mAdapter is only created in onCreateView, so badge updates need the view to exist first.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Reset a specific badge counter zero.
	 * 
	 * @param isGroupMessage
	 *            Tells if the message is a group message. If true, the group message number on navigation drawer is reset.
	 */
	private void resetBadge(boolean isGroupMessage)
	{
		// Only hides the badge; the stored badge value is left unchanged.
		if (isGroupMessage)
		{
			((NavigationDrawerItem) NavigationUtils.getInstance(mContext).getMenu().get(NavigationUtils.getInstance(mContext).getPositionByIdentifier("NEWS"))).setBadgeVisible(false);
		}
		else
		{
			((NavigationDrawerItem) NavigationUtils.getInstance(mContext).getMenu().get(NavigationUtils.getInstance(mContext).getPositionByIdentifier("COURSES"))).setBadgeVisible(false);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Update the drawer view according to the current configuration.
	 */
	public void resetNavigationDrawer()
	{
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		// When the avatar changes, the header of the current view is rebuilt.
		if (notificationCenterObserver == null)
		{
			// The null check registers only one observer per retained instance, even though
			// onCreateView runs again. The observer rebuilds the header of the current view and
			// does nothing when there is no view.
			notificationCenterObserver = notification -> { if (getView() != null) setUpHeader(getView()); };
			NotificationCenter.addObserver(NOTIFICATION_AVATAR_CHANGED, notificationCenterObserver);
		}

		setUpHeader(view);
		setUpMenu(view);
		setUpFooter(view);

		/* Get menuItems and initialize the drawer-RecyclerView */
		mRecyclerView = (RecyclerView) view.findViewById(R.id.drawerList);
		// The adapter takes the collapsed flag when it is built, which is why the header toggle
		// builds a new adapter.
		mAdapter = new NavigationMenuAdapter(mContext, NavigationUtils.getInstance(mContext).getMenu(), isToggled());
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

		/* Configure item click-listener to navigate between drawer items. */
		mRecyclerView.addOnItemTouchListener(new NavigationDrawerItemClickListener(mContext, mRecyclerView, new NavigationDrawerItemClickListener.ClickListener()
		{
			@Override
			public void onItemClick(View view, int position)
			{
				mDrawerLayout.closeDrawer(mContainerView);
				// Momentary entries do not become the selected position, so the highlight stays on
				// the screen underneath.
				if (!mAdapter.getItemAtPosition(position).isMomentary())
					NavigationUtils.getInstance(mContext).setSelectedPosition(position);
				getActivity().runOnUiThread(() -> navigate(position));
			}
		}));

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("isDrawerActive", mIsDrawerActive);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (mDrawerToggle != null)
		{
			// Lets the toggle handle presses on the drawer indicator; its result is ignored and
			// the call always falls through to super.
			mDrawerToggle.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPrepareOptionsMenu (Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		if (mDrawerLayout != null)
		{
			// Only items that are currently visible are changed, so an item hidden for another
			// reason is never made visible here. With the drawer open, every visible item is
			// hidden.
			boolean drawerOpen = mDrawerLayout.isDrawerOpen(mContainerView);
			if (menu.hasVisibleItems()) {
	            final int size = menu.size();
	            for (int i = 0; i < size; i++) {
	                final MenuItem item = menu.getItem(i);
	                if (item.isVisible()) {
	                    // If the drawer is opened or closed, we are going to hide the visible options
	                    item.setVisible(!drawerOpen);
	                }
	            }
	        }
		}
	}

	@SuppressWarnings("unused")
	public IDrawerBadgeNotification getDrawerBadgeNotification()
	{
		return onBadgeUpdateListener;
	}

	/**************************************************************************************************************************/
	/* UI-Events */
	/**************************************************************************************************************************/

	/**
	 * Custom DrawerLayout wrapper logic
	 */
	public void setUp(int fragmentID, DrawerLayout drawerLayout)
	{
		// Looks up the drawer container in the activity layout, so the activity's content view
		// must already be set.
		mContainerView = getActivity().findViewById(fragmentID);
		mDrawerLayout = drawerLayout;

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.drawer_open,  R.string.drawer_close)
		{
			@Override
			public void onDrawerOpened(View drawerView)
			{
				super.onDrawerOpened(drawerView);
				drawerOpened();
			}

			@Override
			public void onDrawerClosed(View drawerView)
			{
				super.onDrawerClosed(drawerView);
				drawerClosed();
			}
		};

		// Reopens the drawer when it was open before the fragment was recreated.
		if (mIsDrawerActive)
		{
			mDrawerLayout.openDrawer(mContainerView);
		}

		int itemNormalColor = Branding.getColor("navigationItemNormal");
		mDrawerToggle.getDrawerArrowDrawable().setColor(itemNormalColor);

		// Routes drawer events through the toggle so that drawerOpened and drawerClosed keep
		// mIsDrawerActive current.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// syncState is posted so it runs after the pending layout work and matches the indicator
		// to the real drawer state.
		mDrawerLayout.post(() -> mDrawerToggle.syncState());
	}

	/**
	 * Used internally to inform the class about a drawer state change.
	 */
	private void drawerOpened()
	{
		// The flag is set before the activity check, so the state is recorded even when the
		// fragment is detached.
		mIsDrawerActive = true;

		FragmentActivity activity = getActivity();
		if (activity == null)
		{
			return;
		}

		// Rebuilding the options menu runs onPrepareOptionsMenu, which hides the action items
		// while the drawer is open.
		activity.invalidateOptionsMenu();
		NavigationUtils.hideKeyboard(activity);
	}

	/**
	 * Used internally to inform the class about a drawer state change.
	 */
	private void drawerClosed()
	{
		mIsDrawerActive = false;

		FragmentActivity activity = getActivity();
		if (activity == null)
		{
			return;
		}

		activity.invalidateOptionsMenu();
	}

	/**
	 * Used internally to call the next activity. For complicated menu structure within the drawer, further fragments and activities need to be initialized with a
	 * unique menu-id to allow for navigation.
	 */
	private void navigate(final int position)
        {
            // A second tap on the screen already shown does nothing. Example: tapping position 2
            // twice returns here on the second tap.
            if (previousPosition == position) return;
            // momentary entries (feedback, QR scanner) open on top of the screen and may be chosen again
            previousPosition = mAdapter.getItemAtPosition(position).isMomentary() ? -1 : position;
            NavigationUtils instance = NavigationUtils.getInstance(mContext);
            NavigationDrawerItem item = mAdapter.getItemAtPosition(position);

            switch(item.getIdentifier()) {
                case "FEEDBACK":
                    NavigationUtils.sendFeedback(mContext);
                    break;
                case "LOGOUT":
                    NavigationUtils.showLogoutDialog(mContext);
                    // After the logout dialog is shown, the selection moves back to COURSES and
                    // the menu is expanded. Clearing previousPosition lets any entry be chosen
                    // again.
                    instance.setSelectedPosition("COURSES");
                    instance.setToggled(false);
                    previousPosition = -1;
                    break;
                default:
                    // Every identifier other than FEEDBACK and LOGOUT needs an entry in
                    // DEFAULT_NAVI_ITEMS_MAP, which supplies the activity class to start.
                    Class destination = NavigationUtils.DEFAULT_NAVI_ITEMS_MAP.get(item.getIdentifier()).getDestination();
                    Intent intent = new Intent(mContext, destination);
                    // For destinations other than the dashboard, an existing instance of the
                    // activity is brought to the front instead of a new one being stacked.
                    if(!destination.getName().equals(DashboardActivity.class.getName())) intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // Regular entries start in a fresh task with the back stack cleared and no
                    // animation; momentary entries open on top of the current screen.
                    if(!item.isMomentary()) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // TASKS shares its destination with another entry, and this extra tells the
                    // destination to show task management.
                    if("TASKS".equals(item.getIdentifier())) intent.putExtra("isTaskManagementDashboard", true);
                    startActivity(intent);
            }
        }
	/**
	 * Loads the profile picture into the given image view.
	 */
	public void setPicture(RoundedImageView image)
	{
		// A detached fragment has no activity to load with, so the picture is skipped.
		FragmentActivity activity = getActivity();
		if (activity == null)
		{
			return;
		}
		String path = CameraUtils.getInstance(activity).getProfileImagePath();
		// Dropping Picasso's cached copy of the file makes a new avatar saved at the same path
		// load instead of the old bitmap.
		Picasso.with(activity).invalidate(new File(path));
		Picasso.with(activity).load(new File(path)).fit().centerCrop().placeholder(R.drawable.profile_picture2).into(image);
	}

	/**
	 * Set up the header with the user picture, the user name and the collapse toggle
	 * 
	 * @param view
	 *            {@link View}
	 */
	private void setUpHeader(View view)
	{
		RoundedImageView image = (RoundedImageView) view.findViewById(R.id.drawerUserImage);
		TextView userName = (TextView) view.findViewById(R.id.drawerUserName);
		// These fields are reassigned on every header rebuild, including rebuilds from the avatar
		// observer.
		mToggleMenu = (TextView) view.findViewById(R.id.drawerCollapseView);
		mDivider = (View) view.findViewById(R.id.divider);
		setPicture(image);
		userName.setText(NavigationUtils.fetchSanitizedUserName(mContext));
		userName.setTextColor(mColorItemNormal);

		mToggleMenu.setTextColor(mColorItemNormal);
		mToggleMenu.setTypeface(IconFontsSingleton.getInstance(mContext).getFont());
		mToggleMenu.setText(isToggled() ? "\uE00D" : "\uE00E");

		final NavigationUtils instance = NavigationUtils.getInstance(mContext);
		// Flips the collapsed state in NavigationUtils; the divider is shown only while the menu
		// is expanded.
		mToggleMenu.setOnClickListener(arg0 -> {
			if (isToggled())
			{
				instance.setToggled(false);
				mDivider.setVisibility(View.VISIBLE);
			}
			else
			{
				instance.setToggled(true);
				mDivider.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();
			// A new adapter is needed because the collapsed flag is fixed when the adapter is
			// built.
			mAdapter = new NavigationMenuAdapter(mContext, instance.getMenu(), isToggled());
			mRecyclerView.setAdapter(mAdapter);
			mToggleMenu.setText(isToggled() ? "\uE00D" : "\uE00E");
		});

		mDivider.setBackgroundColor(mColorItemSelected);
		// Sets the divider's starting visibility to match the stored collapsed state.
		mDivider.setVisibility(isToggled() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Sets the menu background color to the given one or the default color.
	 * 
	 * @param view
	 *            {@link View}
	 */
	private void setUpMenu(View view)
	{
		RelativeLayout menu = (RelativeLayout) view.findViewById(R.id.navigationMenu);
		menu.setBackgroundColor(mColorBackground);
	}

	/**
	 * Sets the logo within the footer.
	 * 
	 * @param view
	 *            {@link View}
	 */
	private void setUpFooter(View view)
	{
		ImageView imcLogo = (ImageView) view.findViewById(R.id.drawerLogo);

		// A hidden logo still gets its drawable and size set below.
		if (ClientUtils.getConfiguration().isHideMenuLogo())
		{
			imcLogo.setVisibility(View.GONE);
		}

		((View) imcLogo.getParent()).setBackgroundColor(Color.WHITE);
		imcLogo.setScaleType(ImageView.ScaleType.FIT_XY);

		BitmapDrawable logo = Branding.getLogoBitmap(mContext);
		imcLogo.setImageDrawable(logo);
		// Keeps the logo's aspect ratio at a width of 280: a 400×100 logo gives 100/400×280 = 70,
		// which is then scaled by density, for example 70×2.0 = 140 pixels.
		int width = 280, height = (int) Math.floor((float) logo.getIntrinsicHeight() / (float) logo.getIntrinsicWidth() * width);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * getResources().getDisplayMetrics().density));

		imcLogo.setLayoutParams(layoutParams);
	}
}
