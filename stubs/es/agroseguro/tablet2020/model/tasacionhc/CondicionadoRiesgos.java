// Stands in for the insurer's model class CondicionadoRiesgos.
package es.agroseguro.tablet2020.model.tasacionhc;

import java.util.ArrayList;
import java.util.List;
import es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo;

public class CondicionadoRiesgos {
    protected List<CondicionadoRiesgo> condicionadoRiesgo;
    public List<CondicionadoRiesgo> getCondicionadoRiesgo() { if (condicionadoRiesgo == null) condicionadoRiesgo = new ArrayList<>(); return condicionadoRiesgo; }
}
