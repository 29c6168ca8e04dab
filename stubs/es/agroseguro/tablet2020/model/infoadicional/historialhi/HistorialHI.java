// Stands in for the insurer's model class HistorialHI.
package es.agroseguro.tablet2020.model.infoadicional.historialhi;

import java.util.ArrayList;
import java.util.List;

public class HistorialHI {
    protected List<DNIHI> dnihi;
    protected DatosFauna datosFauna;
    protected List<ParcelaHI> parcelaHI;
    public List<DNIHI> getDNIHI() { if (dnihi == null) dnihi = new ArrayList<>(); return dnihi; }
    public DatosFauna getDatosFauna() { return datosFauna; } public void setDatosFauna(DatosFauna v) { datosFauna = v; }
    public List<ParcelaHI> getParcelaHI() { if (parcelaHI == null) parcelaHI = new ArrayList<>(); return parcelaHI; }
}
