/*
 * Reads and writes the working-environment data through EntornoMapper and, on top of that, builds
 * and sends the submission zip, asks the server for the state of the field sheets, marks
 * tasaciones for printing and fills print templates. Web-service calls come in pairs: the public
 * method calls a private one and, when tratarErrorWebService returned NUEVO_TOKEN after renewing
 * the identification, calls it one more time. crearZip puts the zip first in its result list, and
 * obtenerRespuestaEnvios sends that first element. marcarDocumentos is the only method that
 * begins, commits or rolls back a transaction itself. The print templates read every field through
 * valor, so missing parts become empty strings.
 */
package agro.tasclient.entorno.service;

import agro.impresionhc.sisco.pdf.dto.PlantillaTasacionHC;
import agro.impresionistc.sisco.pdf.dto.PlantillaInspeccionSTC;
import agro.stwa.ticket.model.ResumenImpresionDataBean;
import agro.stwa.ticket.model.ResumenImpresionDetalleDataBean;
import agro.tasclient.MainApp;
import agro.tasclient.clientestablet.ApiException;
import agro.tasclient.clientestablet.envio.EnvioApi;
import agro.tasclient.clientestablet.parcelasActualizar.Parcela;
import agro.tasclient.clientestablet.parcelasActualizar.Parcelas;
import agro.tasclient.clientestablet.parcelasActualizar.ParcelasActualizarApi;
import agro.tasclient.condicionado.dao.CondicionadoMapper;
import agro.tasclient.configuracion.model.Configuracion;
import agro.tasclient.configuracion.service.ConfiguracionService;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.dashboard.dao.DashboardMapper;
import agro.tasclient.encargos.service.EncargosService;
import agro.tasclient.entorno.dao.EntornoMapper;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.hojaCampo.dao.HojaCampoMapper;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.inspeccionSTC.service.InspeccionSTCJAXBService;
import agro.tasclient.inspeccionSTC.service.InspeccionSTCService;
import agro.tasclient.papelera.model.Papelera;
import agro.tasclient.perfil.service.PerfilService;
import agro.tasclient.root.service.IdentificacionService;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.comunicacion.requestenvio.Documento;
import es.agroseguro.tablet2020.comunicacion.requestenvio.RequestEnvio;
import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tipostablet2020.MarcaImpresion;
import es.agroseguro.tipostablet2020.SiNo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;

import org.apache.log4j.Logger;

/**
 * Servicio del entorno de trabajo. Las lecturas y escrituras pasan a EntornoMapper sin abrir
 * transacción: la abre quien llama cuando agrupa varias escrituras.
 */
public class EntornoService {

	private static final Logger LOGGER = Logger.getLogger(EntornoService.class);

	/** Tamaño máximo del zip de envío: 50MB */
	private static final long TAMANIO_MAXIMO_ENVIO = 50L * 1024 * 1024;

	/**
	 * Sentinel that tratarErrorWebService returns after renewing the identification. The public
	 * web-service methods compare against it with equals and retry once, so it reaches their
	 * callers only when the second call also needs a new token.
	 */
	private static final String NUEVO_TOKEN = "NUEVO TOKEN";

	/**
	 * A mapper is requested from DAOFactory on every call instead of being kept in a field.
	 */
	private EntornoMapper getDao() {
		return DAOFactory.INSTANCE.createDAO(EntornoMapper.class);
	}

	public String buscarEstado(int codigo) {
		return getDao().buscarEstado(codigo);
	}

	public String buscarNombre(int id) {
		return getDao().buscarNombre(id);
	}

	public int buscarAncho(int id) {
		return getDao().buscarAncho(id);
	}

	public int buscarNaturaleza(int id) {
		return getDao().buscarNaturaleza(id);
	}

	public List<Entorno> cargarDatosEntorno() {
		return getDao().cargarDatosEntorno();
	}

	public List<Entorno> cargarDatosEntornoTC() {
		return getDao().cargarDatosEntornoTC();
	}

	public List<Entorno> cargarDatosEntornoISTC() {
		return getDao().cargarDatosEntornoISTC();
	}

	public List<Papelera> cargarDatosPapelera() {
		return getDao().cargarDatosPapelera();
	}

	/**
	 * The agenda variants pass the appointment date and hour straight to the mapper as filters.
	 */
	public List<Entorno> cargarDatosEntornoAgenda(LocalDate fecha, String hora) {
		return getDao().cargarDatosEntornoAgenda(fecha, hora);
	}

