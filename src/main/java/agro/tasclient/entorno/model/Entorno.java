/*
 * Holds one entry as a flat set of text values plus one observable selection flag, with a plain
 * getter and setter for each value. No value is parsed, checked or derived from another, so fields
 * can be set in any order and each setter just replaces one reference. The only exception is
 * REVISARTASADO, whose getter and setter both turn null or blank input into "N". Every String
 * field starts as an empty string, so an untouched instance answers "" rather than null. The flag
 * lives in a JavaFX property, so anything bound to it sees its changes.
 */
package agro.tasclient.entorno.model;

import javafx.beans.property.SimpleBooleanProperty;

public class Entorno {

	/**
	 * The property object is created once here and no code in the class reassigns it. Anything
	 * that binds to or listens on the instance returned by seleccionarProperty() therefore stays
	 * attached for the life of this object. It starts false, the default of SimpleBooleanProperty.
	 */
	private SimpleBooleanProperty seleccionar = new SimpleBooleanProperty();
	/**
	 * The three cita_ fields and opciones use lower-case names and the new String("") form, but
	 * they behave like the upper-case fields: they start empty, and their setters store whatever
	 * they are given, including null.
	 */
	private String cita_fecha = new String("");
	private String cita_hora = new String("");
	private String cita_nota = new String("");
	/**
	 * Each field below starts as a fresh empty String. A value read back may be "" (never set) or
	 * null (explicitly set to null), because no setter except the REVISARTASADO one rejects null,
	 * so a "no value" test has to cover both.
	 */
	private String PLAN = new String();
	private String REFERENCIA_POLIZA = new String();
	private String NIF_ASEGURADO = new String();
	private String HOJA_CAMPO = new String();
	private String NUMEROTC = new String();
	private String TIPO_TASACION = new String();
	private String MODELO = new String();
	private String ESTADO_HC = new String();
	private String N_HOJA = new String();
	private String N_PARCELA = new String();
	private String T_CAPITAL = new String();
	private String ZONA_ENCARGO = new String();

	/**
	 * Blank lines only group the declarations and have no effect. The accessors further down
	 * follow a different order, so a field's getter and setter are best found by name.
	 */
	private String ANIO_ENCARGO = new String();
	private String NUMERO_ENCARGO = new String();
	private String LINEA = new String();
	private String MODULO = new String();
	private String REF_COLECTIVO = new String();
	private String NOMBRE_TOMADOR = new String();
	private String NOMBRE_MEDIADOR = new String();
	private String OPFH = new String();
	private String F_ENTRADA_VIGOR = new String();
	private String FECHA_PAGO = new String();
	private String NOMBRE_ASEGURADO = new String();
	private String NOMBRE_VIA_ASEGURADO = new String();
	private String LOCALIDAD_ASEGURADO = new String();
	private String N_TELEFONO_ASEGURADO = new String();
	private String PERSONAS_CONTACTO = new String();
	private String TELEFONOS_CONTACTO = new String();
	private String OPCION_HELADA = new String();
	private String UTT = new String();
	private String DES_UTT = new String();
	/**
	 * Counts such as this one are held as text with no conversion, so any arithmetic on them needs
	 * parsing by the caller, including handling of "" and null.
	 */
	private String NUMERO_SINIESTROS = new String();
	private String F_RECEPCION_PAR = new String();
	private String SINIESTROS_ANTERIORES = new String();
	private String C_RIESGO = new String();
	private String DES_RIESGOS = new String();
	private String FEC_OCURRENCIAS = new String();
	private String FRUTOS_CAIDOS = new String();
	private String FEC_RECEPCION_SINI = new String();
	private String SIGPAC = new String();
	private String NOMBRE_PARCELA = new String();
	private String CULTIVO = new String();
	private String VARIEDAD = new String();
	private String PROVINCIA = new String();
	private String COMARCA = new String();
	private String TERMINO = new String();
	private String SUPERFICIE_PARCELA = new String();
	/**
	 * Quantities are stored verbatim as text, so "12,5" and "12.5" are both kept exactly as given.
	 * Which decimal separator the text uses is up to whoever parses it.
	 */
	private String CANTIDAD_PRINCIPAL = new String();

