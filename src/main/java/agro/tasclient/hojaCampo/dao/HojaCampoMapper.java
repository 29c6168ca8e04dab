package agro.tasclient.hojaCampo.dao;

import agro.tasclient.encargos.model.TasacionDetalle;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/** Mapeo de nombre de funciones a los utilizados en la propia base de datos, los argumentos también son dinámicos
 * y se han de mencionar en este fichero.
 *
 * Se especifican de cada función: nombre de los argumentos
 */

public interface HojaCampoMapper {

	// FUNCION->		CARGAR CAUSAS DE ANULACION
	// ARGUMENTOS-> ninguno
	List<String> cargarCausasAnulacion();

	// FUNCION->		CARGAR COMBOBOX
	// ARGUMENTOS-> tablename, plan, linea, modum399
	List<String> cargarCombos(@Param("tablename") String tablename, @Param("plan") Integer plan, @Param("linea") Integer linea, @Param("modum399") String modum399);

	// FUNCION->		CARGAR COMBOBOX_DENO-ORIGEN
	// ARGUMENTOS-> tablename, plan, linea
	List<String> cargarComboDenomOrigen(@Param("tablename") String tablename, @Param("plan") Integer plan, @Param("linea") Integer linea);

	// FUNCION->		CARGAR SMA-CULTIVO
	// ARGUMENTOS-> plan, linea, modum399
	List<String> cargarSMACultivo(@Param("plan") Integer plan, @Param("linea") Integer linea, @Param("modum399") String modum399);

	// FUNCION->		CARGAR SMA-PRODUCCION
	// ARGUMENTOS-> plan, linea, modum399
	List<String> cargarSMAProduccion(@Param("plan") Integer plan, @Param("linea") Integer linea, @Param("modum399") String modum399);

	// FUNCION->		CARGAR DESTINO
	// ARGUMENTOS-> plan, linea, modum399
	List<String> cargarDestino(@Param("plan") Integer plan, @Param("linea") Integer linea, @Param("modum399") String modum399);

	// FUNCION->		CARGAR CICLO-CULTIVO
	// ARGUMENTOS-> plan, linea, modum399
	List<String> cargarCicloCultivo(@Param("plan") Integer plan, @Param("linea") Integer linea, @Param("modum399") String modum399);

	// FUNCION->		CARGAR COD-DEN-ORIGEN
	// ARGUMENTOS-> plan, linea
	List<String> cargarCodDenOrigen(@Param("plan") Integer plan, @Param("linea") Integer linea);

	// FUNCION->		CARGAR ROTACION
	// ARGUMENTOS-> plan, linea, modum399
	List<String> cargarRotacion(@Param("plan") Integer plan, @Param("linea") Integer linea, @Param("modum399") String modum399);

	// FUNCION->		CARGAR REDUCCION DE CAPITAL-PRE
	// ARGUMENTOS-> pla86, lin86
	List<String> cargarReduccionPRE(@Param("pla86") Integer pla86, @Param("lin86") Integer lin86);

	// FUNCION->		CARGAR REDUCCION DE CAPITAL-PRE
	// ARGUMENTOS-> pla86, lin86, codigo
	String cargarReduccionPREValue(@Param("pla86") Integer pla86, @Param("lin86") Integer lin86, @Param("codigo") Integer codigo);

	// FUNCION->		CARGAR COMPADICIONAL_DEDUCIBLE_COMBOS
	// ARGUMENTOS-> plan, linea
	List<String> cargarCompDed(@Param("plan") Integer plan, @Param("linea") Integer linea);
	
	// FUNCION->		CARGAR ESTRATOS_TASACION_COMBOS
	// ARGUMENTOS-> plan, linea
	List<String> cargarCodEstTas(@Param("plan") Integer plan, @Param("linea") Integer linea);
	
	// FUNCION->		CARGAR LISTADO ESPECIES CAUSANTES
	// ARGUMENTOS-> ninguno
	List<String> cargarListadoEspecieCausante();

	// FUNCION->		CARGAR LA INFORMACIÓN ADICIONAL PARA LOS FACTORES DE TASACIÓN HC
	// ARGUMENTOS->	plan, linea, tipo_capital, modelo
	List<String> cargarInfoAdicionalFactorTasacionHC(@Param("plan") Integer plan, @Param("linea") Integer linea, @Param("tipo_capital") Integer tipo_capital, @Param("modelo") Integer modelo);

	// FUNCION->		CARGAR LA INFORMACIÓN ADICIONAL PARA LOS FACTORES DE TASACIÓN TC
	// ARGUMENTOS->	plan, linea, tipo_capital, modelo
	List<String> cargarInfoAdicionalFactorTasacionTC(@Param("plan") Integer plan, @Param("linea") Integer linea, @Param("tipo_capital") Integer tipo_capital, @Param("modelo") Integer modelo);
	
	// FUNCION-> 		INSERTAR TASACIONES
	// ARGUMENTOS->  plan, referencia, dni, hojacampo, xml
	void crearTasacionesXML(@Param("plan") Integer plan, @Param("referencia") String referencia, @Param("dni") String dni, @Param("hojacampo") Integer hojacampo, @Param("xml") byte[] xml);
	
