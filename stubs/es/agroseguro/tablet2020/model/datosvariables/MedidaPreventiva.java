// Stands in for the insurer's model class MedidaPreventiva.
package es.agroseguro.tablet2020.model.datosvariables;

import java.util.ArrayList;
import java.util.List;

public class MedidaPreventiva {
    protected List<String> valor;
    public List<String> getValor() { if (valor == null) valor = new ArrayList<>(); return valor; }
}
