/*
 * Holds payment settings: a URL, whether voucher payment is allowed, and the attribute name for
 * voucher codes.
 */
package de.fenrivio.clixrestdto.configuration;

public class PayPal {
    private String url;
    /**
     * Defaults to false; voucherCodeAttributeName is stored separately and is kept even when this
     * flag is false.
     */
    private boolean voucherPaymentAllowed;
    private String voucherCodeAttributeName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isVoucherPaymentAllowed() {
        return voucherPaymentAllowed;
    }

    public void setVoucherPaymentAllowed(boolean voucherPaymentAllowed) {
        this.voucherPaymentAllowed = voucherPaymentAllowed;
    }

    public String getVoucherCodeAttributeName() {
        return voucherCodeAttributeName;
    }

    public void setVoucherCodeAttributeName(String voucherCodeAttributeName) {
        this.voucherCodeAttributeName = voucherCodeAttributeName;
    }
}
