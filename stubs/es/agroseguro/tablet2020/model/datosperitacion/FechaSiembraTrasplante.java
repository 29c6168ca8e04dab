// Stands in for the insurer's model class FechaSiembraTrasplante.
package es.agroseguro.tablet2020.model.datosperitacion;

import java.util.Date;

public class FechaSiembraTrasplante {
    protected Date valor;
    public Date getValor() { return valor; } public void setValor(Date v) { valor = v; }
}
