/*
 * Holds the views of one course tile in a RecyclerView list and fills them from a
 * ModelDataCourseItem. The constructor looks up each child view and applies branding colours once;
 * updateWithDataModel then runs on every bind and sets the title, image, status line, progress bar
 * and metadata rows. The status text takes one of three paths: template items get an availability
 * text, regular subscriptions get the computed course status with a visible progress bar, and
 * individual-learning-plan or NULL-state items get the status with the bar hidden. Because holders
 * are recycled, each bind sets visibility and background in every branch rather than relying on
 * what a previous bind left behind.
 */
package de.fenrivio.clixMobile.Models;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrivio.mobilelearning.R;
import com.squareup.picasso.Picasso;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.tools.ContentHelper.CourseStateGetter;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.ui.DownloadProgressPie;
import de.fenrivio.clixMobile.ui.HorizontalProgressBar;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.io.File;

public class ModelViewCoursesItem extends RecyclerView.ViewHolder
{
	//the bar that represents the progress of the course
	public HorizontalProgressBar courseProgress;
	/**
	 * Background taken from the layout before any bind, so non-template items can restore it after
	 * a template bind has swapped in another drawable.
	 */
	private Drawable defaultProgressBackground;
	
	//the title of the course
	public TextView courseTitle;
	
	//the badges for the course
	public TextView courseNotifications;

	public TextView coursesLearningFormIcon;
	public TextView coursesLearningFormText;

	public TextView coursesRegistrationIdentifierIcon;
	public TextView coursesRegistrationIdentifierText;

	public ImageView courseImage;

	//the whole holder of the item
	public RelativeLayout holderLayout;
	//download pie
	public DownloadProgressPie pie;

	//downloading item action
	public ImageView downloadItemButton;
	
	
	public ModelViewCoursesItem(View itemView)
	{
		// Order matters: findViews must assign the fields before setUpWidgetsBranding dereferences
		// them.
		super(itemView);
		
		findViews(itemView);
		setUpWidgetsBranding();
	}
	
	private void findViews(View convertView)
	{
		courseProgress = convertView.findViewById(R.id.coursesListProgress);
		// Read right after lookup, while the background is still the one inflated from the layout.
		defaultProgressBackground = courseProgress.getBackground();
		
		courseTitle = convertView.findViewById(R.id.coursesListTitle);
		 
		
		courseNotifications = convertView.findViewById(R.id.coursesListNotifications);

		coursesLearningFormIcon = convertView.findViewById(R.id.coursesLearningFormIcon);
		coursesLearningFormText = convertView.findViewById(R.id.coursesLearningFormText);

		coursesRegistrationIdentifierIcon = convertView.findViewById(R.id.coursesRegistrationIdentifierIcon);
		coursesRegistrationIdentifierText = convertView.findViewById(R.id.coursesRegistrationIdentifierText);

		courseImage = convertView.findViewById(R.id.courseListImage);

		holderLayout = convertView.findViewById(R.id.holder_courses_list);
		
		pie = convertView.findViewById(R.id.itemDownloadProgressPie);
		downloadItemButton = convertView.findViewById(R.id.itemDownloadAction);
	}
	
	private void setUpWidgetsBranding()
	{
		Branding.getColors();

		holderLayout.setBackgroundColor(Branding.getColor("courseTileBackground"));

		courseTitle.setTextColor(Branding.getColor("courseTileTitle"));

		courseNotifications.setTextColor(Branding.getColor("courseTileSubTitle"));
		// The four metadata views share one branded colour, fetched once.
		int color = Branding.getColor("courseTileMetadata");
		coursesLearningFormIcon.setTextColor(color);
		coursesLearningFormText.setTextColor(color);
		coursesRegistrationIdentifierIcon.setTextColor(color);
		coursesRegistrationIdentifierText.setTextColor(color);
	}
	
