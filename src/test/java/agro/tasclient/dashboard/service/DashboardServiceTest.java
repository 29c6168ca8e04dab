/*
 * Exercises DashboardService against its store. Two tests build EncargosPendientes with Gson, pass
 * them to insertarDatosUltimaConexionDesdeXML and read the counters back through
 * obtenerDatosEncargosDashboard. The third test runs the refresh steps with every detail key still
 * pending. It then requires a write from another thread to finish within eight seconds, which it
 * cannot do while a transaction is left open on this thread.
 */
package agro.tasclient.dashboard.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.dashboard.dao.DashboardMapper;
import agro.tasclient.dashboard.model.EncargosDashboard;

import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.EncargosPendientes;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

/**
 * Dashboard refresh: the last-connection counters taken from the encargos pendientes, and the
 * refresh leaving no transaction open on an empty list of keys.
 */
class DashboardServiceTest {

	/**
	 * One service instance is shared by the tests, and each counter test inserts its own data
	 * before it reads.
	 */
	private final DashboardService servicio = new DashboardService();

	@Test
	void contadoresDeLaUltimaConexion() {
		// Gson's default lenient parsing accepts the unquoted keys and single-quoted values in
		// this JSON.
		EncargosPendientes encargos = new Gson().fromJson("{encargoPendiente:["
				+ "{estado:'Pendiente',totalParcelas:2,totalSuperficie:3.5,peritosAsignados:{perito:[{codigo:1}]}},"
				+ "{estado:'Aceptado',totalParcelas:2,totalSuperficie:6,peritosAsignados:{perito:[{codigo:1},{codigo:2}]},"
				+ "listaParcelas:{parcela:[{estado:'Pdte.Descarga',superficie:2.25},{estado:'Descargada (yo)',superficie:3.75}]}}]}",
				EncargosPendientes.class);
		servicio.insertarDatosUltimaConexionDesdeXML(encargos, null);
		EncargosDashboard d = servicio.obtenerDatosEncargosDashboard();
		// The Pendiente encargo alone gives the aceptar counters: one encargo, its totalParcelas 2
		// as documents, its 3.5 surface, and one individual, since it has a single perito.
		assertEquals(1, d.getEncargos_aceptar());
		assertEquals(2, d.getDocumentos_aceptar());
		assertEquals(3.5, d.getSuperficie_aceptar());
		assertEquals(1, d.getIndividuales_aceptar());
		// The Aceptado encargo gives the descargar counters. Only its Pdte.Descarga parcel counts,
		// so one document with 2.25, and zero individuals because two peritos are assigned.
		assertEquals(1, d.getEncargos_descargar());
		assertEquals(1, d.getDocumentos_descargar());
		assertEquals(2.25, d.getSuperficie_descargar());
		assertEquals(0, d.getIndividuales_descargar());
	}

	@Test
	void unEncargoAceptadoSinListaDeParcelasNoCuenta() {
		EncargosPendientes encargos = new Gson().fromJson("{encargoPendiente:["
				+ "{estado:'Aceptado',totalParcelas:0,totalSuperficie:0,peritosAsignados:{perito:[{codigo:1}]}},"
				+ "{estado:'Pendiente',totalParcelas:2,totalSuperficie:3.5,peritosAsignados:{perito:[{codigo:1}]}}]}",
				EncargosPendientes.class);
		// An Aceptado encargo with no listaParcelas must add nothing to the descargar side, while
		// the Pendiente one still counts for aceptar.
		servicio.insertarDatosUltimaConexionDesdeXML(encargos, null);
		EncargosDashboard d = servicio.obtenerDatosEncargosDashboard();
		assertEquals(1, d.getEncargos_aceptar());
		assertEquals(0, d.getEncargos_descargar());
	}

	@Test
	void sinParcelasPendientesNoQuedaTransaccionAbierta() throws Exception {
		// Every tasación still pending on the server: no keys to update
		servicio.crearParcelasPendientesTMP(new EncargosPendientes());
		// Copies every detail key into the pending table inside an explicit begin and commit. That
		// way only the service calls below can leave a transaction open.
		DashboardMapper dao = DAOFactory.INSTANCE.createDAO(DashboardMapper.class);
		TransactionManager.INSTANCE.begin();
		dao.getClavesTasacionesDetalle().forEach(dao::crearParcelasPendientesTMP);
		TransactionManager.INSTANCE.commit();
		// Both service calls run on this thread. If either left its transaction open, the write
		// from the other thread below would block until the 8-second get throws.
		servicio.actualizarEstadoTasacionesDetalle();
		servicio.obtenerDatosEncargosDashboard();
		// Another thread writes, as the next refresh does: an open transaction here would lock it out.
		CompletableFuture.runAsync(servicio::borrarTablaUltimaConexion).get(8, TimeUnit.SECONDS);
	}
}
