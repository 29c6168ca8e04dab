/*
 * Static helpers shared across the client: null-to-default conversions for strings, numbers, dates
 * and arrays, parsing of text into numbers, clipboard access through AWT, zip compression and
 * extraction built on one buffered copy loop, JavaFX list and control adjustments, and deep copies
 * of appraisal models made by writing them to XML or JSON and reading them back. The class keeps
 * no state besides the logger and constant tables. The two XML clone methods, however, receive
 * their result through the shared INSTANCE of the JAXB services. Many helpers trace through
 * printTrace, which chooses the log level from a string.
 */
package agro.tasclient.utils;

import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesMuestreos;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaJAXBService;
import agro.tasclient.hojaCampo.model.TablaInfAdicIncidencias;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonParseException;

import es.agroseguro.tablet2020.model.infoadicional.historialhi.RiesgoHI;
import es.agroseguro.tablet2020.model.infoadicional.historialhi.RiesgosHI;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionHCConjunta;
import es.agroseguro.tipostablet2020.SIGPAC;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javafx.collections.ObservableList;

import javax.xml.bind.JAXBContext;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Utils {

	private static final Logger LOGGER = Logger.getLogger(Utils.class);
	/**
	 * Chunk size for pump; each read moves at most this many bytes.
	 */
	private static final int BUFFER_SIZE = 4096;
	/**
	 * Slot 0 is empty so a month number from 1 to 12 indexes its name directly, e.g. 3 gives
	 * MARZO.
	 */
	private static final String[] meses = { "", "ENERO", "FEBRERO", "MARZO", "ABRIL", "MAYO", "JUNIO", "JULIO", "AGOSTO",
			"SEPTIEMBRE", "OCTUBRE", "NOVIEMBRE", "DICIEMBRE" };

	/**
	 * Sacar una traza en función de su tipo (INFO, DEBUG, ERROR)
	 * 
	 * @param log: instancia del logger desde donde se lanza la traza
	 * @param tipoTraza: tipo de traza (INFO, DEBUG, ERROR). Por defecto se usa la modalidad debug
	 * @param traza: mensaje de la traza
	 */
	public static void printTrace(Logger log, String tipoTraza, Object traza) {
		// A null or blank level falls back to DEBUG; any other unknown level such as WARN logs
		// nothing, as does a null logger or message. Each branch checks that its level is enabled
		// before logging.
		switch (stringNullCheckWithDefaultValue(tipoTraza, ConstantesEntorno.Trazas.DEBUG.getTipo())) {
			case "INFO":
				if (log != null && log.isInfoEnabled() && traza != null) {
					log.info(traza);
				}
				break;
			case "DEBUG":
				if (log != null && log.isDebugEnabled() && traza != null) {
					log.debug(traza);
				}
				break;
			case "ERROR":
				if (log != null && log.isEnabledFor(Level.ERROR) && traza != null) {
					log.error(traza);
				}
				break;
		}
	}

	public static  Boolean booleanNullCheck(Boolean value) {
		// instanceof is false for null, so null yields false instead of an unboxing exception.
		return value instanceof Boolean && value;
	}
	
	public static String getNombreMetodo(){
		// Index 0 of the fresh trace is this method itself, so index 1 is its caller: called from
		// guardar() it returns "guardar".
		return new Exception().getStackTrace()[1].getMethodName();
	}
	
	public static void copy(String content) {
		StringSelection stringSelection = new StringSelection(content);
		Clipboard clipboard = getSystemClipboard();
		// The null owner means no callback is made when other content later replaces this text.
		clipboard.setContents(stringSelection, null);
	}

	public static void paste() throws AWTException {
		// Simulates Ctrl+V on whatever window has focus; the Robot constructor throws AWTException
		// when the platform does not allow synthetic input.
		Robot robot = new Robot();
		robot.keyPress(KeyEvent.VK_CONTROL);
		robot.keyPress(KeyEvent.VK_V);
		robot.keyRelease(KeyEvent.VK_CONTROL);
		robot.keyRelease(KeyEvent.VK_V);
	}

	public static String get() throws Exception {
		Clipboard clipboard = getSystemClipboard();
		DataFlavor stringFlavor = DataFlavor.stringFlavor;
		// Returns null instead of throwing when the clipboard holds no text.
		if (clipboard.isDataFlavorAvailable(stringFlavor)) {
			return (String) clipboard.getData(stringFlavor);
		}
		return null;
	}

	private static Clipboard getSystemClipboard() {
		Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
		return defaultToolkit.getSystemClipboard();
	}

	public static String nullCheck(Object object) {
		// Null becomes an empty string; anything else goes through String.valueOf.
		return object != null ? String.valueOf(object) : "";
	}

	public static String nullCheckWithDefaultValue(Object object, String defaultValue) {
		// Only null and an exact empty string select the default, so "  " is returned as is; a
		// null or blank default becomes "".
		return object != null && !object.toString().equals("") ? object.toString() : stringNullCheck(defaultValue);
	}

	public static BigDecimal nullCheckBigDecimalZeroValue(Object object) {
		// Null or "" gives ZERO; otherwise the text must be a valid BigDecimal, e.g. "12.50" keeps
		// scale 2, while "abc" throws NumberFormatException.
		return object != null && !object.toString().equals("") ? new BigDecimal(object.toString()) : BigDecimal.ZERO;
	}

	public static Integer integerNullCheck(Integer value) {
		// Returns the argument unchanged, null included; IntegerNullCheck and DoubleNullCheck
		// behave the same way.
		return value != null ? value : null;
	}

	public static Double doubleNullCheck(Double value) {
		return value != null ? value : 0d;
	}
	
	public static Integer integerNullCheckWitDefaultValue(Integer value, Integer defaultValue) {
		// A null default also collapses to 0, so the result is never null.
		return value != null ? value : integerNullCheckToZero(defaultValue);
	}
	
	public static boolean integerIsNotNull(Integer value) {
		return value != null;
	}
	
	public static boolean longIsNotNull(Long value) {
		return value != null;
	}	
	
	public static boolean integerIsNullOrZero(Integer value) {
		// True only when the value is present and non-zero: null gives false, 0 gives false, 5
		// gives true.
		return integerIsNotNull(value) && value.intValue() != 0;
	}

	public static Integer integerNullCheckToZero(Integer value) {
		return value != null ? value.intValue() : 0;
	}

	public static Integer objectNullCheckToInteger(Object object) {
		// The empty check matches only an empty String; any other object is parsed from toString
		// and throws NumberFormatException when it is not an integer.
		return object != null && !object.equals("") ? Integer.valueOf(object.toString()) : 0;
	}

	public static BigDecimal bigDecimalNullCheck(BigDecimal value) {
		return value != null ? value : BigDecimal.ZERO;
	}

	public static BigDecimal bigDecimalNullCheckWithDefaultValue(BigDecimal value, BigDecimal defaultValue) {
		return (value != null ? value : (defaultValue != null ? defaultValue : BigDecimal.ZERO));
	}

	public static String stringNullCheck(String value) {
		// Blank input, whitespace included, becomes "", so "  " and null both give "".
		return StringUtils.isNotBlank(value) ? value : "";
	}

	public static Integer IntegerNullCheck(Integer value) {
		return value != null ? value : null;
	}

	public static Double DoubleNullCheck(Double value) {
		return value != null ? value : null;
	}

	public static BigDecimal stringToBigDecimal(String value) {
		// Commas count as decimal points, so "1,5" becomes 1.5; the number passes through a double
		// and BigDecimal.valueOf builds it from Double.toString. Non-numeric text gives ZERO.
		return stringIsNumber(value.replace(",", ".")) ? 
				BigDecimal.valueOf(Double.parseDouble(value.replace(",", "."))) : BigDecimal.ZERO;
	}

	public static boolean stringIsNumber(String value) {
		try {
			// Accepts anything Double.parseDouble accepts, including "NaN", "1e3" and surrounding
			// whitespace; null returns false.
			Double.parseDouble(value);
			return true;
		} catch (NumberFormatException | NullPointerException ex) {
			return false;
		}
	}

	/**
	 * Comparativa de dos string con nullCheck incluido, devuelve directamente un booleano como resultado (equals)
	 * 
	 * @param value1
	 * @param value2
	 * @return
	 */
	public static boolean stringCompareWithNullCheck(String value1, String value2) {
		// Null, empty and blank strings all compare equal, because each side is first folded to
		// "".
		return stringNullCheck(value1).equals(stringNullCheck(value2));
	}
	
	public static String stringNullCheckWithDefaultValue(String value, String defaultValue) {
		return StringUtils.isNotBlank(value) ? value : stringNullCheck(defaultValue);
	}
	
	public static boolean collectionNullCheck(Collection collection) {
		// True when the collection holds at least one element.
		return collection != null && !collection.isEmpty();
	}
	
	public static boolean arrayNullCheck(Object[] array) {
		// Unlike collectionNullCheck, true here means null or empty.
		return array == null || array.length == 0;
	}

	public static boolean integerArrayIsNull(Integer[] array) {
		// True means non-null with at least one element; stringArrayIsNull uses the same rule.
		return array != null && array.length > 0;
	}

	public static boolean stringArrayIsNull(String[] array) {
		return array != null && array.length > 0;
	}

	public static String integerArrayToString(Integer[] array, String separator) {
		String result = null;
		// Null or empty input returns null, and null elements are written as "null". A blank
		// separator falls back to a comma, so [1, 2, 3] gives "1,2,3".
		if (Utils.integerArrayIsNull(array)) {
			String content[] = new String[array.length];
			for (int i = 0; i < array.length; i++) {
				content[i] = String.valueOf(array[i]);
			}
			result = String.join(stringNullCheckWithDefaultValue(separator, ","), content);
		}
		return result;
	}

	public static String stringArrayToString(String[] array, String separator) {
		// Same rules as integerArrayToString: null or empty input gives null, and a blank
		// separator gives a comma.
		return stringArrayIsNull(array) ? String.join(stringNullCheckWithDefaultValue(separator, ","), array) : null;
	}

	public static Date dateNullCheck(Date date) {
		// Null becomes the current instant.
		return date != null ? date : new Date();
	}

	public static LocalDate dateNullCheckWithoutTimeToLocalDate(Date date) {
		// Null falls back to FechaUtils.dateWithoutTime(); the conversion uses the system default
		// zone, so the resulting day depends on the machine's time zone.
		return (date != null ? date : FechaUtils.dateWithoutTime()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/**
	 * CUSTOM METHOD
	 * Mostrar un listado de valores de un objeto SIGPAC en un string
	 * 
	 * @param sigpac
	 * @param separador
	 * @return
	 */
	public static String sigpacToString(final SIGPAC sigpac, String separador) {
		LOGGER.debug("sigpacToString");
		// A blank separator defaults to " / ".
		StringJoiner sj = new StringJoiner(
				StringUtils.isNotBlank(separador) ? separador : " / ");
		// All seven fields are added in fixed order, with nulls as empty slots, so positions stay
		// stable, e.g. "28 / 79 / 0 / 0 / 5 / 120 / 1"; a null SIGPAC yields "".
		if (sigpac != null) {
			sj.add(nullCheck(sigpac.getProvincia()));
			sj.add(nullCheck(sigpac.getTermino()));
			sj.add(nullCheck(sigpac.getAgregado()));
			sj.add(nullCheck(sigpac.getZona()));
			sj.add(nullCheck(sigpac.getPoligono()));
			sj.add(nullCheck(sigpac.getParcela()));
			sj.add(nullCheck(sigpac.getRecinto()));
			LOGGER.debug("sigpacToString(" + sj.toString() + ")");
		}
		return sj.toString();
	}

	/**
	 * CUSTOM METHOD
	 * Mostrar un listado de valores de un objeto RiesgosHI en un string
	 * 
	 * @param riesgos
	 * @param separador
	 * @return
	 */
	public static String[] listadoRiesgosToString(final RiesgosHI riesgos, String separador) {
		// Slot 0 receives the risk codes and slot 1 the damages, joined in the same order so the
		// nth code matches the nth damage; with no risks both slots stay null.
		String[] strRiesgos = new String[2];
		if (riesgos != null && riesgos.getRiesgoHI() != null && !riesgos.getRiesgoHI().isEmpty()) {
			LOGGER.debug("listadoRiesgosToString(" + riesgos.getRiesgoHI().size() + ", " + 
					(StringUtils.isNotBlank(separador) ? separador : " / ") + ");");
			StringJoiner sjCodigos = new StringJoiner(StringUtils.isNotBlank(separador) ? separador : " / ");
			StringJoiner sjDanios = new StringJoiner(StringUtils.isNotBlank(separador) ? separador : " / ");
			for (RiesgoHI riesgo : riesgos.getRiesgoHI()) {
				sjCodigos.add(stringNullCheck(riesgo.getRiesgocod()));
				sjDanios.add(nullCheck(riesgo.getDanio()));
			}
			strRiesgos[0] = stringNullCheck(sjCodigos.toString());
			strRiesgos[1] = stringNullCheck(sjDanios.toString());
		}
		return strRiesgos;
	}

	/**
	 * CUSTOM METHOD
	 * Formatear un valor Double para obtener decimales
	 * 
	 * @param value
	 * @param decimales
	 * @return
	 */
	public static double decimalFormat(double value, Integer decimales) {
		// String.format follows the default locale and may write a decimal comma, which is swapped
		// for a point so Double.valueOf can parse it. For example, 3.14159 with 2 gives 3.14, and
		// null decimals rounds to a whole number.
		return Double.valueOf(String.format("%." + integerNullCheckToZero(decimales) + "f", value).replaceAll(",", "."));
	}

	/**
	 * CUSTOM METHOD
	 * Obtener una etiqueta de muestreo
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public static String etiquetaMuestreo(final String key, final String value) {
		String result = null;
		// Two-level lookup in LISTADOS_MUESTREOS, where key picks a label table and value picks
		// the label; a blank key or value returns null.
		if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
			result = ConstantesMuestreos.LISTADOS_MUESTREOS.get(key).get(value);
		}
		return result;
	}

	/**
	 * CUSTOM METHOD
	 * Obtener un listado de etiquetas de muestreos
	 * 
	 * @param clave
	 * @return
	 */
	public static LinkedHashMap<String, String> listadoEtiquetasMuestreo(final String clave) {
		LinkedHashMap<String, String> result = null;		
		if (StringUtils.isNotBlank(clave)) {
			// Returns a copy that keeps the table's order, so callers can modify it without
			// touching the shared constant; a blank key returns null.
			result = new LinkedHashMap<>(ConstantesMuestreos.LISTADOS_MUESTREOS.get(clave));
		}
		return result;
	}

	/**
	 * CUSTOM METHOD
	 * Búsqueda de un elemento en un array
	 * 
	 * @param array: array a explorar
	 * @param element: elementos a buscar
	 * @return index: índice donde se encuentra el elemento - devolverá null si no lo encuentra
	 */
	public static Integer arraySearch(String[] array, String element) {
		Integer index = null;
		if (array != null && array.length > 0 && StringUtils.isNotBlank(element)) {
			// The loop does not stop at a match, so the last matching index wins: searching "a" in
			// ["a", "b", "a"] gives 2.
			for (int i = 0; i < array.length; i++) {
				if (array[i].equals(element)) {
					index = i;
				}
			}
		}
		return index;
	}

	public static byte[] byteArrayNullCheck(byte[] byteArray) {
		// Null or empty input becomes a zero-length array, so callers always get a non-null array.
		return byteArray != null && byteArray.length > 0 ? byteArray : "".getBytes();
	}

	public static String integerToString(Integer value) {
		// Null becomes "".
		return integerIsNotNull(value) ? String.valueOf(value) : "";
	}
	
	public static String longToString(Long value) {
		return longIsNotNull(value) ? String.valueOf(value) : "";
	}

	public static Integer stringToInteger(String value) {
		// Dots are treated as thousands separators and removed, so "1.234" gives 1234. Signs,
		// commas or other characters give 0, and digits beyond int range throw
		// NumberFormatException.
		return StringUtils.isNotBlank(value) && StringUtils.isNumeric(value.replace(".", "")) ? 
				Integer.valueOf(value.replace(".", "")) : 0;
	}
	
	public static Long stringToLong(String value) {
		// Only plain digits are accepted; "-5", "1.5" or blank text give 0.
		return StringUtils.isNotBlank(value) && StringUtils.isNumeric(value) ? (new Long(value)) : 0l;
	}	

	public static Double stringToDouble(String value) {
		try {
			// Any failure, null included, returns 0.
			return Double.parseDouble(value);
		} catch (Exception e) {
			return 0d;
		}
	}

	public static Integer objectToIntegerWithNullCheckAndDefaultValue(Object value, Integer defaultValue) {
		// The cast throws ClassCastException for a non-null value that is not an Integer.
		return value != null ? (Integer) value : defaultValue;
	}

	public static String bigDecimalToString(BigDecimal value) {
		// Uses BigDecimal.toString, which may switch to exponent notation for some scales.
		return value != null ? String.valueOf(value) : "";
	}

	public static List<String> separateValues(String values, String separador1, String separador2, String separador3) {
		List<String> resultado = new ArrayList<>();
		if (StringUtils.isNotBlank(values)) {
			// The separators are regular expressions for split, which is why the pipe default is
			// escaped.
			separador1 = StringUtils.isNotBlank(separador1) ? separador1 : " ; ";
			separador2 = StringUtils.isNotBlank(separador2) ? separador2 : "\\|";
			separador3 = StringUtils.isNotBlank(separador3) ? separador3 : " - ";
			LOGGER.debug("separarValores(" + values + ", " + separador1 + ", " + separador2 + ", " + separador3 + ");");
			// The input is expected as two groups split by separador1, each a list split by
			// separador2, and items are paired by position. With the defaults, "1|2 ; A|B" gives
			// ["1 - A", "2 - B"].
			String[] sep1_1 = values.split(separador1).length > 0 ? values.split(separador1)[0].split(separador2) : values.split(separador1);
			String[] sep1_2 = values.split(separador1).length > 0 ? values.split(separador1)[1].split(separador2) : values.split(separador1);
			// Groups of different length produce an empty list.
			if (sep1_1 != null && sep1_2 != null && sep1_1.length > 0 && sep1_1.length == sep1_2.length) {
				for(int i = 0; i < sep1_1.length; i++) {
					resultado.add(sep1_1[i].concat(separador3).concat(sep1_2[i]));
				}
			}
		}
		LOGGER.debug("Número de riesgos resultantes en el listado: " + (resultado != null && !resultado.isEmpty() ? resultado.size() : 0));
		return resultado;
	}

	public static String stringListToString(List<String> values, String separador) {
		String resultado = "";
		if (collectionNullCheck(values)){
			// A null or empty list gives ""; a blank separator defaults to "|".
			resultado = String.join((StringUtils.isNotBlank(separador) ? separador : "|"), 
					values.toArray(new String[values.size()]));
		}
		return resultado;
	}

	public static File unzip(File zipFile, File where) throws Exception {
		ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
		try {
		final java.io.File tmpDir;
		// Without a target folder, the system temporary directory is found by creating a throwaway
		// temp file and taking its parent.
		if (where != null) {
			tmpDir = where;
		} else {
			File dummy = File.createTempFile("dummy", null);
			tmpDir = dummy.getParentFile();
			dummy.delete();
		}
		java.io.File created = new java.io.File(tmpDir.getPath());
		created.mkdir();
		// Directory entries are skipped, and each file entry is written by name under the created
		// folder.
		for (ZipEntry nextEntry; (nextEntry = zipInputStream.getNextEntry()) != null; ) {
			if (nextEntry.isDirectory()) {
				continue;
			}
			// Canonical paths resolve ".." and links, so an escaping entry aborts the whole
			// extraction with an IOException; files already written stay in place.
			java.io.File destino = new java.io.File(created, nextEntry.getName());
			// Las entradas no pueden quedar fuera del directorio de destino
			if (!destino.getCanonicalPath().startsWith(created.getCanonicalPath() + File.separator)) {
				zipInputStream.close();
				throw new IOException("Entrada fuera del directorio de destino: " + nextEntry.getName());
			}
			FileOutputStream output = new FileOutputStream(destino);
			try {
				// This pump call leaves the zip stream open so the loop can move on to the next
				// entry.
				pump(zipInputStream, output);
				output.flush();
			} finally {
				output.close();
			}
		}
		return created;
		} finally {
			zipInputStream.close();
		}
	}

	public static void pump(InputStream in, OutputStream out) throws Exception {
		pump(in, out, false);
	}

	public static void pump(InputStream in, OutputStream out, boolean close) throws Exception {
		final byte[] buffer = new byte[BUFFER_SIZE];
		int counter = 0;
		// Copies in BUFFER_SIZE chunks until read reports the end of the stream.
		while ((counter = in.read(buffer, 0, BUFFER_SIZE)) > 0) {
			out.write(buffer, 0, counter);
		}
		// With close set, both streams are closed after the output is flushed; otherwise the
		// caller still owns them.
		if (close) {
			in.close();
			out.flush();
			out.close();
		}
	}

	/**
	 * CUSTOM METHOD
	 * Comprimir un fichero en una carpeta específica
	 * 
	 * @param file: fichero a comprimir
	 * @param rutaZip: ruta con el nombre del zip resultante
	 * @param extensionZip: nombre del fichero dentro del zip
	 * @return resultado: true si se realiza correctamente, false en otro caso
	 */
	public static boolean compressFile(final File file, final String rutaZip, final String extensionZip) {
		byte[] buffer = new byte[1024];
		try {
			boolean resultado = false;
			if (file != null && StringUtils.isNotBlank(rutaZip) && StringUtils.isNotBlank(extensionZip) && file.exists()) {
				// Existing extensions are stripped: the archive path ends in ".zip" and the entry
				// keeps the source file's extension. For example, datos.xml, /tmp/salida.txt and
				// informe.bin give /tmp/salida.zip containing informe.xml.
				String rutaZipAux = FilenameUtils.removeExtension(rutaZip);
				String extensionZipAux = FilenameUtils.removeExtension(extensionZip);
				ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(rutaZipAux + ".zip"));
				try {
					ZipEntry zipEntry = new ZipEntry(extensionZipAux + "." + FilenameUtils.getExtension(file.getAbsolutePath()));
					zipOutputStream.putNextEntry(zipEntry);
					FileInputStream fis = new FileInputStream(file.getAbsolutePath());
					try {
						int len = fis.available();
						while ((len = fis.read(buffer)) > 0) {
							zipOutputStream.write(buffer, 0, len);
						}
					} finally {
						fis.close();
					}
					zipOutputStream.closeEntry();
				} finally {
					zipOutputStream.close();
				}
				resultado = true;
				LOGGER.debug("Fichero comprimido en la ruta: " + rutaZipAux + ".zip");
			}
			// False also covers null or blank arguments and a source file that does not exist.
			return resultado;
		} catch (IOException e) {
			// Any IOException is logged and reported as false instead of being thrown.
			LOGGER.debug("Error al comprimir el fichero ubicado en la ruta: " + file.getAbsolutePath());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * CUSTOM METHOD
	 * Descomprimir un fichero de un zip
	 * 
	 * @param file: fichero a descomprimir
	 * @param rutaDescomprimido: ruta donde se descomprimira el fichero (con el nombre y extensión)
	 * @return resultado: true si se realiza correctamente, false en otro caso
	 */
	public static boolean unzipFile(final ZipInputStream file, final String rutaDescomprimido) throws IOException {
		byte[] buffer = new byte[1024];
		try {
			boolean resultado = false;
			if (file != null && StringUtils.isNotBlank(rutaDescomprimido)) {
				FileOutputStream fileOutputStream = null;
				File newFile = new File(rutaDescomprimido);
				// The target file must already exist; otherwise nothing is written and false is
				// returned.
				if (!newFile.exists()) {
					return resultado;
				}
				fileOutputStream = new FileOutputStream(newFile);
				try {
					int len;
					// Reads only the entry the stream is positioned on, so the caller calls
					// getNextEntry first.
					while ((len = file.read(buffer)) > 0) {
						fileOutputStream.write(buffer, 0, len);
					}
				} finally {
					fileOutputStream.close();
				}
				// The stream is closed here, so it cannot serve further entries after a successful
				// call.
				file.closeEntry();
				file.close();
				resultado = true;
				LOGGER.debug("Fichero descomprimido en la ruta: " + newFile.getAbsolutePath());
			}
			return resultado;
		} catch (IOException e) {
			LOGGER.debug("Error al descomprimir el fichero ubicado en la ruta: " + file.toString());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * CUSTOM METHOD
	 * Comprobar que tengan la misma extensión 2 ficheros
	 * 
	 * @param fichero1
	 * @param fichero2
	 * @return
	 */
	public static boolean checkExtensionCompatibility(ZipEntry fichero1, String fichero2) {
		// Extensions are compared exactly, case included, so a.XML and b.xml do not match; a null
		// argument gives false.
		return fichero1 != null && fichero2 != null &&
				FilenameUtils.getExtension(fichero1.getName()).equals(FilenameUtils.getExtension(fichero2));
	}
	
	/**
	 * CUSTOM METHOD
	 * Convertir un fichero en un zip input stream
	 * 
	 * @param file: fichero a convertir
	 * @return resultado: fichero convertido a zip
	 */
	public static ZipInputStream fileToZipInputStream(final File file) {
		ZipInputStream resultado = null;
		// A missing file returns null; otherwise the caller owns and must close the returned
		// stream.
		if (file.exists()) {
			try {
				resultado = new ZipInputStream(new FileInputStream(file));
			} catch (IOException e) {
				LOGGER.debug("Error al convertir el fichero " + file.getAbsolutePath() + " en un zip.");
				e.printStackTrace();
			}
		}
		return resultado;
	}
	
	/**
	 * CUSTOM METHOD
	 * Copiar un fichero a otro fichero
	 * 
	 * @param fichero1: fichero origen
	 * @param fichero2: fichero destino
	 */
	public static boolean copyFileToAnotherFile(File fichero1, File fichero2) {
		boolean resultado = true;
		// If either file is null, nothing is copied and true is still returned.
		if (fichero1 != null && fichero2 != null) {
			try {
				FileInputStream in = null;
				FileOutputStream out = null;
				in = new FileInputStream(fichero1);
				try {
					out = new FileOutputStream(fichero2);
					try {
						byte[] buffer = new byte[1024];
						int length;
						while ((length = in.read(buffer)) > 0) {
							out.write(buffer, 0, length);
						}
					} finally {
						// The output stream closes before the input stream, and each close runs
						// even if the copy throws.
						out.close();
					}
				} finally {
					in.close();
				}
			} catch(FileNotFoundException ex) {
				ex.printStackTrace();
				resultado = false;
			} catch(IOException e) {
				e.printStackTrace();
				resultado = false;
			}
		}
		return resultado;
	}
	
	/**
	 * CUSTOM METHOD
	 * Eliminar elementos duplicados de un ObservableList
	 * 
	 * @param itemsList
	 */
	public static <T> void deleteDuplicateItemsFromObservableList(final ObservableList<T> itemsList) {
		// The LinkedHashSet keeps the first occurrence of each item, in its original order.
		Set<T> set = Collections.synchronizedSet(new LinkedHashSet<T>());
		set.addAll(itemsList);
		// Clearing and re-adding sends listeners of the ObservableList a removal followed by an
		// addition.
		itemsList.clear();
		itemsList.addAll(set);
	}
	
	/**
	 * CUSTOM METHOD
	 * Eliminar elementos duplicados de un array de cadenas
	 * 
	 * @param arraySt
	 * @return
	 */
	public static String[] deleteDuplicateElementsFromStringArray(String[] arraySt) {
		// Keeps first occurrences in order; null or empty input gives a new empty array.
		return (Objects.nonNull(arraySt) && arraySt.length > 0 ? 
				Arrays.asList(arraySt).stream().distinct().collect(Collectors.toList()).toArray(new String[0]) : new String[0]);
	}
	
	/**
	 * CUSTOM METHOD
	 * Desactivar los componentes de un objeto, salvo etiquetas y botones
	 * 
	 * @param object: ventana de la que se obtienen los componentes
	 */
	public static void disableAll(Object object) {
		if (Objects.nonNull(object)) {
			// Only fields declared in the object's own class are inspected, not inherited ones.
			for (Field atributo : object.getClass().getDeclaredFields()) {
				try {
					// SOLAMENTE HAY QUE OMITIR LOS LABEL Y BUTTONS
					if (!atributo.getType().isAssignableFrom(javafx.scene.control.Label.class) && 
							!atributo.getType().isAssignableFrom(javafx.scene.control.Button.class)) {
						// isAssignableFrom also skips fields typed as a supertype of Label or
						// Button, such as Node or Control. Types without setDisable(boolean) throw
						// NoSuchMethodException, which is caught so the loop continues.
						Method setDisableMethod = atributo.getType().getMethod("setDisable", boolean.class);
						// setAccessible lets private fields be read, not just public ones.
						atributo.setAccessible(true);
						Object componentObject = Class.forName(atributo.getType().getName()).cast(atributo.get(object));
						setDisableMethod.invoke(componentObject, true);
					}
				} catch (Exception exception) {
					// Every reflective failure, including a null field value, lands here and is
					// only logged at debug level.
					LOGGER.debug("Método setDisable no encontrado en el componente " + atributo.getName());
				}
			}
		}
	}
	
	public static Boolean mapIsNull(final Map mapa) {
		// True when the map is null or has no entries.
		return mapa == null || mapa.isEmpty();
	}
	
	/**
	 * CUSTOM METHOD
	 * 
	 * Deep copy of tasacionHC object
	 * 
	 * @param tasacionCopiar
	 * @return
	 */
	public static TasacionHC clonarObjetoTasacionHC(final TasacionHC tasacionCopiar) {
		JAXBContext jaxbContext;
		ByteArrayInputStream result;
		try {
			// Serialises to XML with a context built for the tasacionhc package, then parses the
			// bytes back into a new object.
			jaxbContext = JAXBContext.newInstance("es.agroseguro.tablet2020.model.tasacionhc");
			result = new ByteArrayInputStream(HojaCampoJAXBService.INSTANCE.TasacionHCToXML(tasacionCopiar, jaxbContext));
			// The parsed result is stored in the shared service INSTANCE and read back through
			// getTasacionHC, so the parse must come right before that read; any failure returns
			// null.
			HojaCampoJAXBService.INSTANCE.getTasacionDesdeTasacionXML(result);
		} catch (Exception e) {
			LOGGER.error("Error en clonarObjetoTasacionHC: " + e);
			return null;
		}
		return HojaCampoJAXBService.INSTANCE.getTasacionHC();
	}
	
	/**
	 * CUSTOM METHOD
	 * 
	 * Deep copy of tasacionHCConjunta object
	 * 
	 * @param tasacionCopiar
	 * @return
	 */
	public static TasacionHCConjunta clonarObjetoTasacionHCConjunta(final TasacionHCConjunta tasacionCopiar) {
		ByteArrayInputStream result;
		try {
			// Same XML round trip as clonarObjetoTasacionHC, using the joint-appraisal service and
			// its shared INSTANCE state.
			result = new ByteArrayInputStream(TasacionConjuntaJAXBService.INSTANCE.TasacionConjuntaHCToXML(tasacionCopiar));
			TasacionConjuntaJAXBService.INSTANCE.getTasacionConjuntaDesdeTasacionXML(result);
		} catch (Exception e) {
			LOGGER.error("Error en clonarObjetoTasacionHCConjunta: " + e);
			return null;
		}
		return TasacionConjuntaJAXBService.INSTANCE.getTasacionConjunta();
	}
	
	/**
	 * Eliminar registros duplicados de un Java Stream
	 * 
	 * @param keyExtractor
	 * @return
	 */
	public static <T> Predicate<T> distinctByKey(Function<? super T, ?> keyExtractor) {
		// A null extractor returns null. Each call creates its own key set, so a single predicate
		// reused across streams keeps rejecting keys it saw earlier.
		return Objects.nonNull(keyExtractor) ? 
				new Predicate<T>() {
				    Set seen = ConcurrentHashMap.newKeySet();
				    public boolean test(T t) {
				        // add returns false for a key already seen, so only the first element per
				        // key passes a filter; filter(distinctByKey(P::getCiudad)) keeps one item
				        // per city. A null key throws NullPointerException, because the concurrent
				        // set rejects nulls.
				        return seen.add(keyExtractor.apply(t));
				    }
				}
			: null;
	}

	/**
	 * Comprobar si un string está dentro de una lista de cadenas
	 * 
	 * @param valores
	 * @param value
	 * @return
	 */
	public static Boolean checkStringInListString(final List<String> valores, final String value) {
		printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "comprobarClaseEstilo");
		// A null or empty list, or a blank value, gives false.
		return collectionNullCheck(valores) && StringUtils.isNotBlank(value) ?
				valores.contains(value) : false;
	}
	
	public static Integer doubleToInteger(Double value) {
		printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "doubleToInteger");
		// Null becomes 0, and intValue truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
		return doubleNullCheck(value).intValue();
	}
	
	/**
	 * Obtener el nombre de un mes en función de un índice
	 * @param numero
	 * @return
	 */
	public static String obtenerMes(final Integer numero) {
		String mes = null;
		// Null or values below 1 return null; 1 to 12 map to ENERO through DICIEMBRE.
		if (numero != null && numero.intValue() > 0) {
			mes = meses[numero.intValue()];
		}
		return mes;
	}
	
	public static Object clone(final Object object) {
        Object result       = null;
        Object objectHelper = null;
        try {
        	ObjectMapper mapper = new ObjectMapper();
        	
            // Only these three types are copied. For any other type objectHelper stays null,
            // Jackson writes "null", and reading that back gives null.
            if(object instanceof TasacionHC) {
                objectHelper  = (TasacionHC)object;
                
            } else if(object instanceof TasacionHCConjunta) {
                objectHelper  = (TasacionHCConjunta)object;
                
            } else if(object instanceof TablaInfAdicIncidencias) {
                objectHelper  = (TablaInfAdicIncidencias)object;
                
            }
            
            // The round trip uses Jackson's default rules, so only properties Jackson can see
            // through getters or public fields survive in the copy.
            String valueAsString = mapper.writeValueAsString(objectHelper);
            // Any error is printed and leaves result as null.
            result = mapper.readValue(valueAsString, object.getClass());
            
        } catch (JsonParseException e) {
                e.printStackTrace();
        } catch (JsonMappingException e) {
                e.printStackTrace();
        } catch (IllegalArgumentException e) {
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        }
            
        return result;
      
    }
}