	private String CANTIDAD_COMPLEMEN = new String();
	private String EDAD = new String();
	private String N_UNIDADES = new String();
	/**
	 * Fields with date-like names are plain Strings with no enforced format. Comparing two of them
	 * with String.compareTo orders them by characters, which matches calendar order only for a
	 * fixed-width, year-first layout.
	 */
	private String F_SIEMBRA_TRASPLANTE = new String();
	private String F_FIN_GARANTIAS = new String();
	private String F_RECOLECCION = new String();
	private String PERITOS_ASIGNADOS = new String();
	private String NOMBRE_PERITOS = new String();
	private String PRECIO_PARCELA = new String();
	private String I_VALOR_PRODUCCION = new String();

	/**
	 * Like the fields above, these are free text with no allowed-value check, so any string,
	 * including null, is accepted.
	 */
	private String CARACT_EXPLOTACION = new String();
	private String SISTEMA_CULTIVO = new String();
	private String T_INSTALACION = new String();
	private String METROS_CUADRADOS = new String();
	private String METROS_LINEALES = new String();
	private String DESTINO = new String();
	private String DENOMINAC_ORIGEN_IGP = new String();

	private String SISTEMA_PRODUCCION = new String();
	private String SISTEMA_CONDUCCION = new String();
	private String SISTEMA_PROTECCION = new String();
	private String PRACTICA_CULTURAL = new String();
	private String MEDIDA_PREVENTIVA = new String();
	private String RDTO_M_LIMITADO = new String();
	private String CICLO_CULTIVO = new String();
	private String COMPARTIDO = new String();

	/**
	 * The DESC_ fields sit beside code fields such as CULTIVO and VARIEDAD, but nothing here links
	 * them. Setting CULTIVO leaves DESC_CULTIVO untouched, so the caller has to keep each pair
	 * consistent.
	 */
	private String DESC_CULTIVO = new String();
	private String DESC_VARIEDAD = new String();
	private String DESC_PROVINCIA = new String();
	private String DESC_COMARCA = new String();
	private String DESC_TERMINO = new String();
	private String DESC_TIPOCAPITAL = new String();
	/**
	 * Starts as "" like the others, but its getter reports a blank value as "N", so this raw
	 * default is never visible through the accessor.
	 */
	private String REVISARTASADO = new String();
	private String ULT_TASACION_CONJUNTA = new String();
	private String MOTIVO = new String();
	private String RENDIMIENTO = new String();

	/**
	 * Plain text fields. Their getters are declared together before their setters, unlike the
	 * interleaved pairs elsewhere.
	 */
	private String ANIO = new String();
	private String INSPECCION = new String();
	private String ESTADO_ISTC = new String();
	private String VAR_TASABLE = new String();
	private String DESC_DENORIGEN = new String();

	/**
	 * Held apart from the upper-case fields but treated the same way: it starts empty and is
	 * replaced as a whole by its setter, with no parsing of its content.
	 */
	private String opciones = new String("");

	/**
	 * Accessor names keep each field name verbatim after get/set. Bean introspection leaves a name
	 * whose first two letters are capitals unchanged, so reflective lookups see the property as
	 * TIPO_TASACION, and renaming a method changes the name such lookups use.
	 */
	public String getTIPO_TASACION() {
		return TIPO_TASACION;
	}

	/**
	 * Stores the reference as given with no null or blank check, so after setTIPO_TASACION(null)
	 * the getter returns null instead of the initial "". The same holds for every plain setter in
	 * the class.
	 */
	public void setTIPO_TASACION(String valor) {
		this.TIPO_TASACION = valor;
	}

	public String getNUMEROTC() {
		return NUMEROTC;
	}

	public void setNUMEROTC(String valor) {
		this.NUMEROTC = valor;
	}

	public String getSISTEMA_PRODUCCION() {
		return SISTEMA_PRODUCCION;
	}

	public void setSISTEMA_PRODUCCION(String valor) {
		this.SISTEMA_PRODUCCION = valor;
	}

	public String getSISTEMA_CONDUCCION() {
		return SISTEMA_CONDUCCION;
	}

