/*
 * Two ordered tables describing history grid columns: the general one and the ISTC one. Each key
 * is a row property name. Each value packs position, header text and type as
 * "position-header-type". For example, "hojaCampo" maps to "2-Nº doc de Tasac-String", which gives
 * column 2 with header "Nº doc de Tasac" of type String. LinkedHashMap keeps insertion order, so
 * iterating either map yields the columns in the same order as their position numbers.
 */
package agro.tasclient.constants;

import java.util.LinkedHashMap;

public class ConstantesHistorico {
	
	/**
	 * Positions run 0 to 27 here. Both tables begin with two boolean columns, seleccionar and
	 * opciones.
	 */
	public static final LinkedHashMap<String, String> TABLA_HISTORICO = new LinkedHashMap<String, String>();
	
	public static final LinkedHashMap<String, String> TABLA_HISTORICO_ISTC = new LinkedHashMap<String, String>();
	
	static {
		// Header texts contain no '-', which keeps the three parts of each value separable by that
		// character. A new header should follow the same rule.
		TABLA_HISTORICO.put("seleccionar", "0-Seleccionar-boolean");
		TABLA_HISTORICO.put("opciones", "1-Opciones-boolean");
		TABLA_HISTORICO.put("hojaCampo", "2-Nº doc de Tasac-String");
		TABLA_HISTORICO.put("plan", "3-Plan-String");
		TABLA_HISTORICO.put("linea", "4-Línea-String");
		TABLA_HISTORICO.put("nif", "5-NIF-String");
		TABLA_HISTORICO.put("colectivo", "6-Colectivo-String");
		TABLA_HISTORICO.put("referencia", "7-Referencia-String");
		TABLA_HISTORICO.put("modulo", "8-Módulo-String");
		TABLA_HISTORICO.put("hoja", "9-Número de hoja-String");
		TABLA_HISTORICO.put("parcela", "10-Número de parcela-String");
		TABLA_HISTORICO.put("tipoCapital", "11-Tipo de capital-String");
		TABLA_HISTORICO.put("superficie", "12-Superficie-String");
		TABLA_HISTORICO.put("provincia", "13-Provincia-String");
		TABLA_HISTORICO.put("comarca", "14-Comarca-String");
		TABLA_HISTORICO.put("termino", "15-Término-String");
		TABLA_HISTORICO.put("subtermino", "16-Subtérmino-String");
		TABLA_HISTORICO.put("codigosRiesgo", "17-Códigos de riesgo-String");
		TABLA_HISTORICO.put("descripcionesRiesgo", "18-Descripciones de riesgo-String");
		TABLA_HISTORICO.put("fechasOcurrencia", "19-Fechas de Ocurrencia-String");
		TABLA_HISTORICO.put("valorProduccion", "20-Valor de producción-String");
		TABLA_HISTORICO.put("sistemaProduccion", "21-Sistema de producción-String");
		TABLA_HISTORICO.put("sigpac", "22-SIGPAC-String");
		TABLA_HISTORICO.put("nombreAsegurado", "23-Nombre del asegurado-String");
		TABLA_HISTORICO.put("telefonoAsegurado", "24-Teléfono del asegurado-String");
		TABLA_HISTORICO.put("codigoPostal", "25-Código postal-String");
		TABLA_HISTORICO.put("utt", "26-UTT-String");
		TABLA_HISTORICO.put("descripcionUTT", "27-Descripción UTT-String");
		
		// The ISTC table runs 0 to 10 and reuses some keys at other positions. For example, "nif"
		// is column 5 in the general table but column 9 here.
		TABLA_HISTORICO_ISTC.put("seleccionar", "0-Seleccionar-boolean");
		TABLA_HISTORICO_ISTC.put("opciones", "1-Opciones-boolean");
		TABLA_HISTORICO_ISTC.put("anio", "2-Año-String");
		TABLA_HISTORICO_ISTC.put("inspeccion", "3-Inspección-String");
		TABLA_HISTORICO_ISTC.put("plan", "4-Plan-String");
		TABLA_HISTORICO_ISTC.put("linea", "5-Línea-String");
		TABLA_HISTORICO_ISTC.put("colectivo", "6-Colectivo-String");
		TABLA_HISTORICO_ISTC.put("referencia", "7-Referencia-String");
		TABLA_HISTORICO_ISTC.put("modulo", "8-Módulo-String");
		TABLA_HISTORICO_ISTC.put("nif", "9-NIF-String");
		TABLA_HISTORICO_ISTC.put("nombreAsegurado", "10-Nombre Asegurado-String");
		
		
		
	}

}