	public List<Entorno> cargarDatosEntornoAgendaTC(LocalDate fecha, String hora) {
		return getDao().cargarDatosEntornoAgendaTC(fecha, hora);
	}

	public String comprobarCitaEntorno(LocalDate fecha, String hora) {
		return getDao().comprobarCitaEntorno(fecha, hora);
	}

	public String comprobarCitaAgendaEntorno(LocalDate fecha, String hora) {
		return getDao().comprobarCitaAgendaEntorno(fecha, hora);
	}

	public String comprobarCitaAgendaDetalleEntorno(LocalDate fecha, String hora, String plan, String numero) {
		return getDao().comprobarCitaAgendaDetalleEntorno(fecha, hora, plan, numero);
	}

	/**
	 * Plan and number are ints here, while comprobarCitaAgendaDetalleEntorno takes them as
	 * Strings.
	 */
	public void deleteDatosEntornoAgendaDetalle(LocalDate fecha, String hora, int plan, int numero) {
		getDao().deleteDatosEntornoAgendaDetalle(fecha, hora, plan, numero);
	}

	public void deleteDatosEntornoAgenda(LocalDate fecha, String hora) {
		getDao().deleteDatosEntornoAgenda(fecha, hora);
	}

	public int contarDatosAgendaPendientes(LocalDate fecha, String hora) {
		return getDao().contarDatosAgendaPendientes(fecha, hora);
	}

	public int contarEntornoParcelas() {
		return getDao().contarEntornoParcelas();
	}

	public int contarEntornoReferencias() {
		return getDao().contarEntornoReferencias();
	}

	/**
	 * Surface totals come back as double; the other counters are ints.
	 */
	public double contarEntornoSuperficie() {
		return getDao().contarEntornoSuperficie();
	}

	public int contarEntornoProduccion() {
		return getDao().contarEntornoProduccion();
	}

	public int contarEntornoParcelasTC() {
		return getDao().contarEntornoParcelasTC();
	}

	public int contarEntornoReferenciasTC() {
		return getDao().contarEntornoReferenciasTC();
	}

	public double contarEntornoSuperficieTC() {
		return getDao().contarEntornoSuperficieTC();
	}

	public int contarEntornoProduccionTC() {
		return getDao().contarEntornoProduccionTC();
	}

	public int contarEntornoParcelasISTC() {
		return getDao().contarEntornoParcelasISTC();
	}

	public int contarEntornoReferenciasISTC() {
		return getDao().contarEntornoReferenciasISTC();
	}

	public int contarEntornoAgendaParcelas(LocalDate fecha, String hora) {
		return getDao().contarEntornoAgendaParcelas(fecha, hora);
	}

	public int contarEntornoAgendaReferencias(LocalDate fecha, String hora) {
		return getDao().contarEntornoAgendaReferencias(fecha, hora);
	}

	public double contarEntornoAgendaSuperficie(LocalDate fecha, String hora) {
		return getDao().contarEntornoAgendaSuperficie(fecha, hora);
	}

	public int contarEntornoAgendaProduccion(LocalDate fecha, String hora) {
		return getDao().contarEntornoAgendaProduccion(fecha, hora);
	}

	public int contarEntornoAgendaParcelasTC(LocalDate fecha, String hora) {
		return getDao().contarEntornoAgendaParcelasTC(fecha, hora);
	}

	public int contarEntornoAgendaReferenciasTC(LocalDate fecha, String hora) {
		return getDao().contarEntornoAgendaReferenciasTC(fecha, hora);
	}

	public double contarEntornoAgendaSuperficieTC(LocalDate fecha, String hora) {
		return getDao().contarEntornoAgendaSuperficieTC(fecha, hora);
	}

	public int contarEntornoAgendaProduccionTC(LocalDate fecha, String hora) {
		return getDao().contarEntornoAgendaProduccionTC(fecha, hora);
	}

	public int contarEntornoNuevas() {
		return getDao().contarEntornoNuevas();
	}

	public int contarEntornoAbiertas() {
		return getDao().contarEntornoAbiertas();
	}

	public int contarEntornoPendientes() {
		return getDao().contarEntornoPendientes();
	}

