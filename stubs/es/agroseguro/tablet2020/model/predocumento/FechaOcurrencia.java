// Stands in for the insurer's model class FechaOcurrencia.
package es.agroseguro.tablet2020.model.predocumento;

import java.util.Date;

public class FechaOcurrencia {
    protected Date fecha;
    public Date getFecha() { return fecha; } public void setFecha(Date v) { fecha = v; }
}