	public void setSISTEMA_CONDUCCION(String valor) {
		this.SISTEMA_CONDUCCION = valor;
	}

	public String getSISTEMA_PROTECCION() {
		return SISTEMA_PROTECCION;
	}

	public void setSISTEMA_PROTECCION(String valor) {
		this.SISTEMA_PROTECCION = valor;
	}

	public String getPRACTICA_CULTURAL() {
		return PRACTICA_CULTURAL;
	}

	public void setPRACTICA_CULTURAL(String valor) {
		this.PRACTICA_CULTURAL = valor;
	}

	public String getMEDIDA_PREVENTIVA() {
		return MEDIDA_PREVENTIVA;
	}

	public void setMEDIDA_PREVENTIVA(String valor) {
		this.MEDIDA_PREVENTIVA = valor;
	}

	public String getRDTO_M_LIMITADO() {
		return RDTO_M_LIMITADO;
	}

	public void setRDTO_M_LIMITADO(String valor) {
		this.RDTO_M_LIMITADO = valor;
	}

	public String getCICLO_CULTIVO() {
		return CICLO_CULTIVO;
	}

	public void setCICLO_CULTIVO(String valor) {
		this.CICLO_CULTIVO = valor;
	}

	public String getCOMPARTIDO() {
		return COMPARTIDO;
	}

	public void setCOMPARTIDO(String valor) {
		this.COMPARTIDO = valor;
	}

	/**
	 * The setter for this field sits further down, after the DENOMINAC_ORIGEN_IGP pair. Both
	 * methods touch only CANTIDAD_COMPLEMEN.
	 */
	public String getCANTIDAD_COMPLEMEN() {
		return CANTIDAD_COMPLEMEN;
	}

	public String getCARACT_EXPLOTACION() {
		return CARACT_EXPLOTACION;
	}

	public void setCARACT_EXPLOTACION(String valor) {
		this.CARACT_EXPLOTACION = valor;
	}

	public String getSISTEMA_CULTIVO() {
		return SISTEMA_CULTIVO;
	}

	public void setSISTEMA_CULTIVO(String valor) {
		this.SISTEMA_CULTIVO = valor;
	}

	public String getT_INSTALACION() {
		return T_INSTALACION;
	}

	public void setT_INSTALACION(String valor) {
		this.T_INSTALACION = valor;
	}

	public String getMETROS_CUADRADOS() {
		return METROS_CUADRADOS;
	}

	public void setMETROS_CUADRADOS(String valor) {
		this.METROS_CUADRADOS = valor;
	}

	public String getMETROS_LINEALES() {
		return METROS_LINEALES;
	}

	public void setMETROS_LINEALES(String valor) {
		this.METROS_LINEALES = valor;
	}

	public String getDESTINO() {
		return DESTINO;
	}

	public void setDESTINO(String valor) {
		this.DESTINO = valor;
	}

	public String getDENOMINAC_ORIGEN_IGP() {
		return DENOMINAC_ORIGEN_IGP;
	}

	public void setDENOMINAC_ORIGEN_IGP(String valor) {
		this.DENOMINAC_ORIGEN_IGP = valor;
	}

	/**
	 * Pairs with getCANTIDAD_COMPLEMEN above. Setting it has no effect on CANTIDAD_PRINCIPAL.
	 */
	public void setCANTIDAD_COMPLEMEN(String valor) {
		this.CANTIDAD_COMPLEMEN = valor;
	}

	public String getEDAD() {
		return EDAD;
	}

	public void setEDAD(String valor) {
		this.EDAD = valor;
	}

	public String getN_UNIDADES() {
		return N_UNIDADES;
	}

	public void setN_UNIDADES(String valor) {
		this.N_UNIDADES = valor;
	}

	public String getF_SIEMBRA_TRASPLANTE() {
		return F_SIEMBRA_TRASPLANTE;
	}

	public void setF_SIEMBRA_TRASPLANTE(String valor) {
		this.F_SIEMBRA_TRASPLANTE = valor;
	}

	public String getF_FIN_GARANTIAS() {
		return F_FIN_GARANTIAS;
	}

