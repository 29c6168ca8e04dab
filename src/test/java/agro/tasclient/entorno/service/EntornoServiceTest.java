/*
 * Two integration tests against the program's database. The Excel test inserts a detail row for
 * plan 2099, reference Z9997, sheet 79. It then builds a TableView whose column titles are the
 * view's names and exports it with EntornoExcel. Reading the workbook back with POI, it pairs each
 * header cell with the cell below it. The zip test stores a tasación XML and runs crearZip. It
 * then reads every entry of the zip it gets back. Each test deletes its rows in a finally block.
 */
package agro.tasclient.entorno.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.encargos.model.TasacionDetalle;
import agro.tasclient.hojaCampo.dao.HojaCampoMapper;
import agro.tasclient.utils.EntornoExcel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javafx.collections.FXCollections;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EntornoServiceTest {

	/** Excel: the columns of the Original view carry the names EntornoExcel fills, so each sheet's data reach the file. */
	@Test
	void excelRellenaLasColumnasDeLaVistaOriginal() throws Exception {
		TasacionDetalle detalle = new TasacionDetalle();
		detalle.setPlan(2099);
		detalle.setReferencia_poliza("Z9997");
		detalle.setNif_asegurado("00000000T");
		detalle.setHoja_campo(79);
		detalle.setEstado_hc(1);
		DAOFactory.INSTANCE.createDAO(HojaCampoMapper.class).crearTasacionesDetalle(detalle);
		EntornoService service = new EntornoService();
		// The export folder comes from configuration id 1. Its file names are listed before the
		// export so that cleanup can tell which files are new.
		File carpeta = new File(service.obtenerRutaConfiguracionPorID(1));
		List<String> antes = List.of(carpeta.list());
		try {
			byte[] excel = FxTest.enFx(() -> {
				TableView<Entorno> tabla = new TableView<Entorno>();
				// The view detail codes arrive as strings. Each one becomes a column titled with
				// the name buscarNombre gives for it, which is the name EntornoExcel matches on.
				for (String codigo : new ConfiguradorTablaService().cargarDatosVistasDetalle(1, 1)) {
					tabla.getColumns().add(new TableColumn<Entorno, Object>(service.buscarNombre(Integer.parseInt(codigo))));
				}
				// Filtering to Z9997 leaves a single data row, so the sheet's data land in row 1,
				// directly under the header, whatever else the database holds.
				return new EntornoExcel().getInputStream(FXCollections.observableArrayList(service.cargarDatosEntorno())
						.filtered(e -> "Z9997".equals(e.getREFERENCIA_POLIZA())), tabla).readAllBytes();
			});
			try (HSSFWorkbook libro = new HSSFWorkbook(new java.io.ByteArrayInputStream(excel))) {
				Row cabecera = libro.getSheetAt(0).getRow(0);
				Map<String, String> fila = new HashMap<String, String>();
				// Header text becomes the key and the cell in the same column of row 1 becomes the
				// value. String.valueOf turns a missing cell into "null" instead of throwing.
				for (int i = 0; i < cabecera.getLastCellNum(); i++) {
					fila.put(String.valueOf(cabecera.getCell(i)), String.valueOf(libro.getSheetAt(0).getRow(1).getCell(i)));
				}
				// The columns named by codes 11 and 5025 must carry the reference and the sheet
				// number of the inserted detail.
				assertEquals("Z9997", fila.get(service.buscarNombre(11)));
				assertEquals("79", fila.get(service.buscarNombre(5025)));
			}
		} finally {
			// Only files that were absent before the export are deleted, so files already in the
			// configured folder are left alone.
			for (String nuevo : carpeta.list()) {
				if (!antes.contains(nuevo)) {
					new File(carpeta, nuevo).delete();
				}
			}
			service.deleteHCTasacionDetalle(79, 2099, "Z9997", "00000000T");
		}
	}

	/** Send: the zip holds the stored XML of each selected tasación and the RequestEnvio naming it. */

	@Test
	void crearZipEmpaquetaLaTasacionYElRequestEnvio(@TempDir Path dir) throws Exception {
		// Static state that crearZip can see is set before the call and is not reset afterwards.
		MainApp.tipoDocumento = 1;
		String xml = "<TasacionHC>prueba envio</TasacionHC>";
		DAOFactory.INSTANCE.createDAO(HojaCampoMapper.class).crearTasacionesXML(2099, "Z9999", "00000000T", 77,
				xml.getBytes(StandardCharsets.UTF_8));
		Entorno entorno = new Entorno();
		entorno.setPLAN("2099");
		entorno.setREFERENCIA_POLIZA("Z9999");
		entorno.setNIF_ASEGURADO("00000000T");
		entorno.setHOJA_CAMPO("77");
		try {
			// A single row is zipped into the temporary folder with user "perito" and a timestamp
			// of 1000 ms. The first element of the returned list is the zip File.
			List<Object> listado = new EntornoService().crearZip(List.of(entorno), "perito", dir.toString(),
					new Timestamp(1000L));

			Map<String, String> entradas = new HashMap<String, String>();
			try (ZipFile zip = new ZipFile((File) listado.get(0))) {
				for (ZipEntry entrada : java.util.Collections.list(zip.entries())) {
					entradas.put(entrada.getName(), new String(zip.getInputStream(entrada).readAllBytes(), StandardCharsets.UTF_8));
				}
			}
			// The entry is named plan_reference_sheet.xml, here 2099_Z9999_77.xml, and its content
			// must equal the stored bytes decoded as UTF-8.
			assertEquals(xml, entradas.get("2099_Z9999_77.xml"));
			assertTrue(entradas.get("RequestEnvio.xml").contains("2099_Z9999_77.xml"));
		} finally {
			// Runs even when an assertion fails, so the stored XML row never outlives the test.
			new EntornoService().deleteHCTasacionXML(77, 2099, "Z9999", "00000000T");
		}
	}
}