	//update the view
	public void updateWithDataModel(ModelDataCourseItem convertModel)
	{	
		// Passed through Html.fromHtml so markup in the course title is rendered instead of shown
		// as tags.
		courseTitle.setText(Html.fromHtml(convertModel.courseTitle));
		
		itemView.setLongClickable(true);

		fetchImage(convertModel);

		// Template items show an availability text based on hasAvailableCourses and never show a
		// progress bar.
		if(convertModel.isTemplate)
		{
			String notification = getTemplateStatusText(convertModel);

			courseProgress.setVisibility(View.INVISIBLE);

			updateNotifications(convertModel, notification);
		}
		else
		{
			// Any state other than INDIVIDUAL_LEARNING_PLAN and NULL counts as a regular
			// subscription with a visible progress bar.
			if((convertModel.courseState != RestSubscriptionState.INDIVIDUAL_LEARNING_PLAN && convertModel.courseState != RestSubscriptionState.NULL))
			{
				String notification = fetchCourseStatusText(convertModel);

				courseProgress.setVisibility(View.VISIBLE);
				courseProgress.setProgress(convertModel.progress);

				updateNotifications(convertModel, notification);
			}
			else //course is part of a recommended individual learning plan, i.e. irregular data
			{
				// Changes the caller's model: hasAvailableCourses is forced to false before it is
				// copied into the ModelDataCourseState that builds the status text.
				convertModel.hasAvailableCourses = false;

				String notification = fetchCourseStatusText(convertModel);

				courseProgress.setVisibility(View.INVISIBLE);

				updateNotifications(convertModel, notification);
			}
		}

		// Both branches set the background, so a recycled holder that last showed a template does
		// not keep the template drawable.
		if (convertModel.isTemplate)
		{
			this.courseProgress.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.custom_progress_bar_horizontal_ct));
		}
		else
		{
			this.courseProgress.setBackgroundDrawable(defaultProgressBackground);
		}

		updateCourseMetaData(convertModel);
	}

	/**
	 * Source order: a remote image path joined to the stored host, then a local file from
	 * FileHelper for the course id, and otherwise the bundled default drawable. If the layout has
	 * no image view, nothing is loaded.
	 */
	private void fetchImage(ModelDataCourseItem convertModel)
	{
		if (courseImage != null)
		{
			Context context = getContext();

			if (convertModel.imagePath != null && !convertModel.imagePath.isEmpty())
			{
				// The host is read from the preferences file named "de.fenrivio.clixMobile.username",
				// under the key "host".
				SharedPreferences prefs = getContext().getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);

				// A missing host preference yields an empty string rather than null.
				String hostName = prefs.getString("host", "");

				String url = URLUtils.concatPathElements(hostName, convertModel.imagePath);

				Picasso.with(context).load(url).placeholder(R.drawable.courseimagedefault).into(courseImage);
			}
			else
			{
				String path = FileHelper.getMockImagePath(context, convertModel.id);

				// No local file for this course id, so the default drawable is loaded directly
				// without a placeholder.
				if (path == null)
				{
					Picasso.with(context).load(R.drawable.courseimagedefault).into(courseImage);
				}
				else
				{
					File imageFile = new File(path);

					Picasso.with(context).load(imageFile).placeholder(R.drawable.courseimagedefault).into(courseImage);
				}
			}
		}
	}

	private Context getContext()
	{
		return itemView.getContext();
	}

	private String fetchCourseStatusText(ModelDataCourseItem convertModel)
	{
		// Packs the model's state string, start, end and due dates, certificate flag and
		// availability flag into one ModelDataCourseState, and lets CourseStateGetter derive the
		// text from it.
		ModelDataCourseState modelDataCourseState = new ModelDataCourseState(convertModel.courseStateString, convertModel.startDateLong, convertModel.endDateLong, convertModel.dueDateLong, convertModel.certificateAvailable, convertModel.hasAvailableCourses);
		return CourseStateGetter.getCourseStatusText(modelDataCourseState);
	}

	private String getTemplateStatusText(ModelDataCourseItem convertModel)
	{
		if (convertModel.hasAvailableCourses)
		{
			return Branding.getBrandedText("CoursesAvailable");
		}
		else
		{
			return Branding.getBrandedText("NoCoursesAvailable");
		}
	}

	/**
	 * The text passed in is only used outside the recommended states; a notification count is put
	 * in front of it, for example 3 gives "3 " + branded "notifications" + ". " + text, while a
	 * count of 1 uses the singular key.
	 */
	private void updateNotifications(ModelDataCourseItem convertModel, String notifications)
	{
		// INDIVIDUAL_LEARNING_PLAN and PREBOOKED discard the given text and show recommendation or
		// due-date text instead, for template items too.
		if (convertModel.courseState == RestSubscriptionState.INDIVIDUAL_LEARNING_PLAN || convertModel.courseState == RestSubscriptionState.PREBOOKED)
		{
			updateNotificationsForRecommendedStatus(convertModel);
		}
		else if (convertModel.notifications > 0)
		{
			if (convertModel.notifications > 1)
			{
				notifications = convertModel.notifications + " " + Branding.getBrandedText("notifications") + ". " + notifications;
			}
			else
			{
				notifications = convertModel.notifications + " " + Branding.getBrandedText("notification") + ". " + notifications;
			}

			this.courseNotifications.setText(notifications);
		}
		else
		{
			// A count of zero or below shows the status text unchanged.
			this.courseNotifications.setText(notifications);
		}
	}

	private void updateCourseMetaData(ModelDataCourseItem convertModel)
	{
		// When the learning form is missing, its icon goes INVISIBLE and keeps its space while the
		// text goes GONE; the registration row below collapses both views.
		if (convertModel.learningForm != null)
		{
			coursesLearningFormIcon.setVisibility(View.VISIBLE);
			coursesLearningFormText.setVisibility(View.VISIBLE);

			// The icon font typeface is applied here so the private-use character below renders as
			// a glyph.
			coursesLearningFormIcon.setTypeface(IconFontsSingleton.getInstance(getContext()).getFont());
			coursesLearningFormIcon.setText("\uE101");

			coursesLearningFormText.setText(Branding.getBrandedText("CourseTemplate"));

			coursesLearningFormText.setText(convertModel.learningForm);
		}
		else
		{
			coursesLearningFormIcon.setVisibility(View.INVISIBLE);
			coursesLearningFormText.setVisibility(View.GONE);
		}

		if (convertModel.registrationIdentifier != null)
		{
			coursesRegistrationIdentifierIcon.setVisibility(View.VISIBLE);
			coursesRegistrationIdentifierText.setVisibility(View.VISIBLE);

			coursesRegistrationIdentifierIcon.setTypeface(IconFontsSingleton.getInstance(getContext()).getFont());
			coursesRegistrationIdentifierIcon.setText("\uE203");

			coursesRegistrationIdentifierText.setText(convertModel.registrationIdentifier);
		}
		else
		{
			coursesRegistrationIdentifierIcon.setVisibility(View.GONE);
			coursesRegistrationIdentifierText.setVisibility(View.GONE);
		}
	}

	/**
	 * Templates delegate to CourseStateGetter with availability, due date and state; other items
	 * use a due date of -1 as meaning none and otherwise insert the formatted date into the
	 * branded text.
	 */
	private void updateNotificationsForRecommendedStatus(ModelDataCourseItem convertModel)
	{
		String notifications;

		long dueDate = convertModel.dueDateLong;

		if (convertModel.isTemplate)
		{
			notifications = CourseStateGetter.fetchCourseTemplateStatus(convertModel.hasAvailableCourses, dueDate, convertModel.courseState);
		}
		else
		{
			if (dueDate == -1L)
			{
				notifications = Branding.getBrandedText("RecommendedNoDueDate");
			}
			else
			{
				String date = DateUtils.getDateString(dueDate);

				// The branded "RecommendedDueDate" text must contain a format placeholder that
				// takes the date string, or String.format will fail or leave the date out.
				notifications = String.format(Branding.getBrandedText("RecommendedDueDate"), date);
			}
		}
		this.courseNotifications.setText(notifications);
	}
}
