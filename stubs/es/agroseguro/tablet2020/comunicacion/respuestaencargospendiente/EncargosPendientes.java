// Stands in for the insurer's model class EncargosPendientes.
package es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente;

import java.util.ArrayList;
import java.util.List;

public class EncargosPendientes {
    protected List<EncargoPendiente> encargoPendiente;
    protected Avisos avisos;
    public List<EncargoPendiente> getEncargoPendiente() { if (encargoPendiente == null) encargoPendiente = new ArrayList<>(); return encargoPendiente; }
    public Avisos getAvisos() { return avisos; } public void setAvisos(Avisos v) { avisos = v; }
}
