package agro.tasclient.muestreo.service;

import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.muestreo.dao.MuestreoCerealMapper;
import agro.tasclient.muestreo.dao.MuestreoMapper;

import java.util.List;

public class MuestreoService {

	/**
	 * A mapper is requested from DAOFactory on every call; the service keeps none between calls.
	 */
	private MuestreoMapper getDao() {
		return DAOFactory.INSTANCE.createDAO(MuestreoMapper.class);
	}

	private MuestreoCerealMapper getDaoCereal() {
		return DAOFactory.INSTANCE.createDAO(MuestreoCerealMapper.class);
	}

	//Carga de las descripciones de los diferentes items relacionados con los muestreos con el título del mismo
	public List<String> cargarMuestreo(Integer modelo){
		return getDao().cargarMuestreo(modelo);
	}
	
	//Carga los sistemas de cálculo que se pueden dar en función del muestreo escogido
	public List<String> cargarSistemaCalculo(Integer modelo, Integer tipoMuestreo){
		return getDao().cargarSistemaCalculo(modelo, tipoMuestreo);
	}
	
	//Carga la descripción del valor de codigoRiesgo utilizado
	public String obtenerSistemaCalculo(String codigoRiesgo) {
		// Any exception from the lookup is passed on to the caller.
		return getDaoCereal().obtenerSistemaCalculo(codigoRiesgo);
	}

	//Determina si la descripción seleccionada se corresponde con un No nascencia
	public boolean esSistemaCalculoNoNascencia(String codigoRiesgo) {
		String sistemaCalculo = obtenerSistemaCalculo(codigoRiesgo);
		try {
			// A null description makes contains throw, and the catch returns false. A
			// missing lookup therefore counts as not No Nascencia. The match is case-sensitive.
			if (sistemaCalculo.contains("No Nascencia")) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	
	//En orden a su identificación, carga la descripción relacionada
	public String cargarMuestreoXTipoMuestreo(Integer idMuestreoTipoMuestreo){
		return getDao().cargarMuestreoXTipoMuestreo(idMuestreoTipoMuestreo);
	}
	
	//En orden a su identificación, carga la descripción relacionada
	public String cargarCalculoXTipoCalculo(Integer idTipoCalculo){
		return getDao().cargarCalculoXTipoCalculo(idTipoCalculo);
	}
}