	public int contarEntornoAgendaNuevas(LocalDate fecha, String hora) {
		return getDao().contarEntornoAgendaNuevas(fecha, hora);
	}

	public int contarEntornoAgendaAbiertas(LocalDate fecha, String hora) {
		return getDao().contarEntornoAgendaAbiertas(fecha, hora);
	}

	public int contarEntornoAgendaPendientes(LocalDate fecha, String hora) {
		return getDao().contarEntornoAgendaPendientes(fecha, hora);
	}

	public List<String> cargarDatosRiesgos() {
		return getDao().cargarDatosRiesgos();
	}

	public String obtenerDescripcionRiesgo(String codigoRiesgo) {
		return getDao().obtenerDescripcionRiesgo(codigoRiesgo);
	}

	public int crearEnvio(String idEnvio, String tipoEnvio, Integer plan, String refPoliza, Integer hojaCampo,
			String estadoEnvio) {
		return getDao().crearEnvio(idEnvio, tipoEnvio, plan, refPoliza, hojaCampo, estadoEnvio);
	}

	public int actualizarEstadoTasacionDetalle(Integer plan, String referencia, String nif, Integer hojaCampo,
			Integer estado) {
		return getDao().actualizarEstadoTasacionDetalle(plan, referencia, nif, hojaCampo, estado);
	}

	/**
	 * Goes through DashboardMapper rather than EntornoMapper. The flag comes first, followed by
	 * the usual plan, reference, NIF and field-sheet order.
	 */
	public int actualizarRevisarTasadoTasacionesDetalle(String revisarTasado, Integer plan, String referencia,
			String nif, Integer hojaCampo) {
		return DAOFactory.INSTANCE.createDAO(DashboardMapper.class).actualizarRevisarTasadoTasacionDetalle(revisarTasado,
				plan, referencia, nif, hojaCampo);
	}

	/**
	 * The field sheet goes first here, as the mapper expects, so it is passed on unchanged.
	 */
	public void deleteHCTasacionDetalle(Integer hojaCampo, Integer plan, String refPoliza, String nif) {
		getDao().deleteHCTasacionDetalle(hojaCampo, plan, refPoliza, nif);
	}

	public void deleteHCTasacionXML(Integer hojaCampo, Integer plan, String refPoliza, String nif) {
		getDao().deleteHCTasacionXML(hojaCampo, plan, refPoliza, nif);
	}

	/** La papelera pasa la hoja de campo la última; el mapper la espera la primera. */
	public void deleteHCPapeleraDetalle(Integer plan, String refPoliza, String nif, Integer hojaCampo) {
		getDao().deleteHCPapeleraDetalle(hojaCampo, plan, refPoliza, nif);
	}

	/**
	 * Same reordering as the detail delete: the field sheet moves from last to first.
	 */
	public void deleteHCPapeleraXML(Integer plan, String refPoliza, String nif, Integer hojaCampo) {
		getDao().deleteHCPapeleraXML(hojaCampo, plan, refPoliza, nif);
	}

	/**
	 * The papelera inserts keep the field sheet last, both here and in the mapper.
	 */
	public void insertarPapeleraXML(Integer plan, String refPoliza, String nif, Integer hojaCampo) {
		getDao().insertarPapeleraXML(plan, refPoliza, nif, hojaCampo);
	}

	public void insertarPapeleraDetalle(Integer plan, String refPoliza, String nif, Integer hojaCampo) {
		getDao().insertarPapeleraDetalle(plan, refPoliza, nif, hojaCampo);
	}

	public void insertar_TasacionesXML_DesdePapelera(Integer plan, String refPoliza, String nif, Integer hojaCampo) {
		getDao().insertar_TasacionesXML_DesdePapelera(plan, refPoliza, nif, hojaCampo);
	}

	public void insertar_TasacionesDetalle_DesdePapelera(Integer plan, String refPoliza, String nif,
			Integer hojaCampo) {
		getDao().insertar_TasacionesDetalle_DesdePapelera(plan, refPoliza, nif, hojaCampo);
	}

	public Integer obtenerEstadoTasacion(Integer plan, String referencia, String nif, Integer hoja) {
		return getDao().obtenerEstadoTasacion(plan, referencia, nif, hoja);
	}

	public String obtenerEstadoPeritoParcelasPendientes(Integer plan, String referencia, Integer hojaCampo) {
		return getDao().obtenerEstadoPeritoParcelasPendientes(plan, referencia, hojaCampo);
	}

