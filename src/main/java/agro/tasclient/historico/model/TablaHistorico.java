/*
 * Holds one historic record as a row object for JavaFX tables. Each text column is a
 * SimpleStringProperty and the two flags are SimpleBooleanProperty values, so a view can bind to
 * them and see edits made through the setters. The PDF bytes sit in a plain array outside the
 * property system. HistoricoService reads the key fields (hojaCampo, plan, nif and referencia, or
 * anio, inspeccion, plan, nif and referencia) off a row to look up its stored PDF and build the
 * file name. It passes the whole object to the mapper for inserts and updates.
 */
package agro.tasclient.historico.model;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Key fields are held as strings even where the mapper wants Integers; the service converts them
 * with Utils.stringToInteger before each lookup.
 */
public class TablaHistorico {

	/**
	 * Boolean flag exposed through seleccionarProperty() so a view can bind to it directly; a new
	 * SimpleBooleanProperty starts false.
	 */
	private SimpleBooleanProperty seleccionar = new SimpleBooleanProperty();
	/**
	 * Every string property starts as the empty string, so getters return "" rather than null
	 * until a setter stores something else, null included.
	 */
	private SimpleStringProperty hojaCampo = new SimpleStringProperty("");
	private SimpleStringProperty plan = new SimpleStringProperty("");
	private SimpleStringProperty linea = new SimpleStringProperty("");
	private SimpleStringProperty nif = new SimpleStringProperty("");
	private SimpleStringProperty colectivo = new SimpleStringProperty("");
	private SimpleStringProperty referencia = new SimpleStringProperty("");
	private SimpleStringProperty modulo = new SimpleStringProperty("");
	private SimpleStringProperty hoja = new SimpleStringProperty("");
	private SimpleStringProperty parcela = new SimpleStringProperty("");
	private SimpleStringProperty tipoCapital = new SimpleStringProperty("");
	private SimpleStringProperty superficie = new SimpleStringProperty("");
	private SimpleStringProperty provincia = new SimpleStringProperty("");
	private SimpleStringProperty comarca = new SimpleStringProperty("");
	private SimpleStringProperty termino = new SimpleStringProperty("");
	private SimpleStringProperty subtermino = new SimpleStringProperty("");
	private SimpleStringProperty codigosRiesgo = new SimpleStringProperty("");
	private SimpleStringProperty descripcionesRiesgo = new SimpleStringProperty("");
	private SimpleStringProperty fechasOcurrencia = new SimpleStringProperty("");
	private SimpleStringProperty valorProduccion = new SimpleStringProperty("");
	private SimpleStringProperty sistemaProduccion = new SimpleStringProperty("");
	private SimpleStringProperty sigpac = new SimpleStringProperty("");
	private SimpleStringProperty nombreAsegurado = new SimpleStringProperty("");
	private SimpleStringProperty telefonoAsegurado = new SimpleStringProperty("");
	private SimpleStringProperty codigoPostal = new SimpleStringProperty("");
	private SimpleStringProperty utt = new SimpleStringProperty("");
	private SimpleStringProperty descripcionUTT = new SimpleStringProperty("");
	/**
	 * Raw PDF content. It is not a property, so changing it notifies no listener, and getPdf and
	 * setPdf hand over the same array reference without copying.
	 */
	private byte[] pdf;
	/**
	 * Second bindable flag, handled like seleccionar and also false by default.
	 */
	private SimpleBooleanProperty opciones = new SimpleBooleanProperty();
	/**
	 * Only the ISTC path in HistoricoService reads this field and inspeccion, as part of the
	 * lookup key and of the file name.
	 */
	private SimpleStringProperty anio = new SimpleStringProperty("");
	private SimpleStringProperty inspeccion = new SimpleStringProperty("");
	
	/**
	 * Leaves the field defaults in place: empty strings, both flags false and pdf null.
	 */
	public TablaHistorico(){}
	
