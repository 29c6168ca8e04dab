/*
 * Drives the encargos workflow against remote web services: it sends accept or reject requests for
 * encargos, requests document downloads for parcelas, and stores what comes back through
 * EncargosMapper. Each of the three public call entry points hands off to a private caller and
 * repeats the call once when that caller signals "NUEVO TOKEN" after re-identifying on a 401 or
 * 406. Avisos carried by the responses become instante, detail and condicionado rows through the
 * construirClienteRecepcionAvisos family. A download is unpacked into the shared tmpPeticiones
 * folder, parsed and written inside one transaction, while Excel documents are copied to the
 * configured folder. Popups are queued on the JavaFX thread, and their stage is kept for
 * hidePopupCancelarAceptarEncargo.
 */
package agro.tasclient.encargos.service;

import agro.tasclient.MainApp;
import agro.tasclient.clientestablet.ApiException;
import agro.tasclient.clientestablet.ApiResponse;
import agro.tasclient.clientestablet.ZoolException;
import agro.tasclient.clientestablet.aceptarRechazarEncargo.AceptarRechazarApi;
import agro.tasclient.clientestablet.aceptarRechazarEncargo.ApiResponseBadRequest;
import agro.tasclient.clientestablet.aceptarRechazarEncargo.ApiResponseNotFound;
import agro.tasclient.clientestablet.aceptarRechazarEncargo.ApiResponseOK;
import agro.tasclient.clientestablet.descargaDocumentos.ApiRequestDescargaDocumentos;
import agro.tasclient.clientestablet.descargaDocumentos.DescargaDocumentosApi;
import agro.tasclient.clientestablet.descargaDocumentos.ParcelaEncargada;
import agro.tasclient.clientestablet.encargosPendientes.Condicionado;
import agro.tasclient.configuracion.model.Configuracion;
import agro.tasclient.configuracion.service.ConfiguracionService;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.dashboard.controller.MensajeController;
import agro.tasclient.encargos.controller.AceptacionRechazoController;
import agro.tasclient.encargos.dao.EncargosMapper;
import agro.tasclient.encargos.model.CondicionadoBody;
import agro.tasclient.encargos.model.Encargo;
import agro.tasclient.encargos.model.ModeloPredocumento;
import agro.tasclient.encargos.model.Parcelas;
import agro.tasclient.encargos.model.TasacionDetalle;
import agro.tasclient.encargos.service.converter.TasacionDetalleConverter;
import agro.tasclient.perfil.model.Perito;
import agro.tasclient.perfil.service.PerfilService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.root.service.IdentificacionService;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import com.google.gson.Gson;

import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.Avisos;
import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.DocumentoDescargado;
import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.ResponseDescargaDocumentos;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.Aviso;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.CondicionadoDesactualizado;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.Detalles;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.EncargosPendientes;
import es.agroseguro.tablet2020.model.predocumento.Predocumento;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.stage.Stage;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Instance state is limited to the popup stage and the cached configuration. The accept and reject
 * callers create a separate helper EncargosService for version and aviso work, so the helper's
 * fields are not the ones the popups update.
 */
public class EncargosService {

	static Logger logger = Logger.getLogger(EncargosService.class);

	/**
	 * FXML for the dialog that lists the encargos returned by a successful accept or reject call.
	 */
	private final String POPUP_DIALOG_ACEPTAR_RECHAZAR = "/agro/tasclient/encargos/view/dialog/EncargosDialog_AceptacionRechazo.fxml";
	/**
	 * FXML for the generic message popup that mostrarPopUpAceptarRechazarEncargos uses to report
	 * error codes.
	 */
	private final String POPUP_MENSAJE_DASHBOARD = "/agro/tasclient/dashboard/view/MensajeDashboard.fxml";

	// Stage secundario para abrir la ventana de aceptar o rechazar
	// encargos
	private Stage stageAceptarRechazar;
	// Configuración con la ruta donde se copian los Excel descargados
	private Configuracion configuracion;

	/**
	 * A mapper is requested from the DAOFactory singleton on each call instead of being held in a
	 * field, so every DAO method below goes through the factory afresh.
	 */
	private EncargosMapper getDao() {
		return DAOFactory.INSTANCE.createDAO(EncargosMapper.class);
	}

