/*
 * Tests of the app import utilities that write real zip files into the service's import folder and
 * run the folder scan. They then check four things: the detail rows the scan registers, that each
 * sheet is read from its own zip, that deleting through the controller removes the zip, and that a
 * zip with a subfolder unpacks and deletes whole. Each test builds its zips with escribirZip. Each
 * finally block removes the unpacked folder, the zip, and the import and detail records by zip
 * name, so a rerun starts from the same folder and tables.
 */
package agro.tasclient.importacionApp.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;
import agro.tasclient.importacionApp.controller.ImportacionAppController;
import agro.tasclient.importacionApp.model.TablaContenidoImportacion;
import agro.tasclient.importacionApp.service.ImportacionAppService;

import es.agroseguro.tablet2020.model.relaciontasacionhcapp.IdentificacionHCApp;
import es.agroseguro.tablet2020.model.relaciontasacionhcapp.RelacionTasacionHCApp;
import es.agroseguro.tablet2020.model.tasacionhcapp.Asegurado;
import es.agroseguro.tablet2020.model.tasacionhcapp.TasacionHCApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.TableView;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

/** App import: the zips of the import folder are unpacked and registered, each sheet is read from its own zip,
 * and deleting an import not yet imported takes its zip too. */
class ImportacionAppUtilTest {

