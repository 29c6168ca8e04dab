// Stands in for the insurer's model class Detalles.
package es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos;

import java.util.ArrayList;
import java.util.List;

public class Detalles {
    protected List<DetalleAviso> detalleAviso;
    protected List<CondicionadoDesactualizado> condicionadoDesactualizado;
    public List<DetalleAviso> getDetalleAviso() { if (detalleAviso == null) detalleAviso = new ArrayList<>(); return detalleAviso; }
    public List<CondicionadoDesactualizado> getCondicionadoDesactualizado() { if (condicionadoDesactualizado == null) condicionadoDesactualizado = new ArrayList<>(); return condicionadoDesactualizado; }
}
