/*
 * Holds an aiccId and auId pair as primitive ints, which start at 0 and cannot be null, so 0
 * cannot be told apart from never set.
 */
package de.fenrivio.clixrestdto.media.aicc;

public class AuSessionParams {

    private int aiccId;
    private int auId;

    public AuSessionParams() {
    }

    public int getAiccId() {
        return aiccId;
    }

    public void setAiccId(int aiccId) {
        this.aiccId = aiccId;
    }

    public int getAuId() {
        return auId;
    }

    public void setAuId(int auId) {
        this.auId = auId;
    }
}
