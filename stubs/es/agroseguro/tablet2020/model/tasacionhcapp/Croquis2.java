// Stands in for the insurer's model class Croquis2.
package es.agroseguro.tablet2020.model.tasacionhcapp;

public class Croquis2 {
    protected byte[] file;
    public byte[] getFile() { return file; } public void setFile(byte[] v) { file = v; }
}
