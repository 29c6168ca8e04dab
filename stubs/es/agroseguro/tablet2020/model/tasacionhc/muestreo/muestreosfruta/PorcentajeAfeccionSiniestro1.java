// Stand-in for the insurer's model class PorcentajeAfeccionSiniestro1 (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

public class PorcentajeAfeccionSiniestro1 {
}
