// Stands in for the insurer's model class DocumentosRP.
package es.agroseguro.tablet2020.comunicacion.responseenvio;

import java.util.ArrayList;
import java.util.List;

public class DocumentosRP {
    protected List<IdDocumentoRP> lista;
    public List<IdDocumentoRP> getLista() { if (lista == null) lista = new ArrayList<>(); return lista; }
}