	public void setF_FIN_GARANTIAS(String valor) {
		this.F_FIN_GARANTIAS = valor;
	}

	public String getF_RECOLECCION() {
		return F_RECOLECCION;
	}

	public void setF_RECOLECCION(String valor) {
		this.F_RECOLECCION = valor;
	}

	public String getPERITOS_ASIGNADOS() {
		return PERITOS_ASIGNADOS;
	}

	public void setPERITOS_ASIGNADOS(String valor) {
		this.PERITOS_ASIGNADOS = valor;
	}

	public String getNOMBRE_PERITOS() {
		return NOMBRE_PERITOS;
	}

	public void setNOMBRE_PERITOS(String valor) {
		this.NOMBRE_PERITOS = valor;
	}

	public String getPRECIO_PARCELA() {
		return PRECIO_PARCELA;
	}

	public void setPRECIO_PARCELA(String valor) {
		this.PRECIO_PARCELA = valor;
	}

	public String getI_VALOR_PRODUCCION() {
		return I_VALOR_PRODUCCION;
	}

	public void setI_VALOR_PRODUCCION(String valor) {
		this.I_VALOR_PRODUCCION = valor;
	}

	/**
	 * Like the other F_ and FEC_ fields, returned exactly as stored, with no formatting or
	 * normalization on read.
	 */
	public String getFEC_RECEPCION_SINI() {
		return FEC_RECEPCION_SINI;
	}

	public void setFEC_RECEPCION_SINI(String valor) {
		this.FEC_RECEPCION_SINI = valor;
	}

	public String getSIGPAC() {
		return SIGPAC;
	}

	public void setSIGPAC(String valor) {
		this.SIGPAC = valor;
	}

	public String getNOMBRE_PARCELA() {
		return NOMBRE_PARCELA;
	}

	public void setNOMBRE_PARCELA(String valor) {
		this.NOMBRE_PARCELA = valor;
	}

	public String getCULTIVO() {
		return CULTIVO;
	}

	public void setCULTIVO(String valor) {
		this.CULTIVO = valor;
	}

	public String getVARIEDAD() {
		return VARIEDAD;
	}

	public void setVARIEDAD(String valor) {
		this.VARIEDAD = valor;
	}

	public String getPROVINCIA() {
		return PROVINCIA;
	}

	public void setPROVINCIA(String valor) {
		this.PROVINCIA = valor;
	}

	public String getCOMARCA() {
		return COMARCA;
	}

	public void setCOMARCA(String valor) {
		this.COMARCA = valor;
	}

	public String getTERMINO() {
		return TERMINO;
	}

	public void setTERMINO(String valor) {
		this.TERMINO = valor;
	}

	public String getSUPERFICIE_PARCELA() {
		return SUPERFICIE_PARCELA;
	}

	public void setSUPERFICIE_PARCELA(String valor) {
		this.SUPERFICIE_PARCELA = valor;
	}

	public String getCANTIDAD_PRINCIPAL() {
		return CANTIDAD_PRINCIPAL;
	}

	public void setCANTIDAD_PRINCIPAL(String valor) {
		this.CANTIDAD_PRINCIPAL = valor;
	}

	public String getF_RECEPCION_PAR() {
		return F_RECEPCION_PAR;
	}

	public void setF_RECEPCION_PAR(String valor) {
		this.F_RECEPCION_PAR = valor;
	}

	public String getSINIESTROS_ANTERIORES() {
		return SINIESTROS_ANTERIORES;
	}

	public void setSINIESTROS_ANTERIORES(String valor) {
		this.SINIESTROS_ANTERIORES = valor;
	}

	public String getC_RIESGO() {
		return C_RIESGO;
	}

	public void setC_RIESGO(String valor) {
		this.C_RIESGO = valor;
	}

	public String getDES_RIESGOS() {
		return DES_RIESGOS;
	}

	public void setDES_RIESGOS(String valor) {
		this.DES_RIESGOS = valor;
	}

	public String getFEC_OCURRENCIAS() {
		return FEC_OCURRENCIAS;
	}

