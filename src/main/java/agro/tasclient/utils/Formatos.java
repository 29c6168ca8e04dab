package agro.tasclient.utils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Utilidades para manejo de cadenas
 */

public class Formatos {

	private static final Logger LOGGER = Logger.getLogger(Formatos.class);

	/**
	 * Rellena con un carácter de relleno a la iz (I) o la der (D)
	 * 
	 * @param sCadena
	 *            : Cadena a formatear
	 * @param sCaracter
	 *            : Carácter de relleno
	 * @param iTamano
	 *            : Tamaño final de la cadena
	 * @param sLado
	 *            : Lado por el que hay que hacer el relleno (I) o (D)
	 * @return Cadena formateada
	 */

	public static String pad(String sCadena, String sCaracter, int iTamano, String sLado) {
		String sNuevaCad = null;
		try {
			sNuevaCad = sCadena;
			for (int i = 1; i <= (iTamano - sCadena.length()); i++) {
				if (sLado.equalsIgnoreCase("I")) {
					sNuevaCad = sCaracter + sNuevaCad;
				} else {
					if (sLado.equalsIgnoreCase("D")) {
						sNuevaCad = sNuevaCad + sCaracter;
					} else {
						sNuevaCad = "";
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("agro.util.Formatos.pad", e);
		}
		return sNuevaCad;
	}

	public static String formatear_9(String s1) {
		String sCadSin0 = null;
		try {
			s1 = sustituir(s1, " ", "");
			sCadSin0 = s1;
			if (sCadSin0.length() > 0) {
				int num0 = 0;
				// Leading zeros are stripped before padding. All-zero input leaves "", charAt then
				// throws, and the catch returns "".
				while (num0 < sCadSin0.length() && sCadSin0.charAt(num0) == '0') {
					num0++;
				}
				// Formateo a 8 o 9 posiciones
				sCadSin0 = sCadSin0.substring(num0);
				// Digit-first text is zero-padded to 9, so "00123" gives "000000123". Letter-first
				// text keeps its letter and pads the rest to 8, so "X123" gives "X00000123". Text
				// longer than 9 after stripping comes back unpadded.
				if (sCadSin0.length() <= 9) {
					// Si es numerico se rellena con 0
					if (Character.isDigit(sCadSin0.charAt(0))) {
						sCadSin0 = Formatos.pad(sCadSin0, "0", 9, "I");
					}
					// si empieza por letra la rellena despues
					else {
						sCadSin0 = sCadSin0.charAt(0) + Formatos.pad(sCadSin0.substring(1), "0", 8, "I");
					}
				}
			}
			return sCadSin0;
		} catch (Exception e) {
			LOGGER.error("agro.util.Formatos.formatear_9", e);
		}
		return sCadSin0;
	}

	public static boolean isDouble(String cad) {
		// Commas become dots, so "1,5" is accepted. Null reaches parseDouble and reports false.
		cad = sustituir(cad, ",", ".");
		boolean b_OK = true;
		try {
			Double.parseDouble(cad);
		} catch (Exception ex) {
			b_OK = false;
		}
		return b_OK;
	}

	/**
	 * Comprueba si una cadena representa a una expresión numérica
	 * 
	 * @param cad
	 *            : Cadena
	 * @return boolean: true = La cadena sólo contiene caracteres numéricos
	 */

	public static boolean isNumerica(String cad) {
		if (cad == null) {
			return false;
		}
		if (cad.equals("")) {
			return false;
		}
		boolean b_OK = true;
		try {
			for (int i = 0; i < cad.length(); i++) {
				// Character.isDigit rejects signs, decimal marks and spaces, but accepts non-ASCII
				// digits.
				if (!Character.isDigit(cad.charAt(i))) {
					return false;
				}
			}
		} catch (Exception e) {
			LOGGER.error("agro.util.Formatos.isNumerica", e);
		}
		return b_OK;
	}

	/**
	 * Función que sustituye una cadena por otra en otra cadena
	 * 
	 * @param s1
	 *            : Cadena base
	 * @param sBuscado
	 *            : Cadena a buscar
	 * @param sSustituir
	 *            : Cadena que sustituye a la buscada
	 * @return Cadena s1 con los cambios
	 */

	public static String sustituir(String s1, String sBuscado, String sSustituir) {
		String s2 = null;
		if (s1 != null) {
			try {
				s2 = s1;
				int iCur = s1.indexOf(sBuscado);
				if (iCur >= 0) {
					int iSBuscado = sBuscado.length();
					int iSSustituir = sSustituir.length();
					while (iCur != -1) {
						String s3 = s2.substring(0, iCur);
						s3 += sSustituir;
						s3 += s2.substring(iCur + iSBuscado);
						s2 = "";
						s2 = s3;
						// The search resumes after the inserted text, so a replacement that
						// contains the searched text, such as "a" replaced by "aa", cannot loop.
						// sBuscado must not be empty, or the loop never ends.
						iCur = s2.indexOf(sBuscado, iCur + iSSustituir);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return s2;
	}

	/**
	 * Función que redondea un número decimal a Des decimales
	 * 
	 * @param d
	 * @param Des
	 * @return double redondeado
	 */

	public static double redondear(double d, int Des) {
		// Math.round breaks ties toward positive infinity, so -2.5 with 0 decimals gives -2.0.
		// Binary doubles also matter: 1.005 with 2 decimals gives 1.0, because 1.005 * 100 is
		// 100.49999999999999.
		double potencia = Math.pow(10, Des); // Hacer la potencia "10 ^ Des"
		return Math.round(d * potencia) / potencia;
	}

	/**
	 * Función que compara dos cadenas
	 * 
	 * @param cadena1
	 * @param cadena2
	 * @return boolean (true = son iguales)
	 */

	public static boolean comparar(String cadena1, String cadena2) {
		boolean b_son_iguales = false;

		// Si alguna cadena es null se le asigna su valor a ""
		if (cadena1 == null)
			cadena1 = "";
		if (cadena2 == null)
			cadena2 = "";
		// The "null" check runs before trimming, so " null " is not blanked. Null, "null" and
		// whitespace-only text all compare equal to "".
		if (cadena1.equals("null"))
			cadena1 = "";
		if (cadena2.equals("null"))
			cadena2 = "";

		// Las comparamos
		if (cadena1.trim().equals(cadena2.trim())) {
			b_son_iguales = true;
		}
		return b_son_iguales;
	}

	/**
	 * función que devulve un string relleno de espacios
	 * 
	 * @param numEspacios
	 * @return String
	 */

	public static String espacios(int numEspacios) {
		String cadena = "";
		try {
			int i;
			for (i = 0; i < numEspacios; i++) {
				cadena = cadena + " ";
			}
		} catch (Exception e) {
			LOGGER.error("agro.util.Formatos.espacios", e);
		}
		return cadena;
	}

	/**
	 * Función que devuelve una cadena vacía "" si encuentra el valor null
	 * 
	 * @param cadena
	 * @return
	 */

	public static String evitaNull(String cadena) {
		String salida = "";
		if (cadena == null) {
			salida = "";
		} else {
			if (cadena.equals("null")) {
				salida = "";
			} else {
				salida = cadena;
			}
		}
		return salida;
	}

	public static String aMilesCadenaEntero(String numero) {
		String enteroSalida = "0";
		if (numero == null) {
			enteroSalida = "0";
		} else {
			if (numero.trim().length() == 0) {
				enteroSalida = "0";
			} else {
				enteroSalida = numero;
			}
		}
		// Non-blank input is parsed untrimmed, so " 12" throws NumberFormatException.
		return NumberFormat.getInstance().format(Long.parseLong(enteroSalida));
	}

	public static String aMilesCadenaDecimal(String numero) {

		// Commas become dots before parsing, so "1,5" works but grouped text like "1.234,5" throws
		// NumberFormatException. Null input returns "0".
		numero = sustituir(numero, ",", ".");
		String decimalSalida = "0";
		if (numero == null) {
			return decimalSalida;
		} else {
			if (numero.trim().length() == 0) {
				decimalSalida = "0";
			} else {
				decimalSalida = numero;
			}
		}
		DecimalFormat df = new DecimalFormat("#,###.00");
		String dfNumero = df.format(Double.parseDouble(decimalSalida));
		// A leading "," appears for values under 1 when the locale's decimal mark is ",", for
		// example ",50" becomes "0,50". Only the comma case is patched.
		if (',' == dfNumero.charAt(0)) {
			dfNumero = "0".concat(dfNumero);
		}

		return dfNumero;
	}

	public static String aniadirSimboloPorcentaje(String numero) {
		if (numero == null) {
			return "";
		} else {
			if (numero.equals("")) {
				return "";
			} else {
				return numero + "%";
			}
		}

	}

	public static String aMilesCadenaDoble(String numero) {
		String decimalSalida = "0";
		if (numero == null) {
			decimalSalida = "0";
		} else {
			if (numero.trim().length() == 0) {
				decimalSalida = "0";
			} else {
				decimalSalida = numero;
			}
		}
		// There is no comma replacement here, so "1,5" throws. The default NumberFormat keeps at
		// most 3 decimals: 1234.56789 gives "1.234,568" under Spanish.
		return NumberFormat.getInstance().format(Double.parseDouble(decimalSalida));
	}

	// //////////////////////////////////////////////////////////////////////////////
	// //// METODO: recibe un Entero (por ejemplo 12345678) y devuelve un String (12.345.678)
	// //////////////////////////////////////////////////////////////////////////////

	public static String aMiles(long numero) {
		return NumberFormat.getInstance().format(numero);

	}

	// //////////////////////////////////////////////////////////////////////////////
	// //// METODO: recibe un Decimal (por ejemplo 12345678,12) y devuelve un String (12.345.678,12)
	// //////////////////////////////////////////////////////////////////////////////

	public static String aMiles(double numero) {
		return NumberFormat.getInstance().format(numero);
	}

	public static String separadorMilesNO(Object numero) {
		// There is no grouping and no decimals, with HALF_EVEN rounding: 2.5 gives "2" and 3.5
		// gives "4". The argument must be a Number.
		DecimalFormat df = new DecimalFormat("0");
		return df.format(numero);
	}

	public static String formatearSalidaNumero(Object object) {
		DecimalFormat df = new DecimalFormat();
		// A localized pattern reads "," through the default locale's symbols, so it means the
		// decimal mark only where "," is that locale's decimal separator.
		df.applyLocalizedPattern("##0,##");
		if (object != null && StringUtils.isNotBlank(object.toString()) && Utils.stringIsNumber(object.toString())) {
			return df.format(object);
		}
		return "0,00";
	}

	public static String formatearCadena(List<String> lista, String Separador) {
		String Salida = "";

		Iterator<String> it = lista.iterator();
		while (it.hasNext()) {
			// The separator follows every element, including the last: ["a","b"] with ";" gives
			// "a;b;". An empty list gives "".
			Salida += it.next() + Separador;
		}
		return Salida;
	}

	public static String formatearFechas(List<Date> lista, String Separador) {
		String Salida = "";
		DateFormat fechaCorta = null;
		fechaCorta = DateFormat.getDateInstance(DateFormat.SHORT);

		Iterator<Date> it = lista.iterator();
		while (it.hasNext()) {
			String dateString = fechaCorta.format(it.next());
			Salida += dateString + Separador;
		}
		return Salida;
	}

	public static BigDecimal comprobarNumericos(BigDecimal numerico) {
		// signum() is scale-blind, so 0.00 also becomes null.
		if ((numerico != null) && (numerico.signum() == 0)) {
			numerico = null;
		}
		return numerico;
	}

	public static Integer comprobarEntero(Integer entero) {
		if (entero != null) {
			// Both 0 and -1 are mapped to null.
			if ((entero.intValue() == 0) || (entero.intValue() == -1)) {
				entero = null;
			}
		}

		return entero;
	}

	public static String formatearConfirmacion(String confirmacion) {
		// The match is case-sensitive: "N" becomes "NO", "S" becomes "SI", any other value becomes
		// "", and null stays null.
		if (confirmacion != null) {
			if (confirmacion.equals("N"))
				confirmacion = "NO";
			else if (confirmacion.equals("S"))
				confirmacion = "SI";
			else {
				confirmacion = "";
			}
		}
		return confirmacion;
	}

	/**
	 * Formatea un Object a un número con el número de decimales indicado
	 * 
	 * @param object
	 * @param numDecimales
	 * @return
	 */

	public static String formatearSalidaNumeroXDecimales(Object object, int numDecimales) {
		DecimalFormat df = new DecimalFormat();
		String num = "##0,";
		for (int i = 0; i < numDecimales; i++) {
			num += "#";
		}
		df.applyLocalizedPattern(num);
		if (object != null && StringUtils.isNotBlank(object.toString()) && Utils.stringIsNumber(object.toString())) {
			String entradaNumero = df.format(object);
			if (entradaNumero.contains(",")) {
				int numDecimalesActual = entradaNumero.substring(entradaNumero.indexOf(",") + 1, entradaNumero.length())
						.length();
				if (numDecimalesActual == numDecimales) {
					return entradaNumero;
				} else {
					for (int i = numDecimalesActual; i < numDecimales; i++) {
						entradaNumero += "0";
					}
					return entradaNumero;
				}
			} else {
				// Whole numbers always get four zeros, whatever numDecimales is, so 5 with 2
				// decimals gives "5,0000".
				return entradaNumero + ",0000";
			}
		}
		// Null or non-numeric input gives "0," plus numDecimales zeros, for example "0,000" for 3.
		num = "0,";
		for (int i = 0; i < numDecimales; i++) {
			num += "0";
		}
		return num;
	}

}
