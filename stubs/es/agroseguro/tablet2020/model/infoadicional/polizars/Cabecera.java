// Stands in for the insurer's model class Cabecera.
package es.agroseguro.tablet2020.model.infoadicional.polizars;

import java.util.ArrayList;
import java.util.List;

public class Cabecera {
    protected List<CeldaCabecera> celdaCabecera;
    public List<CeldaCabecera> getCeldaCabecera() { if (celdaCabecera == null) celdaCabecera = new ArrayList<>(); return celdaCabecera; }
}
