/*
 * Holds one flat, mutable record of tasación detail: numeric codes, free-text values, dates kept
 * as text, and a few decimal amounts. Each field is reached only through its own getter and setter
 * pair, and neither side adds logic, validation or derived values, so a get returns exactly what
 * the last set stored. The class declares no constructor, so the implicit no-argument one leaves
 * every field null until its setter runs.
 */
package agro.tasclient.encargos.model;

/**
 * No equals, hashCode or toString is overridden, so two instances holding identical values are
 * unequal under equals and hash by identity; code that compares them, or uses them in sets or as
 * map keys, must compare field by field.
 */
public class TasacionDetalle {
	
	/**
	 * Every field uses a wrapper type rather than a primitive, so null stands for a value never
	 * set; on a fresh instance, int p = getPlan() throws NullPointerException when the null is
	 * unboxed.
	 */
	private Integer plan;
	/**
	 * Reference strings like this one are stored verbatim, so surrounding spaces or letter case
	 * count as part of the value when callers compare them.
	 */
	private String referencia_poliza;
	private String nif_asegurado;
	private Integer hoja_campo;
	private Integer modelo;
	private Integer estado_hc;
	private Integer n_hoja;
	private Integer n_parcela;
	private Integer t_capital;
	private Integer zona_encargo;
	private Integer anio_encargo;
	private Integer numero_encargo;
	private Integer linea;
	private String modulo;
	private String ref_colectivo;
	private String nombre_tomador;
	private String nombre_mediador;
	private String opfh;
	/**
	 * Dates here are raw String, never parsed, so the class neither checks nor normalises their
	 * format; ordering two of them with compareTo sorts by characters, which matches date order
	 * only if every value uses the same fixed-width, year-first layout.
	 */
	private String f_entrada_vigor;
	private String fecha_pago;
	private String nombre_asegurado;
	private String nombre_via_asegurado;
	private String localidad_asegurado;
	private Integer n_telefono_asegurado;
	/**
	 * Each of these two contact fields is a single String, so several people or numbers must be
	 * packed into one value, and the class defines no separator for them.
	 */
	private String personas_contacto;
	private String telefonos_contacto;
	private String opcion_helada;
	private Integer utt;
	private String des_utt;
	private String numero_siniestros;
	private String f_recepcion_par;
	private String siniestros_anteriores;
	private String c_riesgo;
	private String des_riesgos;
	private String fec_ocurrencias;
	private String frutos_caidos;
	private String fec_recepcion_sini;
	private String sigpac;
	private String nombre_parcela;
	private Integer cultivo;
	private Integer variedad;
	private Integer provincia;
	private Integer comarca;
	private Integer termino;
	/**
	 * This and the other Double fields accept any value, including negatives, NaN and infinities,
	 * because no setter checks its argument.
	 */
	private Double superficie_parcela;
	private Integer cantidad_principal;
	private Integer cantidad_complemen;
	private Integer edad;
	/**
	 * Unlike the Integer fields, which top out at 2147483647, this one is a Long and holds values
	 * up to 9223372036854775807.
	 */
	private Long n_unidades;
	private String f_siembra_trasplante;
	private String f_fin_garantias;
	private String f_recoleccion;
	private String peritos_asignados;
	private String nombre_peritos;
	private Double precio_parcela;
	private Double i_valor_produccion;
	private Integer caract_explotacion;
	private Integer sistema_cultivo;
	private Integer t_instalacion;
	private Integer metros_cuadrados;
	private Integer metros_lineales;
	private Integer destino;
	private Integer denominac_origen_igp;
	private Integer sistema_produccion;
	private Integer sistema_proteccion;
	private Integer sistema_conduccion;
	private Integer practica_cultural;
	private String medida_preventiva;
	private String rdto_m_limitado;
	private Integer ciclo_cultivo;
	private String compartido;
	/**
	 * These last two fields use camelCase while the rest use underscores, and their accessors
	 * follow the same split, so a JavaBeans-style binder sees revisarTasado and
	 * ultimaTasacionConjunta beside names such as referencia_poliza.
	 */
	private String revisarTasado;
	private String ultimaTasacionConjunta;
	
	/**
	 * Getters hand back the stored reference directly; Integer, Long, Double and String are
	 * immutable, so a caller holding a returned value cannot change this object through it, and
	 * only the setters alter state.
	 */
	public Integer getPlan() {
		return plan;
	}
	
	/**
	 * Setters store their argument without checks, so passing null clears a value and the next get
	 * returns null; no method is synchronised, so an instance shared between threads relies on the
	 * caller for visibility and ordering of updates.
	 */
	public void setPlan(Integer plan) {
		this.plan = plan;
	}
	
	public String getReferencia_poliza() {
		return referencia_poliza;
	}
	
