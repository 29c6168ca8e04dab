// Stand-in for the insurer's model class Codigo (written from its callers).
package es.agroseguro.tablet2020.model.infoadicional.polizars;

public class Codigo {
}
