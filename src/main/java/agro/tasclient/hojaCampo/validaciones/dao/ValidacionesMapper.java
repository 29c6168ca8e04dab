/*
 * MyBatis mapper for the validation and risk lookups used by the field sheet. Each `@Param` name
 * is the key the mapped statement uses for that argument, so the Java parameter name does not
 * matter. Callers reach this interface through `ValidacionesService`, which gets an implementation
 * from `DAOFactory` and forwards arguments unchanged.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ValidacionesMapper
{
	/**
	 * Most filters are arrays, so one call can match several plans, lines, modules and so on.
	 * `accion`, the two modes and `paso` are single values. The result is a list of strings, one
	 * per matching row.
	 */
	List<String> cargarValidaciones(@Param("plan") Integer[] plan, @Param("linea") Integer[] linea,
	                                @Param("modulo") String[] modulo, @Param("tipoCapital") Integer[] tipoCapital,
	                                @Param("cultivo") Integer[] cultivo, @Param("riesgo") String[] riesgo,
	                                @Param("tipoDocumento") Integer[] tipoDocumento,
	                                @Param("modelo") Integer[] modelo, @Param("accion") String accion,
	                                @Param("modoApertura") String modoApertura,
	                                @Param("modoPeritacion") String modoPeritacion,
	                                @Param("paso") Integer paso);

	/**
	 * Unlike `cargarValidaciones`, `tipoDocumento` is a single value here. There are no
	 * capital-type, crop, risk, action or mode filters.
	 */
	List<String> cargarValidacionesISTC(@Param("plan") Integer[] plan, @Param("linea") Integer[] linea,
	                                @Param("modulo") String[] modulo,
	                                @Param("tipoDocumento") Integer tipoDocumento,
	                                @Param("modelo") Integer[] modelo, @Param("paso") Integer paso);

	String comprobarQueValida(@Param("elemento") String elemento);

	/**
	 * The argument is bound under the key "elemento" even though the Java parameter is named
	 * `codigoError`.
	 */
	String codigoError(@Param("elemento") String codigoError);

	String descriptivoError(@Param("codigo_error") String codigoError);

	String datosError(@Param("codigo_error") String codigoError);

	/**
	 * `plan`, `linea` and `modulo` are passed as strings here, while `obtenerRiesgoIndependiente`
	 * takes plan and line as integers.
	 */
	String obtenerRiesgoPlantacion(@Param("riesgoTasable") String riesgoTasable, @Param("plan") String plan, @Param("linea") String linea, @Param("modulo") String modulo);
	List<String> obtenerRiesgoIndependiente(@Param("plan") Integer plan, @Param("linea") Integer linea, @Param("riesgo") String riesgo);
	String obtenerRiesgoCubierto(@Param("riesgoTasable") String riesgoTasable, @Param("plan") String plan, @Param("linea") String linea, @Param("modulo") String modulo);
	
	Integer obtenerAmbitoCondicionado(@Param("provincia") Integer provincia, @Param("comarca") Integer comarca,@Param("termino") Integer termino, @Param("subtermino") String subtermino);

	Integer obtenerOrdenRiesgos(String riesgo);
	List<CondicionadoRiesgo> obtenerCondicionadoRiesgo(@Param("plan") Integer plan, @Param("linea") Integer linea, @Param("modulo") String modulo);
}
