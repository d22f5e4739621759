/*
 * Carries the settings for generating a QR code: size, content text, and whether to provide it as
 * a download.
 */
package de.fenrivio.clixrestdto.generator;

public class RestQRCodeGenerator {

	private int size;
	private String qrCodeContent;
	private boolean provideAsDownload;

	/**
	 * Size is stored as an int, so getSize never returns null. setSize unboxes its argument and
	 * throws NullPointerException when given null.
	 */
	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public String getQrCodeContent() {
		return qrCodeContent;
	}

	public void setQrCodeContent(String content) {
		this.qrCodeContent = content;
	}

	public boolean isProvideAsDownload() {
		return provideAsDownload;
	}

	public void setProvideAsDownload(boolean provideAsDownload) {
		this.provideAsDownload = provideAsDownload;
	}

}
