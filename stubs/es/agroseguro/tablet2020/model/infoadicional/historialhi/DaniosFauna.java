// Stands in for the insurer's model class DaniosFauna.
package es.agroseguro.tablet2020.model.infoadicional.historialhi;

import java.util.ArrayList;
import java.util.List;

public class DaniosFauna {
    protected List<DanioFauna> danioFauna;
    public List<DanioFauna> getDanioFauna() { if (danioFauna == null) danioFauna = new ArrayList<>(); return danioFauna; }
}