	public void setReferencia_poliza(String referencia_poliza) {
		this.referencia_poliza = referencia_poliza;
	}
	
	public String getNif_asegurado() {
		return nif_asegurado;
	}

	/**
	 * The identifier is stored as given, with no trimming, case change or format test, so values
	 * that differ only in spacing or case are kept as different values.
	 */
	public void setNif_asegurado(String nif_asegurado) {
		this.nif_asegurado = nif_asegurado;
	}
	
	public Integer getHoja_campo() {
		return hoja_campo;
	}

	public void setHoja_campo(Integer hoja_campo) {
		this.hoja_campo = hoja_campo;
	}

	public Integer getModelo() {
		return modelo;
	}

	public void setModelo(Integer modelo) {
		this.modelo = modelo;
	}

	public Integer getEstado_hc() {
		return estado_hc;
	}

	public void setEstado_hc(Integer estado_hc) {
		this.estado_hc = estado_hc;
	}

	/**
	 * Under the JavaBeans decapitalisation rule, the property name derived from this getter is
	 * n_hoja: only the first letter is lowered, because the second character is not uppercase.
	 */
	public Integer getN_hoja() {
		return n_hoja;
	}

	public void setN_hoja(Integer n_hoja) {
		this.n_hoja = n_hoja;
	}

	public Integer getN_parcela() {
		return n_parcela;
	}

	public void setN_parcela(Integer n_parcela) {
		this.n_parcela = n_parcela;
	}

	public Integer getT_capital() {
		return t_capital;
	}

	public void setT_capital(Integer t_capital) {
		this.t_capital = t_capital;
	}

	public Integer getZona_encargo() {
		return zona_encargo;
	}

	public void setZona_encargo(Integer zona_encargo) {
		this.zona_encargo = zona_encargo;
	}

	public Integer getAnio_encargo() {
		return anio_encargo;
	}

	public void setAnio_encargo(Integer anio_encargo) {
		this.anio_encargo = anio_encargo;
	}

	public Integer getNumero_encargo() {
		return numero_encargo;
	}

	public void setNumero_encargo(Integer numero_encargo) {
		this.numero_encargo = numero_encargo;
	}

	public Integer getLinea() {
		return linea;
	}

	public void setLinea(Integer linea) {
		this.linea = linea;
	}

	public String getModulo() {
		return modulo;
	}

	public void setModulo(String modulo) {
		this.modulo = modulo;
	}

	public String getRef_colectivo() {
		return ref_colectivo;
	}

	public void setRef_colectivo(String ref_colectivo) {
		this.ref_colectivo = ref_colectivo;
	}

	public String getNombre_tomador() {
		return nombre_tomador;
	}

	public void setNombre_tomador(String nombre_tomador) {
		this.nombre_tomador = nombre_tomador;
	}

	public String getNombre_mediador() {
		return nombre_mediador;
	}

	public void setNombre_mediador(String nombre_mediador) {
		this.nombre_mediador = nombre_mediador;
	}

	public String getOpfh() {
		return opfh;
	}

	public void setOpfh(String opfh) {
		this.opfh = opfh;
	}

	public String getF_entrada_vigor() {
		return f_entrada_vigor;
	}

	public void setF_entrada_vigor(String f_entrada_vigor) {
		this.f_entrada_vigor = f_entrada_vigor;
	}

	public String getFecha_pago() {
		return fecha_pago;
	}

	public void setFecha_pago(String fecha_pago) {
		this.fecha_pago = fecha_pago;
	}

	public String getNombre_asegurado() {
		return nombre_asegurado;
	}

	public void setNombre_asegurado(String nombre_asegurado) {
		this.nombre_asegurado = nombre_asegurado;
	}

	public String getNombre_via_asegurado() {
		return nombre_via_asegurado;
	}

	public void setNombre_via_asegurado(String nombre_via_asegurado) {
		this.nombre_via_asegurado = nombre_via_asegurado;
	}

	public String getLocalidad_asegurado() {
		return localidad_asegurado;
	}

	public void setLocalidad_asegurado(String localidad_asegurado) {
		this.localidad_asegurado = localidad_asegurado;
	}

	public Integer getN_telefono_asegurado() {
		return n_telefono_asegurado;
	}

	public void setN_telefono_asegurado(Integer n_telefono_asegurado) {
		this.n_telefono_asegurado = n_telefono_asegurado;
	}

	public String getPersonas_contacto() {
		return personas_contacto;
	}

	public void setPersonas_contacto(String personas_contacto) {
		this.personas_contacto = personas_contacto;
	}

	public String getTelefonos_contacto() {
		return telefonos_contacto;
	}

	public void setTelefonos_contacto(String telefonos_contacto) {
		this.telefonos_contacto = telefonos_contacto;
	}

