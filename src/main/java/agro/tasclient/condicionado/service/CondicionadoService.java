/*
 * Has two jobs: thin read and update queries over CondicionadoMapper, and downloading the
 * condicionados that are pending an update. obtenerCondicPdtesAct turns mapper rows into request
 * objects. actualizarCondicionadosDescargarXML sends them, unpacks the returned ZIP into
 * tmpPeticiones and parses ResponseDescargaCondicionados.xml, retrying once when told a new token
 * is needed. The caller can then record the new dates with actualizarCondicionadoDescargado inside
 * its own transaction.
 */
package agro.tasclient.condicionado.service;

import agro.tasclient.MainApp;
import agro.tasclient.clientestablet.ApiException;
import agro.tasclient.clientestablet.ApiResponse;
import agro.tasclient.clientestablet.descargaCondicionados.Condicionado;
import agro.tasclient.clientestablet.descargaCondicionados.DescargaCondicionadosApi;
import agro.tasclient.condicionado.dao.CondicionadoMapper;
import agro.tasclient.condicionado.model.DescripcionLineaCondicionado;
import agro.tasclient.condicionado.model.DescripcionTipoCapitalCondicionado;
import agro.tasclient.condicionado.model.Ntfc205Bean;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dashboard.service.DashboardJAXBService;
import agro.tasclient.encargos.model.CondicionadoBody;
import agro.tasclient.encargos.service.EncargosService;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.perfil.service.PerfilService;
import agro.tasclient.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Consultas del condicionado sobre CondicionadoMapper y descarga de los condicionados pendientes
 * de actualizar.
 */
public class CondicionadoService {

	static Logger logger = Logger.getLogger(CondicionadoService.class);

	/**
	 * Each method asks DAOFactory for a mapper anew instead of keeping one in a field.
	 */
	private CondicionadoMapper getDao() {
		return DAOFactory.INSTANCE.createDAO(CondicionadoMapper.class);
	}

	/**
	 * Condicionados pendientes de actualizar; null, no una lista vacía, si no hay ninguno.
	 */
	public List<Condicionado> obtenerCondicPdtesAct() {
		List<CondicionadoBody> resultadoQuery = getDao().obtenerCondicPdtesAct();
		// Callers must check for null, because an empty query result is reported as null.
		if (resultadoQuery == null || resultadoQuery.isEmpty()) {
			return null;
		}
		List<Condicionado> listaCondicionados = new ArrayList<Condicionado>();
		// Only plan, linea and the client and server dates are copied from each row into the
		// request object.
		for (CondicionadoBody body : resultadoQuery) {
			Condicionado condicionado = new Condicionado();
			condicionado.setPlan(body.getPlan());
			condicionado.setLinea(body.getLinea());
			condicionado.setFechaCliente(body.getFecha_cliente());
			condicionado.setFechaServidor(body.getFecha_servidor());
			listaCondicionados.add(condicionado);
		}
		return listaCondicionados;
	}

	/**
	 * Descarga los condicionados indicados y los descomprime en tmpPeticiones (el llamante crea
	 * antes las carpetas GENERAL, AMBITOS y PRODUCTO/plan/linea). Devuelve el
	 * ResponseDescargaCondicionados o un mensaje de error. Si hubo que renovar el token, repite la
	 * llamada una vez.
	 */
	public Object actualizarCondicionadosDescargarXML(List<Condicionado> condicionados) {
		Object resultado = llamarWebServiceDescargaCondicionados(condicionados);
		// Of the shown return paths, only EntornoService.tratarErrorWebService can produce "NUEVO
		// TOKEN"; the second attempt's result is returned whatever it is, so there are at most two
		// calls.
		if ("NUEVO TOKEN".equals(resultado)) {
			resultado = llamarWebServiceDescargaCondicionados(condicionados);
		}
		return resultado;
	}

