/*
 * Exports the rows of a JavaFX table of Entorno records into a legacy .xls workbook built with
 * Apache POI HSSF. The workbook is returned as an in-memory InputStream, and a timestamped copy is
 * saved to a folder read from configuration. getInputStream first turns the table's column headers
 * into a map from header text to column index, then walks the filtered list once, writing one
 * sheet row per record and filling only the columns whose header text matches one of its known
 * labels. Numeric state codes become labels through callEstado. The finished workbook is
 * serialized to bytes that back both the returned stream and the disk copy.
 */
package agro.tasclient.utils;

import agro.depuracion.AgroLogger;
import agro.tasclient.MainApp;
import agro.tasclient.configuracion.model.Configuracion;
import agro.tasclient.configuracion.service.ConfiguracionService;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.hojaCampo.service.HojaCampoService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;

import javafx.collections.transformation.FilteredList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Genera un Excel del contenido del TableView de Entorno.
 */
public class EntornoExcel {

	/**
	 * Shared by all instances of the exporter; the catch block in getInputStream writes its
	 * failure message through it.
	 */
	private static AgroLogger logger = new AgroLogger(EntornoExcel.class);

	/**
	 * Each call replaces stream, content and hssfwb, so they only ever hold the result of the most
	 * recent export. If a call fails before the new stream is built, the stream returned is the
	 * one left by an earlier call, or null on the first call.
	 */
	private InputStream stream = null;
	/**
	 * Bytes of the last serialized workbook; the returned stream reads from this same array, so it
	 * can be read without touching the workbook again.
	 */
	private byte[] content = null;
	/**
	 * Workbook of the last export; a fresh one is created at the start of every call, so sheets
	 * and styles never carry over from one export to the next.
	 */
	private HSSFWorkbook hssfwb;

