// Stands in for the insurer's model class DatosAdicionales.
package es.agroseguro.tablet2020.model.tasacionhc;

import es.agroseguro.tipostablet2020.DatoAdicionalAlfaNumerico;
import es.agroseguro.tipostablet2020.DatoAdicionalNumerico;

public class DatosAdicionales {
    protected DatoAdicionalNumerico dato1;
    protected DatoAdicionalNumerico dato2;
    protected DatoAdicionalAlfaNumerico dato3;
    protected DatoAdicionalAlfaNumerico dato4;
    public DatoAdicionalNumerico getDato1() { return dato1; } public void setDato1(DatoAdicionalNumerico v) { dato1 = v; }
    public DatoAdicionalNumerico getDato2() { return dato2; } public void setDato2(DatoAdicionalNumerico v) { dato2 = v; }
    public DatoAdicionalAlfaNumerico getDato3() { return dato3; } public void setDato3(DatoAdicionalAlfaNumerico v) { dato3 = v; }
    public DatoAdicionalAlfaNumerico getDato4() { return dato4; } public void setDato4(DatoAdicionalAlfaNumerico v) { dato4 = v; }
}
