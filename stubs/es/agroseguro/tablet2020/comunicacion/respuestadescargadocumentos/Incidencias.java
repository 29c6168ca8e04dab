// Stands in for the insurer's model class Incidencias.
package es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos;

import java.util.ArrayList;
import java.util.List;

public class Incidencias {
    protected List<Incidencia> incidencia;
    public List<Incidencia> getIncidencia() { if (incidencia == null) incidencia = new ArrayList<>(); return incidencia; }
}
