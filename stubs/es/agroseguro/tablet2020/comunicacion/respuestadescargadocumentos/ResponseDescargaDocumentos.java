// Stands in for the insurer's model class ResponseDescargaDocumentos.
package es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos;

public class ResponseDescargaDocumentos {
    protected Avisos avisos;
    protected DocumentosDescargados documentosDescargados;
    protected Incidencias incidencias;
    public Avisos getAvisos() { return avisos; } public void setAvisos(Avisos v) { avisos = v; }
    public DocumentosDescargados getDocumentosDescargados() { return documentosDescargados; } public void setDocumentosDescargados(DocumentosDescargados v) { documentosDescargados = v; }
    public Incidencias getIncidencias() { return incidencias; } public void setIncidencias(Incidencias v) { incidencias = v; }
}
