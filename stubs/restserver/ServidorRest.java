// Stand-in for the insurer's REST server (the services the tablet client calls); see the class comment.
package restserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import es.agroseguro.tablet2020.comunicacion.requestenvio.Documento;
import es.agroseguro.tablet2020.comunicacion.requestenvio.RequestEnvio;
import es.agroseguro.tablet2020.comunicacion.responseenvio.DocumentosRP;
import es.agroseguro.tablet2020.comunicacion.responseenvio.Errores;
import es.agroseguro.tablet2020.comunicacion.responseenvio.IdDocumentoRP;
import es.agroseguro.tablet2020.comunicacion.responseenvio.ResponseEnvio;
import es.agroseguro.tablet2020.comunicacion.respuestadescargacondicionados.CondicionadoActualizado;
import es.agroseguro.tablet2020.comunicacion.respuestadescargacondicionados.CondicionadosActualizados;
import es.agroseguro.tablet2020.comunicacion.respuestadescargacondicionados.ResponseDescargaCondicionados;
import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.Aviso;
import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.Avisos;
import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.CondicionadoDesactualizado;
import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.DetalleParcela;
import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.Detalles;
import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.DocumentoDescargado;
import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.DocumentosDescargados;
import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.Incidencia;
import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.Incidencias;
import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.ResponseDescargaDocumentos;
import es.agroseguro.tablet2020.model.infoadicional.historialhi.HistorialHI;
import es.agroseguro.tablet2020.model.infoadicional.polizars.PolizaRS;
import es.agroseguro.tablet2020.model.infoadicional.siniestrossi.SiniestrosSI;
import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import es.agroseguro.tablet2020.model.predocumento.Predocumento;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import generated.FicheroHC;
import generated.Item;
import generated.Registro;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;

/**
 * Stand-in for the insurer's REST server that the tablet client calls (sign-in, encargos
 * pendientes, aceptar/rechazar, descarga de documentos, descarga de condicionados, estado de las
 * hojas de campo, envío). It answers on 127.0.0.1 from its data file (peritos, encargos with their
 * parcels, the documents of each parcel, pólizas, condicionados) and from what it is sent: it keeps
 * accepted/rejected encargos, downloaded parcels, received documents and sessions in memory.
 * Start: java restserver.ServidorRest [datos.json] [puerto] (defaults stubs/restserver/datos.json,
 * 18089).
 */
public class ServidorRest {

	private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
	private final JsonObject datos;
	/** token -> {perito, instante de emisión} */
	private final Map<String, long[]> sesiones = new HashMap<String, long[]>();
	/** hoja de campo -> perito que la descargó */
	private final Map<Integer, Integer> descargadas = new HashMap<Integer, Integer>();
	/** hoja de campo -> perito cuya tasación se recibió y aceptó */
	private final Map<Integer, Integer> tasadas = new HashMap<Integer, Integer>();
	/** "anio/inspeccion" de las ISTC recibidas */
	private final Set<String> istcRecibidas = new HashSet<String>();
	private HttpServer servidor;

	public ServidorRest(String datosJson) {
		datos = JsonParser.parseString(datosJson).getAsJsonObject();
	}

	public static void main(String[] args) throws Exception {
		String fichero = args.length > 0 ? args[0] : "stubs/restserver/datos.json";
		int puerto = args.length > 1 ? Integer.parseInt(args[1]) : 18089;
		ServidorRest s = new ServidorRest(new String(Files.readAllBytes(Paths.get(fichero)), StandardCharsets.UTF_8));
		System.out.println("Servidor REST en http://127.0.0.1:" + s.arrancar(puerto));
	}

	/** Arranca en 127.0.0.1 (puerto 0: uno libre) y devuelve el puerto. */
	public int arrancar(int puerto) throws Exception {
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.createContext("/", this::atender);
		servidor.start();
		return servidor.getAddress().getPort();
	}

	public void parar() {
		servidor.stop(0);
	}