	/** Guarda las parcelas que el servidor devuelve dadas de baja o tasadas por otro perito. */
	public void insertarParcelasPendientes(Parcelas parcelas) {
		// One mapper insert per parcel, with no transaction opened here; the perito code is turned
		// into a String with Utils.integerToString.
		for (Parcela parcela : parcelas) {
			getDao().insertarParcelasPendientes(parcela.getPlan(), parcela.getReferencia(), parcela.getDni(),
					parcela.getHojaCampo(), parcela.getEstado(), Utils.integerToString(parcela.getPerito()));
		}
	}

	/** Ruta de la configuración indicada, o null si no está establecida. */
	public String obtenerRutaConfiguracionPorID(int id) {
		// Returns null both when no configuration exists for the id and when it exists with a null
		// path.
		Configuracion configuracion = new ConfiguracionService().recuperarRutaConfiguracionPorID(id);
		return configuracion == null ? null : configuracion.getRuta();
	}

	public void borrarContenidoCarpeta(String ruta) {
		new EncargosService().borrarContenidoCarpeta(ruta);
	}

	public void borrarCarpeta(String ruta) {
		// File.delete removes a directory only when it is empty, so the contents have to be
		// cleared first with borrarContenidoCarpeta.
		new File(ruta).delete();
	}

	/**
	 * Al enviar una ISTC se borran las tasaciones de las parcelas que incluye. No abre transacción:
	 * corre dentro de la del envío.
	 */
	public void eliminarTasacionesIncluidasEnISTC(Integer anio, Integer inspeccion) {
		// The inspection must be loaded into the JAXB service singleton before getInspeccionSTC
		// reads it back.
		InspeccionSTCJAXBService.INSTANCE.cargarInspeccionSTC(anio, inspeccion);
		InspeccionSTC istc = InspeccionSTCJAXBService.INSTANCE.getInspeccionSTC();
		// Plan, reference and NIF come from the header and are shared by every parcel; each
		// parcel's field sheet picks the rows to delete, detail first and then XML.
		Integer plan = istc.getCabecera().getDatosSeguro().getPlan();
		String referencia = istc.getCabecera().getDatosSeguro().getReferencia();
		String nif = istc.getCabecera().getAsegurado().getNif();
		for (es.agroseguro.tablet2020.model.inspeccionstc.Parcela parcela : istc.getListParcelas()) {
			getDao().deleteHCTasacionDetalle(parcela.getHojaCampo(), plan, referencia, nif);
			getDao().deleteHCTasacionXML(parcela.getHojaCampo(), plan, referencia, nif);
		}
	}

