/*
 * Enum singleton that loads pending field-assessment assignments and the documents tied to them,
 * and keeps the loaded data in shared fields for the rest of the client. Assignments arrive either
 * as XML, unmarshalled with JAXB against a schema, or from a REST call whose JSON Gson binds to
 * the same EncargosPendientes type. Each of the three unmarshal methods rebuilds the shared
 * contexto and unmarshaller fields for its own context path, so concurrent callers overwrite each
 * other's settings. getEncargosPendientes wraps the web call and retries it once after a token
 * renewal. The remaining helpers look up assignments, parcels and experts by composite keys and
 * replace list elements in place.
 */
package agro.tasclient.encargos.service;

import agro.tasclient.MainApp;
import agro.tasclient.clientestablet.ApiException;
import agro.tasclient.clientestablet.ApiResponse;
import agro.tasclient.clientestablet.ZoolException;
import agro.tasclient.clientestablet.aceptarRechazarEncargo.ApiResponseBadRequest;
import agro.tasclient.clientestablet.aceptarRechazarEncargo.ApiResponseNotFound;
import agro.tasclient.clientestablet.encargosPendientes.ConsultaEncargosApi;
import agro.tasclient.encargos.model.ModeloPredocumento;
import agro.tasclient.perfil.service.PerfilService;
import agro.tasclient.root.service.IdentificacionService;
import agro.tasclient.utils.FechaUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.ResponseDescargaDocumentos;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.EncargoPendiente;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.EncargosPendientes;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.IDEncargo;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.ListaParcelas;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.Parcela;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.Perito;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.PeritosAsignados;
import es.agroseguro.tablet2020.model.predocumento.Predocumento;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public enum EncargosJAXBService
{
	/**
	 * The single instance; every caller reads and writes the fields below through it.
	 */
	INSTANCE;

	public static final int MODELO_X = 1;
	/**
	 * Last loaded list: replaced by getEncargosDesdeXML, by the web call (which first clears it to
	 * null) or by setEncargosPendientes; getEncargoPendiente searches it.
	 */
	public EncargosPendientes					    encargosPendientes;
	/**
	 * Result of the last getEncargoPendiente lookup, null when nothing matched; it can also be set
	 * directly.
	 */
	public 	EncargoPendiente						encargoPendiente;
	public	byte[] 									xmlEncargosPendientes;

	/**
	 * Built for a new context path at the start of each unmarshal method, and getUnmarshaller
	 * reads it, so it must be set before that call.
	 */
	private JAXBContext 						contexto 			= null;
	private Class 								objectFactoryClass 	= null;
	private Object 								objectFactory 		= null;
	private Marshaller 							marshaller 			= null;
	private Unmarshaller 						unmarshaller 		= null;
	private String 								contextPath 		= null;

	//UNMARSHALLER DE CLASES XML---------------------------------------------------

	public void getEncargosDesdeXML(InputStream file)
			throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InstantiationException, Exception {

		contextPath = "es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente";

		// Loading ObjectFactory by name sits outside the try, so ClassNotFoundException or
		// instantiation errors reach the caller instead of being printed.
		objectFactoryClass = Class.forName(contextPath + ".ObjectFactory");
		objectFactory = objectFactoryClass.newInstance();

		try {
			ArrayList ins = new ArrayList();

			contexto = JAXBContext.newInstance(contextPath);
			final String PATHSRC = new File("resources/xsd").getAbsolutePath();
			// The _mok class is the anchor whose getResourceAsStream opens the schema inside
			// getUnmarshaller.
			unmarshaller = getUnmarshaller(PATHSRC+"ResponseEncargosPendientes.xsd", EncargosPendientes_mok.class);


			// The stream is buffered once because it can be read only once, while up to two
			// readers below decode the same bytes.
			byte[] datos = leerBytes(file);
			Reader reader = new InputStreamReader(new ByteArrayInputStream(datos), "UTF-8");
			Reader reader2 = new InputStreamReader(new ByteArrayInputStream(datos), "ISO-8859-1");
			InputStreamReader reader3 = new InputStreamReader(new ByteArrayInputStream(datos), "CP1252");

			if (ins.size() == 0) {
				JAXBElement obj  = null;
				// se intenta primero con CP1252 y, si falla, con UTF-8
				try {
					obj = (JAXBElement) unmarshaller.unmarshal(reader3);
				}catch (Exception e2){
					try {
						// If this attempt also fails, obj stays null, the getValue call below
						// throws NullPointerException, and the outer catch prints it, so
						// encargosPendientes keeps its previous value.
						obj = (JAXBElement) unmarshaller.unmarshal(reader);

					}catch (Exception e1){
						e1.printStackTrace();
					}finally {
						// The caller's InputStream was already read whole and closed by
						// leerBytes, so it is closed after this method.
						reader2.close();
					}
				}finally {

					reader.close();

				}

				// Unmarshalling yields a JAXBElement wrapper; its value is the EncargosPendientes
				// root, which replaces the shared list.
				encargosPendientes = (EncargosPendientes) obj.getValue();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds an unmarshaller from the current contexto with schema validation; if the schema
	 * cannot be parsed the SAXException is swallowed and the unmarshaller is returned without a
	 * schema. The handler returns true for every event, so unmarshalling continues past each
	 * validation problem.
	 */
	private Unmarshaller getUnmarshaller(String xsdFile, Class clase)
			throws JAXBException {

		Unmarshaller unmarshaller = null;
		try {
			unmarshaller = contexto.createUnmarshaller();
			// The W3C XML Schema namespace selects the XSD schema language.
			SchemaFactory sf = SchemaFactory
					.newInstance("http://www.w3.org/2001/XMLSchema");			
			unmarshaller.setSchema(sf.newSchema(new StreamSource(
					clase.getResourceAsStream(xsdFile))));
			// los eventos de validacion no interrumpen el unmarshal
			unmarshaller.setEventHandler(new ValidationEventHandler() {
				@Override
				public boolean handleEvent(ValidationEvent event) {

					return true;
				}
			});
		} catch (SAXException e1) {

		}
		return unmarshaller;
	}

	/**
	 * Reads the whole stream into memory and closes it.
	 */
	private static byte[] leerBytes(InputStream file) throws IOException {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		// Copies in 8192-byte chunks until read returns -1 at end of stream.
		byte[] buffer = new byte[8192];
		int leidos;
		try {
			while ((leidos = file.read(buffer)) != -1) {
				salida.write(buffer, 0, leidos);
			}
		} finally {
			// Closes the caller's stream even when a read fails.
			file.close();
		}
		return salida.toByteArray();
	}

	//get y set del servicio----------------
	private Object llamarWebServiceEncargosPendientes(){
		// Cleared first so every path that reaches the final return yields null instead of an
		// older list.
		encargosPendientes = null;
		ConsultaEncargosApi consultaEncargosApi = new ConsultaEncargosApi();
		// Both timeouts are in milliseconds: 3600000 ms is one hour.
		consultaEncargosApi.getApiClient().setConnectTimeout(3600000);
		consultaEncargosApi.getApiClient().setReadTimeout(3600000);
		EncargosService encargosService = new EncargosService();
		// This formatted timestamp goes to construirClienteRecepcionAvisos with any warnings
		// received.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String fecha = simpleDateFormat.format(new Date());
		try {
			PerfilService perfilService=new PerfilService();
			Integer codigoPeritoPpal = perfilService.obtenerCodigoPeritoPrincipal();
			ApiResponse encargosPendientesResponse=null;
			String version=encargosService.obtenerVersion();
			// The query window ends today in yyyy-MM-dd form and starts at the date
			// restaMesesFecha gives for two months back.
			String fechaHASTA = FechaUtils.TimestampToString(new Timestamp(System.currentTimeMillis()), "yyyy-MM-dd");
			String fechaDESDE = FechaUtils.restaMesesFecha(new Date(),2);
			encargosPendientesResponse  = consultaEncargosApi.constultarEncargosWithHttpInfo(codigoPeritoPpal,version, encargosService.obtenerCondicionados()
					,fechaDESDE, fechaHASTA, MainApp.getAccessToken());
			// Only status 200 is parsed; any other status returned without an exception falls
			// through to the null return.
			if(encargosPendientesResponse.getStatusCode()==200){
				Gson gson = new Gson();
				// The client gives the body as a Gson LinkedTreeMap, so it is turned back into a
				// JSON tree and then a string before being bound to the typed class.
				Object object = gson.toJsonTree((LinkedTreeMap) encargosPendientesResponse.getData());
				JsonObject json = ((JsonElement) object).getAsJsonObject();
				String jsonString = json.toString();
				// replaceAll rewrites every occurrence in the whole JSON text, so a key such as
				// "idencargo" is sent to Gson as "idEncargo" before binding to EncargosPendientes.
				jsonString = jsonString.replaceAll("idencargo", "idEncargo");
				jsonString = jsonString.replaceAll("fservidor", "fServidor");
				encargosPendientes = gson.fromJson(jsonString, EncargosPendientes.class);
				// Warnings are forwarded only when the list is present and non-empty.
				if (encargosPendientes.getAvisos() != null && encargosPendientes.getAvisos().getAviso() != null
						&& encargosPendientes.getAvisos().getAviso().size() > 0) {
					encargosService.construirClienteRecepcionAvisos(encargosPendientes.getAvisos().getAviso(), encargosService, fecha);
				}
				return  encargosPendientes;
			}
		}catch (ApiException e){
			Gson gson = new Gson();
			// Each handled status maps to a message String for the caller; the value "NUEVO TOKEN"
			// tells getEncargosPendientes that the session was renewed and the call should be
			// repeated. Codes not listed leave the switch and end at the null return.
			switch (e.getCode()) {
				case 401:
					try {
				// Gson returns null for an empty body, which is the case handled as a plain
				// unauthorized error.
				ZoolException zoolException = gson.fromJson(e.getResponseBody(), ZoolException.class);
				if (zoolException == null) {
					return "Operacion No Autorizada. Unauthorized.";
				} else {
					IdentificacionService identificacionService = new IdentificacionService();
					identificacionService.obtenerIdentificacion(MainApp.getUsuarioAcceso(), MainApp.getPasswordUsuarioAcceso(), 1);
					return "NUEVO TOKEN";
				}
					} catch (Exception a){
						return "Operacion No Autorizada. Unauthorized.";
					}
				case 403:
					return "Identificación incorrecta del usuario.";
				case 406:
					IdentificacionService identificacionService = new IdentificacionService();
					try {
						identificacionService.obtenerIdentificacion(MainApp.getUsuarioAcceso(), MainApp.getPasswordUsuarioAcceso(), 1);
						return "NUEVO TOKEN";
					} catch (Exception b) {
						return "Error 406: Not Acceptable";
					}
				case 500:
					return "Internal Server Error";
				case 400:
					// For 400 and 404 the body may carry warnings, which are forwarded before the
					// message is returned.
					ApiResponseBadRequest apiResponseBadRequest = gson.fromJson(e.getResponseBody(), ApiResponseBadRequest.class);
					if (apiResponseBadRequest != null && apiResponseBadRequest.getAvisos() != null
							&& apiResponseBadRequest.getAvisos().getAviso() != null) {
						encargosService.construirClienteRecepcionAvisos(apiResponseBadRequest.getAvisos().getAviso(), encargosService, fecha);
					}
					return "Error 400 bad request";
				case 404:
					ApiResponseNotFound apiResponseNotFound = gson.fromJson(e.getResponseBody(), ApiResponseNotFound.class);
					if (apiResponseNotFound != null && apiResponseNotFound.getAvisos() != null
							&& apiResponseNotFound.getAvisos().getAviso() != null) {
						encargosService.construirClienteRecepcionAvisos(apiResponseNotFound.getAvisos().getAviso(), encargosService, fecha);
					}
					return "Error 404 not found";
				case 0:
					return "Error de conexion con el servidor";
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}

		// Reached on a non-200 status, an unlisted error code or any other exception; the field
		// was cleared at the start, so this is null.
		return encargosPendientes;
	}

	/**
	 * Returns EncargosPendientes on success, a message String on error, or null. After a "NUEVO
	 * TOKEN" result it calls the web service exactly once more and returns that second result as
	 * it is, even if it is "NUEVO TOKEN" again.
	 */
	public Object getEncargosPendientes(){
		Object object = null;
		Object respuestaApi = llamarWebServiceEncargosPendientes(); // do api call
		if (respuestaApi instanceof String && ((String) respuestaApi).equals("NUEVO TOKEN")) {
			respuestaApi = llamarWebServiceEncargosPendientes(); // do api call again after token renewal
		}
		return respuestaApi;
	}

	public void  setEncargosPendientes(EncargosPendientes encargosPendientesO){
		encargosPendientes = encargosPendientesO;
	}
	/**
	 * Matches on year, number and zone, all three with equals, and keeps the first hit; returns
	 * null when the shared list is null or nothing matches.
	 */
	public 	EncargoPendiente getEncargoPendiente(IDEncargo idEncargo){
		encargoPendiente = null;
		if(encargosPendientes != null){
			for(int i=0; i<encargosPendientes.getEncargoPendiente().size(); i++){
				if(encargosPendientes.getEncargoPendiente().get(i).getIDEncargo().getAnio().equals(idEncargo.getAnio())
						&& encargosPendientes.getEncargoPendiente().get(i).getIDEncargo().getNumero().equals(idEncargo.getNumero())
						&& encargosPendientes.getEncargoPendiente().get(i).getIDEncargo().getZona().equals(idEncargo.getZona())){
					encargoPendiente = encargosPendientes.getEncargoPendiente().get(i);
					break;
				}
			}
		}
		return encargoPendiente;
	}
	public void  setEncargoPendiente(EncargoPendiente encargoPendienteO){
		encargoPendiente = encargoPendienteO;
	}
	public	ListaParcelas getListaParcelas(EncargoPendiente encargoPendiente){
		return encargoPendiente.getListaParcelas();
	}
	public 	void setListaParcelas(EncargoPendiente encargoPendiente, ListaParcelas listaParcelas){
		encargoPendiente.setListaParcelas(listaParcelas);
	}
	/**
	 * All five keys must be equal, the capital type compared by its code; the first matching
	 * parcel is returned, or null if none matches.
	 */
	public Parcela getParcela(ListaParcelas listaParcelas, String referencia, Integer plan, Integer hoja, Integer numeroParcela, String codigoCapital) {
		Parcela parcelaO = null;
		for(int i=0; i<listaParcelas.getParcela().size(); i++){
			if(referencia.equals(listaParcelas.getParcela().get(i).getReferencia()) 
					&& plan.equals(listaParcelas.getParcela().get(i).getPlan())
					&& hoja.equals(listaParcelas.getParcela().get(i).getHoja())
					&& numeroParcela.equals(listaParcelas.getParcela().get(i).getParcela())
					&& codigoCapital.equals(listaParcelas.getParcela().get(i).getTipoCapital().getCodigo())){
				parcelaO = listaParcelas.getParcela().get(i);
				break;
			}
		}
		return parcelaO;
	}
	public void setParcela(ListaParcelas listaParcelas, Parcela parcelaO){
		int i = -1;
		// The element is found by the same five keys as parcelO and replaced at its position; if
		// none matches, indexOf gives -1 and set throws IndexOutOfBoundsException.
		i = listaParcelas.getParcela().indexOf(this.getParcela(listaParcelas, parcelaO.getReferencia(), parcelaO.getPlan(), parcelaO.getHoja(), parcelaO.getParcela(), parcelaO.getTipoCapital().getCodigo()));
		listaParcelas.getParcela().set(i, parcelaO);
	}

	/**
	 * Returns the first expert whose code equals codigoPerito, or null.
	 */
	public Perito getPerito(PeritosAsignados peritosAsignados, Integer codigoPerito) {
		Perito perito = null;
		for(int i=0; i<peritosAsignados.getPerito().size(); i++){
			if(codigoPerito.equals(peritosAsignados.getPerito().get(i).getCodigo())){
				perito = peritosAsignados.getPerito().get(i);
				break;
			}
		}
		return perito;
	}
	public void setPerito(PeritosAsignados peritosAsignados, Perito peritoO){
		int i = -1;
		// Replaces the expert with the same code at its position; with no match the index is -1
		// and set throws IndexOutOfBoundsException.
		i = peritosAsignados.getPerito().indexOf(this.getPerito(peritosAsignados, peritoO.getCodigo()));
		peritosAsignados.getPerito().set(i, peritoO);
	}

	public PeritosAsignados getPeritosAsignados(EncargoPendiente parcelaO){
		return parcelaO.getPeritosAsignados();
	}
	public void setPeritosAsignados(EncargoPendiente parcelaO, PeritosAsignados peritosAsignados){
		parcelaO.setPeritosAsignados(peritosAsignados);
	}

	//setters y getters del xml de encargos pendientes
	public byte[] getXmlEncargosPendientes() {
		return xmlEncargosPendientes;
	}
	public void setXmlEncargosPendientes(byte[] xmlEncargosPendientes) {
		this.xmlEncargosPendientes = xmlEncargosPendientes;
	}

	//UNMARSHALLER PARA DOCUMENTOS DESCARGADOS
	public ResponseDescargaDocumentos getResponseDescargaDocumentosDesdeXML(InputStream file)
			throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InstantiationException, Exception {

		// Same steps as getEncargosDesdeXML for the downloaded-documents schema, but it tries
		// UTF-8 first and then ISO-8859-1, and returns the result instead of storing it.
		contextPath = "es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos";

		objectFactoryClass = Class.forName(contextPath + ".ObjectFactory");
		objectFactory = objectFactoryClass.newInstance();

		ResponseDescargaDocumentos documentosDescargados = null;

		try {
			ArrayList ins = new ArrayList();

			contexto 	 = JAXBContext.newInstance(contextPath);
			final String PATHSRC =  new File("resources/xsd").getAbsolutePath();
			unmarshaller = getUnmarshaller(PATHSRC+"ResponseDescargaDocumentos.xsd", ResponseDescargaDocumentos_mok.class);

			byte[] datos = leerBytes(file);
			Reader reader = new InputStreamReader(new ByteArrayInputStream(datos), "UTF-8");
			Reader reader2 = new InputStreamReader(new ByteArrayInputStream(datos), "ISO-8859-1");

			if (ins.size() == 0) {
				JAXBElement obj = null;
				try {
					obj = (JAXBElement) unmarshaller.unmarshal(reader);
				}catch (Exception e1) {
					try {
						// Second decoding of the same buffered bytes; if it also fails obj stays
						// null and the NullPointerException from getValue is caught below, so the
						// method returns null.
						obj = (JAXBElement) unmarshaller.unmarshal(reader2);
					}catch (Exception e2){
						e2.printStackTrace();
					}finally {
						reader2.close();
					}
				} finally{
					reader.close();

				}

				documentosDescargados = (ResponseDescargaDocumentos) obj.getValue();
				return documentosDescargados;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return documentosDescargados;
	}
	
	//UNMARSHALLER PREDOCUMENTOS

	public ModeloPredocumento getPredocumento(InputStream fileIS) {
		// The model is created before parsing, so the caller always gets an object; on any failure
		// its Predocumento is simply not set.
		ModeloPredocumento predocumento = new ModeloPredocumento();
		try{
			getPredocumentoDesdeXML(fileIS, predocumento);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return predocumento;
	}

	/**
	 * Fills the given model instead of returning a value; it follows the same UTF-8 then
	 * ISO-8859-1 order as the documents parser.
	 */
	public void getPredocumentoDesdeXML(InputStream file, ModeloPredocumento predocumento)
			throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InstantiationException, Exception {

		contextPath = "es.agroseguro.tablet2020.model.predocumento";

		objectFactoryClass = Class.forName(contextPath + ".ObjectFactory");
		objectFactory = objectFactoryClass.newInstance();

		try {
			ArrayList ins = new ArrayList();

			contexto 	 = JAXBContext.newInstance(contextPath);
			final String PATHSRC =  new File("resources/xsd").getAbsolutePath();

			unmarshaller = getUnmarshaller(PATHSRC+"Predocumento.xsd", Predocumento_mok.class);

			byte[] datos = leerBytes(file);
			Reader reader = new InputStreamReader(new ByteArrayInputStream(datos), "UTF-8");
			Reader reader2 = new InputStreamReader(new ByteArrayInputStream(datos), "ISO-8859-1");

			if (ins.size() == 0) {
				JAXBElement obj = null;
				try {
					obj = (JAXBElement) unmarshaller.unmarshal(reader);
				}catch (Exception e1) {
					try{
						obj = (JAXBElement) unmarshaller.unmarshal(reader2);
					}catch (Exception e2){
						e2.printStackTrace();
					}finally {
						reader2.close();
					}
				} finally {
					reader.close();

				}

				// A failed double parse leaves obj null, so this line throws and the model is left
				// unchanged.
				predocumento.setPredocumento((Predocumento) obj.getValue());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
