package agro.tasclient.entorno.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.MainApp;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.hojaCampo.dao.HojaCampoMapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Send (job E16): the zip holds the stored XML of each selected tasación and the RequestEnvio naming it. */
class EntornoServiceTest {

	@Test
	void crearZipEmpaquetaLaTasacionYElRequestEnvio(@TempDir Path dir) throws Exception {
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
			List<Object> listado = new EntornoService().crearZip(List.of(entorno), "perito", dir.toString(),
					new Timestamp(1000L));

			Map<String, String> entradas = new HashMap<String, String>();
			try (ZipFile zip = new ZipFile((File) listado.get(0))) {
				for (ZipEntry entrada : java.util.Collections.list(zip.entries())) {
					entradas.put(entrada.getName(), new String(zip.getInputStream(entrada).readAllBytes(), StandardCharsets.UTF_8));
				}
			}
			assertEquals(xml, entradas.get("2099_Z9999_77.xml"));
			assertTrue(entradas.get("RequestEnvio.xml").contains("2099_Z9999_77.xml"));
		} finally {
			new EntornoService().deleteHCTasacionXML(77, 2099, "Z9999", "00000000T");
		}
	}
}
