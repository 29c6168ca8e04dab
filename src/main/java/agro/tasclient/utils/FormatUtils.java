package agro.tasclient.utils;

import agro.tasclient.constants.ConstantesEntorno;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class FormatUtils {

	private static final Logger LOGGER = Logger.getLogger(Utils.class);

	/**
	 * Este método se utiliza para la conversión y formateo de textos tipo String
	 * a Integer.
	 * 
	 * @param str
	 * @return Entero
	 */
	public static Integer stringToInteger(String str) {
		// Returns 0 for null, blank, non-numeric or out-of-range text such as "2147483648", and
		// for text with surrounding spaces. This cannot be told apart from a parsed "0".
		Integer result = 0;
		if (StringUtils.isNotBlank(str)) {
			try {
				result = Integer.parseInt(str);
			}
			// @formatter:off
			catch (NumberFormatException | NullPointerException e) {
				result = 0;
			}
			// @formatter:on
		}
		return result;
	}

	/**
	 * Este método se utiliza para la conversión y formateo de textos tipo String
	 * a Double.
	 * 
	 * @param str
	 * @return Decimal
	 */
	public static double stringToDouble(String str) {
		// Double.parseDouble trims spaces and accepts "1e3", "NaN" and "Infinity". A comma decimal
		// such as "1,5" yields 0.
		Double result = 0.0d;
		if (StringUtils.isNotBlank(str)) {
			try {
				result = Double.parseDouble(str);
			}
			// @formatter:off
			catch (NumberFormatException | NullPointerException e) {
				result = 0.0d;
			}
			// @formatter:on
		}
		return result;
	}

	/**
	 * Este método conviertes el objeto InputStream a byte[].
	 * 
	 * @param input
	 * @return byte[]
	 */

	public static byte[] InputStreamToByteArray(InputStream input) {
		// Reads in 1024-byte chunks until end of stream. The stream is not closed here.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n = 0;
		try {
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
			return output.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// null means the read failed; an empty stream gives a zero-length array instead.
		return null;
	}

	/**
	 * Este método obtiene el param String de un objeto específico.
	 * 
	 * @param object
	 * @return String
	 */

	public static String objectToString(Object object) {
		String string = null;
		if (object == null)
			return null;
		// The branches below test the object's own runtime class. A subclass such as java.sql.Date
		// does not match the Date branch and falls through to toString().
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
				"objectToString(" + Utils.nullCheck(object) + ");");
		// Formateamos objeto para mostrarlo por pantalla
		if (object.getClass().isAssignableFrom(Double.class)) {
			string = object != null ? FormatUtils.doubleToLocalCurrencyStringFormatted((Double) object, false) : "0,00";
		} else if (object.getClass().isAssignableFrom(BigDecimal.class)) {
			string = object != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(((BigDecimal) object).doubleValue(), false)
					: "0,00";
		} else if (object.getClass().isAssignableFrom(Integer.class)) {
			string = object != null ? FormatUtils.integerToStringFormatted((Integer) object) : "0";
		} else if (object.getClass().isAssignableFrom(Date.class)) {
			string = FechaUtils.DateToString((Date) object, "dd-MM-yyyy");
		} else if (object.getClass().isAssignableFrom(String.class)) {
			// A String is reparsed by its content, so numeric or date text is reformatted rather
			// than returned as is.
			string = FormatUtils.stringTypeValue(object);
		} else {
			string = object != null ? object.toString() : "0";
		}
		return string;
	}

	/**
	 * Este método obtiene el índice del primer patrón de fecha que encaja con el objeto.
	 * 
	 * @param object
	 * @return Índice del patrón de fecha (0 si no encaja ninguno)
	 */

	public static Integer checkDateType(Object object) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "checkDateType(" + object + ");");
		Date date = null;
		Integer result = 0;
		Integer i = 0;
		// Patterns are tried in list order and the first one that parses wins. A broad pattern
		// placed early in datePatterns shadows the ones after it.
		while (date == null && i < ConstantesEntorno.datePatterns.size()) {
			date = FechaUtils.stringToDate(String.valueOf(object), ConstantesEntorno.datePatterns.get(i));
			if (date != null) {
				result = i;
				break;
			}
			i++;
		}
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
				"checkDateType result: " + Utils.integerToString(result));
		return result;
	}

	/**
	 * Este método se utiliza para comprobar si el objeto es de tipo Integer.
	 * 
	 * @param object
	 * @return true si el objeto se puede convertir a Integer
	 */

	public static boolean checkIntegerType(Object object) {
		// String.valueOf turns null into "null", which fails to parse, so null reports false.
		// Values outside the int range also report false.
		boolean result = true;
		try {
			Integer.parseInt(String.valueOf(object));
		}
		// @formatter:off
		catch (NumberFormatException | NullPointerException e) {
			result = false;
		}
		// @formatter:on
		return result;
	}

	/**
	 * Este método se utiliza para comprobar si el objeto es de tipo Double.
	 * 
	 * @param object
	 * @return true si el objeto se puede convertir a Double
	 */

	public static boolean checkDoubleType(Object object) {
		boolean result = true;
		try {
			Double.parseDouble(String.valueOf(object));
		}
		// @formatter:off
		catch (NumberFormatException | NullPointerException e) {
			result = false;
		}
		// @formatter:on
		return result;
	}

	/**
	 * Este método se utiliza para comprobar si el objeto es de tipo BigDecimal.
	 * 
	 * @param object
	 * @return true si el objeto se puede convertir a BigDecimal
	 */

	public static boolean checkBigDecimalType(Object object) {
		// BigDecimal rejects surrounding spaces, "NaN" and "Infinity", so its result can differ
		// from checkDoubleType.
		boolean result = true;
		try {
			new BigDecimal(String.valueOf(object));
		}
		// @formatter:off
		catch (NumberFormatException | NullPointerException e) {
			result = false;
		}
		// @formatter:on
		return result;
	}

	/**
	 * Este método valida los valores obtenidos en el objeto de tipo String.
	 * 
	 * @param object
	 * @return param String
	 */

	public static String stringTypeValue(Object object) {
		String value = null;
		// Double is tested first, so integer text such as "42" is also printed with the currency
		// decimals of the default locale.
		if (checkDoubleType(object)) {
			value = object != null
					? FormatUtils.doubleToLocalCurrencyStringFormatted(Double.parseDouble(String.valueOf(object)), false)
					: "0,00";
		} else if (checkBigDecimalType(object)) {
			value = object != null
					? FormatUtils.doubleToLocalCurrencyStringFormatted(new BigDecimal(String.valueOf(object)).doubleValue(), false)
					: "0,00";
		} else if (checkIntegerType(object)) {
			value = object != null ? FormatUtils.integerToStringFormatted(Integer.parseInt(String.valueOf(object))) : "0";
		} else if (checkDateType(object) > 0) {
			value = FechaUtils.changeStringDateFormat(String.valueOf(object),
					ConstantesEntorno.datePatterns.get(checkDateType(object)), null);
		} else {
			value = object != null ? object.toString() : "0";
		}
		return value;
	}

	/**
	 * Este método se utiliza para formatear un valor tipo Double en String.
	 * 
	 * @param number
	 * @param symbolVisible
	 * @return Cadena tipo String.
	 */

	public static String doubleToLocalCurrencyStringFormatted(Double number, Boolean symbolVisible) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
				"doubleToLocalCurrencyStringFormatted(" + Utils.doubleNullCheck(number).toString() + ");");
		NumberFormat formatter = NumberFormat.getInstance();
		formatter = NumberFormat.getCurrencyInstance();
		// Only the currency symbol is cleared; grouping, fraction digits and any spacing from the
		// default locale's currency pattern remain.
		if (!Utils.booleanNullCheck(symbolVisible)) {
			DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) formatter).getDecimalFormatSymbols();
			decimalFormatSymbols.setCurrencySymbol("");
			((DecimalFormat) formatter).setDecimalFormatSymbols(decimalFormatSymbols);
		}
		// The output depends on the JVM default locale at call time, for example about "12.345,50"
		// for 12345.5 under a Spanish locale.
		// Java 9+ locale data put a no-break space before the symbol; callers trim and parse the
		// text, so it becomes the plain space it was.
		return formatter.format(Utils.doubleNullCheck(number)).replace('\u00a0', ' ');
	}

	/**
	 * Este método se utiliza para formatear un valor tipo Integer en String.
	 * 
	 * @param number
	 * @return Cadena tipo String.
	 */

	public static String integerToStringFormatted(Integer number) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
				"integerToLocalCurrencyStringFormatted(" + Utils.integerNullCheckToZero(number).toString() + ");");
		// Groups by the default locale: 1234567 gives "1.234.567" under Spanish and "1,234,567"
		// under English.
		NumberFormat formatter = NumberFormat.getInstance();
		formatter = NumberFormat.getIntegerInstance();
		return formatter.format(Utils.integerNullCheckToZero(number));
	}

	/**
	 * Método que formatea adecuadamente los importes en doble precisión con la notación correspondiente. Si está a
	 * ceros, o es nulo, saca el 0,00 corres-pondiente. Se ejecuta seleccionando el separador decimal a aplicar.
	 * 
	 * @param Recibe el valor tipo BigDecimal.
	 * @param Recibe el separador decimal (,/./-/:).
	 * @return String con el valor formateado y separador requerido.
	 */

	public static String bigDecimalToString(BigDecimal valor, String separador) {
		String sepDecimales = Utils.stringNullCheckWithDefaultValue(separador, ",");
		// Null or zero gives "0" plus the separator plus "00", for example "0,00", or "0.00" when
		// the separator is ".".
		String valorDevolver = 0 + sepDecimales + "00";
		// equals() compares scale as well as value, so only null or a zero of scale 0 gets the
		// default text; a value like 0.00 goes through the replace branch.
		if (!Utils.bigDecimalNullCheck(valor).equals(BigDecimal.ZERO)) {
			valorDevolver = Utils.bigDecimalToString(valor).replace(".", sepDecimales);
		}
		return valorDevolver;
	}

	/**
	 * Método que convierte un importe en texto a BigDecimal usando el separador decimal indicado. Si no es
	 * numérico devuelve cero.
	 * 
	 * @param Recibe el valor tipo String.
	 * @param Recibe el separador decimal (,/./-/:).
	 * @return BigDecimal con el valor convertido.
	 */

	public static BigDecimal stringToBigDecimal(String valor, String separador) {
		String sepDecimales = Utils.stringNullCheckWithDefaultValue(separador, ",");
		BigDecimal valorDevolver = BigDecimal.ZERO;
		// valor must not be null. Only the decimal separator is swapped for "."; grouping marks
		// are left in place.
		if (Utils.stringIsNumber(valor.replace(sepDecimales, "."))) {
			valorDevolver = Utils.stringToBigDecimal(valor.replace(sepDecimales, "."));
		}
		return valorDevolver;
	}

	/**
	 * Método utilizado para conseguir formateados y calculados los campos disminuciones y aumentos de parcela
	 * 
	 * @param valor
	 * @param decimales
	 * @param separadorDecimal
	 * @return
	 */

	public static String bigDecimalToString2(BigDecimal valor, int decimales, String separadorDecimal) {
		String valorFinal = "";
		DecimalFormat df = new DecimalFormat();
		// In the zero branch, decimales must be between 0 and 10, or substring throws
		// StringIndexOutOfBoundsException.
		String ceros = "0000000000";
		DecimalFormatSymbols d = new DecimalFormatSymbols(Locale.getDefault());
		String sepDecimales = Utils.stringNullCheckWithDefaultValue(separadorDecimal, ",");
		// The requested separator is the decimal mark; grouping uses "," after a "." decimal and
		// "." otherwise, so the two marks never coincide whatever the default locale.
		d.setDecimalSeparator(sepDecimales.charAt(0));
		d.setGroupingSeparator(".".equals(sepDecimales) ? ',' : '.');
		String cero = "0";
		if (!Utils.bigDecimalNullCheck(valor).equals(BigDecimal.ZERO)) {
			// HALF_UP rounding to the requested scale: 1234.565 with 2 decimals gives 1234.57,
			// printed as 1.234,57 with "," requested, or 1,234.57 with ".".
			BigDecimal res = valor.setScale(decimales, RoundingMode.HALF_UP);
			df.setMaximumFractionDigits(decimales);
			df.setMinimumFractionDigits(decimales);
			df.setGroupingUsed(true);
			df.setDecimalFormatSymbols(d);
			valorFinal = df.format(res);
		} else {
			valorFinal = cero + sepDecimales + ceros.substring(0, decimales);
		}
		return valorFinal;
	}

	/**
	 * Método utilizado para conseguir formateados y calculados los campos disminuciones y aumentos de parcela
	 * 
	 * @param valor
	 * @param decimales
	 * @return
	 */

	public static String bigDecimalToString3(BigDecimal valor, int decimales) {
		String valorFinal = "";
		// Non-zero values use the default locale's separators, while the zero text always uses
		// ",".
		DecimalFormat df = new DecimalFormat();
		String ceros = "0000000000";
		String sepDecimales = ",";
		String cero = "0";
		if (!Utils.bigDecimalNullCheck(valor).equals(BigDecimal.ZERO)) {
			BigDecimal res = valor.setScale(decimales, RoundingMode.HALF_UP);
			df.setMaximumFractionDigits(decimales);
			df.setMinimumFractionDigits(decimales);
			valorFinal = df.format(res);
			df.setGroupingUsed(true);
		} else {
			valorFinal = cero + sepDecimales + ceros.substring(0, decimales);
		}
		return valorFinal.trim();
	}

	/**
	 * Formatea un bigDecimal y lo cnvierte a String sin más
	 * 
	 * @param cantidad
	 * @return
	 */

	public static String formatearBigDecimalToString(BigDecimal cantidad) {
		String patron = "0,00";
		// Null, zero and negative amounts all return the literal "0,00".
		if (cantidad != null && cantidad.doubleValue() > 0) {
			patron = "###,###,###.##";
			DecimalFormat decimalFormat = new DecimalFormat(patron);
			// German symbols give "." for grouping and "," for decimals. "##" drops trailing
			// zeros, so 1234.5 gives "1.234,5" and 1000 gives "1.000".
			decimalFormat = new DecimalFormat(patron, DecimalFormatSymbols.getInstance(Locale.GERMANY));
			patron = decimalFormat.format(cantidad.doubleValue());
		}
		return patron;
	}

}
