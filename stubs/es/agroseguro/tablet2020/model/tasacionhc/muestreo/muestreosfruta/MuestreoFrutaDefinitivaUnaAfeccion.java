// Stand-in for the insurer's model class MuestreoFrutaDefinitivaUnaAfeccion (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

public class MuestreoFrutaDefinitivaUnaAfeccion extends es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestreoFrutaDefinitivaUnaAfeccion {
}
