package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00088_CompIndemnErroneasDAO;
import agro.tasclient.utils.Utils;

import java.math.BigDecimal;

import org.apache.log4j.Logger;

/**
 * Las compensaciones indicadas son mayores al valor asegurable y/o al valor asegurado
 */
public class Validacion00088_CompIndemnErroneas extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00088_CompIndemnErroneas.class);

	public Validacion00088_CompIndemnErroneas() {
		datos = new Validacion00088_CompIndemnErroneasDAO().getDatos();
	}
	
	@Override
	public void ejecutar(String cetNotificar) {
		LOGGER.debug("******************************************* EJECUTANDO " + getClass().getName());
		try {
			//obtener los datos
			String[] importeCompensacion = ((datos.get("importeCompensacion") != null) ? datos.get("importeCompensacion").toString().split(" - ") : new String[] {});
			BigDecimal valorAsegurable = (BigDecimal) datos.get("ValorAsegurable");
			BigDecimal valorAsegurado = (BigDecimal) datos.get("valorAsegurado");

			//Comprobar si la suma de los importes de compensación son mayores a el menor entre el valor asegurable y el valor asegurado
			BigDecimal comp = BigDecimal.ZERO;
			for (int i = 0; i < importeCompensacion.length; i++) {
				comp = comp.add(Utils.stringToBigDecimal(importeCompensacion[i]));
			}

			// The lower of the two values is the limit; when they are equal, valorAsegurable is
			// kept.
			BigDecimal valorAse = valorAsegurable;
			if(valorAsegurado.compareTo(valorAsegurable) == -1) {
				valorAse = valorAsegurado;
			}
			
			// Example: asegurable 1000, asegurado 800, amounts "300 - 600" sum to 900, above 800,
			// so the error is notified.
			if (valorAse.compareTo(comp) < 0) {
				notificarError(cetNotificar);
			} else {
				quitarError(cetNotificar);
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + getClass().getSimpleName() + " " +e.toString());
		}
	}
}
