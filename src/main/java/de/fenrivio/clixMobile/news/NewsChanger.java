/*
 * Contract through which a news list reports a tapped item, plus a nested badge-refresh callback.
 */
package de.fenrivio.clixMobile.news;

public interface NewsChanger {
    public void setNewsDetails(int courseId, int newsId);
    public void setBadgeUpdater(BadgeUpdater badgeUpdater);

    public interface BadgeUpdater {
        public void onBadgeUpdate();
    }
}
