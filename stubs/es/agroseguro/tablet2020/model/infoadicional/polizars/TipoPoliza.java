// Stand-in for the insurer's model class TipoPoliza (written from its callers).
package es.agroseguro.tablet2020.model.infoadicional.polizars;

public class TipoPoliza {
}
