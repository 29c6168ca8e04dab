// Stand-in for the insurer's model class Afectados2TotalTotal (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

public class Afectados2TotalTotal {
}
