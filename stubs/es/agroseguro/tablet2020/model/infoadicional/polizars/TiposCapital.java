// Stands in for the insurer's model class TiposCapital.
package es.agroseguro.tablet2020.model.infoadicional.polizars;

import java.util.ArrayList;
import java.util.List;

public class TiposCapital {
    protected List<TipoCapital> tipoCapital;
    public List<TipoCapital> getTipoCapital() { if (tipoCapital == null) tipoCapital = new ArrayList<>(); return tipoCapital; }
}