	private void atender(HttpExchange ex) {
		try {
			String[] ruta = ex.getRequestURI().getPath().split("/");
			Map<String, String> query = leerQuery(ex.getRequestURI().getRawQuery());
			byte[] cuerpo = ex.getRequestBody().readAllBytes();
			String recurso = ruta.length > 1 ? ruta[1] : "";
			if ("autenticacion".equals(recurso)) {
				autenticacion(ex, cuerpo);
				return;
			}
			Integer perito = comprobarToken(ex);
			if (perito == null) {
				return;
			}
			if (ruta.length != 3 || !ruta[2].equals(String.valueOf(perito))) {
				responder(ex, 403, null, new byte[0]);
			} else if (query.get("version") == null) {
				responder(ex, 400, "application/json", errorConAvisos("apiResponseBadRequest"));
			} else if ("encargos".equals(recurso)) {
				encargos(ex, perito, cuerpo);
			} else if ("aceptar".equals(recurso) || "rechazar".equals(recurso)) {
				aceptarRechazar(ex, perito, cuerpo, "aceptar".equals(recurso));
			} else if ("descarga".equals(recurso)) {
				descarga(ex, perito, cuerpo);
			} else if ("condicionados".equals(recurso)) {
				condicionados(ex, cuerpo);
			} else if ("parcelas".equals(recurso)) {
				parcelas(ex, perito);
			} else if ("envio".equals(recurso)) {
				envio(ex, perito, cuerpo);
			} else {
				responder(ex, 404, "application/json", errorConAvisos("apiResponseNotFound"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				responder(ex, 500, "text/plain", "Internal Server Error".getBytes(StandardCharsets.UTF_8));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	// ---- sesiones ----

	private void autenticacion(HttpExchange ex, byte[] cuerpo) throws Exception {
		JsonObject peticion = JsonParser.parseString(new String(cuerpo, StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement p : datos.getAsJsonArray("peritos")) {
			JsonObject perito = p.getAsJsonObject();
			if (perito.get("usuario").equals(peticion.get("username")) && perito.get("password").equals(peticion.get("password"))) {
				String token = UUID.randomUUID().toString();
				sesiones.put(token, new long[] { perito.get("codigo").getAsInt(), System.currentTimeMillis() });
				JsonObject respuesta = new JsonObject();
				respuesta.addProperty("accessToken", token);
				responder(ex, 200, "application/json", respuesta.toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		responder(ex, 401, null, new byte[0]);
	}

	/**
	 * Perito del token Bearer. Sin token: 401 sin cuerpo. Token caducado: 401 con cuerpo JSON. Token
	 * desconocido (p. ej. de antes de reiniciar el servidor): 406. En los dos últimos el cliente se
	 * vuelve a identificar.
	 */
	private Integer comprobarToken(HttpExchange ex) throws Exception {
		String auth = ex.getRequestHeaders().getFirst("authorization");
		if (auth == null || !auth.startsWith("Bearer ")) {
			responder(ex, 401, null, new byte[0]);
			return null;
		}
		long[] sesion = sesiones.get(auth.substring(7));
		if (sesion == null) {
			responder(ex, 406, null, new byte[0]);
			return null;
		}
		if (System.currentTimeMillis() - sesion[1] > datos.get("minutosToken").getAsLong() * 60000L) {
			sesiones.remove(auth.substring(7));
			responder(ex, 401, "application/json", "{\"error\":\"token caducado\"}".getBytes(StandardCharsets.UTF_8));
			return null;
		}
		return (int) sesion[0];
	}

	// ---- encargos ----

	private void encargos(HttpExchange ex, int perito, byte[] cuerpo) throws Exception {
		JsonArray lista = new JsonArray();
		for (JsonElement e : datos.getAsJsonArray("encargos")) {
			JsonObject encargo = e.getAsJsonObject();
			if (asignado(encargo, perito) && !"Rechazado".equals(encargo.get("estado").getAsString())) {
				double superficie = 0;
				JsonArray parcelas = encargo.getAsJsonObject("listaParcelas").getAsJsonArray("parcela");
				for (JsonElement p : parcelas) {
					JsonObject parcela = p.getAsJsonObject();
					Integer quien = descargadas.get(parcela.get("hojaCampo").getAsInt());
					parcela.addProperty("estado", quien == null ? "Pdte.Descarga" : quien == perito ? "Descargada (yo)" : "Descargada (otro)");
					parcela.addProperty("peritoDescarga", quien == null ? "" : String.valueOf(quien));
					superficie += parcela.get("superficie").getAsDouble();
				}
				encargo.addProperty("totalParcelas", parcelas.size());
				encargo.addProperty("totalSuperficie", superficie);
				lista.add(encargo);
			}
		}
		JsonObject respuesta = new JsonObject();
		respuesta.add("encargoPendiente", lista);
		respuesta.add("avisos", gson.toJsonTree(avisosCondicionados(cuerpo.length == 0 ? null : JsonParser.parseString(new String(cuerpo, StandardCharsets.UTF_8)))));
		responder(ex, 200, "application/json", respuesta.toString().getBytes(StandardCharsets.UTF_8));
	}

	private boolean asignado(JsonObject encargo, int perito) {
		for (JsonElement p : encargo.getAsJsonObject("peritosAsignados").getAsJsonArray("perito")) {
			if (p.getAsJsonObject().get("codigo").getAsInt() == perito) {
				return true;
			}
		}
		return false;
	}

	private JsonObject buscarEncargo(int zona, int anio, int numero) {
		for (JsonElement e : datos.getAsJsonArray("encargos")) {
			JsonObject id = e.getAsJsonObject().getAsJsonObject("idEncargo");
			if (id.get("zona").getAsInt() == zona && id.get("anio").getAsInt() == anio && id.get("numero").getAsInt() == numero) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Aviso tipo 3 con los condicionados del servidor que el cliente no tiene o tiene con fecha
	 * anterior. lista son los condicionados del cliente (o null).
	 */
	private Avisos avisosCondicionados(JsonElement lista) {
		Map<String, String> cliente = new HashMap<String, String>();
		if (lista != null && lista.isJsonArray()) {
			for (JsonElement c : lista.getAsJsonArray()) {
				JsonObject o = c.getAsJsonObject();
				cliente.put(o.get("plan").getAsInt() + "/" + o.get("linea").getAsInt(),
						o.has("fechaCliente") ? o.get("fechaCliente").getAsString() : null);
			}
		}
		Avisos avisos = new Avisos();
		Detalles detalles = new Detalles();
		for (JsonElement c : datos.getAsJsonArray("condicionados")) {
			JsonObject o = c.getAsJsonObject();
			String fecha = o.get("fecha").getAsString();
			String local = cliente.get(o.get("plan").getAsInt() + "/" + o.get("linea").getAsInt());
			if (local == null || local.compareTo(fecha) < 0) {
				CondicionadoDesactualizado d = new CondicionadoDesactualizado();
				d.setPlan(o.get("plan").getAsInt());
				d.setLinea(o.get("linea").getAsInt());
				d.setFcliente(local == null ? "1970-01-01 00:00:00" : local);
				d.setFServidor(fecha);
				detalles.getCondicionadoDesactualizado().add(d);
			}
		}
		if (!detalles.getCondicionadoDesactualizado().isEmpty()) {
			Aviso aviso = new Aviso();
			aviso.setTipo(3);
			aviso.setDetalles(detalles);
			avisos.getAviso().add(aviso);
		}
		return avisos;
	}

	// ---- aceptar / rechazar ----

	private void aceptarRechazar(HttpExchange ex, int perito, byte[] cuerpo, boolean aceptar) throws Exception {
		JsonArray peticion = JsonParser.parseString(new String(cuerpo, StandardCharsets.UTF_8)).getAsJsonArray();
		JsonArray lista = new JsonArray();
		for (JsonElement e : peticion) {
			JsonObject pedido = e.getAsJsonObject();
			JsonObject encargo = buscarEncargo(pedido.get("zona").getAsInt(), pedido.get("anio").getAsInt(), pedido.get("numero").getAsInt());
			JsonObject resultado = new JsonObject();
			resultado.add("zona", pedido.get("zona"));
			resultado.add("anio", pedido.get("anio"));
			resultado.add("numero", pedido.get("numero"));
			if (encargo == null || !asignado(encargo, perito)) {
				resultado.addProperty("estado", "");
				resultado.addProperty("detalle", "Encargo no encontrado");
			} else {
				String estado = encargo.get("estado").getAsString();
				if (aceptar && "Rechazado".equals(estado)) {
					resultado.addProperty("detalle", "Encargo rechazado previamente");
				} else if (!aceptar && "Aceptado".equals(estado)) {
					resultado.addProperty("detalle", "Encargo aceptado previamente");
				} else {
					estado = aceptar ? "Aceptado" : "Rechazado";
					encargo.addProperty("estado", estado);
					resultado.addProperty("detalle", aceptar ? "Encargo aceptado" : "Encargo rechazado");
				}
				resultado.addProperty("estado", estado);
			}
			lista.add(resultado);
		}
		JsonObject respuesta = new JsonObject();
		respuesta.add("listaEncargos", lista);
		respuesta.add("avisos", gson.toJsonTree(new Avisos()));
		responder(ex, 200, "application/json", respuesta.toString().getBytes(StandardCharsets.UTF_8));
	}

	// ---- descarga de documentos ----

	private void descarga(HttpExchange ex, int perito, byte[] cuerpo) throws Exception {
		JsonObject peticion = JsonParser.parseString(new String(cuerpo, StandardCharsets.UTF_8)).getAsJsonObject();
		Set<Integer> tipos = new HashSet<Integer>();
		for (JsonElement t : peticion.getAsJsonArray("tiposDocumentosDescarga")) {
			tipos.add(t.getAsInt());
		}
		Map<String, byte[]> ficheros = new LinkedHashMap<String, byte[]>();
		DocumentosDescargados documentos = new DocumentosDescargados();
		Incidencias incidencias = new Incidencias();
		List<JsonObject> bajadas = new ArrayList<JsonObject>();
		for (JsonElement e : peticion.getAsJsonArray("listaParcelasEncargadas")) {
			JsonObject pe = e.getAsJsonObject();
			int hojaCampo = pe.get("hojaCampo").getAsInt();
			JsonObject encargo = buscarEncargo(pe.get("zonaEncargo").getAsInt(), pe.get("anioEncargo").getAsInt(), pe.get("numeroEncargo").getAsInt());
			JsonObject parcela = encargo == null ? null : buscarParcela(encargo, hojaCampo);
			String error = null;
			if (parcela == null || !asignado(encargo, perito)) {
				error = "Parcela no encontrada en el encargo";
			} else if (!"Aceptado".equals(encargo.get("estado").getAsString())) {
				error = "El encargo no está aceptado";
			} else if (descargadas.containsKey(hojaCampo) && descargadas.get(hojaCampo) != perito) {
				error = "Parcela descargada por otro perito";
			}
			DetalleParcela detalle = new DetalleParcela();
			detalle.setZonaEncargo(pe.get("zonaEncargo").getAsInt());
			detalle.setAnioEncargo(pe.get("anioEncargo").getAsInt());
			detalle.setNumeroEncargo(pe.get("numeroEncargo").getAsInt());
			detalle.setPlan(pe.get("plan").getAsInt());
			detalle.setLinea(pe.get("linea").getAsInt());
			detalle.setReferencia(pe.get("referencia").getAsString());
			detalle.setHoja(pe.get("hoja").getAsInt());
			detalle.setParcela(pe.get("parcela").getAsInt());
			detalle.setHojaCampo(hojaCampo);
			if (error != null) {
				Incidencia incidencia = new Incidencia();
				incidencia.setDetalleParcela(detalle);
				incidencia.setDescriptivo(error);
				incidencias.getIncidencia().add(incidencia);
				continue;
			}
			descargadas.put(hojaCampo, perito);
			documentos.getListaDetallesParcela().add(detalle);
			JsonObject docs = documentosParcela(hojaCampo);
			String poliza = parcela.get("plan").getAsString() + "/" + parcela.get("referencia").getAsString() + "/" + parcela.get("nif").getAsString();
			String clave = parcela.get("hoja").getAsString() + "/" + parcela.get("parcela").getAsString() + "/"
					+ parcela.getAsJsonObject("tipoCapital").get("codigo").getAsString();
			if (tipos.contains(1)) {
				JsonObject predocumento = mezclar(mezclar(datos.getAsJsonObject("predocumentoBase").deepCopy(), propiasDelPredocumento(encargo, parcela)),
						docs.getAsJsonObject("predocumento"));
				anadir(ficheros, documentos, "Predocumento_" + hojaCampo + ".xml", 1, poliza + "/" + hojaCampo, xml(predocumento, Predocumento.class, "UTF-8"));
			}
			JsonObject datosPoliza = buscarPoliza(poliza);
			if (tipos.contains(10) && datosPoliza != null) {
				anadir(ficheros, documentos, "Poliza_" + poliza.replace('/', '_') + ".xml", 10, poliza, xml(datosPoliza.get("poliza"), PolizaRS.class, "UTF-8"));
			}
			if (tipos.contains(11) && datosPoliza != null) {
				for (JsonElement s : datosPoliza.getAsJsonArray("siniestros")) {
					String id = s.getAsJsonObject().get("serie").getAsString() + "/" + s.getAsJsonObject().get("siniestro").getAsString();
					anadir(ficheros, documentos, "Siniestro_" + id.replace('/', '_') + ".xml", 11, id, xml(s.getAsJsonObject().get("datos"), SiniestrosSI.class, "UTF-8"));
				}
			}
			if (tipos.contains(12) && docs.has("tasacionAnterior")) {
				JsonObject anterior = docs.getAsJsonObject("tasacionAnterior");
				String hcAnterior = anterior.getAsJsonObject("identificador").get("hojaCampo").getAsString();
				anadir(ficheros, documentos, "TasacionAnterior_" + hcAnterior + ".xml", 12, poliza + "/" + hcAnterior + "/" + clave, xml(anterior, TasacionHC.class, "UTF-8"));
			}
			if (tipos.contains(13) && docs.has("historial")) {
				anadir(ficheros, documentos, "Historial_" + hojaCampo + ".xml", 13, poliza + "/" + clave, xml(docs.get("historial"), HistorialHI.class, "UTF-8"));
			}
			bajadas.add(parcela);
		}
		if (tipos.contains(14) && !bajadas.isEmpty()) {
			anadir(ficheros, documentos, "Tasacion_" + perito + ".xls", 14, "", excel(bajadas, false));
		}
		if (tipos.contains(15) && !bajadas.isEmpty()) {
			anadir(ficheros, documentos, "Rendimientos_" + perito + ".xls", 15, "", excel(bajadas, true));
		}
		ResponseDescargaDocumentos respuesta = new ResponseDescargaDocumentos();
		respuesta.setAvisos(avisosCondicionados(peticion.get("condicionados")));
		respuesta.setDocumentosDescargados(documentos);
		respuesta.setIncidencias(incidencias);
		ficheros.put("ResponseDescargaDocumentos.xml", xml(respuesta, "UTF-8"));
		responder(ex, 200, "application/zip", zip(ficheros));
	}

	/**
	 * Excel de las parcelas descargadas: de tasación (una fila por parcela) o de rendimientos (una
	 * fila por año de su historial).
	 */
	private byte[] excel(List<JsonObject> parcelas, boolean rendimientos) throws Exception {
		String[] cabecera = rendimientos ? new String[] { "HOJA CAMPO", "AÑO", "LINEA", "MODULO", "SUP. ASEGURADA", "PROD. OBTENIDA" }
				: new String[] { "HOJA CAMPO", "PLAN", "LINEA", "REFERENCIA", "NIF", "HOJA", "PARCELA", "SUPERFICIE", "PRODUCCION" };
		List<Object[]> filas = new ArrayList<Object[]>();
		for (JsonObject p : parcelas) {
			if (!rendimientos) {
				filas.add(new Object[] { p.get("hojaCampo"), p.get("plan"), p.get("linea"), p.get("referencia"), p.get("nif"), p.get("hoja"), p.get("parcela"),
						p.get("superficie"), p.get("produccion") });
			} else if (documentosParcela(p.get("hojaCampo").getAsInt()).has("historial")) {
				for (JsonElement hi : documentosParcela(p.get("hojaCampo").getAsInt()).getAsJsonObject("historial").getAsJsonArray("parcelaHI")) {
					for (JsonElement a : hi.getAsJsonObject().getAsJsonArray("anio")) {
						JsonObject o = a.getAsJsonObject();
						filas.add(new Object[] { p.get("hojaCampo"), o.get("value"), o.get("linea"), o.get("modulo"), o.get("supAsegurada"), o.get("produccionObtenida") });
					}
				}
			}
		}
		try (org.apache.poi.hssf.usermodel.HSSFWorkbook libro = new org.apache.poi.hssf.usermodel.HSSFWorkbook()) {
			org.apache.poi.ss.usermodel.Sheet hoja = libro.createSheet(rendimientos ? "Rendimientos" : "Tasacion");
			filas.add(0, cabecera);
			for (int i = 0; i < filas.size(); i++) {
				org.apache.poi.ss.usermodel.Row fila = hoja.createRow(i);
				for (int j = 0; j < filas.get(i).length; j++) {
					Object v = filas.get(i)[j];
					fila.createCell(j).setCellValue(v instanceof JsonElement ? ((JsonElement) v).getAsString() : String.valueOf(v));
				}
			}
			ByteArrayOutputStream salida = new ByteArrayOutputStream();
			libro.write(salida);
			return salida.toByteArray();
		}
	}

	private JsonObject buscarParcela(JsonObject encargo, int hojaCampo) {
		for (JsonElement p : encargo.getAsJsonObject("listaParcelas").getAsJsonArray("parcela")) {
			if (p.getAsJsonObject().get("hojaCampo").getAsInt() == hojaCampo) {
				return p.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject documentosParcela(int hojaCampo) {
		JsonObject docs = datos.getAsJsonObject("documentos").getAsJsonObject(String.valueOf(hojaCampo));
		return docs == null ? new JsonObject() : docs;
	}

	private JsonObject buscarPoliza(String clave) {
		for (JsonElement p : datos.getAsJsonArray("polizas")) {
			JsonObject o = p.getAsJsonObject();
			if (clave.equals(o.get("plan").getAsString() + "/" + o.get("referencia").getAsString() + "/" + o.get("dni").getAsString())) {
				return o;
			}
		}
		return null;
	}

	/** Cada documento una sola vez por respuesta (el cliente lo inserta con su clave). */
	private void anadir(Map<String, byte[]> ficheros, DocumentosDescargados documentos, String nombre, int tipo, String jsonKey, byte[] xml) {
		if (ficheros.put(nombre, xml) == null) {
			DocumentoDescargado documento = new DocumentoDescargado();
			documento.setNombre(nombre);
			documento.setTipo(tipo);
			documento.setJsonKey(jsonKey);
			documentos.getListaDocumentosDescargado().add(documento);
		}
	}

	/** Lo que el predocumento toma del encargo y de su parcela; el resto viene de predocumentoBase. */
	private JsonObject propiasDelPredocumento(JsonObject encargo, JsonObject p) {
		JsonObject id = encargo.getAsJsonObject("idEncargo");
		JsonObject propias = JsonParser.parseString("{identificador:{plan:" + p.get("plan") + ",referencia:" + p.get("referencia")
				+ ",hojaCampo:" + p.get("hojaCampo") + "},cabecera:{linea:" + p.get("linea") + ",asegurado:{nif:" + p.get("nif")
				+ ",nombreAsegurado:" + p.get("nombreAsegurado") + "}},encargos:{encargo:[{zonaEncargo:" + id.get("zona")
				+ ",anioEncargo:" + id.get("anio") + ",numeroEncargo:" + id.get("numero") + "}]},parcelaContratacion:{hoja:"
				+ p.get("hoja") + ",parcela:" + p.get("parcela") + ",sigpac:" + sigpac(p.get("sigpac").getAsString()) + ",ubicacion:" + p.get("ubicacion") + ",cosecha:{cultivo:"
				+ p.getAsJsonObject("cultivo").get("codigo").getAsInt() + ",variedad:" + p.getAsJsonObject("variedad").get("codigo").getAsInt()
				+ "}},peritacion:{datosVariablesPeritacion:{superficieReal:{valor:" + p.get("superficie") + "}}}}").getAsJsonObject();
		JsonObject capital = datos.getAsJsonObject("predocumentoBase").getAsJsonObject("parcelaContratacion").getAsJsonObject("cosecha")
				.getAsJsonObject("capitalesAsegurados").getAsJsonArray("capitalAsegurado").get(0).getAsJsonObject().deepCopy();
		capital.addProperty("tipo", p.getAsJsonObject("tipoCapital").get("codigo").getAsInt());
		capital.add("superficie", p.get("superficie"));
		JsonArray capitales = new JsonArray();
		capitales.add(capital);
		propias.getAsJsonObject("parcelaContratacion").getAsJsonObject("cosecha").add("capitalesAsegurados", new JsonObject());
		propias.getAsJsonObject("parcelaContratacion").getAsJsonObject("cosecha").getAsJsonObject("capitalesAsegurados").add("capitalAsegurado", capitales);
		return propias;
	}

	/** "provincia/termino/agregado/zona/poligono/parcela/recinto" como objeto SIGPAC. */
	private JsonObject sigpac(String texto) {
		String[] nombres = { "provincia", "termino", "agregado", "zona", "poligono", "parcela", "recinto" };
		String[] valores = texto.split("/");
		JsonObject o = new JsonObject();
		for (int i = 0; i < nombres.length; i++) {
			o.addProperty(nombres[i], Integer.valueOf(valores[i]));
		}
		return o;
	}

	/** Copia sobre base las claves de parte, entrando en los objetos que están en ambos. */
	private JsonObject mezclar(JsonObject base, JsonObject parte) {
		if (parte != null) {
			for (Map.Entry<String, JsonElement> e : parte.entrySet()) {
				if (e.getValue().isJsonObject() && base.has(e.getKey()) && base.get(e.getKey()).isJsonObject()) {
					mezclar(base.getAsJsonObject(e.getKey()), e.getValue().getAsJsonObject());
				} else {
					base.add(e.getKey(), e.getValue());
				}
			}
		}
		return base;
	}

	// ---- condicionados ----

	private void condicionados(HttpExchange ex, byte[] cuerpo) throws Exception {
		Map<String, byte[]> ficheros = new LinkedHashMap<String, byte[]>();
		CondicionadosActualizados actualizados = new CondicionadosActualizados();
		for (JsonElement e : JsonParser.parseString(new String(cuerpo, StandardCharsets.UTF_8)).getAsJsonArray()) {
			int plan = e.getAsJsonObject().get("plan").getAsInt();
			int linea = e.getAsJsonObject().get("linea").getAsInt();
			for (JsonElement c : datos.getAsJsonArray("condicionados")) {
				JsonObject o = c.getAsJsonObject();
				if (o.get("plan").getAsInt() != plan || o.get("linea").getAsInt() != linea) {
					continue;
				}
				String carpeta = plan != 0 ? "PRODUCTO/" + plan + "/" + linea : linea == 999 ? "AMBITOS" : "GENERAL";
				for (JsonElement f : o.getAsJsonArray("ficheros")) {
					FicheroHC fichero = new FicheroHC();
					fichero.setId(f.getAsJsonObject().get("id").getAsString());
					fichero.setPlan(plan);
					fichero.setLinea(linea);
					for (JsonElement r : f.getAsJsonObject().getAsJsonArray("registros")) {
						Registro registro = new Registro();
						for (Map.Entry<String, JsonElement> campo : r.getAsJsonObject().entrySet()) {
							Item item = new Item();
							item.setId(campo.getKey());
							item.setValue(campo.getValue().getAsString());
							registro.getItem().add(item);
						}
						fichero.getRegistro().add(registro);
					}
					ficheros.put(carpeta + "/" + fichero.getId() + ".xml", xml(fichero, "ISO-8859-1"));
				}
				CondicionadoActualizado actualizado = new CondicionadoActualizado();
				actualizado.setPlan(plan);
				actualizado.setLinea(linea);
				actualizado.setFcliente(o.get("fecha").getAsString());
				actualizado.setFServidor(o.get("fecha").getAsString());
				actualizados.getCondicionadoActualizado().add(actualizado);
			}
		}
		ResponseDescargaCondicionados respuesta = new ResponseDescargaCondicionados();
		respuesta.setCondicionadosActualizados(actualizados);
		ficheros.put("ResponseDescargaCondicionados.xml", xml(respuesta, "ISO-8859-1"));
		responder(ex, 200, "application/zip", zip(ficheros));
	}

	// ---- estado de las hojas de campo ----

	/** Hojas descargadas por el perito que están dadas de baja (B) o ya tasadas (T, con su perito). */
	private void parcelas(HttpExchange ex, int perito) throws Exception {
		JsonArray lista = new JsonArray();
		for (JsonElement e : datos.getAsJsonArray("encargos")) {
			for (JsonElement p : e.getAsJsonObject().getAsJsonObject("listaParcelas").getAsJsonArray("parcela")) {
				JsonObject parcela = p.getAsJsonObject();
				int hojaCampo = parcela.get("hojaCampo").getAsInt();
				boolean baja = documentosParcela(hojaCampo).has("baja");
				if (!Objects.equals(descargadas.get(hojaCampo), perito) || (!baja && !tasadas.containsKey(hojaCampo))) {
					continue;
				}
				JsonObject o = new JsonObject();
				o.add("plan", parcela.get("plan"));
				o.add("referencia", parcela.get("referencia"));
				o.add("dni", parcela.get("nif"));
				o.add("nHoja", parcela.get("hoja"));
				o.add("nParcela", parcela.get("parcela"));
				o.addProperty("tipoCapital", parcela.getAsJsonObject("tipoCapital").get("codigo").getAsInt());
				o.addProperty("hojaCampo", hojaCampo);
				o.addProperty("estado", baja ? "B" : "T");
				o.addProperty("perito", baja ? perito : tasadas.get(hojaCampo));
				lista.add(o);
			}
		}
		responder(ex, 200, "application/json", lista.toString().getBytes(StandardCharsets.UTF_8));
	}

	// ---- envío ----

	private void envio(HttpExchange ex, int perito, byte[] cuerpo) throws Exception {
		Map<String, byte[]> ficheros = new HashMap<String, byte[]>();
		try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(cuerpo))) {
			for (ZipEntry e; (e = zis.getNextEntry()) != null;) {
				ficheros.put(e.getName(), zis.readAllBytes());
			}
		}
		if (!ficheros.containsKey("RequestEnvio.xml")) {
			responder(ex, 400, "application/json", errorConAvisos("apiResponseBadRequest"));
			return;
		}
		RequestEnvio peticion = (RequestEnvio) leerXml(ficheros.get("RequestEnvio.xml"), RequestEnvio.class);
		boolean tasaciones = "TASACION".equals(peticion.getTipoDocumento());
		DocumentosRP documentos = new DocumentosRP();
		for (Documento documento : peticion.getDocumento()) {
			String error = null;
			byte[] fichero = ficheros.get(documento.getFichero());
			Integer hojaCampo = documento.getHojaCampo();
			try {
				if (fichero == null) {
					error = "El fichero " + documento.getFichero() + " no viene en el envío";
				} else if (tasaciones) {
					TasacionHC hc = (TasacionHC) leerXml(fichero, TasacionHC.class);
					JsonObject parcela = parcelaDescargada(documento.getPlan(), documento.getReferencia(), hojaCampo, perito);
					if (!Objects.equals(hc.getIdentificador().getHojaCampo(), hojaCampo) || !Objects.equals(hc.getIdentificador().getPlan(), documento.getPlan())
							|| !Objects.equals(hc.getIdentificador().getReferencia(), documento.getReferencia())) {
						error = "El documento no corresponde a la hoja de campo indicada";
					} else if (parcela == null) {
						error = "Hoja de campo no descargada por el perito";
					} else if (tasadas.containsKey(hojaCampo)) {
						error = "Ya existe la hoja en el sistema";
					} else if (documentosParcela(hojaCampo).has("baja")) {
						error = "Parcela dada de baja";
					} else {
						tasadas.put(hojaCampo, perito);
					}
				} else {
					leerXml(fichero, InspeccionSTC.class);
					if (!istcRecibidas.add(documento.getPlan() + "/" + hojaCampo)) {
						error = "Ya existe la hoja en el sistema";
					}
				}
			} catch (Exception e) {
				error = "Documento ilegible: " + e;
			}
			IdDocumentoRP id = new IdDocumentoRP();
			id.setPlan(String.valueOf(documento.getPlan()));
			id.setReferencia(documento.getReferencia());
			id.setHojaCampo(String.valueOf(hojaCampo));
			id.setEstado(error == null ? "C" : "R");
			if (error != null) {
				Errores errores = new Errores();
				es.agroseguro.tablet2020.comunicacion.responseenvio.Error err = new es.agroseguro.tablet2020.comunicacion.responseenvio.Error();
				err.setMensaje(error);
				errores.getError().add(err);
				id.setErrores(errores);
			}
			documentos.getLista().add(id);
		}
		ResponseEnvio respuesta = new ResponseEnvio();
		respuesta.setDocumentos(documentos);
		responder(ex, 200, "application/xml", xml(respuesta, "UTF-8"));
	}

	private JsonObject parcelaDescargada(Integer plan, String referencia, Integer hojaCampo, int perito) {
		if (hojaCampo == null || !Objects.equals(descargadas.get(hojaCampo), perito)) {
			return null;
		}
		for (JsonElement e : datos.getAsJsonArray("encargos")) {
			JsonObject p = buscarParcela(e.getAsJsonObject(), hojaCampo);
			if (p != null && p.get("plan").getAsInt() == plan && p.get("referencia").getAsString().equals(referencia)) {
				return p;
			}
		}
		return null;
	}

	// ---- utilidades ----

	private byte[] errorConAvisos(String clave) {
		JsonObject o = new JsonObject();
		o.add(clave, new JsonObject());
		o.add("avisos", gson.toJsonTree(new Avisos()));
		return o.toString().getBytes(StandardCharsets.UTF_8);
	}

	private byte[] xml(JsonElement arbol, Class<?> clase, String codificacion) throws Exception {
		return xml(gson.fromJson(arbol, clase), codificacion);
	}

	/** XML del objeto como raíz, por el JAXBElement que crea la ObjectFactory de su paquete. */
	private byte[] xml(Object raiz, String codificacion) throws Exception {
		String paquete = raiz.getClass().getPackage().getName();
		Object factoria = Class.forName(paquete + ".ObjectFactory").getDeclaredConstructor().newInstance();
		Object elemento = raiz;
		for (Method m : factoria.getClass().getMethods()) {
			if (m.getReturnType() == JAXBElement.class && m.getParameterCount() == 1 && m.getParameterTypes()[0] == raiz.getClass()) {
				elemento = m.invoke(factoria, raiz);
			}
		}
		Marshaller marshaller = JAXBContext.newInstance(paquete).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_ENCODING, codificacion);
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		marshaller.marshal(elemento, salida);
		return salida.toByteArray();
	}

	private Object leerXml(byte[] xml, Class<?> clase) throws Exception {
		Object leido = JAXBContext.newInstance(clase.getPackage().getName()).createUnmarshaller().unmarshal(new ByteArrayInputStream(xml));
		return clase.cast(((JAXBElement<?>) leido).getValue());
	}

	private byte[] zip(Map<String, byte[]> ficheros) throws Exception {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(salida)) {
			for (Map.Entry<String, byte[]> f : ficheros.entrySet()) {
				zos.putNextEntry(new ZipEntry(f.getKey()));
				zos.write(f.getValue());
				zos.closeEntry();
			}
		}
		return salida.toByteArray();
	}

	private Map<String, String> leerQuery(String query) throws Exception {
		Map<String, String> parametros = new HashMap<String, String>();
		if (query != null) {
			for (String par : query.split("&")) {
				String[] kv = par.split("=", 2);
				parametros.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return parametros;
	}

	private void responder(HttpExchange ex, int codigo, String tipo, byte[] cuerpo) throws Exception {
		if (tipo != null) {
			ex.getResponseHeaders().set("Content-Type", tipo);
		}
		ex.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(cuerpo);
		}
	}
}
