// Stand-in for the maker's HC print library (agro.impresionhc): writes the field sheet PDF with iText.
package agro.impresionhc.sisco.pdf;

import agro.impresionhc.sisco.pdf.dto.PlantillaTasacionHC;

import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Impresion {

	/**
	 * Escribe el PDF de la hoja de campo en un fichero temporal.
	 *
	 * @return [Boolean correcto, String ruta del PDF (null si falla)]
	 */
	public List<Object> imprimirTasacionHC(PlantillaTasacionHC plantilla) {
		List<Object> resultado = new ArrayList<Object>();
		try {
			File pdf = File.createTempFile("TasacionHC_", ".pdf");
			Document documento = new Document();
			PdfWriter.getInstance(documento, new FileOutputStream(pdf));
			documento.open();
			documento.add(new Paragraph(plantilla.getTitulo(), new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD)));
			PdfPTable tabla = new PdfPTable(2);
			tabla.setSpacingBefore(10);
			for (Map.Entry<String, String> dato : plantilla.getDatos().entrySet()) {
				tabla.addCell(dato.getKey());
				tabla.addCell(dato.getValue());
			}
			documento.add(tabla);
			documento.add(new Paragraph("Riesgos", new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD)));
			for (String riesgo : plantilla.getRiesgos()) {
				documento.add(new Paragraph(riesgo));
			}
			documento.add(new Paragraph("Observaciones: " + (plantilla.getObservaciones() == null ? "" : plantilla.getObservaciones())));
			documento.close();
			resultado.add(Boolean.TRUE);
			resultado.add(pdf.getAbsolutePath());
		} catch (Exception e) {
			resultado.add(Boolean.FALSE);
			resultado.add(null);
		}
		return resultado;
	}
}
