// Stands in for the insurer's model class Incidencia.
package es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos;

public class Incidencia {
    protected DetalleParcela detalleParcela;
    protected String descriptivo;
    public DetalleParcela getDetalleParcela() { return detalleParcela; } public void setDetalleParcela(DetalleParcela v) { detalleParcela = v; }
    public String getDescriptivo() { return descriptivo; } public void setDescriptivo(String v) { descriptivo = v; }
}
