// Stands in for the insurer's model class MuestreoFrutaDefinitivaDobleAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

public class MuestreoFrutaDefinitivaDobleAfeccion extends es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestreoFrutaDefinitivaDobleAfeccion {
}
