// Stands in for the insurer's model class EspecieCausante.
package es.agroseguro.tablet2020.model.tasacionhc;

public class EspecieCausante {
    protected Integer codFaunaCausante;
    protected String letraCoto;
    protected String letraMatricula;
    protected Integer matricula;
    protected String titularCoto;
    protected String realizaFoto;
    public Integer getCodFaunaCausante() { return codFaunaCausante; } public void setCodFaunaCausante(Integer v) { codFaunaCausante = v; }
    public String getLetraCoto() { return letraCoto; } public void setLetraCoto(String v) { letraCoto = v; }
    public String getLetraMatricula() { return letraMatricula; } public void setLetraMatricula(String v) { letraMatricula = v; }
    public Integer getMatricula() { return matricula; } public void setMatricula(Integer v) { matricula = v; }
    public String getTitularCoto() { return titularCoto; } public void setTitularCoto(String v) { titularCoto = v; }
    public String getRealizaFoto() { return realizaFoto; } public void setRealizaFoto(String v) { realizaFoto = v; }
}
