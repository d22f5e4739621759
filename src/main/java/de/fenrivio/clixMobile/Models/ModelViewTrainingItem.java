/*
 * Plain field holder for the views of one training tile: labels, a progress bar, a download pie
 * and button, an image and the tile layout. The empty constructor leaves every field null until
 * calling code assigns them.
 */
package de.fenrivio.clixMobile.Models;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.fenrivio.clixMobile.ui.DownloadProgressPie;
import de.fenrivio.clixMobile.ui.HorizontalProgressBar;

public class ModelViewTrainingItem
{
	public TextView courseIcon;
	public TextView courseName;
	
	public TextView dateDetails;
	public HorizontalProgressBar progress;
	public DownloadProgressPie progressPie;
	public ImageView downloadImageView;

	public TextView userNameIcon;
	public TextView userNameText;

	public ImageView trainingImage;

	public RelativeLayout trainingTile;
	public TextView trainingTitle;
	
	public ModelViewTrainingItem()
	{
		
	}
}
