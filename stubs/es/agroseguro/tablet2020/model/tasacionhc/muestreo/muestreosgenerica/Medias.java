// Stands in for the insurer's model class Medias.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica;

import java.math.BigDecimal;

public class Medias {
    protected BigDecimal botritisMedia;
    protected BigDecimal deformesMedia;
    protected BigDecimal frutosRecolectablesMedia;
    protected BigDecimal frutosTotalesMedia;
    protected BigDecimal otrosMedia;
    protected BigDecimal totalMalos;
    public BigDecimal getBotritisMedia() { return botritisMedia; } public void setBotritisMedia(BigDecimal v) { botritisMedia = v; }
    public BigDecimal getDeformesMedia() { return deformesMedia; } public void setDeformesMedia(BigDecimal v) { deformesMedia = v; }
    public BigDecimal getFrutosRecolectablesMedia() { return frutosRecolectablesMedia; } public void setFrutosRecolectablesMedia(BigDecimal v) { frutosRecolectablesMedia = v; }
    public BigDecimal getFrutosTotalesMedia() { return frutosTotalesMedia; } public void setFrutosTotalesMedia(BigDecimal v) { frutosTotalesMedia = v; }
    public BigDecimal getOtrosMedia() { return otrosMedia; } public void setOtrosMedia(BigDecimal v) { otrosMedia = v; }
    public BigDecimal getTotalMalos() { return totalMalos; } public void setTotalMalos(BigDecimal v) { totalMalos = v; }
}