	/**
	 * Sets all 31 values in declaration order through the setters, so the property objects created
	 * at the fields stay the same ones a table may already be bound to. With this many adjacent
	 * String parameters, a swapped argument still compiles.
	 */
	public TablaHistorico(boolean seleccionar, String hojaCampo, String plan, String linea, String nif,
			String colectivo, String referencia, String modulo, String hoja, String parcela, String tipoCapital,
			String superficie, String provincia, String comarca, String termino, String subtermino, String codigosRiesgo,
			String descripcionesRiesgo, String fechasOcurrencia, String valorProduccion, String sistemaProduccion,
			String sigpac, String nombreAsegurado, String telefonoAsegurado, String codigoPostal, String utt,
			String descripcionUTT, byte[] pdf, boolean opciones, String anio, String inspeccion){
		setSeleccionar(seleccionar);
		setHojaCampo(hojaCampo);
		setPlan(plan);
		setLinea(linea);
		setNif(nif);
		setColectivo(colectivo);
		setReferencia(referencia);
		setModulo(modulo);
		setHoja(hoja);
		setParcela(parcela);
		setTipoCapital(tipoCapital);
		setSuperficie(superficie);
		setProvincia(provincia);
		setComarca(comarca);
		setTermino(termino);
		setSubtermino(subtermino);
		setCodigosRiesgo(codigosRiesgo);
		setDescripcionesRiesgo(descripcionesRiesgo);
		setFechasOcurrencia(fechasOcurrencia);
		setValorProduccion(valorProduccion);
		setSistemaProduccion(sistemaProduccion);
		setSigpac(sigpac);
		setNombreAsegurado(nombreAsegurado);
		setTelefonoAsegurado(telefonoAsegurado);
		setCodigoPostal(codigoPostal);
		setUtt(utt);
		setDescripcionUTT(descripcionUTT);
		setPdf(pdf);
		setOpciones(opciones);
		setAnio(anio);
		setInspeccion(inspeccion);
	}

	
	//getters y setters
	public final SimpleBooleanProperty seleccionarProperty(){
		// Returns the live property, not a copy; whatever is set on it is what isSeleccionar
		// reports.
		return this.seleccionar;
	}
	public final boolean isSeleccionar(){
		return this.seleccionarProperty().get();
	}
	/**
	 * Writing through the property notifies any view or listener bound to it.
	 */
	public final void setSeleccionar(final boolean seleccionar){
		this.seleccionarProperty().set(seleccionar);
	}
	

