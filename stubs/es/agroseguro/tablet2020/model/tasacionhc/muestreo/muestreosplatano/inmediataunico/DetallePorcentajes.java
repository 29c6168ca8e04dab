// Stands in for the insurer's model class DetallePorcentajes.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico;

import java.math.BigDecimal;

public class DetallePorcentajes {
    protected BigDecimal ap1;
    protected BigDecimal ap2;
    protected BigDecimal ap3;
    protected BigDecimal b;
    protected BigDecimal c;
    protected BigDecimal d;
    protected BigDecimal e;
    protected BigDecimal f;
    public BigDecimal getAP1() { return ap1; } public void setAP1(BigDecimal v) { ap1 = v; }
    public BigDecimal getAP2() { return ap2; } public void setAP2(BigDecimal v) { ap2 = v; }
    public BigDecimal getAP3() { return ap3; } public void setAP3(BigDecimal v) { ap3 = v; }
    public BigDecimal getB() { return b; } public void setB(BigDecimal v) { b = v; }
    public BigDecimal getC() { return c; } public void setC(BigDecimal v) { c = v; }
    public BigDecimal getD() { return d; } public void setD(BigDecimal v) { d = v; }
    public BigDecimal getE() { return e; } public void setE(BigDecimal v) { e = v; }
    public BigDecimal getF() { return f; } public void setF(BigDecimal v) { f = v; }
}
