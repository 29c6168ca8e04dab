/*
 * Checks that the risk codes in the "lCodRiesgo" entry of the data loaded by the constructor have
 * non-decreasing presentation orders. ValidacionesService supplies each code's order. A decrease
 * calls notificarError and marks the list as unordered; otherwise quitarError runs once the whole
 * list has been read.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion_CodigoRiesgosDAO;
import agro.tasclient.hojaCampo.validaciones.service.ValidacionesService;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00129_OrdenRiesgos extends Validacion {

	
	private static final Logger LOGGER = Logger.getLogger(Validacion00129_OrdenRiesgos.class);
	/**
	 * Last order seen, with 0 meaning none yet, so a code whose order is 0 never becomes the
	 * baseline. These are fields because the lambda in ejecutar assigns them, which Java allows
	 * for fields but not for local variables.
	 */
	private int ordenPresentacionAnterior;
	private boolean desordenados;
	
	public Validacion00129_OrdenRiesgos() {
		Validacion_CodigoRiesgosDAO validacionDAO = new Validacion_CodigoRiesgosDAO();
		datos = validacionDAO.getDatos();
	}

	@Override
	public void ejecutar(String idError) {
		try {		
			if( datos.get("lCodRiesgo") != null ){
				@SuppressWarnings("unchecked")
				List<String> codigosRiesgo = (List<String>) datos.get("lCodRiesgo");			
				// An empty or ordered code list clears the error. A missing "lCodRiesgo" entry leaves the
				// error state as it was.
				if( codigosRiesgo != null && codigosRiesgo.size() > 0 ){
					ValidacionesService servicio = new ValidacionesService();
					//Los riesgos deben aparecer con orden de presentacion no decreciente
					codigosRiesgo.stream().forEach(codigoRiesgo -> {
							int orden = servicio.obtenerOrdenRiesgosService(codigoRiesgo);
							if(ordenPresentacionAnterior != 0) {
								if(orden < ordenPresentacionAnterior) {
									notificarError(idError);
									desordenados = true;
									// This return ends only the current element's lambda, so the
									// stream goes on and the baseline keeps the higher order.
									// Example: orders 2, 3, 1, 4 flag the 1, then compare 4 with
									// 3.
									return;
								} 
							}
							ordenPresentacionAnterior = orden;
							
					});
					if (!desordenados) {
						quitarError(idError);
					}
				}else{
					quitarError(idError);					
				}
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}
		
		
	}

}
