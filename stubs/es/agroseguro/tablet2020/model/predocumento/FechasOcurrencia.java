// Stands in for the insurer's model class FechasOcurrencia.
package es.agroseguro.tablet2020.model.predocumento;

import java.util.ArrayList;
import java.util.List;

public class FechasOcurrencia {
    protected List<FechaOcurrencia> fechaOcurrencia;
    public List<FechaOcurrencia> getFechaOcurrencia() { if (fechaOcurrencia == null) fechaOcurrencia = new ArrayList<>(); return fechaOcurrencia; }
}
