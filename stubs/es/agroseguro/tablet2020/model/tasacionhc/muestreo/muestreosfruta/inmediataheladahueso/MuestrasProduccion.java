// Stands in for the insurer's model class MuestrasProduccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso;

import java.util.ArrayList;
import java.util.List;

public class MuestrasProduccion {
    protected List<MuestraProduccion> muestraProduccion;
    public List<MuestraProduccion> getMuestraProduccion() { if (muestraProduccion == null) muestraProduccion = new ArrayList<>(); return muestraProduccion; }
}
