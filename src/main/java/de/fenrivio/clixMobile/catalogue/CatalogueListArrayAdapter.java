/*
 * Binds catalogue list entries to one of two row layouts: one for sub-catalogues, and one shared
 * by media, event, course and course-template entries. getItemViewType sorts each entry by its
 * learning-object type, and for media-like types getType also separates events by content type.
 * getView then inflates the matching layout and fills in the title, icon, branding colours, file
 * size, format text and download progress. The isRoot flag, set through setRoot, only changes the
 * icon of catalogue rows. getMediaById searches the same item list the adapter displays.
 */
package de.fenrivio.clixMobile.catalogue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.download.DownloadProgress;
import de.fenrivio.clixMobile.tools.ContentHelper.ContentTypeGetter;
import de.fenrivio.clixMobile.ui.DownloadProgressPie;
import de.fenrivio.clixrestdto.catalog.RestLearningObject;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestLearningObjectType;
import de.fenrivio.clixrestdto.media.RestMedia;

import java.util.List;

public class CatalogueListArrayAdapter extends ArrayAdapter<CatalogListItemHolder> {

  private LayoutInflater mInflater;
  /**
   * These three values must stay within 0..2, because ArrayAdapter requires every view type to be
   * below getViewTypeCount, which returns 3.
   */
  private static final int TYPE_CATALOG = 0;
  private static final int TYPE_MEDIA = 1;
  private static final int TYPE_EVENT = 2;

  /**
   * Whether the root catalogue is shown; its catalogue entries get the root icon.
   */
  private boolean isRoot = false;

  /**
   * Takes effect for rows bound after the call; rows already on screen keep their icon until the
   * list is redrawn.
   */
  public void setRoot(boolean root) {
    isRoot = root;
  }

  public CatalogueListArrayAdapter(Context context, List<CatalogListItemHolder> mediaCatListItems) {
    super(context, R.layout.catalog_list_catalog, mediaCatListItems);
    mInflater = LayoutInflater.from(context);
  }

  /**
   * Scans the items in order and returns the first media whose id equals mediaId, or null when no
   * item matches. mediaId must be non-null, because equals is called on it.
   */
  public RestMedia getMediaById(Object mediaId) {
    for (int i = 0; i < getCount(); i++) {
      RestLearningObject restLearningObject = getItem(i).restLearningObject;
      RestMedia media = restLearningObject.getMedia();
      if (media != null && mediaId.equals(media.getId())) {
        return media;
      }
    }

    return null;
  }

  @Override
  @SuppressWarnings("ConstantConditions")
  public int getItemViewType(int position) {
    // Any learning-object type not handled in the switch keeps this media default.
    int type = TYPE_MEDIA;
    RestLearningObject obj = getItem(position).restLearningObject;
    RestLearningObjectType objectType = obj.getType();
    switch (objectType) {
      // catalog
      case CATALOG:
        type = TYPE_CATALOG;
        break;

      // media
      case MEDIA:

      // fallthrough
      case COURSE:
      case COURSETEMPLATE:
        // Media, course and course-template entries share this path, so a course is only treated
        // as an event if it carries media with the EVENT content type.
        type = getType(position);
        break;
    }
    return type;
  }