	/**
	 * Crea en la carpeta indicada el zip del envío: el XML de cada documento seleccionado y el
	 * RequestEnvio que los describe.
	 *
	 * @return [zip] si todo va bien; [-1, mensaje] si el zip supera 50MB; null si hubo error
	 */
	public List<Object> crearZip(List<Entorno> seleccionados, String usuario, String ruta, Timestamp idEnvio) {
		List<Object> resultado = new ArrayList<Object>();
		// Document type 1 means tasaciones; any other value is treated as ISTC.
		boolean tasaciones = MainApp.tipoDocumento == 1;
		RequestEnvio request = new RequestEnvio();
		request.setUsuario(usuario);
		request.setIdEnvio(idEnvio.toString());
		request.setTipoDocumento(tasaciones ? "TASACION" : "ISTC");
		// mkdirs creates the folder when it is missing. The zip is named after the millisecond
		// value of idEnvio, so getTime() of 12345 gives Envio_12345.zip.
		new File(ruta).mkdirs();
		File zip = new File(ruta, "Envio_" + idEnvio.getTime() + ".zip");
		// try-with-resources closes the stream before the size check below, so zip.length()
		// measures the finished file. Any exception inside leads to a null result.
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
			for (Entorno entorno : seleccionados) {
				Documento documento = new Documento();
				documento.setReferencia(entorno.getREFERENCIA_POLIZA());
				String xml;
				if (tasaciones) {
					documento.setPlan(Utils.stringToInteger(entorno.getPLAN()));
					documento.setHojaCampo(Utils.stringToInteger(entorno.getHOJA_CAMPO()));
					xml = getDao().obtenerXMLTasacion(documento.getPlan(), documento.getReferencia(),
							entorno.getNIF_ASEGURADO(), documento.getHojaCampo());
				} else {
					// En las ISTC el año va como plan y la inspección como hoja de campo
					documento.setPlan(Utils.stringToInteger(entorno.getANIO()));
					documento.setHojaCampo(Utils.stringToInteger(entorno.getINSPECCION()));
					xml = new InspeccionSTCService().consultarInspeccionesSTCXML(documento.getPlan(),
							documento.getHojaCampo());
				}
				// The same name is used for the Documento and for its zip entry, so the request
				// lists each entry by its file name. Plan 23, reference A1 and sheet 5 give
				// 23_A1_5.xml. Two selections with the same plan, reference and sheet produce a
				// duplicate entry name, which ZipOutputStream rejects with an exception, and the
				// result is null.
				documento.setFichero(documento.getPlan() + "_" + documento.getReferencia() + "_"
						+ documento.getHojaCampo() + ".xml");
				request.getDocumento().add(documento);
				zos.putNextEntry(new ZipEntry(documento.getFichero()));
				// Each XML is written as UTF-8. A null XML ends in the catch and gives a null
				// result.
				zos.write(xml.getBytes(StandardCharsets.UTF_8));
				zos.closeEntry();
			}
			// The request is serialized after the loop so it lists every document. It is written
			// last, as RequestEnvio.xml, and a null serialization gives a null result.
			byte[] requestXML = EntornoJAXBService.INSTANCE.RequestEnvioToXML(request);
			if (requestXML == null) {
				return null;
			}
			zos.putNextEntry(new ZipEntry("RequestEnvio.xml"));
			zos.write(requestXML);
			zos.closeEntry();
		} catch (Exception e) {
			LOGGER.error("crearZip: ", e);
			return null;
		}
		// The limit is 52,428,800 bytes. The MB figure uses integer division: a 60,000,000-byte
		// zip shows as 57MB.
		if (zip.length() > TAMANIO_MAXIMO_ENVIO) {
			resultado.add(-1);
			resultado.add("Tama\u00f1o del env\u00edo: " + (zip.length() / (1024 * 1024)) + "MB");
		} else {
			resultado.add(zip);
		}
		return resultado;
	}

	/**
	 * Envía el zip creado por crearZip. Devuelve el ResponseEnvio del servidor, un mensaje de error,
	 * o null si la respuesta no se pudo leer. Si hubo que renovar el token, lo intenta otra vez.
	 */
	public Object obtenerRespuestaEnvios(List<?> listado) {
		Object respuesta = llamarWebServiceEnvios(listado);
		if (NUEVO_TOKEN.equals(respuesta)) {
			respuesta = llamarWebServiceEnvios(listado);
		}
		return respuesta;
	}

	private Object llamarWebServiceEnvios(List<?> listado) {
		try {
			EnvioApi api = new EnvioApi();
			// Both timeouts are in milliseconds, 3,600,000 each.
			api.getApiClient().setConnectTimeout(3600000); // Una hora
			api.getApiClient().setReadTimeout(3600000); // Una hora
			// Sends the main perito code, the application version, the first list element (the zip
			// from crearZip) and the current access token, then takes the raw response bytes.
			byte[] xml = api.enviarWithHttpInfo(new PerfilService().obtenerCodigoPeritoPrincipal(),
					new EncargosService().obtenerVersion(), listado.get(0), MainApp.getAccessToken()).getData();
			// The bytes are unmarshalled with the responseenvio package context, and the value is
			// unwrapped from its JAXBElement. A parse error gives null, not a message.
			JAXBContext context = JAXBContext.newInstance("es.agroseguro.tablet2020.comunicacion.responseenvio");
			return ((JAXBElement<?>) context.createUnmarshaller().unmarshal(new ByteArrayInputStream(xml))).getValue();
		} catch (ApiException e) {
			LOGGER.error("ERROR llamada a WS envio ", e);
			return tratarErrorWebService(e);
		} catch (Exception e) {
			LOGGER.error("ERROR al tratar la respuesta del envio ", e);
			return null;
		}
	}

	/**
	 * Pide al servidor el estado de las hojas de campo del perito. Devuelve las Parcelas dadas de baja
	 * o tasadas por otro perito, o un mensaje de error.
	 */
	public Object obtenerRespuestaEstadoHojasCampo() {
		Object respuesta = llamarWebServiceEstadoHojasCampo();
		if (NUEVO_TOKEN.equals(respuesta)) {
			respuesta = llamarWebServiceEstadoHojasCampo();
		}
		return respuesta;
	}

	private Object llamarWebServiceEstadoHojasCampo() {
		try {
			ParcelasActualizarApi api = new ParcelasActualizarApi();
			// Returns the response data as it comes. Only ApiException is caught here, so other
			// exceptions reach the caller.
			return api.estadoHojasWithHttpInfo(new PerfilService().obtenerCodigoPeritoPrincipal(),
					new EncargosService().obtenerVersion(), MainApp.getAccessToken()).getData();
		} catch (ApiException e) {
			LOGGER.error("ERROR llamada a WS estado hojas de campo ", e);
			return tratarErrorWebService(e);
		}
	}

	/** Mensaje para el usuario según el código de error; en 401 y 406 renueva el token. */
	public static String tratarErrorWebService(ApiException e) {
		// Code 0 is a connection failure. 401 and 406 re-identify with the stored user and
		// password and return the sentinel so the caller retries; if that identification throws,
		// an unauthorized message is returned. Any other code, for example 403 or 500, gives
		// "Internal Server Error".
		switch (e.getCode()) {
		case 0:
			return "Error de conexion con el servidor";
		case 400:
			return "Parametros Erroneos. Bad Request.";
		case 404:
			return "Recurso no encontrado. Not Found";
		case 401:
		case 406:
			try {
				new IdentificacionService().obtenerIdentificacion(MainApp.getUsuarioAcceso(),
						MainApp.getPasswordUsuarioAcceso(), 1);
				return NUEVO_TOKEN;
			} catch (Exception e1) {
				LOGGER.error("ERROR al obtener identificador ", e1);
				return "Operacion No Autorizada. Unauthorized.";
			}
		default:
			return "Internal Server Error";
		}
	}

	/**
	 * Marca las tasaciones con la opción de impresión del resumen y el envío por correo, las guarda,
	 * las pasa a estado 6 (salvo las enviadas) y rellena el resumen con sus datos.
	 */
	public void marcarDocumentos(List<TasacionHC> tasaciones, Integer opcion, boolean correo,
			ResumenImpresionDataBean resumen) {
		// The list must not be empty: every header field of the summary comes from the first
		// tasación, including the capital type taken from its first insured capital.
		TasacionHC primera = tasaciones.get(0);
		Integer plan = primera.getIdentificador().getPlan();
		Integer linea = primera.getCabecera().getLinea();
		Integer tipoCapital = primera.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()
				.get(0).getTipo();
		CondicionadoMapper condicionado = DAOFactory.INSTANCE.createDAO(CondicionadoMapper.class);
		resumen.setPlan(plan);
		resumen.setReferenciaSeguro(primera.getIdentificador().getReferencia());
		resumen.setAseguradoNif(primera.getCabecera().getAsegurado().getNif());
		resumen.setAseguradoNombre(primera.getCabecera().getAsegurado().getNombreAsegurado());
		resumen.setLineaId(linea);
		resumen.setLineaDes(condicionado.obtenerDescripcionLinea(linea));
		resumen.setModeloId(primera.getCabecera().getModelo());
		resumen.setModeloDes(new HojaCampoService().obtenerTipoDocumento(primera.getCabecera().getModelo()));
		resumen.setTipoCapitalId(tipoCapital);
		resumen.setTipoCapitalDes(condicionado.obtenerDescTipoCapitalXCodigo(plan, linea,
				primera.getCabecera().getReferContratacion().getModulo(), tipoCapital));
		resumen.setPeritoId(new PerfilService().obtenerCodigoPeritoPrincipal());
		resumen.setFechaHora(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
		// opcion is unboxed, so it must not be null. 2 gives the waiver footer and mark R, 3 gives
		// the other-causes footer and mark O; any other value, such as 1, gives mark S with no
		// footer.
		if (opcion == 2) {
			resumen.setPie("El asegurado renuncia a la impresi\u00f3n del resumen");
		} else if (opcion == 3) {
			resumen.setPie("Resumen no impreso por otras causas");
		}

		MarcaImpresion marca = (opcion == 2) ? MarcaImpresion.R : (opcion == 3) ? MarcaImpresion.O : MarcaImpresion.S;
		HojaCampoMapper hojaCampoMapper = DAOFactory.INSTANCE.createDAO(HojaCampoMapper.class);
		try {
			// One context serves every tasación in the loop.
			JAXBContext context = JAXBContext.newInstance("es.agroseguro.tablet2020.model.tasacionhc");
			TransactionManager.INSTANCE.begin();
			for (TasacionHC tasacion : tasaciones) {
				String hojaCampo = Utils.integerToString(tasacion.getIdentificador().getHojaCampo());
				// One summary row per risk per tasación, so two tasaciones with 2 and 1 risks add
				// 3 rows.
				for (RiesgoTasar riesgo : tasacion.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()) {
					ResumenImpresionDetalleDataBean detalle = new ResumenImpresionDetalleDataBean();
					detalle.setHojaCampo(hojaCampo);
					detalle.setParcela(tasacion.getParcelaReal().getHoja() + "-" + tasacion.getParcelaReal().getParcela());
					detalle.setRiesgo(riesgo.getCodigo() + " " + Utils.stringNullCheck(riesgo.getDescriptivo()));
					resumen.getDetalle().add(detalle);
				}
				tasacion.getFirma().setMarcaImpresion(marca);
				tasacion.getFirma().setEnvioPorCorreo(correo ? SiNo.SI : SiNo.NO);
				Integer hoja = tasacion.getIdentificador().getHojaCampo();
				String referencia = tasacion.getIdentificador().getReferencia();
				String nif = tasacion.getCabecera().getAsegurado().getNif();
				// The state is read before the XML is saved. Only state 7 is kept; null or any
				// other state becomes 6.
				Integer estado = getDao().obtenerEstadoTasacion(tasacion.getIdentificador().getPlan(), referencia, nif, hoja);
				// The tasación is serialized again after the print mark and email flag are set, so
				// the stored XML carries them.
				hojaCampoMapper.crearTasacionesXML(tasacion.getIdentificador().getPlan(), referencia, nif, hoja,
						HojaCampoJAXBService.INSTANCE.TasacionHCToXML(tasacion, context));
				if (estado == null || estado != 7) {
					getDao().actualizarEstadoTasacionDetalle(tasacion.getIdentificador().getPlan(), referencia, nif, hoja, 6);
				}
			}
			// One commit covers every tasación. Any failure rolls back all of them and is rethrown
			// as IllegalStateException with the cause; rows already added to the summary stay in
			// the bean.
			TransactionManager.INSTANCE.commit();
		} catch (Exception e) {
			LOGGER.error("marcarDocumentos: ", e);
			TransactionManager.INSTANCE.rollback();
			throw new IllegalStateException("No se pudieron guardar las tasaciones", e);
		}
	}

	/** Rellena la plantilla de impresión de la hoja de campo. */
	public PlantillaTasacionHC cargarInformacionTasacionHC(TasacionHC hc) {
		PlantillaTasacionHC plantilla = new PlantillaTasacionHC();
		// Each field goes through valor, so a missing nested part blanks only that entry. For
		// example, a null firma leaves the signing fields empty and the rest filled.
		plantilla.setTitulo("HOJA DE CAMPO " + valor(() -> hc.getIdentificador().getHojaCampo()));
		Map<String, String> datos = plantilla.getDatos();
		datos.put("Plan", valor(() -> hc.getIdentificador().getPlan()));
		datos.put("Referencia", valor(() -> hc.getIdentificador().getReferencia()));
		datos.put("L\u00ednea", valor(() -> hc.getCabecera().getLinea()));
		datos.put("M\u00f3dulo", valor(() -> hc.getCabecera().getReferContratacion().getModulo()));
		datos.put("Tipo de documento", valor(() -> new HojaCampoService().obtenerTipoDocumento(hc.getCabecera().getModelo())));
		datos.put("NIF asegurado", valor(() -> hc.getCabecera().getAsegurado().getNif()));
		datos.put("Asegurado", valor(() -> hc.getCabecera().getAsegurado().getNombreAsegurado()));
		datos.put("Hoja - Parcela", valor(() -> hc.getParcelaReal().getHoja() + " - " + hc.getParcelaReal().getParcela()));
		datos.put("Nombre parcela", valor(() -> hc.getParcelaReal().getNombreParcela()));
		datos.put("Provincia / T\u00e9rmino", valor(() -> hc.getParcelaReal().getUbicacion().getProvincia() + " / "
				+ hc.getParcelaReal().getUbicacion().getTermino()));
		datos.put("Cultivo / Variedad", valor(() -> hc.getParcelaReal().getCosecha().getCultivo() + " / "
				+ hc.getParcelaReal().getCosecha().getVariedad()));
		datos.put("Fecha tasaci\u00f3n", valor(() -> new SimpleDateFormat("dd/MM/yyyy").format(hc.getCabecera().getFechaTasacion())));
		// Only the first perito is printed; an empty list gives an empty string through valor.
		datos.put("Perito", valor(() -> hc.getPeritacion().getPeritos().getPerito().get(0).getCodigo() + " "
				+ hc.getPeritacion().getPeritos().getPerito().get(0).getNombrePerito()));
		datos.put("Lugar de firma", valor(() -> hc.getFirma().getLugar()));
		datos.put("Fecha de firma", valor(() -> new SimpleDateFormat("dd/MM/yyyy").format(hc.getFirma().getFechaFirma())));
		datos.put("Conforme", valor(() -> hc.getFirma().getConforme()));
		// The risk loop is not wrapped in valor, so the missing parts are checked here.
		if (hc.getPeritacion() != null && hc.getPeritacion().getRiesgosPeritacion() != null) {
			for (RiesgoTasar riesgo : hc.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()) {
				plantilla.getRiesgos().add(riesgo.getCodigo() + " " + Utils.stringNullCheck(riesgo.getDescriptivo()));
			}
		}
		plantilla.setObservaciones(valor(() -> hc.getFirma().getObservaciones()));
		return plantilla;
	}

	/** Rellena la plantilla de impresión de la inspección STC. */
	public PlantillaInspeccionSTC cargarInformacionISTC(InspeccionSTC istc) {
		PlantillaInspeccionSTC plantilla = new PlantillaInspeccionSTC();
		plantilla.setTitulo("INSPECCI\u00d3N STC " + valor(() -> istc.getIdentificador().getAnio()) + "/"
				+ valor(() -> istc.getIdentificador().getInspeccion()));
		Map<String, String> datos = plantilla.getDatos();
		datos.put("Plan", valor(() -> istc.getCabecera().getDatosSeguro().getPlan()));
		datos.put("L\u00ednea", valor(() -> istc.getCabecera().getDatosSeguro().getLinea()));
		datos.put("Referencia", valor(() -> istc.getCabecera().getDatosSeguro().getReferencia()));
		datos.put("M\u00f3dulo", valor(() -> istc.getCabecera().getDatosSeguro().getModulo()));
		datos.put("Colectivo", valor(() -> istc.getCabecera().getDatosSeguro().getReferenciaColectivo()));
		datos.put("NIF asegurado", valor(() -> istc.getCabecera().getAsegurado().getNif()));
		datos.put("Asegurado", valor(() -> istc.getCabecera().getAsegurado().getNombreAsegurado()));
		datos.put("Lugar de firma", valor(() -> istc.getFirma().getLugar()));
		datos.put("Fecha de firma", valor(() -> new SimpleDateFormat("dd/MM/yyyy").format(istc.getFirma().getFechaFirma())));
		// One line per parcel, as "Hoja de campo 5 - state observations", with null state or
		// observations blanked by stringNullCheck.
		if (istc.getListParcelas() != null) {
			for (es.agroseguro.tablet2020.model.inspeccionstc.Parcela parcela : istc.getListParcelas()) {
				plantilla.getParcelas().add("Hoja de campo " + parcela.getHojaCampo() + " - "
						+ Utils.stringNullCheck(parcela.getEstadoTasacion()) + " "
						+ Utils.stringNullCheck(parcela.getObservaciones()));
			}
		}
		plantilla.setObservaciones(valor(() -> istc.getFirma().getObservaciones()));
		return plantilla;
	}

	/** Texto del dato, o vacío si falta alguna parte del documento. */
	private static String valor(Supplier<Object> dato) {
		// The supplier runs only inside this try, so a null anywhere in the getter chain or an
		// empty list gives "". Other exceptions propagate, and a null value also gives "".
		try {
			Object valor = dato.get();
			return valor == null ? "" : valor.toString();
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			return "";
		}
	}
}
