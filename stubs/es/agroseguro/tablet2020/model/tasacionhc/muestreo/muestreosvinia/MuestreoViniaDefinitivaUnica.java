// Stands in for the insurer's model class MuestreoViniaDefinitivaUnica.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia;

public class MuestreoViniaDefinitivaUnica extends es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.MuestreoViniaDefinitivaUnica {
}
