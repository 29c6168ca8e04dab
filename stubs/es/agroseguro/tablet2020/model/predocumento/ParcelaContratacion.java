// Stands in for the insurer's model class ParcelaContratacion.
package es.agroseguro.tablet2020.model.predocumento;

import es.agroseguro.tipostablet2020.Ambito;
import es.agroseguro.tipostablet2020.SIGPAC;

public class ParcelaContratacion {
    protected Integer hoja;
    protected Integer parcela;
    protected String nombreParcela;
    protected SIGPAC sigpac;
    protected Ambito ubicacion;
    protected Cosecha cosecha;
    public Integer getHoja() { return hoja; } public void setHoja(Integer v) { hoja = v; }
    public Integer getParcela() { return parcela; } public void setParcela(Integer v) { parcela = v; }
    public String getNombreParcela() { return nombreParcela; } public void setNombreParcela(String v) { nombreParcela = v; }
    public SIGPAC getSIGPAC() { return sigpac; } public void setSIGPAC(SIGPAC v) { sigpac = v; }
    public Ambito getUbicacion() { return ubicacion; } public void setUbicacion(Ambito v) { ubicacion = v; }
    public Cosecha getCosecha() { return cosecha; } public void setCosecha(Cosecha v) { cosecha = v; }
}
