// Stands in for the insurer's model class ResultadoPeritacionDefinitivaGenerica.
package es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion;

public class ResultadoPeritacionDefinitivaGenerica {
    protected Integer codReduccionPRE;
    protected Integer pre;
    protected Integer prf;
    protected Integer kilosPerdidos;
    public Integer getCodReduccionPRE() { return codReduccionPRE; } public void setCodReduccionPRE(Integer v) { codReduccionPRE = v; }
    public Integer getPre() { return pre; } public void setPre(Integer v) { pre = v; }
    public Integer getPrf() { return prf; } public void setPrf(Integer v) { prf = v; }
    public Integer getKilosPerdidos() { return kilosPerdidos; } public void setKilosPerdidos(Integer v) { kilosPerdidos = v; }
}