	public void setFEC_OCURRENCIAS(String valor) {
		this.FEC_OCURRENCIAS = valor;
	}

	public String getFRUTOS_CAIDOS() {
		return FRUTOS_CAIDOS;
	}

	public void setFRUTOS_CAIDOS(String valor) {
		this.FRUTOS_CAIDOS = valor;
	}

	/**
	 * Name, address and contact accessors are plain pass-throughs. Several people or phone numbers
	 * in one field stay one undivided string here, and any splitting is left to the caller.
	 */
	public String getNOMBRE_ASEGURADO() {
		return NOMBRE_ASEGURADO;
	}

	public void setNOMBRE_ASEGURADO(String valor) {
		this.NOMBRE_ASEGURADO = valor;
	}

	public String getNOMBRE_VIA_ASEGURADO() {
		return NOMBRE_VIA_ASEGURADO;
	}

	public void setNOMBRE_VIA_ASEGURADO(String valor) {
		this.NOMBRE_VIA_ASEGURADO = valor;
	}

	public String getLOCALIDAD_ASEGURADO() {
		return LOCALIDAD_ASEGURADO;
	}

	public void setLOCALIDAD_ASEGURADO(String valor) {
		this.LOCALIDAD_ASEGURADO = valor;
	}

	public String getN_TELEFONO_ASEGURADO() {
		return N_TELEFONO_ASEGURADO;
	}

	public void setN_TELEFONO_ASEGURADO(String valor) {
		this.N_TELEFONO_ASEGURADO = valor;
	}

	public String getPERSONAS_CONTACTO() {
		return PERSONAS_CONTACTO;
	}

	public void setPERSONAS_CONTACTO(String valor) {
		this.PERSONAS_CONTACTO = valor;
	}

	public String getTELEFONOS_CONTACTO() {
		return TELEFONOS_CONTACTO;
	}

	public void setTELEFONOS_CONTACTO(String valor) {
		this.TELEFONOS_CONTACTO = valor;
	}

	public String getOPCION_HELADA() {
		return OPCION_HELADA;
	}

	public void setOPCION_HELADA(String valor) {
		this.OPCION_HELADA = valor;
	}

	public String getUTT() {
		return UTT;
	}

	public void setUTT(String valor) {
		this.UTT = valor;
	}

	public String getDES_UTT() {
		return DES_UTT;
	}

	public void setDES_UTT(String valor) {
		this.DES_UTT = valor;
	}

	public String getNUMERO_SINIESTROS() {
		return NUMERO_SINIESTROS;
	}

	public void setNUMERO_SINIESTROS(String valor) {
		this.NUMERO_SINIESTROS = valor;
	}

	public String getANIO_ENCARGO() {
		return ANIO_ENCARGO;
	}

	public void setANIO_ENCARGO(String valor) {
		this.ANIO_ENCARGO = valor;
	}

	public String getNUMERO_ENCARGO() {
		return NUMERO_ENCARGO;
	}

	public void setNUMERO_ENCARGO(String valor) {
		this.NUMERO_ENCARGO = valor;
	}

	public String getLINEA() {
		return LINEA;
	}

	public void setLINEA(String valor) {
		this.LINEA = valor;
	}

	public String getMODULO() {
		return MODULO;
	}

	public void setMODULO(String valor) {
		this.MODULO = valor;
	}

	public String getREF_COLECTIVO() {
		return REF_COLECTIVO;
	}

	public void setREF_COLECTIVO(String valor) {
		this.REF_COLECTIVO = valor;
	}

	public String getNOMBRE_TOMADOR() {
		return NOMBRE_TOMADOR;
	}

	public void setNOMBRE_TOMADOR(String valor) {
		this.NOMBRE_TOMADOR = valor;
	}

	public String getNOMBRE_MEDIADOR() {
		return NOMBRE_MEDIADOR;
	}

	public void setNOMBRE_MEDIADOR(String valor) {
		this.NOMBRE_MEDIADOR = valor;
	}

	public String getOPFH() {
		return OPFH;
	}

	public void setOPFH(String valor) {
		this.OPFH = valor;
	}

	public String getF_ENTRADA_VIGOR() {
		return F_ENTRADA_VIGOR;
	}

