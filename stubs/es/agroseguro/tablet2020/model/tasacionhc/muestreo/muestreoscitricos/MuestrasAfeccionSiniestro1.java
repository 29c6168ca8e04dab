// Stand-in for the insurer's model class MuestrasAfeccionSiniestro1 (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos;

public class MuestrasAfeccionSiniestro1 {
}