	// FUNCION-> 		INSERTAR TASACIONES DETALLE
	// ARGUMENTOS->  tasacionDetalle
	void crearTasacionesDetalle(@Param("tasacionDetalle") TasacionDetalle tasacionDetalle);

	// FUNCION->		OBTENER TASACIONES
	// ARGUMENTOS-> plan, referencia, hojacampo
	String consultarTasacionesXML(@Param("plan") Integer plan, @Param("referencia") String referencia, @Param("hojacampo") Integer hojacampo);
	
	// FUNCION->		OBTENER SINIESTROS
	// ARGUMENTOS-> serie, siniestro
	String consultarSiniestrosXML(@Param("serie") Integer serie, @Param("siniestro") Integer siniestro);
	
	// FUNCION->		OBTENER HISTORIAL
	// ARGUMENTOS-> plan, referencia, hoja, parcela, t_capital
	String consultarHistorialXML(@Param("plan") Integer plan, @Param("referencia") String referencia, @Param("hoja") Integer hoja, @Param("parcela") Integer parcela, @Param("t_capital") Integer t_capital);
	
	// FUNCION->		OBTENER POLIZAS
	// ARGUMENTOS-> plan, referencia, dni
	String consultarPolizasXML(@Param("plan") Integer plan, @Param("referencia") String referencia, @Param("dni") String dni);
	
	// FUNCION->		OBTENER TASACIONES ANTERIORES
	// ARGUMENTOS-> plan, referencia, dni, hoja, parcela, t_capital, hojacampo
	String consultarTasacionesAnterioresXML(@Param("plan") Integer plan, @Param("referencia") String referencia, @Param("dni") String dni, @Param("hoja") Integer hoja, @Param("parcela") Integer parcela, @Param("t_capital") Integer t_capital, @Param("hojacampo") Integer hojacampo);

	// FUNCION->		OBTENEMOS QUÉ MODELO HAY QUE CARGAR (DEPENDIENDO DE LA TASACIÓN)
	// ARGUMENTOS-> plan, linea, tipoVisita, tipoCapital
	String calculoModelo(@Param("plan") Integer plan, @Param("linea") Integer linea, @Param("tipoVisita") Integer tipoVisita, @Param("tipoCapital") Integer tipoCapital);

	// FUNCION->		OBTENEMOS TIPO DOCUMENTO
	// ARGUMENTOS-> modelo
	Integer obtenerTipoDocumento(@Param("modelo") Integer modelo);
	
	// FUNCION->		consultar REVISAR
	// ARGUMENTOS-> plan, referencia, hojacampo
	String consultarRevisarTasada(@Param("plan") Integer plan, @Param("referencia") String referencia, @Param("hojacampo") Integer hojacampo);

	// FUNCION->		consultar ULTIMA TASACION CONJUNTA
	// ARGUMENTOS-> plan, referencia, hojacampo
	String consultarUltimaTasacionConjunta(@Param("plan") Integer plan, @Param("referencia") String referencia, @Param("hojacampo") Integer hojacampo);

	// FUNCION->		OBTENER SINIESTROS
	// ARGUMENTOS-> ninguno
	List<String> obtenerSiniestrosXML();

	// FUNCION->		OBTENER HOJA/PARCELA
	// ARGUMENTOS-> plan, referencia, hojacampo
	String obtenerHojaParcela(@Param("plan") Integer plan, @Param("referencia") String referencia, @Param("hojaCampo") Integer hojaCampo);

	// FUNCION-> 		OBTENER CODIGOS DE CONSORCIO
	// ARGUMENTOS-> ninguno
	List<String> obtenerCodigosConsorcio();

	// FUNCION->		COMPROBAR EXISTENCIA POLIZA
	// ARGUMENTOS->  plan, referencia, dni
	int existePoliza(@Param("plan") Integer plan, @Param("referencia") String referencia, @Param("dni") String dni);
	
	// FUNCION->		COMPROBAR EXISTENCIA EN HISTORIAL
	// ARGUMENTOS->  plan, referencia, hoja, parcela, t_capital
	int existeHistorial(@Param("plan") Integer plan, @Param("referencia") String referencia, @Param("hoja") Integer hoja, @Param("parcela") Integer parcela, @Param("t_capital") Integer t_capital);
	
	// FUNCION-> 		CARGAR LOS CAMPOS VARIABLES DE CONTRATACION DE LA TASACION HC (Participación Producción, etc.)
	// ARGUMENTOS-> plan, linea, tipo_capital, modelo
	List<String> cargarDatosVariablesContratacionTasacionHC(@Param("plan") Integer plan, @Param("linea") Integer linea, @Param("tipo_capital") Integer tipo_capital, @Param("modelo") Integer modelo);
	
	// FUNCION-> Obtener los riesgos para calcular la penalizacion
	List<String> obtenerRiesgosPenalizacion(@Param("plan") Integer plan, @Param("linea") Integer linea, @Param("penalizacion") Integer penalizacion);
	
	// FUNCION-> Obtener los valores para la penalización 
	List<Double> obtenerValoresPenalizacionPorRiesgo(@Param("plan") Integer plan, @Param("linea") Integer linea,
			@Param("modulo") String modulo, @Param("riesgo") String riesgo, @Param("penalizacion") Integer penalizacion );
}
