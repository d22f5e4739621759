/*
 * Plain data for one recording row: display fields plus the URL opened when the row is tapped.
 */
package de.fenrivio.clixMobile.media.adobe;

public class RecordingsItemHolder
{
    public String title;
    public String duration;
    public String createdDate;
    public String url;
}
