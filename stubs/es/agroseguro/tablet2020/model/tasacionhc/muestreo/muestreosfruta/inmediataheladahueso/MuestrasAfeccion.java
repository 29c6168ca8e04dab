// Stands in for the insurer's model class MuestrasAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso;

import java.util.ArrayList;
import java.util.List;

public class MuestrasAfeccion {
    protected List<MuestraAfeccion> muestraAfeccion;
    public List<MuestraAfeccion> getMuestraAfeccion() { if (muestraAfeccion == null) muestraAfeccion = new ArrayList<>(); return muestraAfeccion; }
}
