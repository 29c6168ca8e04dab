// Stands in for the insurer's model class DocumentosAdjuntos.
package es.agroseguro.tablet2020.model.tasacionhc;

import java.util.ArrayList;
import java.util.List;

public class DocumentosAdjuntos {
    protected List<DocumentoAdjunto> documentoAdjunto;
    public List<DocumentoAdjunto> getDocumentoAdjunto() { if (documentoAdjunto == null) documentoAdjunto = new ArrayList<>(); return documentoAdjunto; }
}
