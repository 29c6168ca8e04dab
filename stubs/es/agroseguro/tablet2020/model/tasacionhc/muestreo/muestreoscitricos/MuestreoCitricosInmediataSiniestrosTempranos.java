// Stands in for the insurer's model class MuestreoCitricosInmediataSiniestrosTempranos.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos;

public class MuestreoCitricosInmediataSiniestrosTempranos extends es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.MuestreoCitricosInmediataSiniestrosTempranos {
}
