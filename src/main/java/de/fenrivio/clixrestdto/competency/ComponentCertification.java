/*
 * Links a certification with an integer amount it contributes. Both are set either together
 * through the two-argument constructor or separately through the setters, with no validation on
 * either path.
 */
package de.fenrivio.clixrestdto.competency;

public class ComponentCertification {

    private Certification certification;
    private int contributingAmount;

    /**
     * Leaves certification null and contributingAmount at 0 until the setters run.
     */
    public ComponentCertification() {
    }

    public ComponentCertification(Certification certification, int contributingAmount) {
        this.certification = certification;
        this.contributingAmount = contributingAmount;
    }

    public Certification getCertification() {
        return certification;
    }

    public void setCertification(Certification certification) {
        this.certification = certification;
    }

    public int getContributingAmount() {
        return contributingAmount;
    }

    public void setContributingAmount(int contributingAmount) {
        this.contributingAmount = contributingAmount;
    }
}
