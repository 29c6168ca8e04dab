// Stand-in for the insurer's model class Stream (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico;

public class Stream {
}
