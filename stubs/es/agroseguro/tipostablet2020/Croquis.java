// Stands in for the insurer's model class Croquis.
package es.agroseguro.tipostablet2020;

public class Croquis {
    protected byte[] file;
    public byte[] getFile() { return file; } public void setFile(byte[] v) { file = v; }
}