	/**
	 * Sends one accept request for all the given encargos and reports the outcome in a map.
	 * "codigo" holds the HTTP status as text, and "listaEncargosWB" holds the server's list on
	 * success. "-1" maps to "NUEVO TOKEN" when a 401 or 406 led to re-identification, which tells
	 * aceptarEstadoEncargosXML to call again. A null or empty list returns an empty map without
	 * any network call.
	 */
	@SuppressWarnings("rawtypes")
	private Map<String, Object> llamarWebServiceAceptarEstadoEncargosXML(List<Encargo> encargos, EncargosPendientes encargosObtenidos) {

		Map<String, Object> map = new HashMap<String, Object>();
		String codigoRespuesta = "";

		if (encargos != null && encargos.size() > 0) {

			List<agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo> encargosAceptar = new ArrayList<agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo>();

			// The client is created per call with connect and read timeouts of 3600000 ms each (60
			// × 60 × 1000), so a silent server can block the calling thread for up to an hour in
			// each phase.
			AceptarRechazarApi aceptarEncargoApiCliente = new AceptarRechazarApi();
			aceptarEncargoApiCliente.getApiClient().setConnectTimeout(3600000); // Una hora
			aceptarEncargoApiCliente.getApiClient().setReadTimeout(3600000); // Una hora

			ApiResponse aAceptarEstadoEncargos = null;

			// Recuperamos el CODIGO del PERITO
			PerfilService perfilService = new PerfilService();
			// The principal perito is the first whose tipo is "1". With no such perito, or a null
			// list, codigoPerito1 stays null and is still sent. A non-numeric code makes
			// Integer.valueOf throw NumberFormatException, which is not caught here, since only
			// ApiException is.
			List<Perito> peritos = perfilService.obtenerPeritos();
			Integer codigoPerito1 = null;

			if (peritos != null) {
				// Obtener el codigo principal de perito
				for (int i = 0; i < peritos.size(); i++) {
					if ("1".equals(peritos.get(i).getTipo())) {
						codigoPerito1 = Integer.valueOf(peritos.get(i).getCodPerito());
						break;
					}
				}
			}

			String versionTexto = null;
			// A separate instance reads the version and later records avisos. The popups below
			// still update this instance's stageAceptarRechazar, because the anonymous Runnables
			// refer to the enclosing object.
			EncargosService service = new EncargosService();
			versionTexto = service.obtenerVersion();

			// Peticion
			for (Encargo encargoAceptar : encargos) {

				agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo encargo = new agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo();
				// Each encargo key is split on "/" as zona/anio/numero, so "7/21/345" gives zona
				// 7, anio 21 and numero 345. Fewer than three parts, or a non-numeric part, throws
				// before any request is sent.
				encargo.setZona(Integer.valueOf(encargoAceptar.getEncargo().split("/")[0]));
				encargo.setAnio(Integer.valueOf(encargoAceptar.getEncargo().split("/")[1]));
				encargo.setNumero(Integer.valueOf(encargoAceptar.getEncargo().split("/")[2]));
				encargo.setDetalle("");
				encargo.setEstado("");
				encargosAceptar.add(encargo);

			}

			// The timestamp is taken once before the call, so every aviso recorded from this
			// response, whether success or error, shares the same instante.
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String instante = dateFormat.format(new Date());

			try {

				aAceptarEstadoEncargos = aceptarEncargoApiCliente
						.aceptarWithHttpInfo(codigoPerito1, versionTexto, encargosAceptar, MainApp.getAccessToken());

				// getData is cast before the status check. The success branch then reads the
				// avisos without null checks, so a 200 response must carry an avisos element with
				// a list.
				ApiResponseOK apiResponse = (ApiResponseOK) aAceptarEstadoEncargos.getData();

				if (aAceptarEstadoEncargos.getStatusCode() == 200) {
					logger.info("WB Aceptar Encargos OK");

					service.construirClienteRecepcionAvisos(apiResponse.getAvisos().getAviso(), service, instante);
					codigoRespuesta = "200";
					map.put("codigo", codigoRespuesta);
					map.put("listaEncargosWB", apiResponse.getListaEncargos());

					// The dialog is queued on the JavaFX application thread, so the map is
					// returned before the dialog appears. The stage it creates is stored in this
					// instance, not in the helper service.
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							stageAceptarRechazar = PopupUtils.showPopUpGenericNoCorrectSize(
									POPUP_DIALOG_ACEPTAR_RECHAZAR, new Stage(), RootController.mainApp, -1.0, -1.0,
									getEncargosService(), new AceptacionRechazoController(), "Encargos aceptados", false,
									null, apiResponse.getListaEncargos(), "init");
						}
					});
					return map;
				}

			} catch (ApiException e) {

				logger.error("ERROR llamada a WS aceptar encargos ", e);
				Gson gson = new Gson();
				// Each HTTP error code maps to a map entry and, for most codes, a message popup.
				// 400 and 404 also parse the JSON body with Gson and record any avisos it carries
				// before reporting.
				switch (e.getCode()) {

				case 400:

					ApiResponseBadRequest apiResponseBadRequest = gson.fromJson(e.getResponseBody(),
							ApiResponseBadRequest.class);
					if (apiResponseBadRequest != null && apiResponseBadRequest.getAvisos() != null
							&& apiResponseBadRequest.getAvisos().getAviso() != null) {
						service.construirClienteRecepcionAvisos(apiResponseBadRequest.getAvisos().getAviso(), service,
								instante);
					}
					mostrarPopUpAceptarRechazarEncargos("Error 400 bad request");

					codigoRespuesta = "400";
					map.put("codigo", codigoRespuesta);
					return map;

				case 404:

					ApiResponseNotFound apiResponseNotFound = gson.fromJson(e.getResponseBody(),
							ApiResponseNotFound.class);
					if (apiResponseNotFound != null && apiResponseNotFound.getAvisos() != null
							&& apiResponseNotFound.getAvisos().getAviso() != null) {
						service.construirClienteRecepcionAvisos(apiResponseNotFound.getAvisos().getAviso(), service,
								instante);
					}
					mostrarPopUpAceptarRechazarEncargos("Error 404 not found");

					codigoRespuesta = "404";
					map.put("codigo", codigoRespuesta);
					return map;

				// On 401 the body is parsed as ZoolException. A non-null result triggers a fresh
				// identification with the stored user and password and returns only the "-1"
				// marker, with no "codigo". A null parse result, or any exception during parsing
				// or identification, is reported as 401.
				case 401:

					ZoolException zoolException = null;
					try {

						zoolException = gson.fromJson(e.getResponseBody(), ZoolException.class);
						if (zoolException != null) {

							IdentificacionService identificacionService = new IdentificacionService();
							identificacionService.obtenerIdentificacion(MainApp.getUsuarioAcceso(),
									MainApp.getPasswordUsuarioAcceso(), 1);
							map.put("-1", "NUEVO TOKEN");

						} else {

							mostrarPopUpAceptarRechazarEncargos("Error 401");
							codigoRespuesta = "401";
							map.put("codigo", codigoRespuesta);

						}

					} catch (Exception e1) {

						logger.error("ERROR al crear ZoolException: " + e1.getMessage());

						mostrarPopUpAceptarRechazarEncargos("Error 401");
						codigoRespuesta = "401";
						map.put("codigo", codigoRespuesta);

					}

					return map;

				case 403:
					mostrarPopUpAceptarRechazarEncargos("Error 403 Identificacion incorrecta del usuario");
					codigoRespuesta = "403";
					map.put("codigo", codigoRespuesta);
					return map;

				case 500:

					mostrarPopUpAceptarRechazarEncargos("Error 500 internal server error");
					codigoRespuesta = "500";
					map.put("codigo", codigoRespuesta);
					return map;

				// 406 re-identifies without inspecting the body; only a failure of that
				// identification is reported to the user as 406.
				case 406:
					logger.error("ERROR llamada a WS aceptar encargos ", e);

					IdentificacionService identificacionService = new IdentificacionService();

					try {

						identificacionService.obtenerIdentificacion(MainApp.getUsuarioAcceso(),
								MainApp.getPasswordUsuarioAcceso(), 1);
						map.put("-1", "NUEVO TOKEN");
						return map;

					} catch (Exception e1) {

						logger.error("ERROR al obtener identificador ", e1);

						mostrarPopUpAceptarRechazarEncargos("Error 406");
						codigoRespuesta = "406";
						map.put("codigo", codigoRespuesta);
						return map;

					}

				// Codes without a case, such as 0 or 503, are returned as text with no popup and
				// no re-identification.
				default:
					codigoRespuesta = String.valueOf(e.getCode());
					map.put("codigo", codigoRespuesta);
					return map;
				}
			}
			// Reached only when the call returned without ApiException and with a status other
			// than 200. The status is passed through as text, or "500" if no response object
			// exists.
			if (aAceptarEstadoEncargos != null) {
				codigoRespuesta = String.valueOf(aAceptarEstadoEncargos.getStatusCode());
			} else {
				codigoRespuesta = "500";
			}
			map.put("codigo", codigoRespuesta);
			return map;
		}
		return map;
	}

	/**
	 * Retries the accept call once when the first attempt re-identified. If the second attempt
	 * also returns the "-1" marker, that map is returned as is, so callers must handle a result
	 * without "codigo".
	 */
	public Map<String, Object> aceptarEstadoEncargosXML(List<Encargo> encargos, EncargosPendientes encargosObtenidos) {
		Map<String, Object> mapResultado = new HashMap<>();
		mapResultado = llamarWebServiceAceptarEstadoEncargosXML(encargos, encargosObtenidos);
		if ((mapResultado.get("-1") != null) && (mapResultado.get("-1").equals("NUEVO TOKEN"))) {
			mapResultado = llamarWebServiceAceptarEstadoEncargosXML(encargos, encargosObtenidos);
		}
		return mapResultado;
	}

	/**
	 * Muestra un popUp con el mensaje indicado
	 */
	private void mostrarPopUpAceptarRechazarEncargos(String mensaje) {
		// The popup is shown on the JavaFX thread and replaces the stored stage, so
		// hidePopupCancelarAceptarEncargo acts on the last stage assigned here or by the success
		// dialogs.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				stageAceptarRechazar = PopupUtils.showPopUpGeneric(POPUP_MENSAJE_DASHBOARD, new Stage(),
						RootController.mainApp, -1.0, -1.0, getEncargosService(), new MensajeController(), mensaje,
						Boolean.valueOf(false), null, null, "init");
			}
		});
	}

	/**
	 * Mirrors the accept caller but calls rechazarWithHttpInfo, and the map keys mean the same.
	 * The differences: the success dialog uses showPopUpGeneric, a 404 does not parse or record
	 * avisos, and the 401 branch returns from every path itself.
	 */
	@SuppressWarnings("rawtypes")
	private Map<String, Object> llamarWebServiceRechazarEstadoEncargosXML(List<Encargo> encargos,
			EncargosPendientes encargosObtenidos) {

		String codigoRespuesta = "";
		Map<String, Object> map = new HashMap<String, Object>();

		if (encargos != null && encargos.size() > 0) {

			List<agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo> encargosRechazar = new ArrayList<agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo>();
			AceptarRechazarApi aceptarRechazarEncargoApiCliente = new AceptarRechazarApi();
			aceptarRechazarEncargoApiCliente.getApiClient().setConnectTimeout(3600000); // Una hora
			aceptarRechazarEncargoApiCliente.getApiClient().setReadTimeout(3600000); // Una hora
			ApiResponse aRechazarEstadoEncargos = null;
			// Recuperamos el CODIGO del PERITO
			PerfilService perfilService = new PerfilService();
			List<Perito> peritos = perfilService.obtenerPeritos();

			Integer codigoPerito1 = null;

			if (peritos != null) {
				// Obtener el codigo principal de perito
				for (int i = 0; i < peritos.size(); i++) {
					if ("1".equals(peritos.get(i).getTipo())) {
						codigoPerito1 = Integer.valueOf(peritos.get(i).getCodPerito());
						break;
					}
				}
			}

			String versionTexto = null;
			EncargosService service = new EncargosService();
			versionTexto = service.obtenerVersion();

			for (Encargo encargoRechazar : encargos) {
				agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo encargo = new agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo();
				encargo.setZona(Integer.valueOf(encargoRechazar.getEncargo().split("/")[0]));
				encargo.setAnio(Integer.valueOf(encargoRechazar.getEncargo().split("/")[1]));
				encargo.setNumero(Integer.valueOf(encargoRechazar.getEncargo().split("/")[2]));
				encargo.setDetalle("");
				encargo.setEstado("");
				encargosRechazar.add(encargo);
			}

			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String instante = dateFormat.format(new Date());

			try {

				aRechazarEstadoEncargos = aceptarRechazarEncargoApiCliente.rechazarWithHttpInfo(codigoPerito1,
						versionTexto, encargosRechazar, MainApp.getAccessToken());
				ApiResponseOK apiResponse = (ApiResponseOK) aRechazarEstadoEncargos.getData();

				if (aRechazarEstadoEncargos.getStatusCode() == 200) {
					logger.info("WB Rechazar Encargos OK");
					// Called on this instance with the helper passed as the argument, so the aviso
					// rows are still written through the helper's DAO calls.
					construirClienteRecepcionAvisos(apiResponse.getAvisos().getAviso(), service, instante);
					codigoRespuesta = "200";
					map.put("codigo", codigoRespuesta);
					map.put("listaEncargosWB", apiResponse.getListaEncargos());

					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							stageAceptarRechazar = PopupUtils.showPopUpGeneric(POPUP_DIALOG_ACEPTAR_RECHAZAR,
									new Stage(), RootController.mainApp, -1.0, -1.0, getEncargosService(),
									new AceptacionRechazoController(), "Encargos rechazados", Boolean.valueOf(false),
									null, apiResponse.getListaEncargos(), "init");
						}
					});

					return map;
				}

			} catch (ApiException e) {
				logger.error("ERROR llamada a WS aceptar rechazar encargos ", e);
				Gson gson = new Gson();

				switch (e.getCode()) {

				case 400:

					ApiResponseBadRequest apiResponseBadRequest = gson.fromJson(e.getResponseBody(),
							ApiResponseBadRequest.class);
					if (apiResponseBadRequest != null && apiResponseBadRequest.getAvisos() != null
							&& apiResponseBadRequest.getAvisos().getAviso() != null) {
						service.construirClienteRecepcionAvisos(apiResponseBadRequest.getAvisos().getAviso(), service,
								instante);
					}
					mostrarPopUpAceptarRechazarEncargos("Error 400 bad request");
					codigoRespuesta = "400";
					map.put("codigo", codigoRespuesta);
					return map;

				// Unlike the accept caller, a 404 here records no avisos from the response body.
				case 404:

					mostrarPopUpAceptarRechazarEncargos("Error 404 not found");
					codigoRespuesta = "404";
					map.put("codigo", codigoRespuesta);
					return map;

				case 401:

					ZoolException zoolException = null;

					try {

						zoolException = gson.fromJson(e.getResponseBody(), ZoolException.class);

						if (zoolException != null) {

							IdentificacionService identificacionService = new IdentificacionService();
							identificacionService.obtenerIdentificacion(MainApp.getUsuarioAcceso(),
									MainApp.getPasswordUsuarioAcceso(), 1);
							map.put("-1", "NUEVO TOKEN");
							return map;

						} else {

							mostrarPopUpAceptarRechazarEncargos("Error 401");
							codigoRespuesta = "401";
							map.put("codigo", codigoRespuesta);
							return map;

						}

					} catch (Exception e1) {

						mostrarPopUpAceptarRechazarEncargos("Error 401");
						codigoRespuesta = "401";
						map.put("codigo", codigoRespuesta);
						return map;

					}
				// The 401 case returns on every path, so control never falls through into the 406
				// case below.
				case 406:
					logger.error("ERROR llamada a WS aceptar rechazar encargos ", e);

					IdentificacionService identificacionService = new IdentificacionService();

					try {

						identificacionService.obtenerIdentificacion(MainApp.getUsuarioAcceso(),
								MainApp.getPasswordUsuarioAcceso(), 1);
						map.put("-1", "NUEVO TOKEN");
						return map;

					} catch (Exception e1) {

						logger.error("ERROR al obtener identificador ", e1);

						mostrarPopUpAceptarRechazarEncargos("Error 406");
						codigoRespuesta = "406";
						map.put("codigo", codigoRespuesta);
						return map;

					}

				case 500:

					mostrarPopUpAceptarRechazarEncargos("Error 500 internal server error");
					codigoRespuesta = "500";
					map.put("codigo", codigoRespuesta);
					return map;

				default:
					codigoRespuesta = String.valueOf(e.getCode());
					map.put("codigo", codigoRespuesta);
					return map;
				}
			}

			if (aRechazarEstadoEncargos != null) {
				codigoRespuesta = String.valueOf(aRechazarEstadoEncargos.getStatusCode());
			} else {
				codigoRespuesta = "500";
			}
			map.put("codigo", codigoRespuesta);
			return map;
		}

		return map;
	}

	/**
	 * Same single retry as aceptarEstadoEncargosXML, keyed on the "-1" marker.
	 */
	public Map<String, Object> rechazarEstadoEncargosXML(List<Encargo> encargos, EncargosPendientes encargosObtenidos) {
		Map<String, Object> mapResultado = new HashMap<>();
		mapResultado = llamarWebServiceRechazarEstadoEncargosXML(encargos, encargosObtenidos);
		if ((mapResultado.get("-1") != null) && (mapResultado.get("-1").equals("NUEVO TOKEN"))) {
			mapResultado = llamarWebServiceRechazarEstadoEncargosXML(encargos, encargosObtenidos);
		}
		return mapResultado;
	}

	/**
	 * For each aviso with a tipo, the active avisos of that tipo are cleared and its instante is
	 * stored before the details are handled. Tipo 2 replaces the stored detail messages and tipo 3
	 * appends condicionado rows; other tipos get only the clearing and instante steps. All DAO
	 * work goes through the service argument rather than this instance. A null list throws, and an
	 * empty list does nothing.
	 */
	public void construirClienteRecepcionAvisos(List<Aviso> listaAviso, EncargosService service, String instante) {
		// Si recibimos lista de avisos, los recorremos
		if (listaAviso.size() > 0) {
			for (es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.Aviso avisoIterator : listaAviso) {

				// Avisos without a tipo are skipped entirely, since tipo is the argument of every
				// write below.
				if (avisoIterator.getTipo() != null) {
					Integer tipo = avisoIterator.getTipo();
					String mensaje = "";

					service.eliminarAvisosActivos(tipo);
					service.insertOrReplaceInstante(instante, tipo);

					Detalles detalles = avisoIterator.getDetalles();

					if (avisoIterator.getTipo() == 1) {

						// Aviso Nuevas Tasaciones --> Por ahora no hacemos nada

					} else if (avisoIterator.getTipo() == 2) {

						if (detalles != null && detalles.getDetalleAviso().size() > 0) {
							// Tipo 2: Modificar una tasacion

							// Borramos los detalles del aviso correspondiente
							service.eliminarDetalleAvisoTipo(tipo);

							List<es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.DetalleAviso> listaDetalleAviso = detalles
									.getDetalleAviso();
							// Le sumamos 1 para tener el contador correcto en la inserción;
							int contadorDetalleAviso = service.obtenerDetalleAvisoTipo(tipo);
							// The counter starts from the count read after this tipo's details
							// were deleted and is incremented before each insert. If that count is
							// 0, three messages are stored with indices 1, 2 and 3.
							for (es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.DetalleAviso detalleAvisoIterator : listaDetalleAviso) {
								mensaje = detalleAvisoIterator.getMensaje();
								contadorDetalleAviso++;
								service.insertDetalleAviso(tipo, contadorDetalleAviso, mensaje);
							}
						}

					} else if (avisoIterator.getTipo() == 3) {

						// Each out-of-date condicionado is inserted with its plan, linea and the
						// client and server dates as received; nothing is deleted first for tipo
						// 3.
						if (detalles != null && detalles.getCondicionadoDesactualizado().size() > 0) {
							// Tipo 3: Actualización condicionados
							List<CondicionadoDesactualizado> listaCondicionado = detalles.getCondicionadoDesactualizado();
							for (CondicionadoDesactualizado condicionadoDesactualizadoIterator : listaCondicionado) {

								Integer plan = condicionadoDesactualizadoIterator.getPlan();
								Integer linea = condicionadoDesactualizadoIterator.getLinea();
								String fcliente = condicionadoDesactualizadoIterator.getFcliente();
								String fServidor = condicionadoDesactualizadoIterator.getFServidor();
								service.insertDetalleCondicionado(plan, linea, fcliente, fServidor);
							}
						}
					} else if (avisoIterator.getTipo() == 4) {

						// Aviso de mensajes --> Por ahora no hacemos nada
					}
				}
			}
		}
	}

	/**
	 * Variant for download responses. It calls updateInstante instead of eliminarAvisosActivos and
	 * insertOrReplaceInstante, and it expects a non-null tipo on every aviso, plus non-null
	 * detalles on tipo 2 and tipo 3 avisos. A null Avisos object or an empty list does nothing.
	 */
	private void construirClienteRecepcionAvisosDescargas(Avisos listaAviso, String instante) {

		// Si recibimos lista de avisos, los recorremos
		if (listaAviso != null && listaAviso.getAviso().size() > 0) {
			for (es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.Aviso avisoIterator : listaAviso
					.getAviso()) {

				Integer tipo = avisoIterator.getTipo();
				String mensaje = "";

				// Actualizamos el instante de los avisos que hemos recibido
				updateInstante(instante, tipo);

				es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.Detalles detalles = avisoIterator
						.getDetalles();

				if (avisoIterator.getTipo() == 1) {

					// Aviso Nuevas Tasaciones --> Por ahora no hacemos nada

				} else if (avisoIterator.getTipo() == 2) {

					// Tipo 2: Modificar una tasacion
					if (detalles.getDetalleAviso().size() > 0) {

						// Borramos los detalles del aviso correspondiente
						eliminarDetalleAvisoTipo(tipo);

						List<es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.DetalleAviso> listaDetalleAviso = detalles
								.getDetalleAviso();
						// Le sumamos 1 para tener el contador correcto en la inserción;
						int contadorDetalleAviso = obtenerDetalleAvisoTipo(tipo);
						// Same numbering as the order path: indices continue from the count read
						// after the delete, one higher per message.
						for (es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.DetalleAviso detalleAvisoIterator : listaDetalleAviso) {
							mensaje = detalleAvisoIterator.getMensaje();
							contadorDetalleAviso++;
							insertDetalleAviso(tipo, contadorDetalleAviso, mensaje);
						}
					}

				} else if (avisoIterator.getTipo() == 3) {

					// Tipo 3: Actualización condicionados
					if (detalles.getCondicionadoDesactualizado().size() > 0) {
						List<es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.CondicionadoDesactualizado> listaCondicionado = detalles
								.getCondicionadoDesactualizado();
						for (es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.CondicionadoDesactualizado condicionadoDesactualizadoIterator : listaCondicionado) {

							Integer plan = condicionadoDesactualizadoIterator.getPlan();
							Integer linea = condicionadoDesactualizadoIterator.getLinea();
							String fcliente = condicionadoDesactualizadoIterator.getFcliente();
							String fServidor = condicionadoDesactualizadoIterator.getFServidor();
							insertDetalleCondicionado(plan, linea, fcliente, fServidor);
						}
					}

				} else if (avisoIterator.getTipo() == 4) {

					// Aviso de mensajes --> Por ahora no hacemos nada

				}
			}
		}
	}

	/**
	 * Public variant for envio responses. Like construirClienteRecepcionAvisos, it clears the
	 * active avisos, stores the instante for each tipo and null-checks detalles. It does not skip
	 * avisos whose tipo is null, so such an aviso throws when it is unboxed at the first tipo
	 * comparison.
	 */
	public void construirClienteRecepcionAvisosEnvios(
			es.agroseguro.tablet2020.comunicacion.responseenvio.Avisos listaAviso, String instante) {

		// Si recibimos lista de avisos, los recorremos
		if (listaAviso != null && listaAviso.getAviso().size() > 0) {
			for (es.agroseguro.tablet2020.comunicacion.responseenvio.Aviso avisoIterator : listaAviso.getAviso()) {

				Integer tipo = avisoIterator.getTipo();
				String mensaje = "";

				eliminarAvisosActivos(tipo);
				insertOrReplaceInstante(instante, tipo);

				// Si no es null, procedemos con el código de detalles
				es.agroseguro.tablet2020.comunicacion.responseenvio.Detalles detalles = avisoIterator.getDetalles();

				if (avisoIterator.getTipo() == 1) {

					// Aviso Nuevas Tasaciones --> Por ahora no hacemos nada

				} else if (avisoIterator.getTipo() == 2) {

					// Tipo 2: Modificar una tasacion
					if (detalles != null && detalles.getDetalleAviso().size() > 0) {

						// Borramos los detalles del aviso correspondiente
						eliminarDetalleAvisoTipo(tipo);

						List<es.agroseguro.tablet2020.comunicacion.responseenvio.DetalleAviso> listaDetalleAviso = detalles
								.getDetalleAviso();
						// Le sumamos 1 para tener el contador correcto en la inserción;
						int contadorDetalleAviso = obtenerDetalleAvisoTipo(tipo);
						for (es.agroseguro.tablet2020.comunicacion.responseenvio.DetalleAviso detalleAvisoIterator : listaDetalleAviso) {
							mensaje = detalleAvisoIterator.getMensaje();
							contadorDetalleAviso++;
							insertDetalleAviso(tipo, contadorDetalleAviso, mensaje);
						}
					}

				} else if (avisoIterator.getTipo() == 3) {

					// Tipo 3: Actualización condicionados
					if (detalles != null && detalles.getCondicionadoDesactualizado().size() > 0) {
						List<es.agroseguro.tablet2020.comunicacion.responseenvio.CondicionadoDesactualizado> listaCondicionado = detalles
								.getCondicionadoDesactualizado();
						for (es.agroseguro.tablet2020.comunicacion.responseenvio.CondicionadoDesactualizado condicionadoDesactualizadoIterator : listaCondicionado) {

							Integer plan = condicionadoDesactualizadoIterator.getPlan();
							Integer linea = condicionadoDesactualizadoIterator.getLinea();
							String fcliente = condicionadoDesactualizadoIterator.getFcliente();
							String fServidor = condicionadoDesactualizadoIterator.getFServidor();
							insertDetalleCondicionado(plan, linea, fcliente, fServidor);
						}
					}

				} else if (avisoIterator.getTipo() == 4) {

					// Aviso de mensajes --> Por ahora no hacemos nada

				}
			}
		}
	}

	/**
	 * Builds one download request from the given parcelas, the stored condicionados and the
	 * selected document types, then calls the download service. It returns the parsed
	 * ResponseDescargaDocumentos on success, a message String for handled errors, or "NUEVO TOKEN"
	 * after re-identification. It returns null for a null input, a non-200 success status or an
	 * unhandled error code.
	 */
	private Object llamarWebServiceActualizarParcelasDescargarXML(List<Parcelas> parcelasAEncargar) {

		Object respuestaDescargarDocumentos = null;

		if (parcelasAEncargar != null) {

			ApiRequestDescargaDocumentos descargaEncargoDocumentos = new ApiRequestDescargaDocumentos();
			descargaEncargoDocumentos.setListaParcelasEncargadas(new ArrayList<>());
			// Añadimos las parcelas a encargar a la petición de descarga
			for (int i = 0; i < parcelasAEncargar.size(); i++) {
				ParcelaEncargada parcelaEncargada = new ParcelaEncargada();
				// The encargo key is split as zona/anio/numero, as in the accept caller.
				// tipoCapital keeps only the number before the first "-", so "5-X" sends 5.
				parcelaEncargada.setAnioEncargo(Integer.valueOf(parcelasAEncargar.get(i).getEncargo().split("/")[1]));
				parcelaEncargada.setZonaEncargo(Integer.valueOf(parcelasAEncargar.get(i).getEncargo().split("/")[0]));
				parcelaEncargada.setNumeroEncargo(Integer.valueOf(parcelasAEncargar.get(i).getEncargo().split("/")[2]));
				parcelaEncargada.setDni(parcelasAEncargar.get(i).getNif());
				parcelaEncargada.setHoja(parcelasAEncargar.get(i).getHoja());
				parcelaEncargada.setHojaCampo(parcelasAEncargar.get(i).getHojaCampo());
				parcelaEncargada.setParcela(parcelasAEncargar.get(i).getParcela());
				parcelaEncargada.setPlan(parcelasAEncargar.get(i).getPlan());
				parcelaEncargada.setLinea(parcelasAEncargar.get(i).getLinea());
				parcelaEncargada.setReferencia(parcelasAEncargar.get(i).getReferencia());
				parcelaEncargada.setTipoCapital(
						Integer.valueOf(parcelasAEncargar.get(i).getTipoCapital().split("-")[0]));
				descargaEncargoDocumentos.getListaParcelasEncargadas().add(parcelaEncargada);
			}
			// S --> SI --> MARCADO ; N --> NO --> DESMARCADO
			descargaEncargoDocumentos.setCondicionados(obtenerCondicionadosDescargas());
			descargaEncargoDocumentos.setTiposDocumentosDescarga(new ArrayList<>());

			// Por defecto la ID 1 es obligatoria
			descargaEncargoDocumentos.getTiposDocumentosDescarga().add(1);

			// Types 10 to 15 are added when their stored flag is exactly "S", with one DB read
			// each; a null or "N" flag leaves the type out. With only 10 and 14 marked, the list
			// sent is [1, 10, 14].
			if ("S".equals(obtenerInfoADescargar(10))) {
				// Añadir a la lista la id del documento que se quiere descargar
				descargaEncargoDocumentos.getTiposDocumentosDescarga().add(10);
			}
			if ("S".equals(obtenerInfoADescargar(11))) {
				// Añadir a la lista la id del documento que se quiere descargar
				descargaEncargoDocumentos.getTiposDocumentosDescarga().add(11);
			}
			if ("S".equals(obtenerInfoADescargar(12))) {
				// Añadir a la lista la id del documento que se quiere descargar
				descargaEncargoDocumentos.getTiposDocumentosDescarga().add(12);
			}
			if ("S".equals(obtenerInfoADescargar(13))) {
				// Añadir a la lista la id del documento que se quiere descargar
				descargaEncargoDocumentos.getTiposDocumentosDescarga().add(13);
			}
			if ("S".equals(obtenerInfoADescargar(14))) {
				// Añadir a la lista la id del documento que se quiere descargar
				descargaEncargoDocumentos.getTiposDocumentosDescarga().add(14);
			}
			if ("S".equals(obtenerInfoADescargar(15))) {
				// Añadir a la lista la id del documento que se quiere descargar
				descargaEncargoDocumentos.getTiposDocumentosDescarga().add(15);
			}

			try {

				DescargaDocumentosApi descargarDocumentosApi = new DescargaDocumentosApi();
				descargarDocumentosApi.getApiClient().setConnectTimeout(3600000); // Una hora
				descargarDocumentosApi.getApiClient().setReadTimeout(3600000); // Una hora
				// Recuperamos el codigo de perito principal
				PerfilService perfilService = new PerfilService();
				// Unlike the accept and reject callers, the perito code comes from
				// obtenerCodigoPeritoPrincipal instead of from a scan of the perito list.
				Integer codigoPerito = perfilService.obtenerCodigoPeritoPrincipal();
				String version = obtenerVersion();
				// Realizar la llamada al WS de descarga de documentos
				ApiResponse descargaEncargoDocumentosResponse = descargarDocumentosApi.descargarDocumentosWithHttpInfo(
						codigoPerito, version, descargaEncargoDocumentos, MainApp.getAccessToken());

				// MainApp.estadoDescargaEncargos records the status as text here and in the error
				// path. A non-200 status without an exception returns null and leaves that field
				// untouched.
				if (descargaEncargoDocumentosResponse.getStatusCode() == 200) {

					MainApp.estadoDescargaEncargos = Utils
							.integerToString(descargaEncargoDocumentosResponse.getStatusCode());
					// Recogemos el ResponseXML
					byte[] file = (byte[]) descargaEncargoDocumentosResponse.getData();

					// Descomprimimos el ResponseXML, lo parseamos y añadimos a la BBDD
					respuestaDescargarDocumentos = (Object) tratarRespuesta(file);
					// tratarRespuesta returns null on any unzip, parse or database failure, and
					// that is reported as "Internal Server Error" rather than as a network error.
					if (respuestaDescargarDocumentos != null) {
						return respuestaDescargarDocumentos;
					} else {
						logger.error("Respuesta del servicio de descarga NULL");
						return "Internal Server Error";
					}

				} else {
					return respuestaDescargarDocumentos;
				}

			} catch (ApiException e) {

				MainApp.estadoDescargaEncargos = Utils.integerToString(e.getCode());
				Gson gson = new Gson();

				switch (e.getCode()) {

				// Code 0 is reported as a connection failure. The remaining cases log and return a
				// fixed message, and some of them also record avisos or re-identify.
				case 0:

					logger.error("ERROR llamada a WS descarga de documentos ", e);

					return "Error de conexion con el servidor";

				case 500:

					logger.error("ERROR llamada a WS descarga de documentos ", e);

					return "Internal Server Error";

				case 400:

					logger.error("ERROR llamada a WS descarga de documentos ", e);

					agro.tasclient.clientestablet.descargaDocumentos.ApiResponseBadRequest apiResponseBadRequest = gson
							.fromJson(e.getResponseBody(),
									agro.tasclient.clientestablet.descargaDocumentos.ApiResponseBadRequest.class);
					DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					String instante = dateFormat.format(new Date());

					// Avisos from a 400 body are recorded with a fresh instante;
					// construirClienteRecepcionAvisosDescargas itself accepts a null Avisos
					// object.
					if (apiResponseBadRequest != null) {
						construirClienteRecepcionAvisosDescargas(apiResponseBadRequest.getAvisos(), instante);
					}

					return "Parametros Erroneos. Bad Request.";

				case 404:

					logger.error("ERROR llamada a WS descarga de documentos ", e);

					// Parsing and recording run inside a try. A body that is not JSON, a null
					// parse result or a failure while recording gives the generic not-found
					// message instead of "Documentos no encontrados".
					try {

						agro.tasclient.clientestablet.descargaDocumentos.ApiResponseNotFound apiResponseNotFound = gson
								.fromJson(e.getResponseBody(),
										agro.tasclient.clientestablet.descargaDocumentos.ApiResponseNotFound.class);
						DateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
						String instante2 = dateFormat2.format(new Date());

						construirClienteRecepcionAvisosDescargas(apiResponseNotFound.getAvisos(), instante2);

						return "Documentos no encontrados";

					} catch (Exception e2) {

						logger.error("ERROR llamada a WS descarga de documentos ", e2);

						return "Recurso no encontrado. Not Found";

					}

				// Same re-identification rule as the accept caller: a non-null ZoolException body
				// leads to a new identification and the "NUEVO TOKEN" marker, which
				// actualizarParcelasDescargarXML uses to retry once.
				case 401:

					logger.error("ERROR llamada a WS descarga de documentos ", e);

					ZoolException zoolException = null;
					try {

						zoolException = gson.fromJson(e.getResponseBody(), ZoolException.class);
						if (zoolException != null) {

							IdentificacionService identificacionService = new IdentificacionService();
							identificacionService.obtenerIdentificacion(MainApp.getUsuarioAcceso(),
									MainApp.getPasswordUsuarioAcceso(), 1);

							return "NUEVO TOKEN";

						} else {

							return "Operacion No Autorizada. Unauthorized.";

						}
					} catch (Exception e1) {

						logger.error("ERROR al crear ZoolException: " + e1.getMessage());

						return "Operacion No Autorizada. Unauthorized.";

					}

				// 406 re-identifies without reading the body; only a failed identification is
				// returned as an error message.
				case 406:
					logger.error("ERROR llamada a WS descarga de documentos", e);

					IdentificacionService identificacionService = new IdentificacionService();
					try {

						identificacionService.obtenerIdentificacion(MainApp.getUsuarioAcceso(),
								MainApp.getPasswordUsuarioAcceso(), 1);

						return "NUEVO TOKEN";

					} catch (Exception e1) {

						logger.error("ERROR al obtener identificador ", e1);

						return "Error 406. Not Acceptable";

					}
				// Any other code returns null, the same value as a non-200 status without an
				// exception. MainApp.estadoDescargaEncargos still holds the code.
				default:
					return respuestaDescargarDocumentos;
				}
			}

		}
		return respuestaDescargarDocumentos;
	}

	/**
	 * Retries once when the first call re-identified. Callers receive a
	 * ResponseDescargaDocumentos, a String message (possibly "NUEVO TOKEN" again after the retry)
	 * or null, and must check the type.
	 */
	public Object actualizarParcelasDescargarXML(List<Parcelas> parcelasAEncargar) {
		Object mapResultado = null;
		mapResultado = llamarWebServiceActualizarParcelasDescargarXML(parcelasAEncargar);
		if ((mapResultado instanceof String) && ((String) mapResultado).equals("NUEVO TOKEN")) {
			mapResultado = llamarWebServiceActualizarParcelasDescargarXML(parcelasAEncargar);
		}
		return mapResultado;
	}

	/**
	 * Método que mediante el contenido de la respuesta (ResponseXML) lo copiamos en una
	 * carpeta local, y después lo recorremos extrayendo la información que
	 * corresponde (predocumento, excels, etc.)
	 * 
	 * @param file : ResponseXML
	 * @return respuesta de la descarga, o null si hubo algún error
	 */
	private ResponseDescargaDocumentos tratarRespuesta(byte[] file) {

		// Steps run in a fixed order: unzip into tmpPeticiones, parse
		// ResponseDescargaDocumentos.xml, record the avisos, then open one transaction for all
		// documents. The transaction is committed only if at least one document of type 1, 10, 11,
		// 12, 13 or 18 was processed; a response with only Excel documents, or none at all, rolls
		// back. Any exception rolls back and returns null.
		ResponseDescargaDocumentos responseDescargarDocumentos = null;
		String directorioTrabajo = null;
		ModeloPredocumento modeloPredocumento = null;
		File ficheroDescomprimir = null;
		try {

			// Para volver a coger el InputStream con la respuesta del servicio web
			InputStream inputStream = new ByteArrayInputStream(file);

			// Método para extraer el ResponseXML, descomprimirlo y copiarlo a una
			// carpeta temporal
			directorioTrabajo = obtenerYDescomprimirFichero(inputStream);
			// If obtenerYDescomprimirFichero failed, it returned null, so this path becomes
			// "null/ResponseDescargaDocumentos.xml". Opening it then fails, and the IOException
			// handler returns null.
			File fichero = new File(directorioTrabajo + "/ResponseDescargaDocumentos.xml");

			// Cogemos el fichero ResponseDescargaDocumentos.xml y lo formateamos
			// para tratarlo
			try (InputStream inputStream2 = new FileInputStream(fichero)) {
				responseDescargarDocumentos = EncargosJAXBService.INSTANCE
						.getResponseDescargaDocumentosDesdeXML(inputStream2);
			}
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String instante = dateFormat.format(new Date());
			// Tratamos el item AVISOS del fichero ResponseDescargaDocumentos.xml
			construirClienteRecepcionAvisosDescargas(responseDescargarDocumentos.getAvisos(), instante);

			// The avisos above are written before the transaction begins, outside the begin/commit
			// pair. hayXML turns true only for types that write database rows, and it decides
			// between commit and rollback.
			boolean hayXML = false;
			// Tratamos el item DOCUMENTOSDESCARGADOS del fichero
			// ResponseDescargaDocumentos.xml
			TransactionManager.INSTANCE.begin();
			// Each document named in the response is looked up by name in the working folder. The
			// name must resolve inside that folder, or comprobarDentroDeCarpeta throws and the
			// whole response is rolled back.
			for (int i = 0; i < responseDescargarDocumentos.getDocumentosDescargados().getListaDocumentosDescargado()
					.size(); i++) {

				// Cogemos el fichero correspondiente
				ficheroDescomprimir = new File(directorioTrabajo + "/"
						+ responseDescargarDocumentos.getDocumentosDescargados().getListaDocumentosDescargado().get(i)
								.getNombre());
				comprobarDentroDeCarpeta(new File(directorioTrabajo), ficheroDescomprimir);
				// This stream supplies the stored bytes for each type. The finally block closes it
				// whatever branch ran, and closing an already closed FileInputStream has no
				// effect.
				inputStream = new FileInputStream(ficheroDescomprimir);

				try {
				switch (responseDescargarDocumentos.getDocumentosDescargados().getListaDocumentosDescargado().get(i)
						.getTipo()) {

				// Predocumento (XML)
				case 1:

					// The predocumento is parsed from a second stream, so inputStream is still
					// unread and can supply the full raw XML stored with it.
					hayXML = true;
					try (InputStream inputStreamPredocumento = new FileInputStream(ficheroDescomprimir)) {
						modeloPredocumento = EncargosJAXBService.INSTANCE
								.getPredocumento(inputStreamPredocumento);
					}

					// Sacamos del fichero original el predocumento en xml para añadirlo a la
					// BBDD
					modeloPredocumento
							.setXmlPredocumento(FormatUtils.InputStreamToByteArray(inputStream));
					inputStream.close();
					List<ModeloPredocumento> listaModeloPredocumento = new ArrayList<>();
					listaModeloPredocumento.add(modeloPredocumento);
					// insertarTasacionesXML rethrows insert errors, which reach the handler below
					// and roll back every document of this response.
					insertarTasacionesXML(listaModeloPredocumento);

					break;

				// Poliza
				case 10:

					hayXML = true;
					// jsonKey parts are separated by "/" and trimmed: for a key "20 / A1 / B2",
					// the poliza row gets 20, "A1" and "B2". A missing or non-numeric part throws
					// and rolls back the whole response.
					getDao().crearPolizasXML(Integer.parseInt(responseDescargarDocumentos.getDocumentosDescargados()
							.getListaDocumentosDescargado().get(i).getJsonKey().split("/")[0].trim()),
							responseDescargarDocumentos.getDocumentosDescargados().getListaDocumentosDescargado()
									.get(i).getJsonKey().split("/")[1].trim(),
							responseDescargarDocumentos.getDocumentosDescargados().getListaDocumentosDescargado()
									.get(i).getJsonKey().split("/")[2].trim(),
							FormatUtils.InputStreamToByteArray(inputStream));
					inputStream.close();
					break;

				// Siniestro
				case 11:

					hayXML = true;
					// Siniestro keys need two numeric parts: "8 / 9" is stored as 8 and 9.
					getDao().crearSiniestrosXML(
							Integer.parseInt(responseDescargarDocumentos.getDocumentosDescargados()
									.getListaDocumentosDescargado().get(i).getJsonKey().split("/")[0].trim()),
							Integer.parseInt(responseDescargarDocumentos.getDocumentosDescargados()
									.getListaDocumentosDescargado().get(i).getJsonKey().split("/")[1].trim()),
							FormatUtils.InputStreamToByteArray(inputStream));
					inputStream.close();
					break;

				// Tasaciones anteriores
				case 12:

				// Types 12 and 18 share this branch. The key needs seven parts, and they are not
				// passed in order: parts 0, 1 and 2 come first, then 4, 5 and 6, and part 3 is the
				// last number before the bytes.
				case 18: // Tasaciones anteriores

					hayXML = true;
					getDao().crearTasacionesAnterioresXML(
							Integer.parseInt(responseDescargarDocumentos.getDocumentosDescargados()
									.getListaDocumentosDescargado().get(i).getJsonKey().split("/")[0].trim()),
							responseDescargarDocumentos.getDocumentosDescargados().getListaDocumentosDescargado()
									.get(i).getJsonKey().split("/")[1].trim(),
							responseDescargarDocumentos.getDocumentosDescargados().getListaDocumentosDescargado()
									.get(i).getJsonKey().split("/")[2].trim(),
							Integer.parseInt(responseDescargarDocumentos.getDocumentosDescargados()
									.getListaDocumentosDescargado().get(i).getJsonKey().split("/")[4].trim()),
							Integer.parseInt(responseDescargarDocumentos.getDocumentosDescargados()
									.getListaDocumentosDescargado().get(i).getJsonKey().split("/")[5].trim()),
							Integer.parseInt(responseDescargarDocumentos.getDocumentosDescargados()
									.getListaDocumentosDescargado().get(i).getJsonKey().split("/")[6].trim()),
							Integer.parseInt(responseDescargarDocumentos.getDocumentosDescargados()
									.getListaDocumentosDescargado().get(i).getJsonKey().split("/")[3].trim()),
							FormatUtils.InputStreamToByteArray(inputStream));
					inputStream.close();
					break;

				// Historial de tasaciones
				case 13:

					hayXML = true;
					// Historial keys need six parts, passed in order: part 0 as a number, parts 1
					// and 2 as text, and parts 3 to 5 as numbers.
					getDao().crearHistorialXML(
							Integer.parseInt(responseDescargarDocumentos.getDocumentosDescargados()
									.getListaDocumentosDescargado().get(i).getJsonKey().split("/")[0].trim()),
							responseDescargarDocumentos.getDocumentosDescargados().getListaDocumentosDescargado()
									.get(i).getJsonKey().split("/")[1].trim(),
							responseDescargarDocumentos.getDocumentosDescargados().getListaDocumentosDescargado()
									.get(i).getJsonKey().split("/")[2].trim(),
							Integer.parseInt(responseDescargarDocumentos.getDocumentosDescargados()
									.getListaDocumentosDescargado().get(i).getJsonKey().split("/")[3].trim()),
							Integer.parseInt(responseDescargarDocumentos.getDocumentosDescargados()
									.getListaDocumentosDescargado().get(i).getJsonKey().split("/")[4].trim()),
							Integer.parseInt(responseDescargarDocumentos.getDocumentosDescargados()
									.getListaDocumentosDescargado().get(i).getJsonKey().split("/")[5].trim()),
							FormatUtils.InputStreamToByteArray(inputStream));
					inputStream.close();
					break;

				// Excel Tasación ID = 14
				case 14:

					// Copiamos el Excel cogido a través de la información del fichero
					// ResponseXML
					copiarExcel(responseDescargarDocumentos.getDocumentosDescargados()
							.getListaDocumentosDescargado().get(i));
					// copiarExcel reads the file again by name from tmpPeticiones, so this
					// stream's bytes are not used here, and Excel types leave hayXML false.
					inputStream.close();

					break;

				// Excel Rendimientos ID = 15
				
				case 15:

					// Copiamos el Excel cogido a través de la información del fichero
					// ResponseXML
					copiarExcelRendimientos(responseDescargarDocumentos.getDocumentosDescargados()
							.getListaDocumentosDescargado().get(i));
					inputStream.close();

					break;
									
				default:
					break;
				}
				} finally {
					inputStream.close();
				}
			}
			// Commit only when a database row was written; otherwise nothing was written inside
			// the transaction and it is rolled back.
			if (hayXML) {
				// Guardamos las modificaciones en la BBDD
				TransactionManager.INSTANCE.commit();
			} else {
				TransactionManager.INSTANCE.rollback();
			}

			// Borramos los ficheros temporales
			borrarContenidoCarpeta(new File(directorioTrabajo).getPath());
		} catch (IOException e) {
			// The working folder is cleared only on success. After an error its files stay until
			// the next download, whose obtenerYDescomprimirFichero empties the folder first.
			logger.error("ERROR en el tratamiento de los ficheros: " + e);
			// Si hubo algún error hacemos ROLLBACK
			TransactionManager.INSTANCE.rollback();
			return null;
		} catch (Exception e2) {
			logger.error("ERROR al tratarRespuesta: " + e2);
			// Si hubo algún error hacemos ROLLBACK
			TransactionManager.INSTANCE.rollback();
			return null;
		}
		return responseDescargarDocumentos;
	}

	/**
	 * Método que se usa para copiar el Excel de Tasación o Excel de
	 * Rendimientos a la ruta elegida por el usuario
	 * 
	 * @param documentoDescargado : El ID=14 del xml es el Excel de Tasaciones e
	 *                            ID=15 el de Rendimientos
	 * @throws IOException
	 */
	private void copiarExcel(DocumentoDescargado documentoDescargado) throws IOException {

		// The configuration with id 1 is loaded once per instance and then reused, so an instance
		// that has already copied a file does not see a changed path.
		if (configuracion == null) {
			ConfiguracionService configuracionService = new ConfiguracionService();
			configuracion = configuracionService.recuperarRutaConfiguracionPorID(1);
		}

		String ruta = configuracion.getRuta();
		// If the configured folder does not exist, an error alert is queued on the JavaFX thread
		// and the method returns normally, so tratarRespuesta carries on with the remaining
		// documents.
		if (Files.exists(Paths.get(ruta))) {
			File rutaYNombreArchivo = new File(ruta, documentoDescargado.getNombre());
			comprobarDentroDeCarpeta(new File(ruta), rutaYNombreArchivo);
			// Fichero que nos venimos copiando
			File ficheroACopiar = new File("tmpPeticiones", documentoDescargado.getNombre());
			// The source is read from tmpPeticiones relative to the working directory, the same
			// folder that obtenerYDescomprimirFichero unzips into. Both the source and the target
			// names must resolve inside their folders.
			comprobarDentroDeCarpeta(new File("tmpPeticiones"), ficheroACopiar);
			// Creating the target first only logs the outcome. FileUtils.copyFile then writes the
			// content, replacing any existing file of that name.
			if (!rutaYNombreArchivo.exists()) {
				if (rutaYNombreArchivo.createNewFile()) {
					logger.debug("Fichero creado en la ruta: " + rutaYNombreArchivo.getAbsolutePath());
				} else {
					logger.error("Error al crear un fichero en la ruta: " + rutaYNombreArchivo.getAbsolutePath());
				}
			}
			logger.debug("Fichero a copiar: " + ficheroACopiar.getAbsolutePath());
			// Ruta donde vamos a copiar el fichero
			logger.debug("Ruta destino: " + rutaYNombreArchivo.getAbsolutePath());

			// Copiamos el archivo del descargado a través del
			// ResponseXML a la ruta que
			// nos venimos guardando
			FileUtils.copyFile(ficheroACopiar, rutaYNombreArchivo);
			logger.info("Fichero copiado con éxito");
		} else {
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "Error", "Error al copiar el Excel",
							"La ruta '" + ruta + "' no existe.", true, null,
							this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
				}
			});
		}
	}

	/**
	 * The Excel de rendimientos uses the same destination and checks as the tasación Excel.
	 */
	private void copiarExcelRendimientos(DocumentoDescargado documentoDescargado) throws IOException {
		copiarExcel(documentoDescargado);

	}

	/**
	 * Comprueba que el fichero indicado queda dentro de la carpeta indicada
	 */
	private void comprobarDentroDeCarpeta(File carpeta, File fichero) throws IOException {
		// Canonical paths resolve ".." and symbolic links before comparing, and Path.startsWith
		// compares whole name elements. With carpeta "tmpPeticiones", a name "../x.xlsx" resolves
		// outside and throws, and a sibling folder "tmpPeticionesX" does not count as inside.
		if (!fichero.getCanonicalFile().toPath().startsWith(carpeta.getCanonicalFile().toPath())) {
			throw new IOException("El fichero '" + fichero.getPath() + "' queda fuera de la carpeta '"
					+ carpeta.getPath() + "'");
		}
	}

	/**
	 * Método que mediante el Stream de input (ResponseXML)
	 * lo copiamos en una carpeta local y lo descomprimimos
	 * 
	 * @param inputStream : Stream con la respuesta del WS
	 * @return ruta al directorio temporal utilizado, o null si hubo algún error
	 */
	private String obtenerYDescomprimirFichero(InputStream inputStream) {

		// Returns the fixed folder "tmpPeticiones" on success, so every download shares one
		// working folder, whose previous files are deleted first. Returns null on any failure.
		File ficheroDescomprimir = null;
		String ruta = "tmpPeticiones";
		FileOutputStream outputStream = null;
		int max_buff_len = 4096; // en bytes
		int len;
		try {
			File carpeta = new File(ruta);
			if (!carpeta.exists()) {
				carpeta.mkdirs();// crearemos padres si no existen
			}
			// Borramos todos los antiguos
			borrarContenidoCarpeta(carpeta.getPath());

			// Escribir la respuesta en el fichero ResponseXML.zip
			outputStream = new FileOutputStream(ruta + "/ResponseXML" + ".zip");

			byte[] buffer = new byte[max_buff_len];
			// Leemos del InputStream y guardamos en el fichero
			while ((len = inputStream.read(buffer)) != -1) {
				// Only the filled part of the buffer is written: a 10000-byte response is written
				// as 4096, 4096 and 1808 bytes.
				if (len < max_buff_len) {
					outputStream.write(buffer, 0, len);
				} else {
					outputStream.write(buffer);
				}
			}
			// Both streams are closed here on success; after an exception only the output stream
			// is closed, by the handler below.
			outputStream.close();
			inputStream.close();

			// Cargamos el fichero ZIP escrito
			ficheroDescomprimir = new File(ruta + "/" + "ResponseXML" + ".zip");

			// The ZIP was just written, so this creates an empty file only when the write left
			// none. Utils.unzip then extracts into the same folder, and the ZIP is deleted,
			// leaving only the extracted files.
			if (!ficheroDescomprimir.exists()) {
				ficheroDescomprimir.createNewFile();
			}
			// Descomprimimos el fichero
			Utils.unzip(ficheroDescomprimir, carpeta);
			// Borramos el ZIP que contenía
			ficheroDescomprimir.delete();
		} catch (Exception e) {
			logger.error("ERROR al obtenerYDescomprimirFichero: " + e);
			IOUtils.closeQuietly(outputStream);
			return null;
		}
		return ruta;
	}

	/**
	 * 
	 * @param ruta Ruta de la carpeta para tratar
	 */
	public void borrarContenidoCarpeta(String ruta) {
		// Deletes only the direct children of the folder; File.delete fails on non-empty
		// subfolders, which stay. A missing folder does nothing, but when ruta exists it must name
		// a directory, since listFiles returns null for a plain file.
		File file = new File(ruta);
		File[] ficheros = file.listFiles();
		File fichero = null;

		if(file.exists()) {
			for (int i = 0; i < ficheros.length; i++) {
				fichero = new File(ficheros[i].toString());
				fichero.delete();
			}
		}
		
	}

	/**
	 * Each model stores its raw predocumento XML keyed by plan, referencia, asegurado NIF and hoja
	 * de campo, then its detail row. No transaction is opened here. An exception is logged and
	 * rethrown, which stops the loop and leaves the earlier rows to the caller's commit or
	 * rollback.
	 */
	public void insertarTasacionesXML(List<ModeloPredocumento> predocumentoXml) {

		int i = 0;
		while (i < predocumentoXml.size()) {

			try {
				getDao().crearTasacionesXML(
						predocumentoXml.get(i).getPredocumento().getIdentificador().getPlan(),
						predocumentoXml.get(i).getPredocumento().getIdentificador().getReferencia(),
						predocumentoXml.get(i).getPredocumento().getCabecera().getAsegurado().getNif(),
						predocumentoXml.get(i).getPredocumento().getIdentificador().getHojaCampo(),
						predocumentoXml.get(i).getXmlPredocumento());

				// Insertamos el detalle de la tasación
				insertarTasacionesDetalle(predocumentoXml.get(i).getPredocumento());

				logger.info("insertarTasacionesXML : predocumento insertado "
						+ predocumentoXml.get(i).getPredocumento().getIdentificador().getHojaCampo());

			} catch (Exception e) {
				logger.error("ERROR al insertarTasacionesXML: " + e);
				throw e;
			}
			i++;
		}
	}

	public void insertarTasacionesDetalle(Predocumento predocumento) {

		TasacionDetalleConverter tasacionDetalleConverter = new TasacionDetalleConverter();
		TasacionDetalle tasacionDetalle = tasacionDetalleConverter.predocumentoATasacionDetalle(predocumento);

		// estado_hc is set to 1 on every detail built from a downloaded predocumento, whatever the
		// converter produced.
		tasacionDetalle.setEstado_hc(1);

		getDao().crearTasacionesDetalleXML(tasacionDetalle);
	}

	/**
	 * Runs in its own transaction and returns the mapper's update count; on any exception it rolls
	 * back and returns 0.
	 */
	public int modificarInfoADescargar(Integer id, String estado) {

		int resultado = 0;
		try {
			// COMIENZO DE TRANSACCIÓN
			TransactionManager.INSTANCE.begin();
			resultado = getDao().modificarInfoADescargar(id, estado);
			// FINAL DE TRANSACCIÓN
			TransactionManager.INSTANCE.commit();
		} catch (Exception e) {
			TransactionManager.INSTANCE.rollback();
			logger.error("ERROR al modificarInfoADescargar " + e);
		}

		return resultado;
	}

	/**
	 * Returns the stored flag for a document type as the mapper reads it. The download builder
	 * treats only exactly "S" as selected, so null counts as not selected.
	 */
	public String obtenerInfoADescargar(Integer id) {

		String resultado = "";
		resultado = getDao().obtenerInfoADescargar(id);
		logger.info("obtenerInfoADescargar OK. ID = " + id);
		return resultado;
	}

	/**
	 * Thin wrappers over the mapper with no transaction or error handling of their own.
	 */
	public void copiarTasacionesXML(Integer plan, String referencia, String nif, Integer hojaCampo, byte[] predoc) {
		getDao().crearTasacionesXML(plan, referencia, nif, hojaCampo, predoc);

	}

	public void copiarTasacionDetalle(Integer plan, String referencia, String nif, Integer hojaCampo,
			Integer parcela) {
		getDao().copiarTasacionDetalle(plan, referencia, nif, hojaCampo, parcela);

	}

	public String obtenerVersion() {
		return getDao().obtenerVersion();
	}

	/**
	 * Hides the stage of the last popup this instance stored. It throws NullPointerException if no
	 * popup Runnable has run yet.
	 */
	public void hidePopupCancelarAceptarEncargo() {
		stageAceptarRechazar.hide();
	}

	/**
	 * Converts the stored condicionado rows into the pending-orders model. An empty result or any
	 * exception yields null, not an empty list.
	 */
	public List<Condicionado> obtenerCondicionados() {
		logger.info("EJECUTAMOS obtenerCondicionados");
		List<Condicionado> listaCondicionados = new ArrayList<Condicionado>();
		try {
			List<CondicionadoBody> resultadoQuery = getDao().obtenerCondicionados();
			if (resultadoQuery != null && !resultadoQuery.isEmpty()) {
				Condicionado condicionado = null;
				for (int i = 0; i < resultadoQuery.size(); i++) {
					condicionado = new Condicionado();
					condicionado.setPlan(resultadoQuery.get(i).getPlan());
					condicionado.setLinea(resultadoQuery.get(i).getLinea());
					condicionado.setFechaCliente(resultadoQuery.get(i).getFecha_cliente());
					condicionado.setFechaServidor(resultadoQuery.get(i).getFecha_servidor());
					listaCondicionados.add(condicionado);
				}
				return listaCondicionados;
			} else {
				logger.info("RESULTADO DE QUERY obtenerCondicionados: null");
				return null;
			}
		} catch (Exception e) {
			logger.error("ERROR EN obtenerCondicionados: " + e);
			return null;
		}
	}

	/**
	 * Same conversion for the download request model, whose result goes straight into
	 * ApiRequestDescargaDocumentos.setCondicionados.
	 */
	public List<agro.tasclient.clientestablet.descargaDocumentos.Condicionado> obtenerCondicionadosDescargas() {
		logger.info("EJECUTAMOS obtenerCondicionadosDescargas");
		List<agro.tasclient.clientestablet.descargaDocumentos.Condicionado> listaCondicionados = new ArrayList<agro.tasclient.clientestablet.descargaDocumentos.Condicionado>();
		try {
			List<CondicionadoBody> resultadoQuery = getDao().obtenerCondicionados();
			if (resultadoQuery != null && !resultadoQuery.isEmpty()) {
				agro.tasclient.clientestablet.descargaDocumentos.Condicionado condicionado = null;
				for (int i = 0; i < resultadoQuery.size(); i++) {
					condicionado = new agro.tasclient.clientestablet.descargaDocumentos.Condicionado();
					condicionado.setPlan(resultadoQuery.get(i).getPlan());
					condicionado.setLinea(resultadoQuery.get(i).getLinea());
					condicionado.setFechaCliente(resultadoQuery.get(i).getFecha_cliente());
					condicionado.setFechaServidor(resultadoQuery.get(i).getFecha_servidor());
					listaCondicionados.add(condicionado);
				}
				logger.info("RESULTADO obtenerCondicionadosDescargas: " + listaCondicionados);
				return listaCondicionados;
			} else {
				logger.info("RESULTADO DE QUERY obtenerCondicionadosDescargas: null");
				return null;
			}
		} catch (Exception e) {
			logger.error("ERROR EN obtenerCondicionadosDescargas: " + e);
			return null;
		}
	}

	/**
	 * Used by the download aviso path; the other aviso paths call insertOrReplaceInstante after
	 * clearing the active avisos.
	 */
	public void updateInstante(String instante, Integer tipo) {
		logger.info("EJECUTAMOS " + this.getClass() + "updateInstante");
		getDao().updateInstante(instante, tipo);
	}

	public void insertOrReplaceInstante(String instante, Integer tipo) {
		logger.info("EJECUTAMOS " + this.getClass() + "insertOrReplaceInstante");
		getDao().insertOrReplaceInstante(instante, tipo);

	}

	public void insertDetalleAviso(Integer tipo, Integer indice, String mensaje) {
		logger.info("EJECUTAMOS " + this.getClass() + "insertDetalleAviso");
		getDao().insertDetalleAviso(tipo, indice, mensaje);

	}

	/**
	 * The count returned seeds the detail index counter in the aviso builders, which add 1 before
	 * each insert.
	 */
	public int obtenerDetalleAvisoTipo(Integer tipo) {
		logger.info("EJECUTAMOS " + this.getClass() + "obtenerDetalleAvisoTipo");
		return getDao().obtenerDetalleAvisoTipo(tipo);
	}

	public void eliminarAvisosActivos(Integer tipo) {
		logger.info("EJECUTAMOS " + this.getClass() + "eliminarAvisosActivos");
		getDao().eliminarAvisosActivos(tipo);

	}

	public void eliminarDetalleAvisoTipo(Integer tipo) {
		logger.info("EJECUTAMOS " + this.getClass() + "eliminarDetalleAvisoTipo");
		getDao().eliminarDetalleAvisoTipo(tipo);

	}

	public void insertDetalleCondicionado(Integer plan, Integer linea, String fcliente, String fServidor) {
		logger.info("EJECUTAMOS " + this.getClass() + "insertDetalleCondicionado");
		getDao().insertDetalleCondicionado(plan, linea, fcliente, fServidor);

	}

	/**
	 * Returns this instance. The anonymous Runnables call it because inside them `this` refers to
	 * the Runnable, and the popups receive the service that owns stageAceptarRechazar.
	 */
	public EncargosService getEncargosService() {
		return this;
	}

	public String obtenerVersionFecha() {
		return getDao().obtenerVersionFecha();
	}

}
