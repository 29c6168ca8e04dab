// Stands in for the insurer's model class InspeccionSTC.
package es.agroseguro.tablet2020.model.inspeccionstc;

import java.util.ArrayList;
import java.util.List;

public class InspeccionSTC {
    protected Identificador identificador;
    protected Cabecera cabecera;
    protected List<Perito> listPeritos;
    protected List<Parcela> listParcelas;
    protected List<Integer> listHojasIncluidas;
    protected Firma firma;
    public Identificador getIdentificador() { return identificador; } public void setIdentificador(Identificador v) { identificador = v; }
    public Cabecera getCabecera() { return cabecera; } public void setCabecera(Cabecera v) { cabecera = v; }
    public List<Perito> getListPeritos() { if (listPeritos == null) listPeritos = new ArrayList<>(); return listPeritos; }
    public List<Parcela> getListParcelas() { if (listParcelas == null) listParcelas = new ArrayList<>(); return listParcelas; }
    public List<Integer> getListHojasIncluidas() { if (listHojasIncluidas == null) listHojasIncluidas = new ArrayList<>(); return listHojasIncluidas; }
    public Firma getFirma() { return firma; } public void setFirma(Firma v) { firma = v; }
}
