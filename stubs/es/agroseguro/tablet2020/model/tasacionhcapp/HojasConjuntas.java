// Stands in for the insurer's model class HojasConjuntas.
package es.agroseguro.tablet2020.model.tasacionhcapp;

import java.util.ArrayList;
import java.util.List;

public class HojasConjuntas {
    protected List<HCAppIncluida> hcAppIncluida;
    public List<HCAppIncluida> getHCAppIncluida() { if (hcAppIncluida == null) hcAppIncluida = new ArrayList<>(); return hcAppIncluida; }
}
