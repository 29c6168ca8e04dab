// Stands in for the insurer's model class Expediente.
package es.agroseguro.tablet2020.model.predocumento;

public class Expediente {
}
