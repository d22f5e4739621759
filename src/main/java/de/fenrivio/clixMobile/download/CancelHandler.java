package de.fenrivio.clixMobile.download;

/**
 * Cancel action of a download. DownloadProgress runs it as a Runnable, which calls performCancel.
 */
public abstract class CancelHandler implements Runnable {

    @Override
    public void run() {
        performCancel();
    }

    public abstract void performCancel();
}
