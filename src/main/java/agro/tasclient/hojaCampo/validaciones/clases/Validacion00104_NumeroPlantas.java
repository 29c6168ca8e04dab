package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.IValidacion;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00104_NumeroPlantasDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

//@formatter:off
/**
 *  ID MI Validacion: 00104
 *	Campo Nº de plantas es obligatorio si el rango PJ del riesgo=31 diferente del a FINCA 
 *	Campo Nº de plantas es obligatorio e = 0
 	Busqueada parcela; Ayudas = UPP; La UPP tiene SG; La SG tiene "GP_REC_PARC_R39"="S", "GA_FRUTAL"= "S";
 	
 *  SI rangoPJ = 31[finca frutal]
 *  	AND CAMBIO NUMERO PLANTAS=no
 *  	Y  (Nº Plantas = , < 0) O NO ES NUMERO
 *
 */
//@formatter:on
public class Validacion00104_NumeroPlantas extends Validacion implements IValidacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00104_NumeroPlantas.class);

	public Validacion00104_NumeroPlantas() {
		datos = (HashMap<String, ?>) new Validacion00104_NumeroPlantasDAO().getDatos();
	}

	@Override
	public void ejecutar(String mensajeError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			boolean numEsNulo, numEsCero;
			{
				numEsNulo = false;
				numEsCero = false;
			}
			numEsNulo = datos.get("numeroPlantas") == null;
			// The stored value must be a Long, because casting to long unboxes it; another number
			// type throws and is only logged.
			if (!numEsNulo) numEsCero = (long) datos.get("numeroPlantas") <= 0;
			// Either a missing value or a value of zero or less raises the error.
			if (numEsNulo || numEsCero)
				notificarError(mensajeError);
			else
				quitarError(mensajeError);
		} catch (Exception cce) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + cce.toString());
			return;
		}

	}

}
