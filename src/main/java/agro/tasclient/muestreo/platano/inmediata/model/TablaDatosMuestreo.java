/*
 * Carries one row of the sampling results table, with every value held as a string. There is no
 * parsing, validation or calculation: each getter returns exactly what its setter last stored. Any
 * numeric formatting or conversion of the counts, weights and percentages is left to the code that
 * fills or reads the row.
 */
package agro.tasclient.muestreo.platano.inmediata.model;

public class TablaDatosMuestreo {
	
	/**
	 * Every field starts as a new empty string, so before anything is set a getter returns ""
	 * rather than null.
	 */
	private String tipo = new String();
    private String nombreEstrato = new String();
    private String unidades = new String();
    private String plantas1Siniestro = new String();
    private String pesoPina = new String();
    private String produccionPotencial = new String();
    private String plantasNoGarantizadas = new String();
    private String plantasMuestreadas = new String();
    /**
     * The percentage fields are plain text, like the rest. A value such as "12,5" is kept as given
     * and is never checked to be a number or to fall between 0 and 100.
     */
    private String porcentajeDefCant = new String();
    private String porcentajeCalidad = new String();
    private String porcentajePlanCaida = new String();
    private String porcentajeTotal = new String();
    private String porcentajeHijas = new String();
    private String porcentajeReduccion = new String();
    private String porcentajeRecoleccion = new String();

	public String getTipo() {
		return tipo;
	}
	public String getNombreEstrato() {
		return nombreEstrato;
	}
	public String getUnidades() {
		return unidades;
	}
	public String getPlantas1Siniestro() {
		return plantas1Siniestro;
	}
	public String getPesoPina() {
		return pesoPina;
	}
	public String getProduccionPotencial() {
		return produccionPotencial;
	}
	public String getPlantasNoGarantizadas() {
		return plantasNoGarantizadas;
	}
	public String getPlantasMuestreadas() {
		return plantasMuestreadas;
	}

	public String getPorcentajeDefCant() {
		return porcentajeDefCant;
	}
	public String getPorcentajeCalidad() {
		return porcentajeCalidad;
	}
	public String getPorcentajePlanCaida() {
		return porcentajePlanCaida;
	}
	public String getPorcentajeTotal() {
		return porcentajeTotal;
	}
	public String getPorcentajeHijas() {
		return porcentajeHijas;
	}
	public String getPorcentajeReduccion() {
		return porcentajeReduccion;
	}
	public String getPorcentajeRecoleccion() {
		return porcentajeRecoleccion;
	}
	/**
	 * Setters store the argument as given. Passing null replaces the empty-string default, and the
	 * matching getter then returns null.
	 */
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public void setNombreEstrato(String nombreEstrato) {
		this.nombreEstrato = nombreEstrato;
	}
	public void setUnidades(String unidades) {
		this.unidades = unidades;
	}
	public void setPlantas1Siniestro(String plantas1Siniestro) {
		this.plantas1Siniestro = plantas1Siniestro;
	}
	public void setPesoPina(String pesoPina) {
		this.pesoPina = pesoPina;
	}
	public void setProduccionPotencial(String produccionPotencial) {
		this.produccionPotencial = produccionPotencial;
	}
	public void setPlantasNoGarantizadas(String plantasNoGarantizadas) {
		this.plantasNoGarantizadas = plantasNoGarantizadas;
	}
	public void setPlantasMuestreadas(String plantasMuestreadas) {
		this.plantasMuestreadas = plantasMuestreadas;
	}
	/**
	 * The percentage setters keep no link between the values, so porcentajeTotal is not derived
	 * from the other percentages; it holds only what the caller sets.
	 */
	public void setPorcentajeDefCant(String porcentajeDefCant) {
		this.porcentajeDefCant = porcentajeDefCant;
	}
	public void setPorcentajeCalidad(String porcentajeCalidad) {
		this.porcentajeCalidad = porcentajeCalidad;
	}
	public void setPorcentajePlanCaida(String porcentajePlanCaida) {
		this.porcentajePlanCaida = porcentajePlanCaida;
	}
	public void setPorcentajeTotal(String porcentajeTotal) {
		this.porcentajeTotal = porcentajeTotal;
	}
	public void setPorcentajeHijas(String porcentajeHijas) {
		this.porcentajeHijas = porcentajeHijas;
	}
	public void setPorcentajeReduccion(String porcentajeReduccion) {
		this.porcentajeReduccion = porcentajeReduccion;
	}
	public void setPorcentajeRecoleccion(String porcentajeRecoleccion) {
		this.porcentajeRecoleccion = porcentajeRecoleccion;
	}
    
    
}
