// Stands in for the insurer's model class Parcela.
package es.agroseguro.tablet2020.model.inspeccionstc;

import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import es.agroseguro.tipostablet2020.Ambito;

public class Parcela {
    protected Integer hojaCampo;
    protected Integer hoja;
    protected Integer parcela;
    protected Integer tipo;
    protected String estadoTasacion;
    protected String observaciones;
    protected Date fechaRecoleccion;
    protected Ambito ubicacion;
    protected Cosecha cosecha;
    protected List<Siniestro> listSiniestros;
    protected List<Encargo> listEncargos;
    public Integer getHojaCampo() { return hojaCampo; } public void setHojaCampo(Integer v) { hojaCampo = v; }
    public Integer getHoja() { return hoja; } public void setHoja(Integer v) { hoja = v; }
    public Integer getParcela() { return parcela; } public void setParcela(Integer v) { parcela = v; }
    public Integer getTipo() { return tipo; } public void setTipo(Integer v) { tipo = v; }
    public String getEstadoTasacion() { return estadoTasacion; } public void setEstadoTasacion(String v) { estadoTasacion = v; }
    public String getObservaciones() { return observaciones; } public void setObservaciones(String v) { observaciones = v; }
    public Date getFechaRecoleccion() { return fechaRecoleccion; } public void setFechaRecoleccion(Date v) { fechaRecoleccion = v; }
    public Ambito getUbicacion() { return ubicacion; } public void setUbicacion(Ambito v) { ubicacion = v; }
    public Cosecha getCosecha() { return cosecha; } public void setCosecha(Cosecha v) { cosecha = v; }
    public List<Siniestro> getListSiniestros() { if (listSiniestros == null) listSiniestros = new ArrayList<>(); return listSiniestros; }
    public List<Encargo> getListEncargos() { if (listEncargos == null) listEncargos = new ArrayList<>(); return listEncargos; }
}
