// Stand-in for the maker's summary ticket library (agro.stwa.ticket): builds the summary ticket from its data bean, prints it or writes it as PDF.
package agro.stwa.ticket.model;

import agro.tasclient.configuracion.model.Configuracion;
import agro.tasclient.configuracion.service.ConfiguracionService;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ResumenesImpresionServiceBean {

	/** Imprime el ticket en la impresora por defecto. */
	public void imprimirTicket(ResumenImpresionDataBean resumen) throws ClassNotFoundException, NoSuchMethodException,
			IllegalAccessException, InvocationTargetException, DocumentException, IOException, PrinterException {
		final List<String> lineas = lineas(resumen);
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable((grafico, formato, pagina) -> {
			if (pagina > 0) {
				return Printable.NO_SUCH_PAGE;
			}
			grafico.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8));
			int y = (int) formato.getImageableY() + 10;
			for (String linea : lineas) {
				grafico.drawString(linea, (int) formato.getImageableX(), y);
				y += 10;
			}
			return Printable.PAGE_EXISTS;
		});
		job.print();
	}

	/**
	 * Escribe el ticket como PDF en la carpeta de PDF de la configuración del programa (id 2).
	 *
	 * @return ruta del PDF
	 */
	public String obtenerTicket(ResumenImpresionDataBean resumen) throws ClassNotFoundException, NoSuchMethodException,
			IllegalAccessException, InvocationTargetException, DocumentException, IOException {
		File pdf = new File(carpetaPDF(), "Resumen_" + resumen.getReferenciaSeguro() + "_" + resumen.getNumero() + "_"
				+ System.currentTimeMillis() + ".pdf");
		Document documento = new Document(new Rectangle(226, 566), 10, 10, 10, 10);
		PdfWriter.getInstance(documento, new FileOutputStream(pdf));
		documento.open();
		if (resumen.getLogotipo() != null) {
			documento.add(Image.getInstance(resumen.getLogotipo()));
		}
		for (String linea : lineas(resumen)) {
			documento.add(new Paragraph(linea, new Font(Font.FontFamily.COURIER, 7)));
		}
		documento.close();
		return pdf.getPath();
	}

	/** La ruta se lee del servicio de configuración del programa que usa la librería. */
	private String carpetaPDF() throws IOException {
		Configuracion configuracion = new ConfiguracionService().recuperarRutaConfiguracionPorID(2);
		if (configuracion == null) {
			throw new IOException("No se ha establecido la carpeta de PDF");
		}
		return configuracion.getRuta();
	}

	private List<String> lineas(ResumenImpresionDataBean r) {
		List<String> lineas = new ArrayList<String>();
		lineas.add("RESUMEN DE TASACION  (" + (r.getNumero() + 1) + ")");
		lineas.add("Fecha: " + texto(r.getFechaHora()));
		lineas.add("Plan: " + texto(r.getPlan()) + "  Ref.: " + texto(r.getReferenciaSeguro()));
		lineas.add("Asegurado: " + texto(r.getAseguradoNif()) + " " + texto(r.getAseguradoNombre()));
		lineas.add("Linea: " + texto(r.getLineaId()) + " " + texto(r.getLineaDes()));
		lineas.add("Modelo: " + texto(r.getModeloId()) + " " + texto(r.getModeloDes()));
		lineas.add("T. capital: " + texto(r.getTipoCapitalId()) + " " + texto(r.getTipoCapitalDes()));
		lineas.add("Perito: " + texto(r.getPeritoId()));
		lineas.add("HC       Hoja-Parc  Riesgo");
		for (ResumenImpresionDetalleDataBean d : r.getDetalle()) {
			lineas.add(String.format("%-8s %-10s %s", texto(d.getHojaCampo()), texto(d.getParcela()), texto(d.getRiesgo())));
		}
		if (r.getPie() != null) {
			lineas.add(r.getPie());
		}
		return lineas;
	}

	private static String texto(Object valor) {
		return valor == null ? "" : valor.toString();
	}
}
