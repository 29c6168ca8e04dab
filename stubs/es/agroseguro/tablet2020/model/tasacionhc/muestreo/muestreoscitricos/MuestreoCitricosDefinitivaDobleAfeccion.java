// Stands in for the insurer's model class MuestreoCitricosDefinitivaDobleAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos;

public class MuestreoCitricosDefinitivaDobleAfeccion extends es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestreoCitricosDefinitivaDobleAfeccion {
}
