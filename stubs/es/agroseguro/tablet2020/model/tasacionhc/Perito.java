// Stands in for the insurer's model class Perito.
package es.agroseguro.tablet2020.model.tasacionhc;

public class Perito {
    protected Integer codigo;
    protected Integer digito;
    protected String nif;
    protected String nombrePerito;
    protected byte[] firma;
    public Integer getCodigo() { return codigo; } public void setCodigo(Integer v) { codigo = v; }
    public Integer getDigito() { return digito; } public void setDigito(Integer v) { digito = v; }
    public String getNif() { return nif; } public void setNif(String v) { nif = v; }
    public String getNombrePerito() { return nombrePerito; } public void setNombrePerito(String v) { nombrePerito = v; }
    public byte[] getFirma() { return firma; } public void setFirma(byte[] v) { firma = v; }
}