	public String getOpcion_helada() {
		return opcion_helada;
	}

	public void setOpcion_helada(String opcion_helada) {
		this.opcion_helada = opcion_helada;
	}

	public Integer getUtt() {
		return utt;
	}

	public void setUtt(Integer utt) {
		this.utt = utt;
	}

	public String getDes_utt() {
		return des_utt;
	}

	public void setDes_utt(String des_utt) {
		this.des_utt = des_utt;
	}

	/**
	 * Held as String unlike the numeric fields, so code that needs a number must parse it, and
	 * Integer.parseInt throws NumberFormatException for null or non-digit text.
	 */
	public String getNumero_siniestros() {
		return numero_siniestros;
	}

	public void setNumero_siniestros(String numero_siniestros) {
		this.numero_siniestros = numero_siniestros;
	}

	public String getF_recepcion_par() {
		return f_recepcion_par;
	}

	public void setF_recepcion_par(String f_recepcion_par) {
		this.f_recepcion_par = f_recepcion_par;
	}

	public String getSiniestros_anteriores() {
		return siniestros_anteriores;
	}

	public void setSiniestros_anteriores(String siniestros_anteriores) {
		this.siniestros_anteriores = siniestros_anteriores;
	}

	public String getC_riesgo() {
		return c_riesgo;
	}

	public void setC_riesgo(String c_riesgo) {
		this.c_riesgo = c_riesgo;
	}

	public String getDes_riesgos() {
		return des_riesgos;
	}

	public void setDes_riesgos(String des_riesgos) {
		this.des_riesgos = des_riesgos;
	}

	public String getFec_ocurrencias() {
		return fec_ocurrencias;
	}

	public void setFec_ocurrencias(String fec_ocurrencias) {
		this.fec_ocurrencias = fec_ocurrencias;
	}

	public String getFrutos_caidos() {
		return frutos_caidos;
	}

	public void setFrutos_caidos(String frutos_caidos) {
		this.frutos_caidos = frutos_caidos;
	}

	public String getFec_recepcion_sini() {
		return fec_recepcion_sini;
	}

	public void setFec_recepcion_sini(String fec_recepcion_sini) {
		this.fec_recepcion_sini = fec_recepcion_sini;
	}

	public String getSigpac() {
		return sigpac;
	}

	public void setSigpac(String sigpac) {
		this.sigpac = sigpac;
	}

	public String getNombre_parcela() {
		return nombre_parcela;
	}

	public void setNombre_parcela(String nombre_parcela) {
		this.nombre_parcela = nombre_parcela;
	}

	public Integer getCultivo() {
		return cultivo;
	}

	public void setCultivo(Integer cultivo) {
		this.cultivo = cultivo;
	}

	public Integer getVariedad() {
		return variedad;
	}

	public void setVariedad(Integer variedad) {
		this.variedad = variedad;
	}

	public Integer getProvincia() {
		return provincia;
	}

	public void setProvincia(Integer provincia) {
		this.provincia = provincia;
	}

	public Integer getComarca() {
		return comarca;
	}

	public void setComarca(Integer comarca) {
		this.comarca = comarca;
	}

	public Integer getTermino() {
		return termino;
	}

	public void setTermino(Integer termino) {
		this.termino = termino;
	}

	public Double getSuperficie_parcela() {
		return superficie_parcela;
	}

	/**
	 * The parameter is a boxed Double, so a primitive double autoboxes, but an int argument such
	 * as 5 does not compile, because Java will not widen int to double and then box in one step.
	 */
	public void setSuperficie_parcela(Double superficie_parcela) {
		this.superficie_parcela = superficie_parcela;
	}

	public Integer getCantidad_principal() {
		return cantidad_principal;
	}

	public void setCantidad_principal(Integer cantidad_principal) {
		this.cantidad_principal = cantidad_principal;
	}

	public Integer getCantidad_complemen() {
		return cantidad_complemen;
	}

	public void setCantidad_complemen(Integer cantidad_complemen) {
		this.cantidad_complemen = cantidad_complemen;
	}

	public Integer getEdad() {
		return edad;
	}

	public void setEdad(Integer edad) {
		this.edad = edad;
	}

	public Long getN_unidades() {
		return n_unidades;
	}

	/**
	 * An int argument does not convert to Long either, so callers pass a long, for example
	 * setN_unidades(5L).
	 */
	public void setN_unidades(Long n_unidades) {
		this.n_unidades = n_unidades;
	}

	public String getF_siembra_trasplante() {
		return f_siembra_trasplante;
	}

	public void setF_siembra_trasplante(String f_siembra_trasplante) {
		this.f_siembra_trasplante = f_siembra_trasplante;
	}

	public String getF_fin_garantias() {
		return f_fin_garantias;
	}

