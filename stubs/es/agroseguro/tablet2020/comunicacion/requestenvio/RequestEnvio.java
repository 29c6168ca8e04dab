// Stands in for the insurer's model class RequestEnvio.
package es.agroseguro.tablet2020.comunicacion.requestenvio;

import java.util.ArrayList;
import java.util.List;

public class RequestEnvio {
    protected String usuario;
    protected String idEnvio;
    protected String tipoDocumento;
    protected List<Documento> documento;
    public String getUsuario() { return usuario; } public void setUsuario(String v) { usuario = v; }
    public String getIdEnvio() { return idEnvio; } public void setIdEnvio(String v) { idEnvio = v; }
    public String getTipoDocumento() { return tipoDocumento; } public void setTipoDocumento(String v) { tipoDocumento = v; }
    public List<Documento> getDocumento() { if (documento == null) documento = new ArrayList<>(); return documento; }
}
