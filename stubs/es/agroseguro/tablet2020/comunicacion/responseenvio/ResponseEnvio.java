// Stand-in for the insurer's model class ResponseEnvio (written from its callers).
package es.agroseguro.tablet2020.comunicacion.responseenvio;

public class ResponseEnvio {
    protected DocumentosRP documentos;
    public DocumentosRP getDocumentos() { return documentos; }
    public void setDocumentos(DocumentosRP v) { documentos = v; }
}