  @SuppressWarnings("ConstantConditions")
  private int getType(int position) {
    CatalogListItemHolder item = getItem(position);
    RestLearningObject courseMedia = item.restLearningObject;
    // An entry without a learning object or without media stays TYPE_MEDIA.
    int type = TYPE_MEDIA;

    if (courseMedia != null) {
      RestMedia media = courseMedia.getMedia();
      if (media != null) {
        if (media.getContentType() == RestContentType.EVENT) {
          type = TYPE_EVENT;
        }
      }
    }

    return type;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The icon font is applied to the icon views, whose glyphs are set as single characters below.
    Typeface font = IconFontsSingleton.getInstance(getContext()).getFont();

    View view;
    // A new layout is inflated on every call; convertView is only returned in the final branch, so
    // recycled rows are not refilled.
    int type = getItemViewType(position);
    RestLearningObject obj = getItem(position).restLearningObject;

    if (type == TYPE_CATALOG) {
      view = mInflater.inflate(R.layout.catalog_list_catalog, parent, false);

      TextView catalogueTitle = (TextView) view.findViewById(R.id.cataloguetitle);
      TextView learningObjectIconCatalogue = (TextView) view.findViewById(R.id.catalogItemTypeIcon);

      // Branding colours fall back to a blue background and white text when no branded value is
      // set. The background goes on the title's parent, so the whole tile is tinted.
      int catTileColor = Branding.getColor("catalogTileBackground", Color.BLUE);
      ((ViewGroup) catalogueTitle.getParent()).setBackgroundColor(catTileColor);
      int fntColor = Branding.getColor("catalogTileTitle", Color.WHITE);
      catalogueTitle.setTextColor(fntColor);
      learningObjectIconCatalogue.setTextColor(fntColor);

      learningObjectIconCatalogue.setTypeface(font);
      learningObjectIconCatalogue.setText("\ue00b");

      catalogueTitle.setText(Html.fromHtml(obj.getCatalog().getTitle()));

      /** parent catalogue */
      if (isRoot) {
        // Replaces the catalogue glyph set above, so rows of the root catalogue show a different
        // icon.
        learningObjectIconCatalogue.setTypeface(font);
        learningObjectIconCatalogue.setText("\ue100");
      }

    } else if (type == TYPE_MEDIA || type == TYPE_EVENT) {
      view = mInflater.inflate(R.layout.catalog_list_media, parent, false);

      TextView mediaTitle = (TextView) view.findViewById(R.id.mediatitle);
      TextView learningObjectIconMedia = (TextView) view.findViewById(R.id.mediaItemTypeIcon);
      // Courses and course templates get the same icon and only a title; size, format and download
      // progress are filled only for plain media below.
      if (obj.getType() == RestLearningObjectType.COURSE) {
        mediaTitle.setText(Html.fromHtml(obj.getCourse().getName()));
        learningObjectIconMedia.setTypeface(font);
        learningObjectIconMedia.setText("\ue101");

      } else if (obj.getType() == RestLearningObjectType.COURSETEMPLATE) {
        mediaTitle.setText(Html.fromHtml(obj.getCoursetemplate().getTitle()));
        learningObjectIconMedia.setTypeface(font);
        learningObjectIconMedia.setText("\ue101");

      } else {
        mediaTitle.setText(Html.fromHtml(obj.getMedia().getName()));

        RestMedia media = obj.getMedia();
        Long fs = media.getFileSize();
        String fileFormat = media.getMediaFileFormat();
        RestContentType contentType = media.getContentType();
        // A missing content type is passed on as UNKNOWN, so the ContentTypeGetter lookups below
        // always receive a value.
        if (contentType == null) {
          contentType = RestContentType.UNKNOWN;
        }

        TextView catalogueTextSize = (TextView) view.findViewById(R.id.textSize);
        TextView catalogueTextFormat = (TextView) view.findViewById(R.id.textFormat);
        DownloadProgressPie bg = (DownloadProgressPie) view.findViewById(R.id.mediaItemLoadingBackground);

        DownloadManager dm = DownloadManager.getInstance();
        DownloadProgress dp = dm.progressForMedia(media.getId());
        // When a download for this media is in progress, the pie becomes visible and registers as
        // a listener so it follows further progress.
        if (dp != null) {
          bg.setVisibility(View.VISIBLE);
          dp.addListener(bg);
        }

        if (fs != null) {
          catalogueTextSize.setVisibility(View.VISIBLE);
          catalogueTextSize.setText(getFileSizeText(fs));
        }

        String sDate = obj.getMedia().getStartDate();
        String eDate = obj.getMedia().getEndDate();

        String fileFormatExtension = ContentTypeGetter.getContentTypeExtensionForCatalog(contentType, media.getMediaFileName(), sDate, eDate);

        // With fileFormat "pdf" and a non-null extension E, the text becomes "PDF E". With no
        // format, only E is shown, and a null extension hides the view.
        if (fileFormatExtension != null) {
          if (fileFormat != null && !fileFormat.isEmpty()) {
            catalogueTextFormat.setText(fileFormat.toUpperCase() + " " + fileFormatExtension);
          } else {
            catalogueTextFormat.setText(fileFormatExtension);
          }

        } else {
          catalogueTextFormat.setVisibility(View.GONE);
        }

        final String iconName = ContentTypeGetter.getContentTypeIconForCatalog(contentType, media.getMediaFileName());
        if (iconName != null) {
          learningObjectIconMedia.setTypeface(font);
          learningObjectIconMedia.setText(iconName);
        }
      }

    } else {
      view = convertView;
    }

    return view;
  }

  /**
   * Picks the largest unit that fits at least once, using integer division so results are
   * truncated. For example, 1536 gives 1536/1024 = 1, so "1 KB", and 5,000,000 gives 4 "MB". Zero
   * or negative sizes give an empty string.
   */
  private String getFileSizeText(Long fs) {
    final long oneK = 1024;
    final long oneM = oneK * oneK;
    final long oneG = oneM * oneK;

    String text = "";

    long dim;
    if ((dim = fs / oneG) > 0) {
      text = dim + " GB";
    } else if ((dim = fs / oneM) > 0) {
      text = dim + " MB";
    } else if ((dim = fs / oneK) > 0) {
      text = dim + " KB";
    } else if ((dim = fs) > 0) {
      text = dim + " bytes";
    }

    return text;
  }

  /**
   * Must match the number of distinct values getItemViewType can return.
   */
  @Override
  public int getViewTypeCount() {
    return 3;
  }
}
