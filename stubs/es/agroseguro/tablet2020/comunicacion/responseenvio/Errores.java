// Stands in for the insurer's model class Errores.
package es.agroseguro.tablet2020.comunicacion.responseenvio;

import java.util.ArrayList;
import java.util.List;

public class Errores {
    protected List<Error> error;
    public List<Error> getError() { if (error == null) error = new ArrayList<>(); return error; }
}
