// Stand-in for the insurer's model class DatosAdicionales (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc;

public class DatosAdicionales {
    protected es.agroseguro.tipostablet2020.DatoAdicionalNumerico dato1;
    protected es.agroseguro.tipostablet2020.DatoAdicionalNumerico dato2;
    protected es.agroseguro.tipostablet2020.DatoAdicionalAlfaNumerico dato3;
    protected es.agroseguro.tipostablet2020.DatoAdicionalAlfaNumerico dato4;
    public es.agroseguro.tipostablet2020.DatoAdicionalNumerico getDato1() { return dato1; }
    public void setDato1(es.agroseguro.tipostablet2020.DatoAdicionalNumerico v) { dato1 = v; }
    public es.agroseguro.tipostablet2020.DatoAdicionalNumerico getDato2() { return dato2; }
    public void setDato2(es.agroseguro.tipostablet2020.DatoAdicionalNumerico v) { dato2 = v; }
    public es.agroseguro.tipostablet2020.DatoAdicionalAlfaNumerico getDato3() { return dato3; }
    public void setDato3(es.agroseguro.tipostablet2020.DatoAdicionalAlfaNumerico v) { dato3 = v; }
    public es.agroseguro.tipostablet2020.DatoAdicionalAlfaNumerico getDato4() { return dato4; }
    public void setDato4(es.agroseguro.tipostablet2020.DatoAdicionalAlfaNumerico v) { dato4 = v; }
}
