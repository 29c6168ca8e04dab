// Stands in for the insurer's model class ResultadoPeritacionInmediataPlatano.
package es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion;

public class ResultadoPeritacionInmediataPlatano {
    protected Integer codReduccionPRE;
    protected Integer kilosPerdidos;
    protected Integer produccionExtension;
    protected Integer produccionPotencial;
    protected Integer pre;
    protected Integer prf;
    public Integer getCodReduccionPRE() { return codReduccionPRE; } public void setCodReduccionPRE(Integer v) { codReduccionPRE = v; }
    public Integer getKilosPerdidos() { return kilosPerdidos; } public void setKilosPerdidos(Integer v) { kilosPerdidos = v; }
    public Integer getProduccionExtension() { return produccionExtension; } public void setProduccionExtension(Integer v) { produccionExtension = v; }
    public Integer getProduccionPotencial() { return produccionPotencial; } public void setProduccionPotencial(Integer v) { produccionPotencial = v; }
    public Integer getPre() { return pre; }
    public Integer getPrf() { return prf; }
}
