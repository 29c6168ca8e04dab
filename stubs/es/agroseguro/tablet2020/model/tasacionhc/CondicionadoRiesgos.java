// Stand-in for the insurer's model class CondicionadoRiesgos (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc;

import java.util.ArrayList;
import java.util.List;

public class CondicionadoRiesgos {
    protected List<es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo> condicionadoRiesgo;
    public List<es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo> getCondicionadoRiesgo() { if (condicionadoRiesgo == null) condicionadoRiesgo = new ArrayList<>(); return condicionadoRiesgo; }
}
