// Stands in for the insurer's model class RiesgoMuestreo3332.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica;

import java.util.ArrayList;
import java.util.List;

public class RiesgoMuestreo3332 {
    protected List<Mes3332> mes3332;
    protected String codigo;
    protected String descriptivo;
    protected Integer orden;
    public List<Mes3332> getMes3332() { if (mes3332 == null) mes3332 = new ArrayList<>(); return mes3332; }
    public String getCodigo() { return codigo; } public void setCodigo(String v) { codigo = v; }
    public String getDescriptivo() { return descriptivo; } public void setDescriptivo(String v) { descriptivo = v; }
    public Integer getOrden() { return orden; } public void setOrden(Integer v) { orden = v; }
}
