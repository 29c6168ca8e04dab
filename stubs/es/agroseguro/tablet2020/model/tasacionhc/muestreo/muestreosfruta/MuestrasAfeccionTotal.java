// Stand-in for the insurer's model class MuestrasAfeccionTotal (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

public class MuestrasAfeccionTotal {
}