	public void setF_fin_garantias(String f_fin_garantias) {
		this.f_fin_garantias = f_fin_garantias;
	}

	public String getF_recoleccion() {
		return f_recoleccion;
	}

	public void setF_recoleccion(String f_recoleccion) {
		this.f_recoleccion = f_recoleccion;
	}

	public String getPeritos_asignados() {
		return peritos_asignados;
	}

	public void setPeritos_asignados(String peritos_asignados) {
		this.peritos_asignados = peritos_asignados;
	}

	public String getNombre_peritos() {
		return nombre_peritos;
	}

	public void setNombre_peritos(String nombre_peritos) {
		this.nombre_peritos = nombre_peritos;
	}

	public Double getPrecio_parcela() {
		return precio_parcela;
	}

	public void setPrecio_parcela(Double precio_parcela) {
		this.precio_parcela = precio_parcela;
	}

	public Double getI_valor_produccion() {
		return i_valor_produccion;
	}

	public void setI_valor_produccion(Double i_valor_produccion) {
		this.i_valor_produccion = i_valor_produccion;
	}

	public Integer getCaract_explotacion() {
		return caract_explotacion;
	}

	public void setCaract_explotacion(Integer caract_explotacion) {
		this.caract_explotacion = caract_explotacion;
	}

	public Integer getSistema_cultivo() {
		return sistema_cultivo;
	}

	public void setSistema_cultivo(Integer sistema_cultivo) {
		this.sistema_cultivo = sistema_cultivo;
	}

	public Integer getT_instalacion() {
		return t_instalacion;
	}

	public void setT_instalacion(Integer t_instalacion) {
		this.t_instalacion = t_instalacion;
	}

	public Integer getMetros_cuadrados() {
		return metros_cuadrados;
	}

	public void setMetros_cuadrados(Integer metros_cuadrados) {
		this.metros_cuadrados = metros_cuadrados;
	}

	public Integer getMetros_lineales() {
		return metros_lineales;
	}

	public void setMetros_lineales(Integer metros_lineales) {
		this.metros_lineales = metros_lineales;
	}

	public Integer getDestino() {
		return destino;
	}

	public void setDestino(Integer destino) {
		this.destino = destino;
	}

	public Integer getDenominac_origen_igp() {
		return denominac_origen_igp;
	}

	public void setDenominac_origen_igp(Integer denominac_origen_igp) {
		this.denominac_origen_igp = denominac_origen_igp;
	}

	public Integer getSistema_produccion() {
		return sistema_produccion;
	}

	public void setSistema_produccion(Integer sistema_produccion) {
		this.sistema_produccion = sistema_produccion;
	}

	public Integer getSistema_proteccion() {
		return sistema_proteccion;
	}

	public void setSistema_proteccion(Integer sistema_proteccion) {
		this.sistema_proteccion = sistema_proteccion;
	}

	public Integer getSistema_conduccion() {
		return sistema_conduccion;
	}

	public void setSistema_conduccion(Integer sistema_conduccion) {
		this.sistema_conduccion = sistema_conduccion;
	}

	public Integer getPractica_cultural() {
		return practica_cultural;
	}

	public void setPractica_cultural(Integer practica_cultural) {
		this.practica_cultural = practica_cultural;
	}

	public String getMedida_preventiva() {
		return medida_preventiva;
	}

	public void setMedida_preventiva(String medida_preventiva) {
		this.medida_preventiva = medida_preventiva;
	}

	public String getRdto_m_limitado() {
		return rdto_m_limitado;
	}

	public void setRdto_m_limitado(String rdto_m_limitado) {
		this.rdto_m_limitado = rdto_m_limitado;
	}

	public Integer getCiclo_cultivo() {
		return ciclo_cultivo;
	}

	public void setCiclo_cultivo(Integer ciclo_cultivo) {
		this.ciclo_cultivo = ciclo_cultivo;
	}

	/**
	 * String fields like this one are free text with no defined set of allowed values, so any
	 * string, including empty, is kept, and comparisons with equals are case-sensitive.
	 */
	public String getCompartido() {
		return compartido;
	}

	public void setCompartido(String compartido) {
		this.compartido = compartido;
	}

	public String getRevisarTasado() {
		return revisarTasado;
	}

	public void setRevisarTasado(String revisarTasado) {
		this.revisarTasado = revisarTasado;
	}

	/**
	 * Like every getter here, this one has no side effects, so it can be called any number of
	 * times, in any order relative to the others, and it returns the value from the last matching
	 * setter call, or null if that setter never ran.
	 */
	public String getUltimaTasacionConjunta() {
		return ultimaTasacionConjunta;
	}

	public void setUltimaTasacionConjunta(String ultimaTasacionConjunta) {
		this.ultimaTasacionConjunta = ultimaTasacionConjunta;
	}
	
}
