// Stands in for the insurer's model class FechaAnterior.
package es.agroseguro.tablet2020.model.datosperitacion;

import java.util.Date;

public class FechaAnterior {
    protected Date valor;
    public Date getValor() { return valor; } public void setValor(Date v) { valor = v; }
}
