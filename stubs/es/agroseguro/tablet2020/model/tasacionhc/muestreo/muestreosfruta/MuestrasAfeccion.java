// Stand-in for the insurer's model class MuestrasAfeccion (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

import java.util.ArrayList;
import java.util.List;

public class MuestrasAfeccion {
    protected List<MuestraAfeccion> muestraAfeccion;
    public List<MuestraAfeccion> getMuestraAfeccion() { if (muestraAfeccion == null) muestraAfeccion = new ArrayList<>(); return muestraAfeccion; }
}
