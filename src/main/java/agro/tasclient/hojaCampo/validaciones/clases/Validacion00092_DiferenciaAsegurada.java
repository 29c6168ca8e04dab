/*
 * When a contracting parcel exists, sums the comma-separated insured principal productions and
 * compares the PRE value against that sum. The error is raised when the relative shortfall exceeds
 * 50 percent or the sum is zero. There is no try block, so a non-numeric production or a missing
 * key throws to the caller.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00092_DiferenciaAseguradaDAO;

import java.math.BigDecimal;

import org.apache.log4j.Logger;

public class Validacion00092_DiferenciaAsegurada extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00092_DiferenciaAsegurada.class);

	public Validacion00092_DiferenciaAsegurada() {
		datos = new Validacion00092_DiferenciaAseguradaDAO().getDatos();
	}
	
	@Override
	public void ejecutar(String cetNotificar) {
		LOGGER.debug("******************************************* EJECUTANDO " + getClass().getName());
		if (MainApp.tasacionHC.getParcelaContratacion() != null) {
			// The stored value is cast directly, so it must be an Integer.
			Integer pre = (Integer) datos.get("pre");
			String[] produccionAseguradaPrincipal = datos.get("produccionAseguradaPrincipal").toString().split(",");
			 
			if (produccionAseguradaPrincipal != null && produccionAseguradaPrincipal.length > 0) {
				BigDecimal sum = BigDecimal.ZERO;
				for (String produccion : produccionAseguradaPrincipal) {
					sum = sum.add(new BigDecimal(produccion));
				}
				
				// A zero total would make the division meaningless, so it is treated as an error
				// outright.
				if (sum.signum() != 0) {
					LOGGER.debug("Math.abs(" + pre+ " / " + sum.floatValue() + ") * 100 = " + (1-Math.abs(pre / sum.floatValue()))*100);
					// Example: with pre 40 and a sum of 100, (1 - 0.4) * 100 = 60, which exceeds
					// 50 and raises the error; pre 60 gives 40 and clears it. With pre 300 the
					// result is -200, which also clears.
					if ((1-Math.abs(pre / sum.floatValue()))*100 > 50) {
						notificarError(cetNotificar);
					} else {
						quitarError(cetNotificar);
					}
				} else {
					notificarError(cetNotificar);
				}
			}
		}
	}
}
