// Stand-in for the insurer's model class MuestreoCitricosInmediataSiniestrosTempranos (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos;

public class MuestreoCitricosInmediataSiniestrosTempranos extends es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.MuestreoCitricosInmediataSiniestrosTempranos {
}
