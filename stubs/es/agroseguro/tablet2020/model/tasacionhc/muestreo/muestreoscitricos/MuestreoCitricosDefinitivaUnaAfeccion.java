// Stands in for the insurer's model class MuestreoCitricosDefinitivaUnaAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos;

public class MuestreoCitricosDefinitivaUnaAfeccion extends es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestreoCitricosDefinitivaUnaAfeccion {
}
