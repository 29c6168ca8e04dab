// Stand-in for the insurer's model class Expediente (written from its callers).
package es.agroseguro.tablet2020.model.predocumento;

public class Expediente {
}
