// Stands in for the insurer's model class DatosIncrementos.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion;

import java.math.BigDecimal;

public class DatosIncrementos {
    protected BigDecimal incrementoDaniosAltos;
    protected BigDecimal incrementoDaniosAltosSiniestro1;
    protected BigDecimal incrementoDaniosAltosSiniestro2;
    protected BigDecimal incrementoDaniosBajos;
    protected BigDecimal incrementoDaniosBajosSiniestro1;
    protected BigDecimal incrementoDaniosBajosSiniestro2;
    public BigDecimal getIncrementoDaniosAltos() { return incrementoDaniosAltos; } public void setIncrementoDaniosAltos(BigDecimal v) { incrementoDaniosAltos = v; }
    public BigDecimal getIncrementoDaniosAltosSiniestro1() { return incrementoDaniosAltosSiniestro1; } public void setIncrementoDaniosAltosSiniestro1(BigDecimal v) { incrementoDaniosAltosSiniestro1 = v; }
    public BigDecimal getIncrementoDaniosAltosSiniestro2() { return incrementoDaniosAltosSiniestro2; } public void setIncrementoDaniosAltosSiniestro2(BigDecimal v) { incrementoDaniosAltosSiniestro2 = v; }
    public BigDecimal getIncrementoDaniosBajos() { return incrementoDaniosBajos; } public void setIncrementoDaniosBajos(BigDecimal v) { incrementoDaniosBajos = v; }
    public BigDecimal getIncrementoDaniosBajosSiniestro1() { return incrementoDaniosBajosSiniestro1; } public void setIncrementoDaniosBajosSiniestro1(BigDecimal v) { incrementoDaniosBajosSiniestro1 = v; }
    public BigDecimal getIncrementoDaniosBajosSiniestro2() { return incrementoDaniosBajosSiniestro2; } public void setIncrementoDaniosBajosSiniestro2(BigDecimal v) { incrementoDaniosBajosSiniestro2 = v; }
}
