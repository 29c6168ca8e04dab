// Stands in for the insurer's model class Peritacion.
package es.agroseguro.tablet2020.model.tasacionhc;

import es.agroseguro.tablet2020.model.datosperitacion.DatosPeritacion;

public class Peritacion {
    protected DatosPeritacion datosVariablesPeritacion;
    protected EspecieCausante especieCausante;
    protected MuestroElegido muestroElegido;
    protected Peritos peritos;
    protected ResultadoPeritacion resultadoPeritacion;
    protected RiesgosTasar riesgosPeritacion;
    protected Integer tipoCalculo;
    protected Integer tipoMuestreo;
    protected String vistoBuenoRiesgos;
    public DatosPeritacion getDatosVariablesPeritacion() { return datosVariablesPeritacion; } public void setDatosVariablesPeritacion(DatosPeritacion v) { datosVariablesPeritacion = v; }
    public EspecieCausante getEspecieCausante() { return especieCausante; } public void setEspecieCausante(EspecieCausante v) { especieCausante = v; }
    public MuestroElegido getMuestroElegido() { return muestroElegido; } public void setMuestroElegido(MuestroElegido v) { muestroElegido = v; }
    public Peritos getPeritos() { return peritos; } public void setPeritos(Peritos v) { peritos = v; }
    public ResultadoPeritacion getResultadoPeritacion() { return resultadoPeritacion; } public void setResultadoPeritacion(ResultadoPeritacion v) { resultadoPeritacion = v; }
    public RiesgosTasar getRiesgosPeritacion() { return riesgosPeritacion; } public void setRiesgosPeritacion(RiesgosTasar v) { riesgosPeritacion = v; }
    public Integer getTipoCalculo() { return tipoCalculo; } public void setTipoCalculo(Integer v) { tipoCalculo = v; }
    public Integer getTipoMuestreo() { return tipoMuestreo; } public void setTipoMuestreo(Integer v) { tipoMuestreo = v; }
    public String getVistoBuenoRiesgos() { return vistoBuenoRiesgos; } public void setVistoBuenoRiesgos(String v) { vistoBuenoRiesgos = v; }
}
