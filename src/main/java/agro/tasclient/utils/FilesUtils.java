package agro.tasclient.utils;

import static agro.tasclient.constants.ConstantesEntorno.Trazas.DEBUG;
import static agro.tasclient.constants.ConstantesEntorno.Trazas.ERROR;
import static agro.tasclient.utils.Utils.printTrace;
import static agro.tasclient.utils.Utils.stringNullCheck;
import static agro.tasclient.utils.Utils.stringNullCheckWithDefaultValue;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSmartCopy;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Desktop;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * Utilidades para el tratamiento de ficheros.
 */
public class FilesUtils {
	
	/**
	 * Clase logger para escribir trazas.
	 */
	private static final Logger LOGGER = Logger.getLogger(FilesUtils.class);
	
	/**
	 * Convierte un String que contiene un XML en un objeto JSON.
	 * 
	 * @param xml String que contiene el XML serializado.
	 * @return el objeto JSON que contiene el String anterior.
	 */
	public static JSONObject xmlToJSON(String xml) {
		// Only the first 20 characters go to the trace.
		printTrace(LOGGER, DEBUG.getTipo(), "xmlToJSON(".concat(StringUtils.isNotBlank(xml) ? StringUtils.substring(xml, 0, 20) : "").concat(");"));
		return XML.toJSONObject(stringNullCheck(xml));
	}
	
	/**
	 * Devuelve un objeto JSON con las etiquetas de las imágenes y firmas vacías para mejorar el rendimiento.
	 * 
	 * @param json el objeto JSON una vez se elimine el contenido de las imágenes.
	 * @return el objeto JSON de entrada cuyas etiquetas que corresponden a las imágenes han quedado vacías.
	 */
	public static JSONObject deleteImagesFromJSON(JSONObject json) {
		printTrace(LOGGER, DEBUG.getTipo(), "deleteImagesFromJSON");
		// The input object is changed in place and the same instance is returned; null or empty
		// input comes back untouched.
		if(json != null && !json.isEmpty()) {
			printTrace(LOGGER, DEBUG.getTipo(), "ANTES: " + json.toString(4));
			try {
				// Firma and CroquisParcela share one try, so if Firma is missing, CroquisParcela
				// keeps its image.
				json.getJSONObject("ns2:TasacionHC").getJSONObject("Firma").put("firmaAsegurado", StringUtils.EMPTY);
				json.getJSONObject("ns2:TasacionHC").getJSONObject("CroquisParcela").put("file", StringUtils.EMPTY);
			} catch (JSONException e) {
				printTrace(LOGGER, ERROR.getTipo(), "Nodo de Firma o el de CroquisParcela NO existen en el XML: " + e.toString());
			}
			
			try {
				json.getJSONObject("ns2:TasacionHC").getJSONObject("Peritacion").getJSONObject("Peritos").getJSONArray("Perito").forEach(perito -> {
					((JSONObject)perito).put("firma", StringUtils.EMPTY);
				});
			} catch (JSONException e) {
				printTrace(LOGGER, DEBUG.getTipo(), "Perito no viene representado como un array dentro del objeto JSON: " + e.toString());
				// XML.toJSONObject turns a repeated element into an array and a single one into an
				// object, so a lone Perito lands here. A JSONException thrown in this fallback is
				// only traced.
				try {
					json.getJSONObject("ns2:TasacionHC").getJSONObject("Peritacion").getJSONObject("Peritos").getJSONObject("Perito").put("firma", StringUtils.EMPTY);
				} catch (JSONException ex) {
					printTrace(LOGGER, ERROR.getTipo(), "Nodo de Peritacion, Peritos o Perito NO existen en el XML: " + ex.toString());
				}
			}
			
			try {
				json.getJSONObject("ns2:TasacionHC").getJSONArray("CroquisMuestreo").forEach(croquis -> {
					((JSONObject)croquis).put("file", StringUtils.EMPTY);
				});
			} catch (JSONException e) {
				printTrace(LOGGER, DEBUG.getTipo(), "CroquisMuestreo no viene representado como un array dentro del objeto JSON: " + e.toString());
				// With only one CroquisMuestreo, just its file field is cleared; with none, nothing
				// is added.
				JSONObject croquisMuestreo = json.getJSONObject("ns2:TasacionHC").optJSONObject("CroquisMuestreo");
				if(croquisMuestreo != null) {
					croquisMuestreo.put("file", StringUtils.EMPTY);
				}
			}
			printTrace(LOGGER, DEBUG.getTipo(), "DESPUÉS: " + json.toString(4));
		}
		
		return json;
	}
	
