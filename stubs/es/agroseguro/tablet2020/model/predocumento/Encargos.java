// Stands in for the insurer's model class Encargos.
package es.agroseguro.tablet2020.model.predocumento;

import java.util.ArrayList;
import java.util.List;

public class Encargos {
    protected List<Encargo> encargo;
    public List<Encargo> getEncargo() { if (encargo == null) encargo = new ArrayList<>(); return encargo; }
}