	public void setF_ENTRADA_VIGOR(String valor) {
		this.F_ENTRADA_VIGOR = valor;
	}

	public String getFECHA_PAGO() {
		return FECHA_PAGO;
	}

	public void setFECHA_PAGO(String valor) {
		this.FECHA_PAGO = valor;
	}

	/**
	 * The matching setter appears further down, after setPLAN. Nothing else in the class reads or
	 * changes ESTADO_HC.
	 */
	public String getESTADO_HC() {
		return ESTADO_HC;
	}

	public String getNIF_ASEGURADO() {
		return NIF_ASEGURADO;
	}

	public void setNIF_ASEGURADO(String valor) {
		this.NIF_ASEGURADO = valor;
	}

	public String getHOJA_CAMPO() {
		return HOJA_CAMPO;
	}

	public void setHOJA_CAMPO(String valor) {
		this.HOJA_CAMPO = valor;
	}

	public String getN_PARCELA() {
		return N_PARCELA;
	}

	public void setN_PARCELA(String valor) {
		this.N_PARCELA = valor;
	}

	public String getT_CAPITAL() {
		return T_CAPITAL;
	}

	public void setT_CAPITAL(String valor) {
		this.T_CAPITAL = valor;
	}

	public String getZONA_ENCARGO() {
		return ZONA_ENCARGO;
	}

	public void setZONA_ENCARGO(String valor) {
		this.ZONA_ENCARGO = valor;
	}

	public String getPLAN() {
		return PLAN;
	}

	public void setPLAN(String valor) {
		this.PLAN = valor;
	}

	/**
	 * Pairs with getESTADO_HC and, like the other setters, accepts any string or null.
	 */
	public void setESTADO_HC(String valor) {
		this.ESTADO_HC = valor;
	}

	public String getMODELO() {
		return MODELO;
	}

	public void setMODELO(String valor) {
		this.MODELO = valor;
	}

	public String getREFERENCIA_POLIZA() {
		return REFERENCIA_POLIZA;
	}

	public void setREFERENCIA_POLIZA(String valor) {
		this.REFERENCIA_POLIZA = valor;
	}

	public String getN_HOJA() {
		return N_HOJA;
	}

	public void setN_HOJA(String valor) {
		this.N_HOJA = valor;
	}

	/**
	 * Declared final, like isSeleccionar and setSeleccionar, so a subclass cannot swap in a
	 * different property. The three methods follow the JavaFX xxxProperty/isXxx/setXxx naming
	 * pattern, which lookups by the property name "seleccionar" rely on.
	 */
	public final SimpleBooleanProperty seleccionarProperty() {
		return this.seleccionar;
	}

	public final boolean isSeleccionar() {
		// Reads through the property rather than a separate boolean, so the result is always the
		// value any bound control last wrote.
		return this.seleccionarProperty().get();
	}

	public final void setSeleccionar(final boolean seleccionado) {
		// Writing through the property updates bindings and fires change listeners only when the
		// value actually changes, so calling setSeleccionar(true) twice notifies once. If the
		// property has been bound with bind(), this call throws a RuntimeException.
		this.seleccionarProperty().set(seleccionado);
	}

	/**
	 * The cita_ accessors store and return references unchanged. Nothing here combines fecha and
	 * hora into one value or checks that they are filled in together.
	 */
	public String getCita_nota() {
		return cita_nota;
	}

	public void setCita_nota(String cita_nota) {
		this.cita_nota = cita_nota;
	}

	public String getCita_fecha() {
		return cita_fecha;
	}

	public void setCita_fecha(String cita_fecha) {
		this.cita_fecha = cita_fecha;
	}

	public String getCita_hora() {
		return cita_hora;
	}

	public void setCita_hora(String cita_hora) {
		this.cita_hora = cita_hora;
	}

	/**
	 * Returns the whole stored string. Any structure inside it is not interpreted here.
	 */
	public String getOpciones() {
		return opciones;
	}

	public void setOpciones(String opciones) {
		this.opciones = opciones;
	}

