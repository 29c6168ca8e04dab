// Stands in for the insurer's model class ResumenInmediata.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

public class ResumenInmediata {
    protected BigDecimal brotesTotalesPorCepa;
    protected BigDecimal racimosTotalesPorCepa;
    protected List<RiesgoResumenInmediata> riesgoResumenInmediata;
    public BigDecimal getBrotesTotalesPorCepa() { return brotesTotalesPorCepa; } public void setBrotesTotalesPorCepa(BigDecimal v) { brotesTotalesPorCepa = v; }
    public BigDecimal getRacimosTotalesPorCepa() { return racimosTotalesPorCepa; } public void setRacimosTotalesPorCepa(BigDecimal v) { racimosTotalesPorCepa = v; }
    public List<RiesgoResumenInmediata> getRiesgoResumenInmediata() { if (riesgoResumenInmediata == null) riesgoResumenInmediata = new ArrayList<>(); return riesgoResumenInmediata; }
}