	/**
	 * Plain accessors read and write the value held inside each property. Unlike seleccionar and
	 * opciones, no property accessor is offered for these string fields.
	 */
	public String getHojaCampo() {
		return hojaCampo.get();
	}
	public void setHojaCampo(String hojaCampo) {
		this.hojaCampo.set(hojaCampo);
	}
	public String getPlan() {
		return this.plan.get();
	}
	public void setPlan(String plan) {
		this.plan.set(plan);
	}
	public String getLinea() {
		return this.linea.get();
	}
	public void setLinea(String linea) {
		this.linea.set(linea);
	}
	public String getNif() {
		return this.nif.get();
	}
	public void setNif(String nif) {
		this.nif.set(nif);
	}
	public String getColectivo() {
		return this.colectivo.get();
	}
	public void setColectivo(String colectivo) {
		this.colectivo.set(colectivo);
	}
	public String getReferencia() {
		return this.referencia.get();
	}
	public void setReferencia(String referencia) {
		this.referencia.set(referencia);
	}
	public String getModulo() {
		return this.modulo.get();
	}
	public void setModulo(String modulo) {
		this.modulo.set(modulo);
	}
	public String getHoja() {
		return this.hoja.get();
	}
	public void setHoja(String hoja) {
		this.hoja.set(hoja);
	}
	public String getParcela() {
		return this.parcela.get();
	}
	public void setParcela(String parcela) {
		this.parcela.set(parcela);
	}
	public String getTipoCapital() {
		return this.tipoCapital.get();
	}
	public void setTipoCapital(String tipoCapital) {
		this.tipoCapital.set(tipoCapital);
	}
	public String getSuperficie() {
		return this.superficie.get();
	}
	public void setSuperficie(String superficie) {
		this.superficie.set(superficie);
	}
	public String getProvincia() {
		return this.provincia.get();
	}
	public void setProvincia(String provincia) {
		this.provincia.set(provincia);
	}
	public String getComarca() {
		return this.comarca.get();
	}
	public void setComarca(String comarca) {
		this.comarca.set(comarca);
	}
	public String getTermino() {
		return this.termino.get();
	}
	public void setTermino(String termino) {
		this.termino.set(termino);
	}
	public String getSubtermino() {
		return this.subtermino.get();
	}
	public void setSubtermino(String subtermino) {
		this.subtermino.set(subtermino);
	}
	public String getCodigosRiesgo() {
		return this.codigosRiesgo.get();
	}
	public void setCodigosRiesgo(String codigosRiesgo) {
		this.codigosRiesgo.set(codigosRiesgo);
	}
	public String getDescripcionesRiesgo() {
		return this.descripcionesRiesgo.get();
	}
	public void setDescripcionesRiesgo(String descripcionesRiesgo) {
		this.descripcionesRiesgo.set(descripcionesRiesgo);
	}
	public String getFechasOcurrencia() {
		return this.fechasOcurrencia.get();
	}
	public void setFechasOcurrencia(String fechasOcurrencia) {
		this.fechasOcurrencia.set(fechasOcurrencia);
	}
	public String getValorProduccion() {
		return this.valorProduccion.get();
	}
	public void setValorProduccion(String valorProduccion) {
		this.valorProduccion.set(valorProduccion);
	}
	public String getSistemaProduccion() {
		return this.sistemaProduccion.get();
	}
	public void setSistemaProduccion(String sistemaProduccion) {
		this.sistemaProduccion.set(sistemaProduccion);
	}
	public String getSigpac() {
		return this.sigpac.get();
	}
	public void setSigpac(String sigpac) {
		this.sigpac.set(sigpac);
	}
	public String getNombreAsegurado() {
		return this.nombreAsegurado.get();
	}
	public void setNombreAsegurado(String nombreAsegurado) {
		this.nombreAsegurado.set(nombreAsegurado);
	}
	public String getTelefonoAsegurado() {
		return this.telefonoAsegurado.get();
	}
	public void setTelefonoAsegurado(String telefonoAsegurado) {
		this.telefonoAsegurado.set(telefonoAsegurado);
	}
	public String getCodigoPostal() {
		return this.codigoPostal.get();
	}
	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal.set(codigoPostal);
	}
	public String getUtt() {
		return this.utt.get();
	}
	public void setUtt(String utt) {
		this.utt.set(utt);
	}
	public String getDescripcionUTT() {
		return this.descripcionUTT.get();
	}
	public void setDescripcionUTT(String descripcionUTT) {
		this.descripcionUTT.set(descripcionUTT);
	}
	/**
	 * Returns the stored array itself; a caller that edits it changes this record's content too.
	 */
	public byte[] getPdf() {
		return pdf;
	}
	public void setPdf(byte[] pdf) {
		this.pdf = pdf;
	}
	public final SimpleBooleanProperty opcionesProperty(){
		return this.opciones;
	}
	public final boolean isOpciones(){
		return this.opcionesProperty().get();
	}

	/**
	 * The parameter is named seleccionar, but the value goes into opciones.
	 */
	public final void setOpciones(final boolean seleccionar){
		this.opcionesProperty().set(seleccionar);
	}
	
	/**
	 * Empty unless set; HistoricoService passes it through Utils.stringToInteger to build the ISTC
	 * key.
	 */
	public String getAnio() {
		return anio.get();
	}
	
	public String getInspeccion() {
		return inspeccion.get();
	}
	
	public void setAnio(String anio) {
		this.anio.set(anio);
	}
	
	public void setInspeccion(String inspeccion) {
		this.inspeccion.set(inspeccion);
	}

	
	
}