	/**
	 * Like the other DESC_ accessors, these only copy the reference in and out, and do no lookup
	 * from the matching code field.
	 */
	public String getDESC_CULTIVO() {
		return DESC_CULTIVO;
	}

	public void setDESC_CULTIVO(String valor) {
		this.DESC_CULTIVO = valor;
	}

	public String getDESC_VARIEDAD() {
		return DESC_VARIEDAD;
	}

	public void setDESC_VARIEDAD(String valor) {
		this.DESC_VARIEDAD = valor;
	}

	public String getDESC_PROVINCIA() {
		return DESC_PROVINCIA;
	}

	public void setDESC_PROVINCIA(String valor) {
		this.DESC_PROVINCIA = valor;
	}

	public String getDESC_COMARCA() {
		return DESC_COMARCA;
	}

	public void setDESC_COMARCA(String valor) {
		this.DESC_COMARCA = valor;
	}

	public String getDESC_TERMINO() {
		return DESC_TERMINO;
	}

	public void setDESC_TERMINO(String valor) {
		this.DESC_TERMINO = valor;
	}

	public String getDESC_TIPOCAPITAL() {
		return DESC_TIPOCAPITAL;
	}

	public void setDESC_TIPOCAPITAL(String valor) {
		this.DESC_TIPOCAPITAL = valor;
	}

	public String getREVISARTASADO() {
		// Blank means empty after trim, so "", " " and "\t" all read as "N". Because the field
		// starts as "", a fresh instance already answers "N". A non-blank value comes back exactly
		// as stored, surrounding spaces included.
		if (REVISARTASADO == null || "".equals(REVISARTASADO.trim())) {
			return "N";
		}
		return REVISARTASADO;
	}

	public void setREVISARTASADO(String valor) {
		// Applies the same normalization when writing, so once this setter has run the field never
		// holds null or blank. The getter's own check is still needed because the field starts as
		// "" before any setter call.
		if (valor == null || "".equals(valor.trim())) {
			REVISARTASADO = "N";
		} else {
			// Stored untrimmed: setREVISARTASADO(" S ") keeps " S ", so an equality test against
			// "S" on the result fails. By contrast, setREVISARTASADO("  ") stores "N".
			REVISARTASADO = valor;
		}
	}

	/**
	 * Plain pass-through with no default, unlike REVISARTASADO just above.
	 */
	public String getULT_TASACION_CONJUNTA() {
		return ULT_TASACION_CONJUNTA;
	}

	public void setULT_TASACION_CONJUNTA(String valor) {
		this.ULT_TASACION_CONJUNTA = valor;
	}

	public String getMOTIVO() {
		return MOTIVO;
	}

	public void setMOTIVO(String valor) {
		this.MOTIVO = valor;
	}

	public String getRENDIMIENTO() {
		return RENDIMIENTO;
	}

	public void setRENDIMIENTO(String valor) {
		this.RENDIMIENTO = valor;
	}

	/**
	 * These four getters come before their setters below. Each pair touches only its own field.
	 */
	public String getANIO() {
		return ANIO;
	}

	public String getINSPECCION() {
		return INSPECCION;
	}

	public String getESTADO_ISTC() {
		return ESTADO_ISTC;
	}

	public String getVAR_TASABLE() {
		return VAR_TASABLE;
	}

	/**
	 * Setters for ANIO, INSPECCION, ESTADO_ISTC and VAR_TASABLE accept any string, null included,
	 * and overwrite the previous value.
	 */
	public void setANIO(String valor) {
		this.ANIO = valor;
	}

	public void setINSPECCION(String valor) {
		this.INSPECCION = valor;
	}

	public void setESTADO_ISTC(String valor) {
		this.ESTADO_ISTC = valor;
	}

	public void setVAR_TASABLE(String valor) {
		this.VAR_TASABLE = valor;
	}

	/**
	 * Nothing here ties this field to DENOMINAC_ORIGEN_IGP. Each of the two keeps whatever was
	 * last set on it.
	 */
	public String getDESC_DENORIGEN() {
		return DESC_DENORIGEN;
	}

	public void setDESC_DENORIGEN(String valor) {
		this.DESC_DENORIGEN = valor;
	}

}
