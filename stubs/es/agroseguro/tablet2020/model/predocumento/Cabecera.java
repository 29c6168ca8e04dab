// Stands in for the insurer's model class Cabecera.
package es.agroseguro.tablet2020.model.predocumento;

public class Cabecera {
    protected Integer linea;
    protected Asegurado asegurado;
    protected ReferContratacion referContratacion;
    public Integer getLinea() { return linea; } public void setLinea(Integer v) { linea = v; }
    public Asegurado getAsegurado() { return asegurado; } public void setAsegurado(Asegurado v) { asegurado = v; }
    public ReferContratacion getReferContratacion() { return referContratacion; } public void setReferContratacion(ReferContratacion v) { referContratacion = v; }
}
