/*
 * Holds one risk-condition record as fourteen plain String fields, each with only a getter and a
 * setter. Nothing is observable, so no listener or binding is told when a setter changes a value.
 * The class neither parses nor checks its input. Values that look like amounts, rates or dates are
 * kept exactly as the caller passes them, and any conversion is left to the code that reads them.
 */
package agro.tasclient.hojaCampo.model;

public class TablaInfAdicCondicRiesgos {

    /**
     * Every field starts as an empty string, so a getter called before its setter returns ""
     * rather than null. Setters store any value as given, null included, and that replaces the
     * default.
     */
    private String codigoRiesgo      = new String();
    private String descriptivoRiesgo = new String();
    private String p_min_indemnizable = new String();
    private String t_franquicia      = new String();
    private String p_franquicia      = new String();
    /**
     * capitalGarantizado is kept as text like the other fields, with no rounding or format check
     * when it is set.
     */
    private String capitalGarantizado = new String();
    /**
     * The four garantias fields are independent strings. Nothing checks that an inicio value comes
     * before the matching fin value, so any such rule has to be enforced by the code that fills
     * them.
     */
    private String f_inicio_garantias_principal = new String();
    private String f_inicio_garantias_complementaria = new String();
    private String f_fin_garantias_principal = new String();
    private String f_fin_garantias_complementaria = new String();
    private String p_limite_danios = new String();
    private String p_min_acumulable = new String();
    private String tipo_riesgo = new String();
    private String tipo_danios = new String();
    

    public String getCodigoRiesgo() {
        return codigoRiesgo;
    }
    /**
     * Stores the reference as given, without trimming it or comparing it with descriptivoRiesgo,
     * so the two can disagree if they are set separately.
     */
    public void setCodigoRiesgo(String codigoRiesgo) {
        this.codigoRiesgo = codigoRiesgo;
    }
    public String getDescriptivoRiesgo() {
        return descriptivoRiesgo;
    }
    public void setDescriptivoRiesgo(String descriptivoRiesgo) {
        this.descriptivoRiesgo = descriptivoRiesgo;
    }
    public String getP_min_indemnizable() {
        return p_min_indemnizable;
    }
    /**
     * Takes the text as given; no numeric range or format is enforced here or in the other p_
     * setters.
     */
    public void setP_min_indemnizable(String p_min_indemnizable) {
        this.p_min_indemnizable = p_min_indemnizable;
    }
    public String getT_franquicia() {
        return t_franquicia;
    }
    public void setT_franquicia(String t_franquicia) {
        this.t_franquicia = t_franquicia;
    }
    public String getP_franquicia() {
        return p_franquicia;
    }
    public void setP_franquicia(String p_franquicia) {
        this.p_franquicia = p_franquicia;
    }
    public String getF_inicio_garantias_principal() {
        return f_inicio_garantias_principal;
    }
    public void setF_inicio_garantias_principal(String f_inicio_garantias_principal) {
        this.f_inicio_garantias_principal = f_inicio_garantias_principal;
    }
    public String getF_inicio_garantias_complementaria() {
        return f_inicio_garantias_complementaria;
    }
    public void setF_inicio_garantias_complementaria(String f_inicio_garantias_complementaria) {
        this.f_inicio_garantias_complementaria = f_inicio_garantias_complementaria;
    }
    public String getF_fin_garantias_principal() {
        return f_fin_garantias_principal;
    }
    public void setF_fin_garantias_principal(String f_fin_garantias_principal) {
        this.f_fin_garantias_principal = f_fin_garantias_principal;
    }
    public String getF_fin_garantias_complementaria() {
        return f_fin_garantias_complementaria;
    }
    public void setF_fin_garantias_complementaria(String f_fin_garantias_complementaria) {
        this.f_fin_garantias_complementaria = f_fin_garantias_complementaria;
    }
    public String getP_limite_danios() {
        return p_limite_danios;
    }
    public void setP_limite_danios(String p_limite_danios) {
        this.p_limite_danios = p_limite_danios;
    }
    public String getP_min_acumulable() {
        return p_min_acumulable;
    }
    public void setP_min_acumulable(String p_min_acumulable) {
        this.p_min_acumulable = p_min_acumulable;
    }
    public String getTipo_riesgo() {
        return tipo_riesgo;
    }
    public void setTipo_riesgo(String tipo_riesgo) {
        this.tipo_riesgo = tipo_riesgo;
    }
    public String getTipo_danios() {
        return tipo_danios;
    }
    public void setTipo_danios(String tipo_danios) {
        this.tipo_danios = tipo_danios;
    }
    /**
     * Returns "" if setCapitalGarantizado has never been called, and null only if null was
     * explicitly set.
     */
    public String getCapitalGarantizado() {
        return capitalGarantizado;
    }
    public void setCapitalGarantizado(String capitalGarantizado) {
        this.capitalGarantizado = capitalGarantizado;
    }

    
    

}
