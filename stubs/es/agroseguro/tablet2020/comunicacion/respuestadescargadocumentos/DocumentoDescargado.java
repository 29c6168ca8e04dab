// Stands in for the insurer's model class DocumentoDescargado.
package es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos;

public class DocumentoDescargado {
    protected String nombre;
    protected Integer tipo;
    protected String jsonKey;
    public String getNombre() { return nombre; } public void setNombre(String v) { nombre = v; }
    public Integer getTipo() { return tipo; } public void setTipo(Integer v) { tipo = v; }
    public String getJsonKey() { return jsonKey; } public void setJsonKey(String v) { jsonKey = v; }
}
