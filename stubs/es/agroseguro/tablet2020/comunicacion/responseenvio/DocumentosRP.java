// Stand-in for the insurer's model class DocumentosRP (written from its callers).
package es.agroseguro.tablet2020.comunicacion.responseenvio;

import java.util.ArrayList;
import java.util.List;

public class DocumentosRP {
    protected List<IdDocumentoRP> lista;
    public List<IdDocumentoRP> getLista() { if (lista == null) lista = new ArrayList<>(); return lista; }
}
