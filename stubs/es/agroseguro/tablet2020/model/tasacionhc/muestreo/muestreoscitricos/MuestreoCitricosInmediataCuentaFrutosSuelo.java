// Stands in for the insurer's model class MuestreoCitricosInmediataCuentaFrutosSuelo.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos;

public class MuestreoCitricosInmediataCuentaFrutosSuelo extends es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.MuestreoCitricosInmediataCuentaFrutosSuelo {
}