	private Object llamarWebServiceDescargaCondicionados(List<Condicionado> condicionados) {
		DescargaCondicionadosApi api = new DescargaCondicionadosApi();
		// The client is the shared default, so the previous timeouts are saved here and restored
		// in finally; other APIs therefore keep their settings.
		int connectTimeoutPrevio = api.getApiClient().getHttpClient().getConnectTimeout();
		int readTimeoutPrevio = api.getApiClient().getHttpClient().getReadTimeout();
		try {
			// 3600000 ms is 60 × 60 × 1000, one hour, for both connecting and reading.
			api.getApiClient().setConnectTimeout(3600000); // Una hora
			api.getApiClient().setReadTimeout(3600000); // Una hora
			// Each attempt reads the perito, the database version and the access token afresh, so
			// the retry sends the current token.
			ApiResponse<byte[]> respuesta = api.descargarCondicionadosWithHttpInfo(
					new PerfilService().obtenerCodigoPeritoPrincipal(), new EncargosService().obtenerVersion(),
					condicionados, MainApp.getAccessToken());

			File carpeta = new File("tmpPeticiones");
			// mkdirs does nothing if the folder already exists, and the extracted files overwrite
			// or join whatever is already there.
			carpeta.mkdirs();
			File zip = new File(carpeta, "ResponseCondicionados.zip");
			// The stream closes before unzip reads the file, so every byte is on disk first.
			try (FileOutputStream salida = new FileOutputStream(zip)) {
				salida.write(respuesta.getData());
			}
			Utils.unzip(zip, carpeta);
			// Only the archive is removed; the extracted files stay for the caller.
			zip.delete();
			try (InputStream is = new FileInputStream(new File(carpeta, "ResponseDescargaCondicionados.xml"))) {
				Object response = DashboardJAXBService.INSTANCE.getResponseDescargaCondicionadosDesdeXML(is);
				// On success the parsed response object is returned, and any failure comes back as
				// a String message, so callers tell the two apart by type.
				return response != null ? response : "Internal Server Error";
			}
		} catch (ApiException e) {
			logger.error("ERROR llamada a WS descarga de condicionados ", e);
			// A 403 gets a fixed message; every other code, including 0 for no connection, is
			// handled by EntornoService.tratarErrorWebService.
			return e.getCode() == 403 ? "Identificación incorrecta del usuario." : EntornoService.tratarErrorWebService(e);
		} catch (Exception e) {
			// Failures writing the ZIP, unpacking it or reading the XML all end up here as
			// "Internal Server Error".
			logger.error("ERROR al tratar la descarga de condicionados ", e);
			return "Internal Server Error";
		} finally {
			// Runs after success and after every error, so the long timeouts never outlive this
			// call.
			api.getApiClient().setConnectTimeout(connectTimeoutPrevio);
			api.getApiClient().setReadTimeout(readTimeoutPrevio);
		}
	}

	/**
	 * Anota las fechas del condicionado ya descargado. La transacción es del llamante. Devuelve las
	 * filas actualizadas (1 si fue bien).
	 */
	public int actualizarCondicionadoDescargado(Integer plan, Integer linea, String fechaCliente,
			String fechaServidor) {
		// Returns 0 when no row matches the plan and linea.
		return getDao().actualizarCondicionadoDescargado(plan, linea, fechaCliente, fechaServidor);
	}

	public List<DescripcionLineaCondicionado> obtenerLineaDescripcionPorPlan(Integer plan) {
		return getDao().obtenerLineaDescripcionPorPlan(plan);
	}

	public List<DescripcionTipoCapitalCondicionado> obtenerTipoCapitalPorPlanYLinea(Integer plan, String linea) {
		return getDao().obtenerTipoCapitalPorPlanYLinea(plan, linea);
	}

	public String getDescripcionLinea(int linea) {
		return getDao().obtenerDescripcionLinea(linea);
	}

	public String getDescripcionModulo(String modulo, int plan, int linea) {
		return getDao().obtenerDescripcionModulo(modulo, plan, linea);
	}

	/**
	 * Fila de NTFC205 con la clase de cálculo del muestreo; null si no existe.
	 */
	public Ntfc205Bean getCalculo(int modelo, int tipoMuestreo, int tipoCalculo) {
		return getDao().obtenerCalculo(modelo, tipoMuestreo, tipoCalculo);
	}
}
