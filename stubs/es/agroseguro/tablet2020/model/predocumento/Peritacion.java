// Stands in for the insurer's model class Peritacion.
package es.agroseguro.tablet2020.model.predocumento;

import es.agroseguro.tablet2020.model.datosperitacion.DatosPeritacion;

public class Peritacion {
    protected DatosPeritacion datosVariablesPeritacion;
    protected RiesgosTasar riesgosTasar;
    public DatosPeritacion getDatosVariablesPeritacion() { return datosVariablesPeritacion; } public void setDatosVariablesPeritacion(DatosPeritacion v) { datosVariablesPeritacion = v; }
    public RiesgosTasar getRiesgosTasar() { return riesgosTasar; } public void setRiesgosTasar(RiesgosTasar v) { riesgosTasar = v; }
}
