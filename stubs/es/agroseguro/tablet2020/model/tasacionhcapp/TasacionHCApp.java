// Stands in for the insurer's model class TasacionHCApp.
package es.agroseguro.tablet2020.model.tasacionhcapp;

import es.agroseguro.tipostablet2020.Croquis;

public class TasacionHCApp {
    protected Asegurado asegurado;
    protected Croquis croquis;
    protected Croquis2 croquis2;
    protected Integer hojaCampo;
    protected HojasConjuntas hojasConjuntas;
    protected String modoPeritacion;
    protected Integer nHoja;
    protected Integer nParcela;
    protected String observaciones;
    protected Integer plan;
    protected String referencia;
    protected Integer tipoCapital;
    public Asegurado getAsegurado() { return asegurado; } public void setAsegurado(Asegurado v) { asegurado = v; }
    public Croquis getCroquis() { return croquis; } public void setCroquis(Croquis v) { croquis = v; }
    public Croquis2 getCroquis2() { return croquis2; } public void setCroquis2(Croquis2 v) { croquis2 = v; }
    public Integer getHojaCampo() { return hojaCampo; } public void setHojaCampo(Integer v) { hojaCampo = v; }
    public HojasConjuntas getHojasConjuntas() { return hojasConjuntas; } public void setHojasConjuntas(HojasConjuntas v) { hojasConjuntas = v; }
    public String getModoPeritacion() { return modoPeritacion; } public void setModoPeritacion(String v) { modoPeritacion = v; }
    public Integer getNHoja() { return nHoja; } public void setNHoja(Integer v) { nHoja = v; }
    public Integer getNParcela() { return nParcela; } public void setNParcela(Integer v) { nParcela = v; }
    public String getObservaciones() { return observaciones; } public void setObservaciones(String v) { observaciones = v; }
    public Integer getPlan() { return plan; } public void setPlan(Integer v) { plan = v; }
    public String getReferencia() { return referencia; } public void setReferencia(String v) { referencia = v; }
    public Integer getTipoCapital() { return tipoCapital; } public void setTipoCapital(Integer v) { tipoCapital = v; }
}
