// Stands in for the insurer's model class CondicionadoRiesgo.
package es.agroseguro.tablet2020.model.predocumento;

import java.util.Date;
import java.math.BigDecimal;

public class CondicionadoRiesgo {
    protected String codigoRiesgo;
    protected String descriptivoRiesgo;
    protected String tipoRiesgo;
    protected String tipoDanios;
    protected Date fInicioGarantiasPrincipal;
    protected Date fFinGarantiasPrincipal;
    protected Date fInicioGarantiasComplementaria;
    protected Date fFinGarantiasComplementaria;
    protected BigDecimal pFranquicia;
    protected String tFranquicia;
    protected BigDecimal pLimiteDanios;
    protected BigDecimal pMinAcumulable;
    protected BigDecimal pMinIndemnizable;
    public String getCodigoRiesgo() { return codigoRiesgo; } public void setCodigoRiesgo(String v) { codigoRiesgo = v; }
    public String getDescriptivoRiesgo() { return descriptivoRiesgo; } public void setDescriptivoRiesgo(String v) { descriptivoRiesgo = v; }
    public String getTipoRiesgo() { return tipoRiesgo; } public void setTipoRiesgo(String v) { tipoRiesgo = v; }
    public String getTipoDanios() { return tipoDanios; } public void setTipoDanios(String v) { tipoDanios = v; }
    public Date getFInicioGarantiasPrincipal() { return fInicioGarantiasPrincipal; } public void setFInicioGarantiasPrincipal(Date v) { fInicioGarantiasPrincipal = v; }
    public Date getFFinGarantiasPrincipal() { return fFinGarantiasPrincipal; } public void setFFinGarantiasPrincipal(Date v) { fFinGarantiasPrincipal = v; }
    public Date getFInicioGarantiasComplementaria() { return fInicioGarantiasComplementaria; } public void setFInicioGarantiasComplementaria(Date v) { fInicioGarantiasComplementaria = v; }
    public Date getFFinGarantiasComplementaria() { return fFinGarantiasComplementaria; } public void setFFinGarantiasComplementaria(Date v) { fFinGarantiasComplementaria = v; }
    public BigDecimal getPFranquicia() { return pFranquicia; } public void setPFranquicia(BigDecimal v) { pFranquicia = v; }
    public String getTFranquicia() { return tFranquicia; } public void setTFranquicia(String v) { tFranquicia = v; }
    public BigDecimal getPLimiteDanios() { return pLimiteDanios; } public void setPLimiteDanios(BigDecimal v) { pLimiteDanios = v; }
    public BigDecimal getPMinAcumulable() { return pMinAcumulable; } public void setPMinAcumulable(BigDecimal v) { pMinAcumulable = v; }
    public BigDecimal getPMinIndemnizable() { return pMinIndemnizable; } public void setPMinIndemnizable(BigDecimal v) { pMinIndemnizable = v; }
}
