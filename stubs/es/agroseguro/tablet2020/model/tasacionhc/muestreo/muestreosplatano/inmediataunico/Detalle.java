// Stands in for the insurer's model class Detalle.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico;

public class Detalle {
    protected Integer ap1;
    protected Integer ap2;
    protected Integer ap3;
    protected Integer b;
    protected Integer c;
    protected Integer d;
    protected Integer e;
    protected Integer f;
    public Integer getAP1() { return ap1; } public void setAP1(Integer v) { ap1 = v; }
    public Integer getAP2() { return ap2; } public void setAP2(Integer v) { ap2 = v; }
    public Integer getAP3() { return ap3; } public void setAP3(Integer v) { ap3 = v; }
    public Integer getB() { return b; } public void setB(Integer v) { b = v; }
    public Integer getC() { return c; } public void setC(Integer v) { c = v; }
    public Integer getD() { return d; } public void setD(Integer v) { d = v; }
    public Integer getE() { return e; } public void setE(Integer v) { e = v; }
    public Integer getF() { return f; } public void setF(Integer v) { f = v; }
}
