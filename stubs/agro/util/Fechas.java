// Stand-in for the maker's date helper (agro.util): adds or subtracts days to a date.
package agro.util;

import java.util.Calendar;
import java.util.Date;

public class Fechas {

	/**
	 * Suma (operacion 1) o resta (cualquier otro valor) dias a una fecha. tipoDias 1 son dias
	 * naturales, el unico tipo que se usa.
	 */
	public static Date SumaRestaDiasFecha(Date fecha, int operacion, int dias, int tipoDias) {
		Calendar calendario = Calendar.getInstance();
		calendario.setTime(fecha);
		calendario.add(Calendar.DATE, operacion == 1 ? dias : -dias);
		return calendario.getTime();
	}
}
