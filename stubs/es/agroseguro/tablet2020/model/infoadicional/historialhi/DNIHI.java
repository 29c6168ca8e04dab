// Stands in for the insurer's model class DNIHI.
package es.agroseguro.tablet2020.model.infoadicional.historialhi;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

public class DNIHI {
    protected List<AnioDNIHI> anio;
    protected Integer codComarca;
    protected Integer codProvincia;
    protected String desComarca;
    protected String desProvincia;
    protected String nif;
    protected BigDecimal porcprodObtenidaserie;
    protected BigDecimal rendimientoMaximo;
    public List<AnioDNIHI> getAnio() { if (anio == null) anio = new ArrayList<>(); return anio; }
    public Integer getCodComarca() { return codComarca; } public void setCodComarca(Integer v) { codComarca = v; }
    public Integer getCodProvincia() { return codProvincia; } public void setCodProvincia(Integer v) { codProvincia = v; }
    public String getDesComarca() { return desComarca; } public void setDesComarca(String v) { desComarca = v; }
    public String getDesProvincia() { return desProvincia; } public void setDesProvincia(String v) { desProvincia = v; }
    public String getNif() { return nif; } public void setNif(String v) { nif = v; }
    public BigDecimal getPorcprodObtenidaserie() { return porcprodObtenidaserie; } public void setPorcprodObtenidaserie(BigDecimal v) { porcprodObtenidaserie = v; }
    public BigDecimal getRendimientoMaximo() { return rendimientoMaximo; } public void setRendimientoMaximo(BigDecimal v) { rendimientoMaximo = v; }
}
