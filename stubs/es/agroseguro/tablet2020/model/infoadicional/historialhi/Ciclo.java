// Stand-in for the insurer's model class Ciclo (written from its callers).
package es.agroseguro.tablet2020.model.infoadicional.historialhi;

public class Ciclo {
}