	/**
	 * Convierte un String que contiene un XML en un fichero PDF.
	 * 
	 * @param xml String que contiene el XML serializado.
	 * @return un array de bytes que contiene toda la información de un fichero XML en formato PDF con las imágenes eliminadas.
	 */
	public static byte[] xmlToPDF(String xml) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if(StringUtils.isNotBlank(xml)) {
			printTrace(LOGGER, DEBUG.getTipo(), "INICIO CONVERSIÓN JSON: " + FechaUtils.dateToStringFormatted(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
			// Images and signatures are blanked before the JSON is indented by 4 spaces and
			// printed as the PDF body.
			String xmlText = deleteImagesFromJSON(xmlToJSON(xml)).toString(4);
			printTrace(LOGGER, DEBUG.getTipo(), "FIN CONVERSIÓN JSON: " + FechaUtils.dateToStringFormatted(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
			
			printTrace(LOGGER, DEBUG.getTipo(), "xmlToPDF(".concat(StringUtils.substring(xml, 0, 10)).concat(" [...]);"));
			Document document = null;
			try {
				printTrace(LOGGER, DEBUG.getTipo(), "INICIO CONVERSIÓN PDF: " + FechaUtils.dateToStringFormatted(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
				document = new Document();
				/**
				 * Devolvemos el contenido del fichero, no directamente
		         * el fichero.
				 */
				PdfWriter.getInstance(document, baos);
			    document.open(); //abrimos el documento
			    document.addTitle("Fichero .XML de la hoja de campo convertido en un .PDF");
			    document.addSubject("Generación de .PDF a partir de un .XML");
			    document.addKeywords("hoja, campo, xml, pdf, iText");
			    document.addAuthor("Agroseguro");
			    document.addCreator("Agroseguro");
			    Font courier = FontFactory.getFont("Courier", 16, BaseColor.BLACK);
			    Paragraph paragraph = new Paragraph(xmlText, courier);
			    document.add(paragraph);
			    document.close();//cerramos el documento
			} catch (DocumentException e) {
				printTrace(LOGGER, ERROR.getTipo(), "Se ha producido un error a la hora de convertir el fichero .XML en un .PDF: " + e.toString());
				baos.reset();
			}
		}
		printTrace(LOGGER, DEBUG.getTipo(), "FIN CONVERSIÓN PDF: " + FechaUtils.dateToStringFormatted(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
		// Blank input or a DocumentException gives an empty array, never null.
		return baos.toByteArray();
	}
	
	/**
	 * Convierte un array de bytes en un fichero PDF.
	 * 
	 * @param array array de bytes que contiene toda la información de un fichero PDF.
	 * @param directorio directorio donde queremos extraer el fichero PDF.
	 * @param nombreFichero nombre que tendrá el fichero PDF.
	 */
	public static void byteArrayToPDF(byte[] array, String directorio, String nombreFichero) {
		// With an empty array or a blank directory, nothing is written and no error is traced.
		if(array != null && array.length > 0 && StringUtils.isNotBlank(directorio)) {
			String directorioFinal = StringUtils.isNotBlank(directorio) ? directorio : StringUtils.EMPTY;
			String nombreFicheroFinal = StringUtils.isNotBlank(nombreFichero) ? nombreFichero : "historico_".concat(FechaUtils.dateToStringFormatted(new Date(), "yyyy-MM-dd")).concat(".pdf");
			printTrace(LOGGER, DEBUG.getTipo(), "byteArrayToPDF(".concat(String.valueOf(array.length)).concat(", ").concat(directorioFinal).concat(", ").concat(nombreFicheroFinal).concat(");"));
			
			PdfReader reader = null;
			try {
				reader = new PdfReader(new ByteArrayInputStream(array));
				Document doc = new Document();
				// directorioFinal and the file name are joined with no separator, so directorio
				// must already end with one. Without a name, the file is "historico_" plus the
				// current date as yyyy-MM-dd plus ".pdf".
				try (FileOutputStream fos = new FileOutputStream(directorioFinal.concat(nombreFicheroFinal))) {
					PdfSmartCopy copy = new PdfSmartCopy(doc, fos);
					doc.open();
					//Añadimos al documento todas las páginas del fichero PDF recibido
					for(int i = 1; i <= reader.getNumberOfPages(); i++) {
						copy.addPage(copy.getImportedPage(reader, i));
					}
					//Cerramos el documento
					doc.close();
				}
			} catch (IOException | DocumentException e) {
				printTrace(LOGGER, ERROR.getTipo(), "Se ha producido un error a la hora de convertir el fichero .XML en un .PDF: " + e.toString());
			} finally {
				if(reader != null) {
					reader.close();
				}
			}
		}
	}
	
	/**
	 * Escribe un array de bytes en un fichero.
	 * 
	 * @param array array de bytes que contiene toda la información del fichero.
	 * @param nombreFichero nombre que tendrá el fichero.
	 * @return el flujo del fichero correspondiente al array de bytes de entrada, o null si no se ha podido escribir.
	 */
	public static OutputStream byteArrayToFileStream(byte[] array, String nombreFichero) {
		OutputStream ficheroStream = null;
		if(array != null && array.length > 0) {
			String nombreFicheroFinal = StringUtils.isNotBlank(nombreFichero) ? nombreFichero : "sin_nombre";
			printTrace(LOGGER, DEBUG.getTipo(), "byteArrayToFileStream(".concat(String.valueOf(array.length)).concat(", ").concat(nombreFicheroFinal).concat(");"));
			
			try {
				// The stream is closed before it is returned, so a caller can only test it against
				// null: null means empty input or a failed write.
				try (OutputStream os = new FileOutputStream(nombreFicheroFinal)) {
					os.write(array);
					ficheroStream = os;
				}
			} catch (IOException e) {
				printTrace(LOGGER, ERROR.getTipo(), "Se ha producido un error a la hora de convertir el fichero .XML en un .PDF: " + e.toString());
				return null;
			}
		}
		
		return ficheroStream;
	}
	
	/**
	 * Convierte un fichero en un String con la codificación indicada.
	 * 
	 * @param path ruta completa del fichero.
	 * @param charset codificación del texto.
	 * @return el String contenido en el fichero.
	 */
	public static String fileToString(String path, Charset charset) {
		// An empty string is returned for a blank path, a null charset or a read error, so an
		// empty file cannot be told apart from a failure.
		String fileString = StringUtils.EMPTY;
		
		if(StringUtils.isNotBlank(path) && charset != null) {
			Charset defectoCharset = charset != null ? charset : StandardCharsets.UTF_8;
			printTrace(LOGGER, DEBUG.getTipo(), "fileToString(".concat(path).concat(", ").concat(defectoCharset.name()).concat(");"));
			
			try {
				byte[] encoded = Files.readAllBytes(Paths.get(path));
				fileString = new String(encoded, defectoCharset);
			} catch (IOException e) {
				printTrace(LOGGER, ERROR.getTipo(), "Se ha producido un error a la hora de convertir el fichero en un array de bytes: " + e.toString());
			}
		}
		
		return fileString;
	}
	
	/**
	 * Abre un fichero a partir de su nombre y el directorio.
	 * 
	 * @param directorio ruta del directorio donde se ubica el fichero.
	 * @param nombreFichero nombre del fichero.
	 */
	public static void abrirArchivo(String directorio, String nombreFichero) {
		if(StringUtils.isNotBlank(directorio) && StringUtils.isNotBlank(nombreFichero)) {
			printTrace(LOGGER, DEBUG.getTipo(), "abrirArchivo(".concat(directorio).concat(", ").concat(nombreFichero).concat(");"));
			
			try {
				Desktop.getDesktop().open(new File(stringNullCheckWithDefaultValue(directorio, StringUtils.EMPTY).concat("/").concat(nombreFichero)));
			} catch (IOException e) {
				printTrace(LOGGER, ERROR.getTipo(), "Se ha producido un error a la hora de abrir el fichero: " + e.toString());
			}
		}
	}
	
	/**
	 * Mueve un fichero de entre los directorios en la ruta cuyo nombre se indica como parámetro.
	 * 
	 * @param rutaOrigen ruta desde donde se va a extraer el fichero.
	 * @param rutaDestino ruta hacia donde se va a trasladar el fichero.
	 * @param nombreFichero nombre del fichero.
	 */
	public static void moverArchivo(String rutaOrigen, String rutaDestino, String nombreFichero) {
		// The checks short-circuit: only the first one that fails gets reported, and then the
		// method does nothing.
		if(ErrorUtils.checkFile(new File(rutaOrigen), "El directorio de origen NO existe", true) &&
				ErrorUtils.checkFile(new File(rutaDestino), "El directorio de destino NO existe", true) && 
				ErrorUtils.checkString(nombreFichero, "El nombre del fichero NO puede ser nulo ni estar vacío", true)) {
			printTrace(LOGGER, DEBUG.getTipo(), "moverArchivo(".concat(rutaOrigen).concat(", ").concat(rutaDestino).concat(", ").concat(nombreFichero).concat(");"));
			
			try {
				File origen = new File(rutaOrigen.concat(File.separator).concat(nombreFichero));
				File destino = new File(rutaDestino.concat(File.separator).concat(nombreFichero));
				if(ErrorUtils.checkFile(origen, "El archivo ".concat(nombreFichero).concat(" que se intenta mover de directorio NO existe"), true)) {
					try (InputStream in = new FileInputStream(origen);
			        		OutputStream out = new FileOutputStream(destino)) {

				        byte[] buf = new byte[1024];
				        int len;
				        // The copy finishes before the source is deleted. The result of delete() is
				        // not checked, so a failed delete leaves the file in both directories.
				        while ((len = in.read(buf)) > 0) {
				            out.write(buf, 0, len);
				        }
					}
			        //Eliminamos el archivo del directorio de origen
			        origen.delete();
				}
			} catch (IOException e) {
				printTrace(LOGGER, ERROR.getTipo(), "Se ha producido un error al intentar mover el fichero ".concat(nombreFichero).concat(": ").concat(e.toString()));
			}
			
		}
		
	}
	
	/**
	 * Convierte la ruta de un directorio o fichero al separador por defecto del sistema operativo sobre el que se ejecute la aplicación.
	 * 
	 * @param ruta ruta que convertir.
	 * @param separadoresSearch separadores actuales en la ruta.
	 * @return la ruta convertida con el separador por defecto del sistema.
	 */
	public static String defaultSystemSeparator(String ruta, String separadoresSearch) {
		String rutaFinal = StringUtils.EMPTY;
		
		if(StringUtils.isNotBlank(ruta) && StringUtils.isNotBlank(separadoresSearch)) {
			printTrace(LOGGER, DEBUG.getTipo(), "defaultSystemSeparator(".concat(ruta).concat(", ").concat(separadoresSearch).concat(");"));
			printTrace(LOGGER, DEBUG.getTipo(), "Ruta resultante: ".concat(ruta.replace(separadoresSearch, File.separator)));
			
			// separadoresSearch is read as a regular expression, so a literal backslash must be
			// passed as "\\\\". Each match is replaced by File.separator, which is what is
			// returned.
			rutaFinal = ruta.replaceAll(separadoresSearch, Matcher.quoteReplacement(File.separator));
		}
		
		return rutaFinal;
	}
	
	/**
     *  pdfToByteArray.
     * 
     * @param relativaName ruta del fichero que leer.
     * @return byte[] con el contenido del fichero.
     */
    public static byte[] PdfToByteArray(String relativaName) {
        
        InputStream inputStream = null;
        ByteArrayOutputStream pdfBAS = new ByteArrayOutputStream();
        try {
            inputStream = new FileInputStream(relativaName);
            byte[] buff = new byte[1024];
            pdfBAS = new ByteArrayOutputStream();
            int bytesRead = 0;
            while ((bytesRead = inputStream.read(buff)) != -1) {
                pdfBAS.write(buff, 0, bytesRead);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            pdfBAS.reset();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing or unreadable file yields an empty array; the exception is only printed.
        return pdfBAS.toByteArray();
    }
	
	/**
	 * Método para grabar un fichero, fragmentado a 100 en 100 bytes.
	 * 
	 * @param s contenido que grabar.
	 * @param path directorio del fichero.
	 * @param name nombre del fichero.
	 */
	public static void grabarAFicheroDe100En100Bytes(String s, String path, String name) {
		
		FileOutputStream stream = null;
		BufferedOutputStream bufferedOutputStream = null;
		try {
			File file = new File(path+"/"+name);
			if (!file.exists()) {
				// Missing parent directories are created before the file itself.
				file.getParentFile().mkdirs();
				file.createNewFile();
			}			
			stream = new FileOutputStream(file);
			bufferedOutputStream = new BufferedOutputStream(stream);
			
			int i=0;
			// Chunks are 100 characters, each encoded to UTF-8 on its own, so a chunk can exceed
			// 100 bytes. For 250 characters the loop writes 0-100 and 100-200, then the tail
			// writes 200-250. For exactly 200 characters the tail writes 100-200, so the tail is
			// empty only for an empty string.
			while (i+100 < s.length()) {
				byte[] b = s.substring(i, i+100).getBytes("UTF-8");
			    bufferedOutputStream.write(b,0, b.length);	
			    i=i+100;
			}
			byte[] b = s.substring(i, s.length()).getBytes("UTF-8");
		    bufferedOutputStream.write(b,0, b.length);
					    
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Any failure, including a null s, is only printed. The file may then be left holding
			// whatever chunks were written so far.
			try {
				bufferedOutputStream.flush();
				bufferedOutputStream.close();
			} catch (Exception e) {
			}
			try {
				stream.flush();
				stream.close();		
			} catch (Exception e) {
			}			
		}		
	}

	
	/**
	 * Método para copiar ficheros.
	 * 
	 * @param pathOrigen ruta del fichero origen.
	 * @param pathDestino ruta del fichero destino.
	 * @return true si se ha copiado el fichero, false en caso contrario.
	 */
	public static boolean copyFile(String pathOrigen, String pathDestino) {
		//Si el fichero origen no existe devolvemos error
		File source = new File(pathOrigen);
		File dest = new File(pathDestino);
		// An existing destination is overwritten. False is returned when the source does not exist
		// or the copy fails.
		if (source.exists()) {
			//Hacemos la copia
			try {
				try (InputStream in = new FileInputStream(source);
						OutputStream out = new FileOutputStream(dest)) {
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Crea el fichero de traza, borrando el anterior si existe.
	 * 
	 * @param ficheroTraza ruta del fichero de traza.
	 */
	public static void crearFicheroTraza(String ficheroTraza) {
		File f = new File(ficheroTraza);
		// The file is always left empty. Failures to delete or create it are ignored.
		f.delete();
		try {
			f.createNewFile();
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Escribe traza en fichero.
	 * 
	 * @param ficheroTraza ruta del fichero de traza.
	 * @param traza texto que añadir al fichero.
	 */
	public static void escribirTrazaEnFichero(String ficheroTraza, String traza) {
		try {
			// Opened in append mode. No line break is added, so the caller must include one in
			// traza. Write errors are ignored.
			try (FileWriter fw = new FileWriter(ficheroTraza, true); //the true will append the new data
					BufferedWriter bw = new BufferedWriter(fw)) {
				bw.write(traza);//appends the string to the file
			}
		} catch (Exception e) {
		}
	}
	
}
