// Stands in for the insurer's model class Cabecera.
package es.agroseguro.tablet2020.model.inspeccionstc;

public class Cabecera {
    protected String version;
    protected Integer modelo;
    protected Integer tipoVisita;
    protected DatosSeguro datosSeguro;
    protected Asegurado asegurado;
    public String getVersion() { return version; } public void setVersion(String v) { version = v; }
    public Integer getModelo() { return modelo; } public void setModelo(Integer v) { modelo = v; }
    public Integer getTipoVisita() { return tipoVisita; } public void setTipoVisita(Integer v) { tipoVisita = v; }
    public DatosSeguro getDatosSeguro() { return datosSeguro; } public void setDatosSeguro(DatosSeguro v) { datosSeguro = v; }
    public Asegurado getAsegurado() { return asegurado; } public void setAsegurado(Asegurado v) { asegurado = v; }
}