	@Test
	void registraLosZipsYLeeCadaHojaDeSuZip() throws Exception {
		ImportacionAppService service = new ImportacionAppService();
		// Both zips hold a sheet with the same entry name but carry their own name as
		// observaciones, so a sheet read from the other zip's unpacked folder returns the wrong
		// text.
		String[] zips = {"pruebaAppA", "pruebaAppB"};
		try {
			for (String zip : zips) {
				escribirZip(new File(service.rutaFichero(), zip + ".zip"), zip);
			}
			// One scan picks up both zips written above; the second argument is passed as null in
			// every test here.
			ImportacionAppUtil.rellenarDatosDesdeRuta(service, null);

			for (String zip : zips) {
				// 7001 is the hojaCampo that escribirZip writes into the sheet, so a detail row
				// with it proves the zip was read and registered.
				assertEquals(7001, service.listadoDetalle(zip).get(0).getHojaCampo());
				// Whichever zip was unpacked last, the sheet comes from the zip named
				assertEquals(zip, ImportacionAppUtil.procesoDocumentosNoRelacion(zip, "Z9996_7001_1_1_P", service).getObservaciones());
			}
		} finally {
			// The unpacked folder and the zip file are deleted separately by name, then the import
			// and detail rows, so a failed assert leaves nothing behind for the next run.
			for (String zip : zips) {
				ImportacionAppUtil.borrarDirectorio(zip, service);
				ImportacionAppUtil.borrarDirectorio(zip + ".zip", service);
				service.borrarImportacion(zip);
				service.borrarDetalle(zip);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	void eliminarUnaImportacionPendienteBorraSuZip() throws Exception {
		ImportacionAppService service = new ImportacionAppService();
		File fichero = new File(service.rutaFichero(), "pruebaAppC.zip");
		try {
			escribirZip(fichero, "pruebaAppC");
			// The FXML load, the row selection and the controller action all run inside
			// FxTest.enFx, so the JavaFX controls are built and used there.
			FxTest.enFx(() -> {
				FXMLLoader loader = new FXMLLoader(ImportacionAppController.class.getResource("/agro/tasclient/importacionApp/view/ImportacionApp.fxml"));
				loader.load();
				((TableView<TablaContenidoImportacion>) loader.getNamespace().get("tablaImportacion")).getItems().stream()
						.filter(fila -> "pruebaAppC".equals(fila.getNombreZip())).forEach(fila -> fila.setSeleccionar(true));
				((ImportacionAppController) loader.getController()).eliminar();
				return null;
			});
			// The next visit to the screen scans the folder again
			ImportacionAppUtil.rellenarDatosDesdeRuta(service, null);

			assertFalse(fichero.exists());
			// After the rescan the deleted zip must not be registered again, so the search for its
			// name gives 0.
			assertEquals(0, service.buscarFichero("pruebaAppC"));
		} finally {
			ImportacionAppUtil.borrarDirectorio("pruebaAppC", service);
			fichero.delete();
			service.borrarImportacion("pruebaAppC");
			service.borrarDetalle("pruebaAppC");
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	void importarUnZipConUnaHojaIlegibleTerminaYNoLaDaPorImportada() throws Exception {
		ImportacionAppService service = new ImportacionAppService();
		File fichero = new File(service.rutaFichero(), "pruebaAppE.zip");
		try {
			escribirZip(fichero, "pruebaAppE");
			ImportacionAppUtil.rellenarDatosDesdeRuta(service, null);
			// Removing the unpacked sheet XML after registration leaves the import with a sheet it
			// cannot read.
			new File(service.rutaFichero(), "pruebaAppE/Z9996_7001_1_1_P.xml").delete();
			// The state before importing is kept so the final assert can check that the failed
			// import finished without changing it.
			String estado = service.listadoDetalle("pruebaAppE").get(0).getEstado();
			FxTest.enFx(() -> {
				FXMLLoader loader = new FXMLLoader(ImportacionAppController.class.getResource("/agro/tasclient/importacionApp/view/ImportacionApp.fxml"));
				loader.load();
				((TableView<TablaContenidoImportacion>) loader.getNamespace().get("tablaImportacion")).getItems().stream()
						.filter(fila -> "pruebaAppE".equals(fila.getNombreZip())).forEach(fila -> fila.setSeleccionar(true));
				((ImportacionAppController) loader.getController()).importar();
				return null;
			});

			assertEquals(estado, service.listadoDetalle("pruebaAppE").get(0).getEstado());
		} finally {
			ImportacionAppUtil.borrarDirectorio("pruebaAppE", service);
			fichero.delete();
			service.borrarImportacion("pruebaAppE");
			service.borrarDetalle("pruebaAppE");
		}
	}

	@Test
	void unZipConSubcarpetaSeRegistraYSeBorraEntero() throws Exception {
		ImportacionAppService service = new ImportacionAppService();
		File fichero = new File(service.rutaFichero(), "pruebaAppD.zip");
		File carpeta = new File(service.rutaFichero(), "pruebaAppD");
		try {
			// The extra argument adds a croquis directory entry holding a one-byte nota.txt ahead
			// of the XML entries.
			escribirZip(fichero, "pruebaAppD", "croquis/");
			ImportacionAppUtil.rellenarDatosDesdeRuta(service, null);

			assertEquals(7001, service.listadoDetalle("pruebaAppD").get(0).getHojaCampo());
			assertTrue(new File(carpeta, "croquis/nota.txt").exists());

			// The delete runs inside the try so the assert can see the folder and its subfolder
			// gone; the finally call repeats it only for cleanup when an assert fails first.
			ImportacionAppUtil.borrarDirectorio("pruebaAppD", service);
			assertFalse(carpeta.exists());
		} finally {
			ImportacionAppUtil.borrarDirectorio("pruebaAppD", service);
			fichero.delete();
			service.borrarImportacion("pruebaAppD");
			service.borrarDetalle("pruebaAppD");
		}
	}

	/**
	 * Builds one TasacionHCApp sheet (plan 2099, reference Z9996, hojaCampo 7001) and a
	 * RelacionTasacionHCApp whose single identification uses the same hojaCampo, then marshals
	 * both with JAXB as entries of a new zip. The sheet's entry name is the one the tests pass to
	 * procesoDocumentosNoRelacion. Each name in subcarpetas must end in a slash to form a
	 * directory entry.
	 */
	private static void escribirZip(File fichero, String observaciones, String... subcarpetas) throws Exception {
		TasacionHCApp hoja = new TasacionHCApp();
		hoja.setPlan(2099);
		hoja.setReferencia("Z9996");
		hoja.setHojaCampo(7001);
		hoja.setNHoja(1);
		hoja.setNParcela(1);
		hoja.setModoPeritacion("I");
		hoja.setObservaciones(observaciones);
		hoja.setAsegurado(new Asegurado());
		hoja.getAsegurado().setDni("00000000T");
		IdentificacionHCApp id = new IdentificacionHCApp();
		id.setHojaCampo(7001);
		id.setModoPeritacion("I");
		id.setPerito(12345);
		RelacionTasacionHCApp relacion = new RelacionTasacionHCApp();
		relacion.getIdentificacionHCApp().add(id);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(fichero))) {
			// For each subfolder a directory entry is opened, then a file entry inside it that
			// receives a single byte.
			for (String subcarpeta : subcarpetas) {
				zip.putNextEntry(new ZipEntry(subcarpeta));
				zip.putNextEntry(new ZipEntry(subcarpeta + "nota.txt"));
				zip.write(1);
			}
			zip.putNextEntry(new ZipEntry("Z9996_7001_1_1_P.xml"));
			// The marshaller writes straight into the open entry; the next putNextEntry closes it,
			// and leaving the try closes the last entry and the archive.
			JAXBContext.newInstance("es.agroseguro.tablet2020.model.tasacionhcapp").createMarshaller()
					.marshal(new es.agroseguro.tablet2020.model.tasacionhcapp.ObjectFactory().createTasacionHCApp(hoja), zip);
			zip.putNextEntry(new ZipEntry("RelacionTasacionHCApp.xml"));
			JAXBContext.newInstance("es.agroseguro.tablet2020.model.relaciontasacionhcapp").createMarshaller()
					.marshal(new es.agroseguro.tablet2020.model.relaciontasacionhcapp.ObjectFactory().createRelacionTasacionHCApp(relacion), zip);
		}
	}
}