	/**
	 * Builds the workbook from the table's headers and the list's records and returns a stream
	 * over its bytes. The table supplies only header texts and their order; every cell value comes
	 * from the Entorno objects in filteredListCopy, in the list's iteration order, one sheet row
	 * each below the header row. Any Exception thrown inside is caught and logged, including a
	 * NumberFormatException from a non-numeric state or model code, so the caller learns of a
	 * failure only through the returned stream.
	 */
	@SuppressWarnings("deprecation")
	public InputStream getInputStream(FilteredList<Entorno> filteredListCopy,
			TableView<Entorno> table) throws IOException {
		// The try covers building, serializing and saving the copy, so a failure at any of those
		// steps ends the method through the single catch below.
		try {
			String texto = "";
			// A new workbook is assigned to the field before anything else runs, so even a failed
			// export replaces the previous workbook.
			hssfwb = new HSSFWorkbook();

			// Todos los entornos en un excel
			HSSFSheet sheet = hssfwb.createSheet("Listado de Entornos");

			// Bold, centred style for header cells. This style and the left-aligned one are
			// created once per workbook and shared by every cell, since each createCellStyle call
			// adds a new style record to the file.
			HSSFCellStyle style = hssfwb.createCellStyle();
			style.setAlignment(HorizontalAlignment.CENTER);
			HSSFFont font = hssfwb.createFont();
			font.setBold(true);
			style.setFont(font);

			// Para alinear a la izquierda
			HSSFCellStyle styleLeft = hssfwb.createCellStyle();
			styleLeft.setAlignment(HorizontalAlignment.LEFT);

			// Creo la fila para los encabezados.
			HSSFRow rowEncabezado = sheet.createRow((short) 0);
			// Reused for every cell written below; it only ever refers to the most recently
			// created cell.
			HSSFCell c = null;
			// Only records that pass the filter of filteredListCopy are visited; the table's own
			// item list is never read here.
			Iterator<Entorno> iterator = filteredListCopy.iterator();
			Entorno entorno = null;

			// Data rows start at index 1 because row 0 holds the headers; the counter advances
			// once per record, so the third record visited lands in row 3.
			short fila = 1;
			// Maps each header text to its column index. If two table columns share the same text,
			// put keeps the later index, so only that column receives values.
			HashMap<String, Short> mapColumnas = new HashMap<>();

			// Relleno los encabezados de la tabla, son dinámicos y están
			// ralacionados con las columnas a mostrar.
			for (Integer i = 0; i < table.getColumns().size(); i++) {
				// Header text is used exactly as the table shows it, so the lookups below match
				// only when case, spacing and accents are identical; a column titled TASACION
				// without the accent would stay empty in every data row.
				String columnHeader = table.getColumns().get(i).getText();

				// The sheet column index equals the column's position in table.getColumns(), so
				// the sheet keeps the table's left-to-right order. getColumns is read without
				// checking visibility, so hidden columns get a header too.
				c = rowEncabezado.createCell(i.shortValue());
				c.setCellStyle(style);
				c.setCellValue(new HSSFRichTextString(columnHeader));
				mapColumnas.put(columnHeader, i.shortValue());
			}

			// Comienzo a popular las filas
			while (iterator.hasNext()) {
				// Each block below tests one header label and, when that label is in the map,
				// writes this record's value at the mapped index. Headers with no matching block
				// get no cells in data rows, so those columns show only their header.
				entorno = iterator.next();
				HSSFRow row = sheet.createRow(fila);

				// El mapaColumnas contiene el índice de columna de cada
				// encabezado

				// Rellena valor de la columna
				if (mapColumnas.get("NUM. TASACIÓN CONJUNTA") != null) {

					// Every block follows this pattern: look the key up once to test for presence,
					// then again for createCell and for the autosize call.
					c = row.createCell(mapColumnas.get("NUM. TASACIÓN CONJUNTA"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getNUMEROTC()));
					sheet.autoSizeColumn(mapColumnas.get(""));
				}
				// Rellena valor de la columna
				if (mapColumnas.get("AÑO") != null) {
					c = row.createCell(mapColumnas.get("AÑO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno.getANIO()));
					sheet.autoSizeColumn(mapColumnas.get(""));
				}
				// Rellena valor de la columna
				if (mapColumnas.get("INSPECCION") != null) {
					c = row.createCell(mapColumnas.get("INSPECCION"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getINSPECCION()));
					sheet.autoSizeColumn(mapColumnas.get(""));

				}

				// Rellena valor de la columna sin encabezado
				if (mapColumnas.get("") != null || mapColumnas.isEmpty()) {
					c = row.createCell(mapColumnas.get(""));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(""));
					sheet.autoSizeColumn(mapColumnas.get(""));

				}
				// Rellena valor de la columna Línea.
				if (mapColumnas.get("LINEA") != null) {
					c = row.createCell(mapColumnas.get("LINEA"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno.getLINEA()));
					// Autosizing runs for this column on every row, so its width follows all rows
					// written so far; the pass after the loop sizes every header column once more.
					sheet.autoSizeColumn(mapColumnas.get("LINEA"));

				}
				// Estado (HC o ISTC)
				if (mapColumnas.get("ESTADO") != null) {
					c = row.createCell(mapColumnas.get("ESTADO"));
					c.setCellStyle(styleLeft);

					// The HC state takes precedence: its text is used whenever it is not empty,
					// otherwise the ISTC state is shown. For example, ESTADO_HC "" with
					// ESTADO_ISTC "7" parses to 7 and callEstado gives Enviada, while ESTADO_HC
					// "3" gives Pdt. Resumen whatever the ISTC value is.
					if (!entorno.getESTADO_HC().isEmpty())
						c.setCellValue(new HSSFRichTextString(callEstado(Integer
								.valueOf(entorno.getESTADO_HC()))));
					else
						c.setCellValue(new HSSFRichTextString(callEstado(Integer
								.valueOf(entorno.getESTADO_ISTC()))));

					sheet.autoSizeColumn(mapColumnas.get("ESTADO"));

				}
				// Cita
				if (mapColumnas.get("CITA") != null) {
					c = row.createCell(mapColumnas.get("CITA"));
					c.setCellStyle(styleLeft);
					// An appointment is shown as date and time joined by a vertical bar, so fecha
					// F and hora H give F|H. When the date is empty the cell is blank even if a
					// time exists.
					if (!entorno.getCita_fecha().equals("")) {
						c.setCellValue(new HSSFRichTextString(entorno
								.getCita_fecha()
								+ "|" + entorno.getCita_hora()));
					} 
					else
						c.setCellValue(new HSSFRichTextString(""));
					sheet.autoSizeColumn(mapColumnas.get("CITA"));

				}
				// Tasación (inmediata / definitiva)
				if (mapColumnas.get("TASACIÓN") != null) {
					c = row.createCell(mapColumnas.get("TASACIÓN"));
					c.setCellStyle(styleLeft);
					String name = "";
					// With document type 2 and a non-null valuation type, the label comes from
					// that code: 1 gives Inmediata, 2 gives Definitiva, anything else a blank. In
					// every other case a non-empty MODELO is parsed and resolved through the
					// service below, and an empty MODELO leaves the cell blank.
					if (MainApp.tipoDocumento == 2 && entorno.getTIPO_TASACION() != null) {
						if (entorno.getTIPO_TASACION().equals("1")) {
							name = "Inmediata";
						} else if (entorno.getTIPO_TASACION().equals("2")) {
							name = "Definitiva";
						} else
							name = "";
					} else if (!entorno.getMODELO().equals("")) {
						// A new HojaCampoService is built for each row that reaches this branch. A
						// non-numeric MODELO makes Integer.valueOf throw, which ends the whole
						// export through the outer catch.
						name = new HojaCampoService().obtenerTipoDocumento(Integer.valueOf(entorno.getMODELO()));
					}
					c.setCellValue(new HSSFRichTextString(name));

					sheet.autoSizeColumn(mapColumnas.get("TASACIÓN"));

				}
				// Rellena valor de la columna Ref. Póliza
				if (mapColumnas.get("REF. POLIZA") != null) {
					c = row.createCell(mapColumnas.get("REF. POLIZA"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getREFERENCIA_POLIZA()));
					sheet.autoSizeColumn(mapColumnas.get("REF. POLIZA"));

				}
				// Hoja
				if (mapColumnas.get("HOJA") != null) {
					c = row.createCell(mapColumnas.get("HOJA"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno.getN_HOJA()));
					sheet.autoSizeColumn(mapColumnas.get("HOJA"));

				}
				// Parcela
				if (mapColumnas.get("PARCELA") != null) {
					c = row.createCell(mapColumnas.get("PARCELA"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getN_PARCELA()));
					sheet.autoSizeColumn(mapColumnas.get("PARCELA"));

				}

				// Tipo Capital
				if (mapColumnas.get("TIPO CAPITAL") != null) {
					c = row.createCell(mapColumnas.get("TIPO CAPITAL"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getDESC_TIPOCAPITAL()));
					sheet.autoSizeColumn(mapColumnas.get("TIPO CAPITAL"));

				}

				// Riesgos
				if (mapColumnas.get("RIESGOS") != null) {
					c = row.createCell(mapColumnas.get("RIESGOS"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getDES_RIESGOS()));
					sheet.autoSizeColumn(mapColumnas.get("RIESGOS"));

				}

				// Fecha(s) Ocurrencia(s)
				if (mapColumnas.get("FECHA(S) OCURR") != null) {
					c = row.createCell(mapColumnas.get("FECHA(S) OCURR"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getFEC_OCURRENCIAS()));
					sheet.autoSizeColumn(mapColumnas.get("FECHA(S) OCURR"));

				}
				// Cultivos
				if (mapColumnas.get("CULTIVO") != null) {
					c = row.createCell(mapColumnas.get("CULTIVO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getDESC_CULTIVO()));
					sheet.autoSizeColumn(mapColumnas.get("CULTIVO"));

				}

				// Superficie Parcela
				if (mapColumnas.get("SUP.PARC.") != null) {
					c = row.createCell(mapColumnas.get("SUP.PARC."));
					c.setCellStyle(styleLeft);
					// Like every other value in this method, the surface is written as a text
					// cell, so Excel treats the column as text rather than numbers.
					String valor = entorno.getSUPERFICIE_PARCELA();
					c.setCellValue(new HSSFRichTextString(valor));
					sheet.autoSizeColumn(mapColumnas.get("SUP.PARC."));

				}

				// Cantidad Principal
				if (mapColumnas.get("PROD PPAL") != null) {
					c = row.createCell(mapColumnas.get("PROD PPAL"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getCANTIDAD_PRINCIPAL()));
					sheet.autoSizeColumn(mapColumnas.get("PROD PPAL"));

				}
				// Teléfonos contacto
				if (mapColumnas.get("TFOS CONTACTO") != null) {
					c = row.createCell(mapColumnas.get("TFOS CONTACTO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getTELEFONOS_CONTACTO()));
					sheet.autoSizeColumn(mapColumnas.get("TFOS CONTACTO"));

				}

				// AGR SIGPAC
				if (mapColumnas.get("AGR SIGPAC") != null) {
					// No Entorno value is read for this column; the cell gets empty text.
					// COORDENADA X and Y, DNOID, FECHA(S) RECEPC, NOMBRE CONTACTO, POLIGONO
					// SIGPAC, PRIMER TFO CONTACTO, RECINTO SIGPAC and TIPO TRABAJO are written the
					// same way.
					c = row.createCell(mapColumnas.get("AGR SIGPAC"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(""));
					sheet.autoSizeColumn(mapColumnas.get("AGR SIGPAC"));

				}

				// ANIO ENCARGO
				if (mapColumnas.get("ANIO ENCARGO") != null) {
					c = row.createCell(mapColumnas.get("ANIO ENCARGO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getANIO_ENCARGO()));
					sheet.autoSizeColumn(mapColumnas.get("ANIO ENCARGO"));

				}

				// CARACT. EXPLOTACION
				if (mapColumnas.get("CARACT. EXPLOTACION") != null) {
					c = row.createCell(mapColumnas.get("CARACT. EXPLOTACION"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getCARACT_EXPLOTACION()));
					sheet.autoSizeColumn(mapColumnas.get("CARACT. EXPLOTACION"));

				}

				// CODIGO DE RIESGOS
				if (mapColumnas.get("CODIGO DE RIESGOS") != null) {
					c = row.createCell(mapColumnas.get("CODIGO DE RIESGOS"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno.getC_RIESGO()));
					sheet.autoSizeColumn(mapColumnas.get("CODIGO DE RIESGOS"));

				}

				// COMARCA PARCELA
				if (mapColumnas.get("COMARCA PARCELA") != null) {
					c = row.createCell(mapColumnas.get("COMARCA PARCELA"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getDESC_COMARCA()));
					sheet.autoSizeColumn(mapColumnas.get("COMARCA PARCELA"));

				}

				// CONJUNTA ANT.
				if (mapColumnas.get("CONJUNTA ANT.") != null) {
					c = row.createCell(mapColumnas.get("CONJUNTA ANT."));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getULT_TASACION_CONJUNTA()));
					sheet.autoSizeColumn(mapColumnas.get("CONJUNTA ANT."));

				}
				// COORDENADA X
				if (mapColumnas.get("COORDENADA X") != null) {
					c = row.createCell(mapColumnas.get("COORDENADA X"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(""));
					sheet.autoSizeColumn(mapColumnas.get("COORDENADA X"));

				}
				// COORDENADA Y
				if (mapColumnas.get("COORDENADA Y") != null) {
					c = row.createCell(mapColumnas.get("COORDENADA Y"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(""));
					sheet.autoSizeColumn(mapColumnas.get("COORDENADA Y"));

				}
				// DENOMINACION ORIGEN
				if (mapColumnas.get("DENOMINACION ORIGEN") != null) {
					c = row.createCell(mapColumnas.get("DENOMINACION ORIGEN"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getDENOMINAC_ORIGEN_IGP()));
					sheet.autoSizeColumn(mapColumnas.get("DENOMINACION ORIGEN"));

				}
				// DESCRIPTIVO UTT
				if (mapColumnas.get("DESCRIPTIVO UTT") != null) {
					c = row.createCell(mapColumnas.get("DESCRIPTIVO UTT"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno.getDES_UTT()));
					sheet.autoSizeColumn(mapColumnas.get("DESCRIPTIVO UTT"));

				}

				// DESTINO
				if (mapColumnas.get("DESTINO") != null) {
					c = row.createCell(mapColumnas.get("DESTINO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno.getDESTINO()));
					sheet.autoSizeColumn(mapColumnas.get("DESTINO"));

				}
				// DNOID
				if (mapColumnas.get("DNOID") != null) {
					c = row.createCell(mapColumnas.get("DNOID"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(""));
					sheet.autoSizeColumn(mapColumnas.get("DNOID"));

				}

				// EDAD

				if (mapColumnas.get("EDAD") != null) {
					c = row.createCell(mapColumnas.get("EDAD"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno.getEDAD()));
					sheet.autoSizeColumn(mapColumnas.get("EDAD"));

				}
				// ESTADO HC
				if (mapColumnas.get("ESTADO HC") != null) {
					// Unlike the ESTADO column, this writes the raw HC code text without
					// translating it through callEstado, so it shows for example 3 instead of Pdt.
					// Resumen.
					c = row.createCell(mapColumnas.get("ESTADO HC"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getESTADO_HC()));
					sheet.autoSizeColumn(mapColumnas.get("ESTADO HC"));

				}

				// FECHA CITA
				if (mapColumnas.get("FECHA CITA") != null) {
					// Only the date part of the appointment; HORA CITA further down writes the
					// time part on its own, and CITA above joins the two.
					c = row.createCell(mapColumnas.get("FECHA CITA"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getCita_fecha()));
					sheet.autoSizeColumn(mapColumnas.get("FECHA CITA"));

				}

				// FECHA ENTRADA VIGOR

				if (mapColumnas.get("FECHA ENTRADA VIGOR") != null) {
					c = row.createCell(mapColumnas.get("FECHA ENTRADA VIGOR"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getF_ENTRADA_VIGOR()));
					sheet.autoSizeColumn(mapColumnas.get("FECHA ENTRADA VIGOR"));

				}

				// FECHA FIN GARANTIAS
				if (mapColumnas.get("FECHA FIN GARANTIAS") != null) {
					c = row.createCell(mapColumnas.get("FECHA FIN GARANTIAS"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getF_FIN_GARANTIAS()));
					sheet.autoSizeColumn(mapColumnas.get("FECHA FIN GARANTIAS"));

				}

				// FECHA PAGO PPAL
				if (mapColumnas.get("FECHA PAGO PPAL") != null) {
					c = row.createCell(mapColumnas.get("FECHA PAGO PPAL"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getFECHA_PAGO()));
					sheet.autoSizeColumn(mapColumnas.get("FECHA PAGO PPAL"));

				}

				// FECHA RECEPCIÓN
				if (mapColumnas.get("FECHA RECEPCIÓN") != null) {
					c = row.createCell(mapColumnas.get("FECHA RECEPCIÓN"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getF_RECEPCION_PAR()));
					sheet.autoSizeColumn(mapColumnas.get("FECHA RECEPCIÓN"));

				}
				// FECHA RECOLECCION
				if (mapColumnas.get("FECHA RECOLECCION") != null) {
					c = row.createCell(mapColumnas.get("FECHA RECOLECCION"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getF_RECOLECCION()));
					sheet.autoSizeColumn(mapColumnas.get("FECHA RECOLECCION"));

				}

				// FECHA SIEMBRA/TRASPLANTE
				if (mapColumnas.get("FECHA SIEMBRA/TRASPLANTE") != null) {
					c = row.createCell(mapColumnas
							.get("FECHA SIEMBRA/TRASPLANTE"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getF_SIEMBRA_TRASPLANTE()));
					sheet.autoSizeColumn(mapColumnas
							.get("FECHA SIEMBRA/TRASPLANTE"));

				}

				// FECHA(S) RECEPC
				if (mapColumnas.get("FECHA(S) RECEPC") != null) {
					c = row.createCell(mapColumnas.get("FECHA(S) RECEPC"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(""));
					sheet.autoSizeColumn(mapColumnas.get("FECHA(S) RECEPC"));

				}

				// FRUTOS CAIDOS
				if (mapColumnas.get("FRUTOS CAIDOS") != null) {
					c = row.createCell(mapColumnas.get("FRUTOS CAIDOS"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getFRUTOS_CAIDOS()));
					sheet.autoSizeColumn(mapColumnas.get("FRUTOS CAIDOS"));

				}

				// HOJA DE CAMPO
				if (mapColumnas.get("HOJA DE CAMPO") != null) {
					c = row.createCell(mapColumnas.get("HOJA DE CAMPO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getHOJA_CAMPO()));
					sheet.autoSizeColumn(mapColumnas.get("HOJA DE CAMPO"));

				}

				// HORA CITA

				if (mapColumnas.get("HORA CITA") != null) {
					c = row.createCell(mapColumnas.get("HORA CITA"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getCita_hora()));
					sheet.autoSizeColumn(mapColumnas.get("HORA CITA"));

				}

				// LOCALIDAD ASEGURADO

				if (mapColumnas.get("LOCALIDAD ASEGURADO") != null) {
					c = row.createCell(mapColumnas.get("LOCALIDAD ASEGURADO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getLOCALIDAD_ASEGURADO()));
					sheet.autoSizeColumn(mapColumnas.get("LOCALIDAD ASEGURADO"));

				}

				// MEDIDA PREVENTIVA

				if (mapColumnas.get("MEDIDA PREVENTIVA") != null) {
					c = row.createCell(mapColumnas.get("MEDIDA PREVENTIVA"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getMEDIDA_PREVENTIVA()));
					sheet.autoSizeColumn(mapColumnas.get("MEDIDA PREVENTIVA"));

				}

				// METROS LINEALES

				if (mapColumnas.get("METROS LINEALES") != null) {
					c = row.createCell(mapColumnas.get("METROS LINEALES"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getMETROS_LINEALES()));
					sheet.autoSizeColumn(mapColumnas.get("METROS LINEALES"));

				}

				// MODULO

				if (mapColumnas.get("MODULO") != null) {
					c = row.createCell(mapColumnas.get("MODULO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno.getMODULO()));
					sheet.autoSizeColumn(mapColumnas.get("MODULO"));

				}

				// NIF ASEGURADO
				if (mapColumnas.get("NIF ASEGURADO") != null) {
					c = row.createCell(mapColumnas.get("NIF ASEGURADO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getNIF_ASEGURADO()));
					sheet.autoSizeColumn(mapColumnas.get("NIF ASEGURADO"));

				}

				// NOMBRE ASEGURADO
				if (mapColumnas.get("NOMBRE ASEGURADO") != null) {
					c = row.createCell(mapColumnas.get("NOMBRE ASEGURADO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getNOMBRE_ASEGURADO()));
					sheet.autoSizeColumn(mapColumnas.get("NOMBRE ASEGURADO"));

				}

				// NOMBRE CONTACTO
				if (mapColumnas.get("NOMBRE CONTACTO") != null) {
					c = row.createCell(mapColumnas.get("NOMBRE CONTACTO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(""));
					sheet.autoSizeColumn(mapColumnas.get("NOMBRE CONTACTO"));

				}

				// NOMBRE MEDIADOR
				if (mapColumnas.get("NOMBRE MEDIADOR") != null) {
					c = row.createCell(mapColumnas.get("NOMBRE MEDIADOR"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getNOMBRE_MEDIADOR()));
					sheet.autoSizeColumn(mapColumnas.get("NOMBRE MEDIADOR"));

				}

				// NOMBRE PARCELA
				if (mapColumnas.get("NOMBRE PARCELA") != null) {
					c = row.createCell(mapColumnas.get("NOMBRE PARCELA"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getNOMBRE_PARCELA()));
					sheet.autoSizeColumn(mapColumnas.get("NOMBRE PARCELA"));

				}

				// NOMBRE PERITOS ASIGNADOS

				if (mapColumnas.get("NOMBRE PERITOS ASIGNADOS") != null) {
					c = row.createCell(mapColumnas
							.get("NOMBRE PERITOS ASIGNADOS"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getNOMBRE_PERITOS()));
					sheet.autoSizeColumn(mapColumnas
							.get("NOMBRE PERITOS ASIGNADOS"));

				}

				// NOMBRE TOMADOR

				if (mapColumnas.get("NOMBRE TOMADOR") != null) {
					c = row.createCell(mapColumnas.get("NOMBRE TOMADOR"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getNOMBRE_TOMADOR()));
					sheet.autoSizeColumn(mapColumnas.get("NOMBRE TOMADOR"));

				}

				// NOMBRE VIA ASEGURADO

				if (mapColumnas.get("NOMBRE VIA ASEGURADO") != null) {
					c = row.createCell(mapColumnas.get("NOMBRE VIA ASEGURADO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getNOMBRE_VIA_ASEGURADO()));
					sheet.autoSizeColumn(mapColumnas.get("NOMBRE VIA ASEGURADO"));

				}

				// NUMERO UNIDADES

				if (mapColumnas.get("NUMERO UNIDADES") != null) {
					c = row.createCell(mapColumnas.get("NUMERO UNIDADES"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getN_UNIDADES()));
					sheet.autoSizeColumn(mapColumnas.get("NUMERO UNIDADES"));

				}

				// Nº ENCARGO

				if (mapColumnas.get("Nº ENCARGO") != null) {
					// The key contains the ordinal sign, so the table header must carry that same
					// character to match.
					c = row.createCell(mapColumnas.get("Nº ENCARGO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getNUMERO_ENCARGO()));
					sheet.autoSizeColumn(mapColumnas.get("Nº ENCARGO"));

				}

				// OPCIÓN DE HELADA

				if (mapColumnas.get("OPCIÓN DE HELADA") != null) {
					c = row.createCell(mapColumnas.get("OPCIÓN DE HELADA"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getOPCION_HELADA()));
					sheet.autoSizeColumn(mapColumnas.get("OPCIÓN DE HELADA"));

				}

				// OPFH

				if (mapColumnas.get("OPFH") != null) {
					c = row.createCell(mapColumnas.get("OPFH"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno.getOPFH()));
					sheet.autoSizeColumn(mapColumnas.get("OPFH"));

				}

				// PARCELA SIGPAC

				if (mapColumnas.get("PARCELA SIGPAC") != null) {
					// Reads the same getSIGPAC value as the SIGPAC column below, so both columns
					// show identical text when the table has both.
					c = row.createCell(mapColumnas.get("PARCELA SIGPAC"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno.getSIGPAC()));
					sheet.autoSizeColumn(mapColumnas.get("PARCELA SIGPAC"));

				}

				// PRECIO PARCELA

				if (mapColumnas.get("PRECIO PARCELA") != null) {
					c = row.createCell(mapColumnas.get("PRECIO PARCELA"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getPRECIO_PARCELA()));
					sheet.autoSizeColumn(mapColumnas.get("PRECIO PARCELA"));

				}

				// PLAN

				if (mapColumnas.get("PLAN") != null) {
					c = row.createCell(mapColumnas.get("PLAN"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno.getPLAN()));
					sheet.autoSizeColumn(mapColumnas.get("PLAN"));

				}

				// POLIGONO SIGPAC

				if (mapColumnas.get("POLIGONO SIGPAC") != null) {
					c = row.createCell(mapColumnas.get("POLIGONO SIGPAC"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(""));
					sheet.autoSizeColumn(mapColumnas.get("POLIGONO SIGPAC"));

				}

				// PRIMER TFO CONTACTO

				if (mapColumnas.get("PRIMER TFO CONTACTO") != null) {
					c = row.createCell(mapColumnas.get("PRIMER TFO CONTACTO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(""));
					sheet.autoSizeColumn(mapColumnas.get("PRIMER TFO CONTACTO"));

				}

				// PROD COMPLEMENTARIA

				if (mapColumnas.get("PROD COMPLEMENTARIA") != null) {
					c = row.createCell(mapColumnas.get("PROD COMPLEMENTARIA"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getCANTIDAD_COMPLEMEN()));
					sheet.autoSizeColumn(mapColumnas
							.get("PROD COMPLEMENTARIA"));

				}

				// PROVINCIA PARCELA

				if (mapColumnas.get("PROVINCIA PARCELA") != null) {
					c = row.createCell(mapColumnas.get("PROVINCIA PARCELA"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getDESC_PROVINCIA()));
					sheet.autoSizeColumn(mapColumnas.get("PROVINCIA PARCELA"));

				}

				// PROVINCIA SIGPAC

				if (mapColumnas.get("PROVINCIA SIGPAC") != null) {
					c = row.createCell(mapColumnas.get("PROVINCIA SIGPAC"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getPROVINCIA()));
					sheet.autoSizeColumn(mapColumnas.get("PROVINCIA SIGPAC"));

				}

				// RDTOS MÁXIMO LIMITADO

				if (mapColumnas.get("RDTOS MÁXIMO LIMITADO") != null) {
					c = row.createCell(mapColumnas.get("RDTOS MÁXIMO LIMITADO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getRDTO_M_LIMITADO()));
					sheet.autoSizeColumn(mapColumnas
							.get("RDTOS MÁXIMO LIMITADO"));

				}

				// RECINTO SIGPAC

				if (mapColumnas.get("RECINTO SIGPAC") != null) {
					c = row.createCell(mapColumnas.get("RECINTO SIGPAC"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(""));
					sheet.autoSizeColumn(mapColumnas.get("RECINTO SIGPAC"));

				}

				// REFERENCIA COLECTIVO

				if (mapColumnas.get("REFERENCIA COLECTIVO") != null) {
					c = row.createCell(mapColumnas.get("REFERENCIA COLECTIVO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno.getREF_COLECTIVO()));
					sheet.autoSizeColumn(mapColumnas.get("REFERENCIA COLECTIVO"));

				}

				// SIGPAC

				if (mapColumnas.get("SIGPAC") != null) {
					c = row.createCell(mapColumnas.get("SIGPAC"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno.getSIGPAC()));
					sheet.autoSizeColumn(mapColumnas.get("SIGPAC"));

				}

				// SINIESTROS

				if (mapColumnas.get("SINIESTROS") != null) {
					c = row.createCell(mapColumnas.get("SINIESTROS"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getNUMERO_SINIESTROS()));
					sheet.autoSizeColumn(mapColumnas.get("SINIESTROS"));

				}

				// SINIESTROS ANTERIORES

				if (mapColumnas.get("SINIESTROS ANTERIORES") != null) {
					c = row.createCell(mapColumnas.get("SINIESTROS ANTERIORES"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getSINIESTROS_ANTERIORES()));
					sheet.autoSizeColumn(mapColumnas.get("SINIESTROS ANTERIORES"));

				}

				// SISTEMA CULTIVO

				if (mapColumnas.get("SISTEMA CULTIVO") != null) {
					c = row.createCell(mapColumnas.get("SISTEMA CULTIVO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getSISTEMA_CULTIVO()));
					sheet.autoSizeColumn(mapColumnas.get("SISTEMA CULTIVO"));

				}

				// SISTEMA PRODUCCION

				if (mapColumnas.get("SISTEMA PRODUCCION") != null) {
					c = row.createCell(mapColumnas.get("SISTEMA PRODUCCION"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getSISTEMA_PRODUCCION()));
					sheet.autoSizeColumn(mapColumnas.get("SISTEMA PRODUCCION"));

				}

				// TERMINO MUNICIPAL PARCELA

				if (mapColumnas.get("TERMINO MUNICIPAL PARCELA") != null) {
					// The PARCELA columns take descriptive text (getDESC_TERMINO here,
					// getDESC_PROVINCIA above), while the SIGPAC columns take the plain getTERMINO
					// and getPROVINCIA values.
					c = row.createCell(mapColumnas
							.get("TERMINO MUNICIPAL PARCELA"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getDESC_TERMINO()));
					sheet.autoSizeColumn(mapColumnas
							.get("TERMINO MUNICIPAL PARCELA"));

				}

				// TERMINO MUNICIPAL SIGPAC

				if (mapColumnas.get("TERMINO MUNICIPAL SIGPAC") != null) {
					c = row.createCell(mapColumnas
							.get("TERMINO MUNICIPAL SIGPAC"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getTERMINO()));
					sheet.autoSizeColumn(mapColumnas
							.get("TERMINO MUNICIPAL SIGPAC"));

				}

				// TFO FIJO ASEGURADO

				if (mapColumnas.get("TFO FIJO ASEGURADO") != null) {
					c = row.createCell(mapColumnas.get("TFO FIJO ASEGURADO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getN_TELEFONO_ASEGURADO()));
					sheet.autoSizeColumn(mapColumnas.get("TFO FIJO ASEGURADO"));

				}

				// TIPO INSTALACION

				if (mapColumnas.get("TIPO INSTALACION") != null) {
					c = row.createCell(mapColumnas.get("TIPO INSTALACION"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getT_INSTALACION()));
					sheet.autoSizeColumn(mapColumnas.get("TIPO INSTALACION"));

				}

				// TIPO TRABAJO

				if (mapColumnas.get("TIPO TRABAJO") != null) {
					c = row.createCell(mapColumnas.get("TIPO TRABAJO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(""));
					sheet.autoSizeColumn(mapColumnas.get("TIPO TRABAJO"));

				}

				// UM CANTIDAD

				if (mapColumnas.get("UM CANTIDAD") != null) {
					c = row.createCell(mapColumnas.get("UM CANTIDAD"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getCANTIDAD_PRINCIPAL()));
					sheet.autoSizeColumn(mapColumnas.get("UM CANTIDAD"));

				}

				// UTT

				if (mapColumnas.get("UTT") != null) {
					c = row.createCell(mapColumnas.get("UTT"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString( entorno.getUTT()));
					sheet.autoSizeColumn(mapColumnas.get("UTT"));

				}

				// VALOR PRODUCCION

				if (mapColumnas.get("VALOR PRODUCCION") != null) {
					c = row.createCell(mapColumnas.get("VALOR PRODUCCION"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getI_VALOR_PRODUCCION()));
					sheet.autoSizeColumn(mapColumnas.get("VALOR PRODUCCION"));

				}

				// VARIEDAD

				if (mapColumnas.get("VARIEDAD") != null) {
					c = row.createCell(mapColumnas.get("VARIEDAD"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getDESC_VARIEDAD()));
					sheet.autoSizeColumn(mapColumnas.get("VARIEDAD"));

				}

				// ZONA ENCARGO
				if (mapColumnas.get("ZONA ENCARGO") != null) {
					c = row.createCell(mapColumnas.get("ZONA ENCARGO"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getZONA_ENCARGO()));
					sheet.autoSizeColumn(mapColumnas.get("ZONA ENCARGO"));

				}

				// ZONA SIGPAC

				if (mapColumnas.get("ZONA SIGPAC") != null) {
					c = row.createCell(mapColumnas.get("ZONA SIGPAC"));
					c.setCellStyle(styleLeft);
					c.setCellValue(new HSSFRichTextString(entorno
							.getZONA_ENCARGO()));
					sheet.autoSizeColumn(mapColumnas.get("ZONA SIGPAC"));

				}

				// Advanced once per record whatever columns were filled, so every record gets its
				// own row even when none of its columns matched.
				fila++;

			}
			// Ajusto las columnas de todas las hojas al tamaño del
			// contenido
			for (Iterator<?> i = hssfwb.sheetIterator(); i.hasNext();) {
				// Only one sheet is created, but the loop walks every sheet in the workbook. Each
				// sheet is sized from its first row, here the header row, so every column with a
				// header is auto-sized once more after all data is written.
				HSSFSheet sheetAt = (HSSFSheet) i.next();

				// Skips a sheet with no rows, where there would be no first row whose cells could
				// be iterated.
				if (sheetAt.getPhysicalNumberOfRows() > 0) {
					HSSFRow row = sheetAt.getRow(sheetAt.getFirstRowNum());
					Iterator<Cell> cellIterator = row.cellIterator();
					while (cellIterator.hasNext()) {
						Cell cell = cellIterator.next();
						int columnIndex = cell.getColumnIndex();
						// autoSizeColumn measures the cell contents already in the column, which
						// is why this pass runs only after all data rows exist.
						sheetAt.autoSizeColumn(columnIndex);
					}
				}
			}
			
			// The whole workbook is serialized into memory; the bytes captured here back the
			// returned stream and also the copy saved to disk.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			// Genero el Excel
			hssfwb.write(baos);
			// Libero los datos en un array
			content = baos.toByteArray();

			// Y me devuelvo el stream de bytes
			stream = new ByteArrayInputStream(content);
			
			// Guardo también una copia en la ruta de configuración
			HSSFWorkbook objeto = null;
			
			// The configuration record with ID 1 supplies the target folder. The returned stream
			// is already assigned above, so if loading the configuration or writing the file
			// fails, the caller still gets the new workbook and the error is only logged.
			Configuracion objetoNuevo = new ConfiguracionService().recuperarRutaConfiguracionPorID(1);
			// The name combines the folder path, a fixed prefix, the current time in milliseconds
			// and the .xls extension, so exports made at different milliseconds get distinct
			// files.
			File file = new File(objetoNuevo.getRuta()+"/EntornoExcel"+ System.currentTimeMillis()+ ".xls");
						
			InputStream inStream = new ByteArrayInputStream(baos.toByteArray());
			OutputStream out = new FileOutputStream(file);
    		
    		// Copies in 1 KB chunks from an in-memory stream over the same bytes to the file.
    		byte[] buffer = new byte[1024];
    		
    		int read;
    		// read returns -1 at the end of the data, and write uses only the count actually read,
    		// so a final partial chunk is written without leftover bytes from the previous chunk.
    		while((read = inStream.read(buffer)) != -1){
    			out.write(buffer, 0, read);
    		}
    		
    		inStream.close();
    		out.close();
			
		}catch (Exception e) {
			// Failures from any step end up here, from a bad code in a record to a file error
			// while saving the copy, and are reduced to this single log line.
			logger.error("ERROR: No se logró generar el Excel.");
		}
		return stream;
	
	}
	
	/**
	 * Translates a numeric state code into its display label. Codes 1 to 7, 9 and 10 have labels;
	 * 8, zero, negatives and any other value give an empty string. For example, callEstado(5)
	 * returns Bloqueada and callEstado(8) returns an empty string. It takes an int, so the ESTADO
	 * block unboxes the Integer it gets from Integer.valueOf.
	 */
	public String callEstado(int integer) {
		String string = "";
		switch (integer) {
		case 1:
			string = "Nueva";
			break;
		case 2:
			string = "Abierta";
			break;
		case 3:
			string = "Pdt. Resumen";
			break;
		case 4:
			string = "Pdt. Firma";
			break;
		case 5:
			string = "Bloqueada";
			break;
		case 6:
			string = "Lista";
			break;
		case 7:
			string = "Enviada";
			break;
		case 9:
			string = "Incluida TC";
			break;
		case 10:
			string = "Incluida ISTC";
			break;
		// Unknown codes fall through to here and produce a blank cell instead of failing the
		// export.
		default:
			string = "";
			break;
		}
		return string;
	}

}
