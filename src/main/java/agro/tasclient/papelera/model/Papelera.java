/*
 * Row model for the trash table. It has two JavaFX boolean properties, a selection flag and an
 * options flag, plus plain fields for the record's other values. Table cells can observe and bind
 * the properties. The plain fields are read and written through ordinary getters and setters and
 * fire no change events, so a view showing them is not told when a setter changes them later. The
 * all-argument constructor fills every field through the setters.
 */
package agro.tasclient.papelera.model;

import javafx.beans.property.SimpleBooleanProperty;

/**
 * Clase que define la tabla de papelera.
 */

public class Papelera {


    /**
     * Both properties are created eagerly, so seleccionarProperty and opcionesProperty never
     * return null, even for objects built with the empty constructor.
     */
    private SimpleBooleanProperty seleccionar = new SimpleBooleanProperty();
    private String referencia;
    private Integer hoja;
    private Integer hojaCampo;
    private Integer parcela;
    private String riesgo;
    private String fOcur;
    private String cultivo;
    private String SIGPAC;
    /**
     * Boxed Double, so sup and prod may be null as well as numeric.
     */
    private Double sup;
    private Double prod;
    private String telef;
    private String cita;
    private String tasacion;
    private Integer plan;
    private String nif;
    private String estado;
    private SimpleBooleanProperty opciones = new SimpleBooleanProperty();

    /**
     * Leaves every plain field null and both flags false, which is the SimpleBooleanProperty
     * default.
     */
    public Papelera() {

    }

    /**
     * The parameter order does not follow the field order: after cita come plan, nif, estado and
     * then tasacion. Callers must therefore pass tasacion as the seventeenth argument, after
     * estado, and opciones last.
     */
    public Papelera(boolean seleccionar, String referencia, Integer hoja, Integer hojaCampo, Integer parcela, String riesgo, String fOcur, String cultivo,
                    String SIGPAC, Double sup, Double prod, String telef, String cita, Integer plan, String nif, String estado, String tasacion, boolean opciones) {

        this.setSeleccionar(seleccionar);
        this.setReferencia(referencia);
        this.setHoja(hoja);
        this.setHojaCampo(hojaCampo);
        this.setParcela(parcela);
        this.setRiesgo(riesgo);
        this.setfOcur(fOcur);
        this.setCultivo(cultivo);
        this.setSIGPAC(SIGPAC);
        this.setSup(sup);
        this.setProd(prod);
        this.setTelef(telef);
        this.setCita(cita);
        this.setTasacion(tasacion);
        this.setPlan(plan);
        this.setNif(nif);
        this.setEstado(estado);
        this.setOpciones(opciones);
        
    }
    
    /**
     * The accessors are final and follow the JavaFX xxxProperty naming, so a bound control and
     * isSeleccionar/setSeleccionar always read and write the same property object.
     */
    public final SimpleBooleanProperty seleccionarProperty() {
		return seleccionar;
	}

	public final boolean isSeleccionar() {
		return this.seleccionarProperty().get();
	}

	public final void setSeleccionar(boolean seleccionar) {
		this.seleccionarProperty().set(seleccionar);
	}
	
	public final SimpleBooleanProperty opcionesProperty() {
		return opciones;
	}
	public final boolean isOpciones() {
		return this.opcionesProperty().get();
	}
	public final void setOpciones(boolean opciones) {
		this.opcionesProperty().set(opciones);
	}
    
	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public Integer getHoja() {
		return hoja;
	}

	public void setHoja(Integer hoja) {
		this.hoja = hoja;
	}

	public Integer getHojaCampo() {
		return hojaCampo;
	}

	public void setHojaCampo(Integer hojaCampo) {
		this.hojaCampo = hojaCampo;
	}

	public Integer getParcela() {
		return parcela;
	}

	public void setParcela(Integer parcela) {
		this.parcela = parcela;
	}

	public String getRiesgo() {
		return riesgo;
	}

	public void setRiesgo(String riesgo) {
		this.riesgo = riesgo;
	}

	public String getfOcur() {
		return fOcur;
	}

	public void setfOcur(String fOcur) {
		this.fOcur = fOcur;
	}

	public String getCultivo() {
		return cultivo;
	}

	public void setCultivo(String cultivo) {
		this.cultivo = cultivo;
	}

	public String getSIGPAC() {
		return SIGPAC;
	}

	/**
	 * The parameter differs from the field only in case, so the assignment needs no this
	 * qualifier.
	 */
	public void setSIGPAC(String sIGPAC) {
		SIGPAC = sIGPAC;
	}

	public Double getSup() {
		return sup;
	}

	public void setSup(Double sup) {
		this.sup = sup;
	}

	public Double getProd() {
		return prod;
	}

	public void setProd(Double prod) {
		this.prod = prod;
	}

	public String getTelef() {
		return telef;
	}

	public void setTelef(String telef) {
		this.telef = telef;
	}

	public String getCita() {
		return cita;
	}

	public void setCita(String cita) {
		this.cita = cita;
	}

	public String getTasacion() {
		return tasacion;
	}

	public void setTasacion(String tasacion) {
		this.tasacion = tasacion;
	}

	public Integer getPlan() {
		return plan;
	}

	public void setPlan(Integer plan) {
		this.plan = plan;
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
	
	
}
