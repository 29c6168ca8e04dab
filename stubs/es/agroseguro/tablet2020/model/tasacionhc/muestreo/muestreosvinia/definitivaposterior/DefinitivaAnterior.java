// Stands in for the insurer's model class DefinitivaAnterior.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior;

import java.util.ArrayList;
import java.util.List;

public class DefinitivaAnterior {
    protected Integer pre;
    protected Integer prf;
    protected List<RiesgoDefinitivaAnterior> riesgoDefinitivaAnterior;
    public Integer getPRE() { return pre; } public void setPRE(Integer v) { pre = v; }
    public Integer getPRF() { return prf; } public void setPRF(Integer v) { prf = v; }
    public List<RiesgoDefinitivaAnterior> getRiesgoDefinitivaAnterior() { if (riesgoDefinitivaAnterior == null) riesgoDefinitivaAnterior = new ArrayList<>(); return riesgoDefinitivaAnterior; }
}
