// Stands in for the insurer's model class ParcelasSI.
package es.agroseguro.tablet2020.model.infoadicional.siniestrossi;

import java.util.ArrayList;
import java.util.List;

public class ParcelasSI {
    protected List<ParcelaSI> parcelaSI;
    public List<ParcelaSI> getParcelaSI() { if (parcelaSI == null) parcelaSI = new ArrayList<>(); return parcelaSI; }
}
