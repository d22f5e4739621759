/*
 * Holds slider panel options: an integer interval and a content-width flag.
 */
package de.fenrivio.clixrestdto.configuration;

public class SliderPanelSettings{
    private boolean useContentWidth;
    /**
     * Defaults to zero and is stored without a range check.
     */
    private int interval;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
    
    @Deprecated
    public boolean isUseContentWidth() {
        return useContentWidth;
    }

    public void setUseContentWidth(boolean useContentWidth) {
        this.useContentWidth = useContentWidth;
    }
}
