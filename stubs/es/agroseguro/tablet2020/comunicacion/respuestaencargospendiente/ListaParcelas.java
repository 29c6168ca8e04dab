// Stands in for the insurer's model class ListaParcelas.
package es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente;

import java.util.ArrayList;
import java.util.List;

public class ListaParcelas {
    protected List<Parcela> parcela;
    public List<Parcela> getParcela() { if (parcela == null) parcela = new ArrayList<>(); return parcela; }
}
