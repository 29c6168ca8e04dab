// Stands in for the insurer's model class ResumenRiesgos.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.util.ArrayList;
import java.util.List;

public class ResumenRiesgos {
    protected List<ResumenRiesgo> resumenRiesgo;
    public List<ResumenRiesgo> getResumenRiesgo() { if (resumenRiesgo == null) resumenRiesgo = new ArrayList<>(); return resumenRiesgo; }
}
