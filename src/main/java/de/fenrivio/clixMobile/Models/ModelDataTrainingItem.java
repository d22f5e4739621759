/*
 * Holds one on-the-job training record for a list, pairing mentor and employee with progress and
 * task counts. Dates are kept twice, as formatted text and as independent long values, and the
 * string setters pass their input through DateUtils before storing it.
 */
package de.fenrivio.clixMobile.Models;

import de.fenrivio.clixMobile.media.MediaDownloadStatusListener;
import de.fenrivio.clixMobile.media.adapters.EdibleListItemHolder;
import de.fenrivio.clixMobile.tools.download.MediaDataDownload;
import de.fenrivio.clixMobile.utils.DateUtils;

public class ModelDataTrainingItem extends EdibleListItemHolder{
	protected static final long serialVersionUID = 1L;

	public int ojtId;
	public int mentorId;
	public String mentorName;
	public int employeeId;
	public String empoyeeName;
	public int courseId;
	public int mediaId;
	public int progress;
	public int pendingTasks;
	public int reviewTasks;
	public String role;
	public String status;
	public String title;

	private String startDate;
	private String endDate;
	private long startDateLong;
	private long endDateLong;

	public transient MediaDownloadStatusListener statusListener;
	public transient MediaDataDownload download;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		// The getter returns the DateUtils-formatted text, not the raw argument; the long fields
		// are not derived from it and must be set separately.
		this.startDate = DateUtils.getStringFormattedDate(startDate);
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = DateUtils.getStringFormattedDate(endDate);
	}

	public long getStartDateLong() {
		return startDateLong;
	}

	public void setStartDateLong(long startDateLong) {
		this.startDateLong = startDateLong;
	}

	public long getEndDateLong() {
		return endDateLong;
	}

	public void setEndDateLong(long endDateLong) {
		this.endDateLong = endDateLong;
	}
}
