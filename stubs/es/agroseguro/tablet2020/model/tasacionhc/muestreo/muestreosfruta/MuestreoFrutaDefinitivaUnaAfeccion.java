// Stands in for the insurer's model class MuestreoFrutaDefinitivaUnaAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

public class MuestreoFrutaDefinitivaUnaAfeccion extends es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestreoFrutaDefinitivaUnaAfeccion {
}
