/*
 * Service layer for validation queries. Most methods ask `getDao()` for a mapper and forward their
 * arguments unchanged. `descriptivoError` and `datosError` do not query the mapper; they search
 * the in-memory list held by `ValidacionListaService.INSTANCE`, so their results depend on that
 * list being loaded first.
 */
package agro.tasclient.hojaCampo.validaciones.service;

import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.hojaCampo.validaciones.ValidacionBean;
import agro.tasclient.hojaCampo.validaciones.ValidacionListaService;
import agro.tasclient.hojaCampo.validaciones.dao.ValidacionesMapper;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo;

import java.util.List;

import org.apache.log4j.Logger;

public class ValidacionesService
{
	/**
	 * Only `obtenerAmbitoCondicionado` writes to this logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(ValidacionesService.class);

	/**
	 * Devuelve una instancia del acceso a datos de validaciones.
	 */
	private ValidacionesMapper getDao()
	{
		return DAOFactory.INSTANCE.createDAO(ValidacionesMapper.class);
	}
	
	/**
	 * Passes all twelve filters through in the mapper's order; null arrays or values go through as
	 * they are.
	 */
	public List<String> cargarValidaciones(Integer[] plan, Integer[] linea,
            String[] modulo, Integer[] tipoCapital,
            Integer[] cultivo, String[] riesgo,
            Integer[] tipoDocumento,
            Integer[] modelo, String accion, 
            String modoApertura,
            String modoPeritacion,
            Integer paso)
	{
	return getDao().cargarValidaciones(plan, linea, modulo, tipoCapital, cultivo, riesgo, tipoDocumento, modelo, accion, modoApertura, modoPeritacion, paso);
	}
	/**
	 * compruebaQueValida (elemento)
	 *
	 * @param elemento
	 * @return Código del procedimiento de la validación que es.
	 */
	public String comprobarQueValida(String elemento)
	{
		return getDao().comprobarQueValida(elemento);
	}

	/**
	 * Returns the mapper's error code for the given element, or whatever the mapper returns when
	 * there is no row.
	 */
	public String codigoError(String elemento)
	{
		return getDao().codigoError(elemento);
	}

	/**
	 * Linear scan with the first match returned, so if two beans share a code the earlier one
	 * wins. A null `codigoError` matches nothing and yields null. Every bean in the list needs a
	 * non-null code, because `equals` is called on the bean's code.
	 */
	public String descriptivoError(String codigoError)
	{
		for (ValidacionBean bean : ValidacionListaService.INSTANCE.getListaValidaciones())
		{
			if (bean.getCodigoError().equals(codigoError))
			{
				return bean.getDescriptivoError();
			}
		}
		return null;
	}

	/**
	 * Same lookup as `descriptivoError`, but joins type and observations with a hyphen. For
	 * example, type "E" and observations "S" give "E-S". A null field is rendered as the text
	 * "null" by string concatenation.
	 */
	public String datosError(String codigoError)
	{
		for (ValidacionBean bean : ValidacionListaService.INSTANCE.getListaValidaciones())
		{
			if (bean.getCodigoError().equals(codigoError))
			{
				return bean.getTipoError() + "-" + bean.getGenObservaciones();
			}
		}
		return null;
	}

	public String obtenerRiesgoPlantacion(String riesgoTasable, String plan, String linea, String modulo){
	    return getDao().obtenerRiesgoPlantacion(riesgoTasable, plan, linea, modulo);
	}
	public List<String> obtenerRiesgoIndependiente(Integer plan, Integer linea, String riesgo){
	    return getDao().obtenerRiesgoIndependiente(plan, linea, riesgo);
	}
	public String obtenerRiesgoCubierto(String riesgoTasable, String plan, String linea, String modulo){
	   return getDao().obtenerRiesgoCubierto(riesgoTasable, plan, linea, modulo);
	}
	
	/**
	 * Logs the arguments at debug level before querying. The null-check helpers let null values be
	 * written into the trace.
	 */
	public Integer obtenerAmbitoCondicionado(Integer provincia, Integer comarca, Integer termino, String subtermino)
	{
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "ValidacionesService.obtenerAmbitoCondicionado (" + Utils.integerNullCheck(provincia) + ", " + Utils.integerNullCheck(comarca) + ", " +
				Utils.integerNullCheck(termino) + ", " + Utils.stringNullCheck(subtermino) + ", );");
	    return getDao().obtenerAmbitoCondicionado(provincia, comarca, termino, subtermino);
	}

	/**
	 * Public name differs from the mapper method it forwards to.
	 */
	public Integer obtenerOrdenRiesgosService(String riesgo){
	    return getDao().obtenerOrdenRiesgos(riesgo);
	}

	public List<CondicionadoRiesgo> obtenerCondicionadoRiesgo(Integer plan, Integer linea, String modulo){
	    return getDao().obtenerCondicionadoRiesgo(plan, linea, modulo);
	}
}
