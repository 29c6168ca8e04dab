// Stands in for the insurer's model class ParcelaHI.
package es.agroseguro.tablet2020.model.infoadicional.historialhi;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;
import es.agroseguro.tipostablet2020.SIGPAC;

public class ParcelaHI {
    protected List<AnioParcelaHI> anio;
    protected Integer codComarca;
    protected Integer codCultivo;
    protected Integer codProvincia;
    protected Integer codTermino;
    protected Integer codVariedad;
    protected String desComarca;
    protected String desCultivo;
    protected String desProvincia;
    protected String desTermino;
    protected String desVariedad;
    protected String nif;
    protected SIGPAC referenciaSigpac;
    protected BigDecimal superficieParcela;
    public List<AnioParcelaHI> getAnio() { if (anio == null) anio = new ArrayList<>(); return anio; }
    public Integer getCodComarca() { return codComarca; } public void setCodComarca(Integer v) { codComarca = v; }
    public Integer getCodCultivo() { return codCultivo; } public void setCodCultivo(Integer v) { codCultivo = v; }
    public Integer getCodProvincia() { return codProvincia; } public void setCodProvincia(Integer v) { codProvincia = v; }
    public Integer getCodTermino() { return codTermino; } public void setCodTermino(Integer v) { codTermino = v; }
    public Integer getCodVariedad() { return codVariedad; } public void setCodVariedad(Integer v) { codVariedad = v; }
    public String getDesComarca() { return desComarca; } public void setDesComarca(String v) { desComarca = v; }
    public String getDesCultivo() { return desCultivo; } public void setDesCultivo(String v) { desCultivo = v; }
    public String getDesProvincia() { return desProvincia; } public void setDesProvincia(String v) { desProvincia = v; }
    public String getDesTermino() { return desTermino; } public void setDesTermino(String v) { desTermino = v; }
    public String getDesVariedad() { return desVariedad; } public void setDesVariedad(String v) { desVariedad = v; }
    public String getNif() { return nif; } public void setNif(String v) { nif = v; }
    public SIGPAC getReferenciaSigpac() { return referenciaSigpac; } public void setReferenciaSigpac(SIGPAC v) { referenciaSigpac = v; }
    public BigDecimal getSuperficieParcela() { return superficieParcela; } public void setSuperficieParcela(BigDecimal v) { superficieParcela = v; }
}
