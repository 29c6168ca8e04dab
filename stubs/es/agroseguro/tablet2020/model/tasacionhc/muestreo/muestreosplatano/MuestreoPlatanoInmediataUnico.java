// Stands in for the insurer's model class MuestreoPlatanoInmediataUnico.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano;

public class MuestreoPlatanoInmediataUnico extends es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.MuestreoPlatanoInmediataUnico {
}
