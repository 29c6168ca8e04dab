// Stands in for the insurer's model class ParcelasRS.
package es.agroseguro.tablet2020.model.infoadicional.polizars;

import java.util.ArrayList;
import java.util.List;

public class ParcelasRS {
    protected List<ParcelaRS> parcelaRS;
    public List<ParcelaRS> getParcelaRS() { if (parcelaRS == null) parcelaRS = new ArrayList<>(); return parcelaRS; }
}
