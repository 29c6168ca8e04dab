// Stands in for the insurer's model class DocumentoAdjunto.
package es.agroseguro.tablet2020.model.tasacionhc;

public class DocumentoAdjunto {
    protected String nombreFile;
    protected byte[] file;
    public String getNombreFile() { return nombreFile; } public void setNombreFile(String v) { nombreFile = v; }
    public byte[] getFile() { return file; } public void setFile(byte[] v) { file = v; }
}
