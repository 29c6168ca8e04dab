package agro.tasclient.importacionApp.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.importacionApp.service.ImportacionAppService;

import es.agroseguro.tablet2020.model.relaciontasacionhcapp.IdentificacionHCApp;
import es.agroseguro.tablet2020.model.relaciontasacionhcapp.RelacionTasacionHCApp;
import es.agroseguro.tablet2020.model.tasacionhcapp.Asegurado;
import es.agroseguro.tablet2020.model.tasacionhcapp.TasacionHCApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

/** App import (jobs I1, I3): the zips of the import folder are unpacked and registered, and each sheet is read from its own zip. */
class ImportacionAppUtilTest {

	@Test
	void registraLosZipsYLeeCadaHojaDeSuZip() throws Exception {
		ImportacionAppService service = new ImportacionAppService();
		String[] zips = {"pruebaAppA", "pruebaAppB"};
		try {
			for (String zip : zips) {
				escribirZip(new File(service.rutaFichero(), zip + ".zip"), zip);
			}
			ImportacionAppUtil.rellenarDatosDesdeRuta(service, null);

			for (String zip : zips) {
				assertEquals(7001, service.listadoDetalle(zip).get(0).getHojaCampo());
				// Whichever zip was unpacked last, the sheet comes from the zip named
				assertEquals(zip, ImportacionAppUtil.procesoDocumentosNoRelacion(zip, "Z9996_7001_1_1_P", service).getObservaciones());
			}
		} finally {
			for (String zip : zips) {
				ImportacionAppUtil.borrarDirectorio(zip, service);
				ImportacionAppUtil.borrarDirectorio(zip + ".zip", service);
				service.borrarImportacion(zip);
				service.borrarDetalle(zip);
			}
		}
	}

	private static void escribirZip(File fichero, String observaciones) throws Exception {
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
			zip.putNextEntry(new ZipEntry("Z9996_7001_1_1_P.xml"));
			JAXBContext.newInstance("es.agroseguro.tablet2020.model.tasacionhcapp").createMarshaller()
					.marshal(new es.agroseguro.tablet2020.model.tasacionhcapp.ObjectFactory().createTasacionHCApp(hoja), zip);
			zip.putNextEntry(new ZipEntry("RelacionTasacionHCApp.xml"));
			JAXBContext.newInstance("es.agroseguro.tablet2020.model.relaciontasacionhcapp").createMarshaller()
					.marshal(new es.agroseguro.tablet2020.model.relaciontasacionhcapp.ObjectFactory().createRelacionTasacionHCApp(relacion), zip);
		}
	}
}
