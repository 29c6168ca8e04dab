// Stands in for the insurer's model class CondicionadosActualizados.
package es.agroseguro.tablet2020.comunicacion.respuestadescargacondicionados;

import java.util.ArrayList;
import java.util.List;

public class CondicionadosActualizados {
    protected List<CondicionadoActualizado> condicionadoActualizado;
    public List<CondicionadoActualizado> getCondicionadoActualizado() { if (condicionadoActualizado == null) condicionadoActualizado = new ArrayList<>(); return condicionadoActualizado; }
}
