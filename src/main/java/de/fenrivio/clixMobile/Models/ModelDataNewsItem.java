/*
 * Plain holder for one news entry's values, filled through setters and read through getters with
 * no checks or conversions.
 */
package de.fenrivio.clixMobile.Models;

/**
 * One row of the news list, read from the news table.
 */
public class ModelDataNewsItem {

    private String title;
    /**
     * The date stays a string exactly as it was set. Nothing here parses or orders it.
     */
    private String newsDate;
    private String body;
    /**
     * Defaults to false until setRead is called, so a newly built item counts as unread.
     */
    private boolean read;
    /**
     * courseId and newsId stay 0 until they are set, because int fields default to zero.
     */
    private int courseId;
    private int newsId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }
}
