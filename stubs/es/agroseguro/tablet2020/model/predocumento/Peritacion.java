// Stand-in for the insurer's model class Peritacion (written from its callers).
package es.agroseguro.tablet2020.model.predocumento;

public class Peritacion {
    protected es.agroseguro.tablet2020.model.datosperitacion.DatosPeritacion datosVariablesPeritacion;
    protected es.agroseguro.tablet2020.model.tasacionhc.RiesgosTasar riesgosTasar;
    public es.agroseguro.tablet2020.model.datosperitacion.DatosPeritacion getDatosVariablesPeritacion() { return datosVariablesPeritacion; }
    public void setDatosVariablesPeritacion(es.agroseguro.tablet2020.model.datosperitacion.DatosPeritacion v) { datosVariablesPeritacion = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.RiesgosTasar getRiesgosTasar() { return riesgosTasar; }
    public void setRiesgosTasar(es.agroseguro.tablet2020.model.tasacionhc.RiesgosTasar v) { riesgosTasar = v; }
}
