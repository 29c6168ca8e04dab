// Stands in for the insurer's model class DocumentosDescargados.
package es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos;

import java.util.ArrayList;
import java.util.List;

public class DocumentosDescargados {
    protected List<DocumentoDescargado> listaDocumentosDescargado;
    protected List<DetalleParcela> listaDetallesParcela;
    public List<DocumentoDescargado> getListaDocumentosDescargado() { if (listaDocumentosDescargado == null) listaDocumentosDescargado = new ArrayList<>(); return listaDocumentosDescargado; }
    public List<DetalleParcela> getListaDetallesParcela() { if (listaDetallesParcela == null) listaDetallesParcela = new ArrayList<>(); return listaDetallesParcela; }
}
