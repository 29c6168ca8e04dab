// Stands in for the insurer's model class TasadasConjuntamente.
package es.agroseguro.tablet2020.model.tasacionhc;

import java.util.ArrayList;
import java.util.List;

public class TasadasConjuntamente {
    protected Integer conceptoReparto;
    protected List<Integer> hojaCampoTasadaConjunta;
    public Integer getConceptoReparto() { return conceptoReparto; } public void setConceptoReparto(Integer v) { conceptoReparto = v; }
    public List<Integer> getHojaCampoTasadaConjunta() { if (hojaCampoTasadaConjunta == null) hojaCampoTasadaConjunta = new ArrayList<>(); return hojaCampoTasadaConjunta; }
}
