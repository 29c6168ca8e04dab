// Stand-in for the insurer's model class Valor (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo;

public class Valor {
}
