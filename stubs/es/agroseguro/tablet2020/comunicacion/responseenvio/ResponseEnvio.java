// Stands in for the insurer's model class ResponseEnvio.
package es.agroseguro.tablet2020.comunicacion.responseenvio;

public class ResponseEnvio {
    protected DocumentosRP documentos;
    public DocumentosRP getDocumentos() { return documentos; } public void setDocumentos(DocumentosRP v) { documentos = v; }
}
