// Stand-in for the insurer's model class Encargos (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc;

import java.util.ArrayList;
import java.util.List;

public class Encargos {
    protected List<es.agroseguro.tablet2020.model.predocumento.Encargo> encargo;
    public List<es.agroseguro.tablet2020.model.predocumento.Encargo> getEncargo() { if (encargo == null) encargo = new ArrayList<>(); return encargo; }
}
