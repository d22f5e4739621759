/*
 * Plain holder for three row TextViews; the constructor assigns none of them.
 */
package de.fenrivio.clixMobile.Models;

import android.widget.TextView;

public class ModelViewScormItem
{
	public TextView icon;
	public TextView name;
	public TextView subtitle;
	
	public ModelViewScormItem()
	{
		
	}
}
