package de.fenrivio.clixrestdto.course.panelconfig;

/**
 * \w Model for each panel in the panel configuration for a course.
 * Consists of the following configuration: id: Id of the panel, not in use in panel configuration name: Name of
 * the panel, not in use in panel configuration displayedInfoText: Info text displayed under the name of the
 * panel postion: DEPRECATED, position will be set in the order of the list of PanelConfig
 * infoPanelConfig: For an info panel tutorPanelConfig: For a tutor panel syllabusPanelConfig: For a syllabus
 * panel libraryPanelConfig: For a library panel SocialMediaPanelConfig: For a social media panel
 * calendarPanelConfig: For a calendar panel participantsPanelConfig: For a participants panel
 * ratingPanelConfig: For a rating panel progressPanelConfig: For a progress panel
 * 
 */
public class PanelConfig {

    private Integer id;
    private String name;
    private String displayedInfotext;
    // position is deprecated, it is inserted by the position in the list of panel configs
    private Integer position;
    /**
     * Says which of the panel-specific configs below applies. Nothing here checks that the
     * matching config is set or that the others are null.
     */
    private PanelType panelType;
    /**
     * NEWS, NOTES, SKILLS, ORGANISER and RESOURCES have no config field in this class, so for
     * those types every panel-specific config stays null unless set by hand.
     */
    private InfoPanelConfig infoPanelConfig;
    private TutorPanelConfig tutorPanelConfig;
    private SyllabusPanelConfig syllabusPanelConfig;
    private LibraryPanelConfig libraryPanelConfig;
    private SocialMediaPanelConfig socialMediaPanelConfig;
    private CalendarPanelConfig calendarPanelConfig;
    private ParticipantsPanelConfig participantsPanelConfig;
    private RatingPanelConfig ratingPanelConfig;
    private ProgressPanelConfig progressPanelConfig;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayedInfotext() {
        return displayedInfotext;
    }

    public void setDisplayedInfotext(String displayedInfotext) {
        this.displayedInfotext = displayedInfotext;
    }

    /**
     * May be null. Nothing in this class ties it to the list index, so it can disagree with the
     * panel's place in CoursePanelColumn.panelConfigs.
     */
    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public PanelType getPanelType() {
        return panelType;
    }

    public void setPanelType(PanelType panelType) {
        this.panelType = panelType;
    }

    public InfoPanelConfig getInfoPanelConfig() {
        return infoPanelConfig;
    }

    public void setInfoPanelConfig(InfoPanelConfig infoPanelConfig) {
        this.infoPanelConfig = infoPanelConfig;
    }

    public TutorPanelConfig getTutorPanelConfig() {
        return tutorPanelConfig;
    }

    public void setTutorPanelConfig(TutorPanelConfig tutorPanelConfig) {
        this.tutorPanelConfig = tutorPanelConfig;
    }

    public SyllabusPanelConfig getSyllabusPanelConfig() {
        return syllabusPanelConfig;
    }

    public void setSyllabusPanelConfig(SyllabusPanelConfig syllabusPanelConfig) {
        this.syllabusPanelConfig = syllabusPanelConfig;
    }

    public LibraryPanelConfig getLibraryPanelConfig() {
        return libraryPanelConfig;
    }

    public void setLibraryPanelConfig(LibraryPanelConfig libraryPanelConfig) {
        this.libraryPanelConfig = libraryPanelConfig;
    }

    public SocialMediaPanelConfig getSocialMediaPanelConfig() {
        return socialMediaPanelConfig;
    }

    public void setSocialMediaPanelConfig(SocialMediaPanelConfig socialMediaPanelConfig) {
        this.socialMediaPanelConfig = socialMediaPanelConfig;
    }

    public CalendarPanelConfig getCalendarPanelConfig() {
        return calendarPanelConfig;
    }

    public void setCalendarPanelConfig(CalendarPanelConfig calendarPanelConfig) {
        this.calendarPanelConfig = calendarPanelConfig;
    }

    public ParticipantsPanelConfig getParticipantsPanelConfig() {
        return participantsPanelConfig;
    }

    public void setParticipantsPanelConfig(ParticipantsPanelConfig participantsPanelConfig) {
        this.participantsPanelConfig = participantsPanelConfig;
    }

    public RatingPanelConfig getRatingPanelConfig() {
        return ratingPanelConfig;
    }

    public void setRatingPanelConfig(RatingPanelConfig ratingPanelConfig) {
        this.ratingPanelConfig = ratingPanelConfig;
    }

    public ProgressPanelConfig getProgressPanelConfig() {
        return progressPanelConfig;
    }

    public void setProgressPanelConfig(ProgressPanelConfig progressPanelConfig) {
        this.progressPanelConfig = progressPanelConfig;
    }
}
