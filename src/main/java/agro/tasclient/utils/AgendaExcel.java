/*
 * Builds an .xls agenda report with Apache POI: a bold, centred header row and one row per agenda
 * entry with date, time, document type label, note, insured name and number. For each entry it
 * first asks AgendaService for data by date and time and writes the first result back into the
 * entry as its insured name. The finished workbook is kept in memory as content and stream, copied
 * to a time-stamped file in the folder of configuration 1, and stream is returned.
 */
package agro.tasclient.utils;

import agro.depuracion.AgroLogger;
import agro.tasclient.agenda.model.Agenda;
import agro.tasclient.agenda.service.AgendaService;
import agro.tasclient.configuracion.model.Configuracion;
import agro.tasclient.configuracion.service.ConfiguracionService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.List;

import javafx.collections.ObservableList;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.HorizontalAlignment;

public class AgendaExcel {

    private static AgroLogger logger = new AgroLogger(AgendaExcel.class);
    /**
     * Assigned only after the workbook has been written; if an error comes earlier, the method
     * returns whatever this held from a previous call, null on the first.
     */
    private InputStream stream = null;
    private byte[] content = null;
    private HSSFWorkbook hssfwb;

    /**
     * Método que genera el fichero excel con el listado de la agenda, lo guarda en la ruta configurada
     * y devuelve su contenido
     *
     * @param listado listado de la agenda
     * @return InputStream con el contenido del libro excel
     */
    public InputStream getInputStream(ObservableList<Agenda> listado) throws IOException {

        int indice = 0;
        List<String> parcelasca = null;
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

        int contador = 0;
        try {
            hssfwb = new HSSFWorkbook();
            HSSFSheet sheet = hssfwb.createSheet("Listado Agenda");
            HSSFCellStyle celdaTituloEstilo = hssfwb.createCellStyle();
            celdaTituloEstilo.setAlignment(HorizontalAlignment.CENTER);
            HSSFFont fontTitulo = hssfwb.createFont();
            fontTitulo.setBold(true);
            celdaTituloEstilo.setFont(fontTitulo);
            HSSFCellStyle celdaEstilo = hssfwb.createCellStyle();
            celdaEstilo.setAlignment(HorizontalAlignment.LEFT);

            // Row 0 holds the six headings; data rows start at row 1 and keep the same column
            // order.
            HSSFRow rowTitulo = sheet.createRow(0);
            HSSFCell celda = rowTitulo.createCell(0);
            celda.setCellStyle(celdaTituloEstilo);
            celda.setCellValue(new HSSFRichTextString("Fecha"));
            celda = rowTitulo.createCell(1);
            celda.setCellStyle(celdaTituloEstilo);
            celda.setCellValue(new HSSFRichTextString("Hora"));
            celda = rowTitulo.createCell(2);
            celda.setCellStyle(celdaTituloEstilo);
            celda.setCellValue(new HSSFRichTextString("Tipo Documento"));
            celda = rowTitulo.createCell(3);
            celda.setCellStyle(celdaTituloEstilo);
            celda.setCellValue(new HSSFRichTextString("Nota"));
            celda = rowTitulo.createCell(4);
            celda.setCellStyle(celdaTituloEstilo);
            celda.setCellValue(new HSSFRichTextString("Asegurado"));
            celda = rowTitulo.createCell(5);
            celda.setCellStyle(celdaTituloEstilo);
            celda.setCellValue(new HSSFRichTextString("Parcela"));

            short fila = 1;

            for (Agenda item : listado) {
                AgendaService agendaService = new AgendaService();
                // The lookup must return at least one value and getFecha must be in ISO yyyy-MM-dd
                // form; otherwise an exception ends the whole export in the catch below.
                parcelasca = agendaService.cargarDatosAsegurados(LocalDate.parse(item.getFecha()), item.getHora());
                // This changes the entry inside the caller's list, so the new insured name stays
                // visible after the export.
                item.setAsegurado(parcelasca.get(0));
                HSSFRow row = sheet.createRow(fila);
                int columna = 0;
                row.createCell((short) columna++)
                        .setCellValue(new HSSFRichTextString(item.getFecha()));
                row.createCell((short) columna++)
                        .setCellValue(new HSSFRichTextString(item.getHora()));
                row.createCell((short) columna++)
                        .setCellValue(new HSSFRichTextString(call(item.getTipo_documento())));
                row.createCell((short) columna++)
                        .setCellValue(new HSSFRichTextString(item.getNota()));
                row.createCell((short) columna++)
                        .setCellValue(new HSSFRichTextString(item.getAsegurado()));
                row.createCell((short) columna++)
                        .setCellValue(new HSSFRichTextString(String.valueOf(item.getNumero())));

                fila = (short) ( fila + 1);
            }
            // Columns are sized after all rows exist so each width fits its longest value.
            sheet.autoSizeColumn(0);
            sheet.autoSizeColumn(1);
            sheet.autoSizeColumn(2);
            sheet.autoSizeColumn(3);
            sheet.autoSizeColumn(4);
            sheet.autoSizeColumn(5);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            hssfwb.write(baos);
            // The in-memory stream is ready from here on, so a failure while saving the file still
            // returns the report.
            this.content = baos.toByteArray();
            this.stream = new ByteArrayInputStream(content);
            InputStream is = null;

            ConfiguracionService configuracionService = new ConfiguracionService();
            // The folder comes from the configuration with id 1, and the name appends the current
            // epoch milliseconds, e.g. AgendaExcel1700000000000.xls, so exports in different
            // milliseconds get different names.
            Configuracion configVO = configuracionService.recuperarRutaConfiguracionPorID(1);
            File fichero = new File(configVO.getRuta() + "/" + "AgendaExcel" + System.currentTimeMillis() + ".xls");
            is = new ByteArrayInputStream(baos.toByteArray());
            // Copies the bytes in 1024-byte chunks; try-with-resources closes the file even if a
            // write fails.
            try (OutputStream os = new FileOutputStream(fichero)) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    os.write(buffer, 0, bytesRead);
                }
            }
            is.close();
        } catch (Exception e) {
            // Errors are only logged, not rethrown, so the caller receives stream as it stands at
            // that point.
            logger.error("ERROR: No se logró generar el Excel.");
        }
        return stream;
    }

    /**
     * Maps a document type code to its label: 3 gives "Inspección STC", and any code outside 1 to
     * 4, such as 0 or 7, gets the same label as 1, "Tasación HC".
     */
    public String call(int tipo) {
        String resultado = "";
        switch (tipo) {
            case 1: {
                resultado = "Tasación HC";
                break;
            }
            case 2: {
                resultado = "Tasación Conjunta";
                break;
            }
            case 3: {
                resultado = "Inspección STC";
                break;
            }
            case 4: {
                resultado = "Inspección Aforo";
                break;
            }
            default: {
                resultado = "Tasación HC";
                break;
            }
        }
        return resultado;
    }
}
