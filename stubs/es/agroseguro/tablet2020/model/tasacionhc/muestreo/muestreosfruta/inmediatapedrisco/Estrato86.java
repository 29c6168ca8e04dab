// Stands in for the insurer's model class Estrato86.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco;

import java.util.ArrayList;
import java.util.List;

public class Estrato86 {
    protected Integer numeroMuestras;
    protected ResumenEstrato resumen;
    protected List<Muestra> muestras;
    protected String nombreEstrato;
    protected Integer numeroArboles;
    public Integer getNumeroMuestras() { return numeroMuestras; } public void setNumeroMuestras(Integer v) { numeroMuestras = v; }
    public ResumenEstrato getResumen() { return resumen; } public void setResumen(ResumenEstrato v) { resumen = v; }
    public List<Muestra> getMuestras() { if (muestras == null) muestras = new ArrayList<>(); return muestras; }
    public String getNombreEstrato() { return nombreEstrato; } public void setNombreEstrato(String v) { nombreEstrato = v; }
    public Integer getNumeroArboles() { return numeroArboles; } public void setNumeroArboles(Integer v) { numeroArboles = v; }
}
