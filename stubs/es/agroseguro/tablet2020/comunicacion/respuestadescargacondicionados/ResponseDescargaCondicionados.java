// Stands in for the insurer's model class ResponseDescargaCondicionados.
package es.agroseguro.tablet2020.comunicacion.respuestadescargacondicionados;

public class ResponseDescargaCondicionados {
    protected CondicionadosActualizados condicionadosActualizados;
    public CondicionadosActualizados getCondicionadosActualizados() { return condicionadosActualizados; } public void setCondicionadosActualizados(CondicionadosActualizados v) { condicionadosActualizados = v; }
}
