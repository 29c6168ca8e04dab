package agro.tasclient.encargos.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.encargos.model.Encargo;
import agro.tasclient.encargos.model.Parcelas;
import agro.tasclient.encargos.service.EncargosService;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.EncargosPendientes;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.image.ImageView;
import org.apache.log4j.Logger;

/**
 * Controller for the pending-encargos screen. It builds Encargo and Parcelas rows from the
 * dashboard data and sends accept or reject requests through EncargosService.
 */
public class EncargosController implements Initializable{

	private Logger LOGGER = Logger.getLogger(EncargosController.class);

	@FXML
	private ImageView imagen_encargos_aceptar 			= new ImageView();
	@FXML
	private ImageView imagen_encargos_rechazar 			= new ImageView();

	@FXML
	private TableView<Encargo>tablaEncargosAceptados;
	@FXML
	private TableView<Parcelas>tablaEncargosAceptadosInterno;
	private final CheckBox headerCheckBoxAceptar 				= new CheckBox();

	
	ObservableList<Encargo> oListEncargosAceptar = FXCollections.observableArrayList();
	ObservableList<Parcelas> oListEncargosAceptarInterna = FXCollections.observableArrayList();

	TableColumn<Encargo,String> aceptarEncargo;
	final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	private ArrayList<Integer>keyAceptar = new ArrayList<>();
	private int selectedIndexAceptar;
	ArrayList<Encargo> oLisEncargosSeleccionados = new ArrayList<>();
	private Encargo rowSelectedAceptar;
	
	private DashboardController dashboardController;

	private EncargosService encargosService = new EncargosService();
	
	/**
	 * Método para cargar datos relativos a Encargos con estado "PENDIENTE"
	 */
	private void loadDatos() {
		// The shared lists are emptied first so a reload does not duplicate rows. If there are no
		// pending encargos, both stay empty.
		MainApp.oListEncargos.clear(); // listado principal de encargos
		MainApp.oListParcelas.clear(); // listado principal de parcelas

		EncargosPendientes encargosPendientes = dashboardController.getEncargosPendientes();
		if (encargosPendientes != null) {
			// Bucle for para recorrer el objeto "EncargosPendientes"
			for (int e = 0; e < encargosPendientes.getEncargoPendiente().size(); e++) {
				Encargo encargo = new Encargo(); // objeto "Encargo" (principal)
				encargo.setAceptar(false);
				encargo.setDescartar(false);
				encargo.setDesplegable(false);
				// The key is "zona/anio/numero", e.g. zona 3, anio 21, numero 45 gives "3/21/45".
				// Parcelas are built with the same key, and loadResumenPorAceptarInterna matches
				// them by this exact string.
				encargo.setEncargo(
						encargosPendientes.getEncargoPendiente().get(e).getIDEncargo().getZona().toString() + "/"
								+ encargosPendientes.getEncargoPendiente().get(e).getIDEncargo().getAnio().toString()
								+ "/"
								+ encargosPendientes.getEncargoPendiente().get(e).getIDEncargo().getNumero().toString());
				encargo.setEstado(encargosPendientes.getEncargoPendiente().get(e).getEstado().toUpperCase());
				// Formatting to text and parsing back turns the Date into a LocalDate with the
				// time of day dropped.
				String fechaValue = FechaUtils.DateToString(encargosPendientes.getEncargoPendiente().get(e).getFechaAsignacion(),"dd/MM/yyyy");
				LocalDate date = LocalDate.parse(fechaValue, dateFormat);
				encargo.setFechaAsig(date);
				// Operador ternario para "mensaje" y "textoMensaje"
				encargo.setMensaje(encargosPendientes.getEncargoPendiente().get(e).getObservaciones() == null
						|| "".equals(encargosPendientes.getEncargoPendiente().get(e).getObservaciones().trim()) ? false : true);
				encargo.setTextoMensaje(encargo.isMensaje() ? encargosPendientes.getEncargoPendiente().get(e).getObservaciones() : "");
				encargo.setSeleccionar(false);
				// Zero or one perito gives "Individual", two or more give "Compartida".
				encargo.setTasacion(
						encargosPendientes.getEncargoPendiente().get(e).getPeritosAsignados().getPerito().size() <= 1 ? "Individual"
								: "Compartida");
				encargo.setTipoTasacion(encargosPendientes.getEncargoPendiente().get(e).getTipoEncargo());
				encargo.setTotalParc(encargosPendientes.getEncargoPendiente().get(e).getTotalParcelas());
				encargo.setTotalSuperf(encargosPendientes.getEncargoPendiente().get(e).getTotalSuperficie());
				MainApp.oListEncargos.add(encargo);
				// Bucle for para recorrer el subobjeto "EncargoPendiente" -> "ListaParcelas"
				for (int p = 0; p < encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
						.size(); p++) {
					Parcelas parcelas = new Parcelas(); // objeto "Parcelas", correspondiente al recorrido del segundo
														// "for"
					parcelas.setEncargo(encargosPendientes.getEncargoPendiente().get(e).getIDEncargo().getZona()
							.toString() + "/"
							+ encargosPendientes.getEncargoPendiente().get(e).getIDEncargo().getAnio().toString() + "/"
							+ encargosPendientes.getEncargoPendiente().get(e).getIDEncargo().getNumero().toString());
					parcelas.setPlan(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getPlan());
					parcelas.setLinea(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getLinea());
					parcelas.setReferencia(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas()
							.getParcela().get(p).getReferencia());
					parcelas.setNif(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getNif());
					parcelas.setHoja(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getHoja());
					parcelas.setParcela(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getParcela());
					parcelas.setTipoCapital(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas()
							.getParcela().get(p).getTipoCapital().getCodigo() + "-"
									+ encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
											.get(p).getTipoCapital().getNombre());
					// Ámbito: provincia-comarca-término y, si lo hay, subtérmino
					if (encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p)
							.getUbicacion().getProvincia() == null) {
						parcelas.setAmbito(null);
					} else {
						parcelas.setAmbito(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
								.get(p).getUbicacion().getProvincia().toString() + "-"
								+ encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
										.get(p).getUbicacion().getComarca().toString()
								+ "-"
								+ encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
										.get(p).getUbicacion().getTermino().toString());
						// A subtermino that is null, empty or a single space is left out.
						// Otherwise it is appended, e.g. "28-5-79-A".
						if (encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p)
								.getUbicacion().getSubtermino() == null
								|| "".equals(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas()
										.getParcela().get(p).getUbicacion().getSubtermino())
								|| " ".equals(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas()
										.getParcela().get(p).getUbicacion().getSubtermino())) {
						} else {
							parcelas.setAmbito(parcelas.getAmbito() + "-" + encargosPendientes.getEncargoPendiente()
									.get(e).getListaParcelas().getParcela().get(p).getUbicacion().getSubtermino());
						}
					}
					parcelas.setSIGPAC(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getSigpac());
					parcelas.setCultivo(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getCultivo().getCodigo() + "-"
							+ encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p)
									.getCultivo().getNombre());
					parcelas.setVariedad(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getVariedad().getCodigo() + "-"
							+ encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p)
									.getVariedad().getNombre());
					parcelas.setSuperficie(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas()
							.getParcela().get(p).getSuperficie());
					parcelas.setProduccion(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas()
							.getParcela().get(p).getProduccion());
					String riesgos = "";
					// Each riesgo adds "codigo-descriptivo;", so the text always ends in ';'. No
					// riesgos gives "".
					for (int r = 0; r < encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getRiesgos().getRiesgo().size(); r++) {
						riesgos += encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
								.get(p).getRiesgos().getRiesgo().get(r).getCodigo() + "-"
								+ encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p)
										.getRiesgos().getRiesgo().get(r).getDescriptivo()
								+ ";";
					}
					parcelas.setRiesgo(riesgos);

					// split takes a regex, so the '|' separator has to be escaped.
					String[] fechas = encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela()
							.get(p).getFechasOcurrencia().split("\\|");
					parcelas.setFechaOcur("");
					// Each date is turned from dd-MM-yyyy into dd/MM/yyyy and followed by a
					// newline. Entries whose conversion gives null are left out, so no valid dates
					// leave "".
					for (int x = 0; x < fechas.length; x++) {
						// Pasamos de "dd-MM-yyyy" a "dd/MM/yyyy"
						String strFecha = FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(fechas[x], "dd-MM-yyyy"), "dd/MM/yyyy");
						if (strFecha != null) {
							parcelas.setFechaOcur(parcelas.getFechaOcur() + strFecha.trim() + "\n");
						}
					}
					parcelas.setDescarga(false);
					parcelas.setDescargaPdte(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas()
							.getParcela().get(p).getEstado());
					String fechaParcela = FechaUtils.DateToString(encargosPendientes.getEncargoPendiente().get(e).getFechaAsignacion(),"dd/MM/yyyy");
					LocalDate dateParcela = LocalDate.parse(fechaParcela, dateFormat);
					parcelas.setFechaAsig(dateParcela);
					parcelas.setSeleccionar(false);
					parcelas.setTasacion(
							encargosPendientes.getEncargoPendiente().get(e).getPeritosAsignados().getPerito().size() <= 1 ? "Individual"
									: "Compartida");
					
					// Semicolons are removed before splitting on '|'. Duplicates are removed
					// before trimming, so "600" and " 600" both remain, while "600;|600" keeps a
					// single 600. The result is joined again with '|'.
					String[] telefonos = encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p).getTelefonos().replace(";","").split("\\|");
					telefonos = Utils.deleteDuplicateElementsFromStringArray(telefonos);
					parcelas.setTelefono("");
					StringJoiner joiner = new StringJoiner("|");
					for (int t = 0; t < telefonos.length; t++) {
						joiner.add(telefonos[t].trim());
					}
					parcelas.setTelefono(joiner.toString());
					
					parcelas.setTipo(encargosPendientes.getEncargoPendiente().get(e).getTipoEncargo());
					parcelas.setPeritoDescarga(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p).getPeritoDescarga());
					parcelas.setNombreAsegurado(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p).getNombreAsegurado());
					parcelas.setHojaCampo(encargosPendientes.getEncargoPendiente().get(e).getListaParcelas().getParcela().get(p).getHojaCampo());
					
					MainApp.oListParcelas.add(parcelas);
				}
			}
		}
	}
	
	private void loadResumenPorAceptarInterna() {
		// desplegados is created on first use so the loops below never see null.
		if (MainApp.desplegados == null) {
			MainApp.desplegados = FXCollections.observableArrayList();
		} 

		oListEncargosAceptarInterna.clear();
		
		// Parcelas are grouped in the order of the expanded encargos. A parcela is added once for
		// each matching entry in desplegados, so a repeated entry repeats its parcelas.
		for (int i = 0; i < MainApp.desplegados.size(); i++) {
			
			for (int j = 0; j < MainApp.oListParcelas.size(); j++) {
				
				if(MainApp.oListParcelas.get(j).getEncargo().equals(MainApp.desplegados.get(i).getEncargo()))
				
				oListEncargosAceptarInterna.add(MainApp.oListParcelas.get(j));
			}
		}

		tablaEncargosAceptadosInterno.setItems(oListEncargosAceptarInterna);

	}
	private void	loadTablaResumenPorAceptar() {
		tablaEncargosAceptados.setItems(oListEncargosAceptar);
		
	}

	/**
	 * Acepta un encargo y actualiza las tablas de pendientes
	 * @param encargoAceptado Encargo a aceptar
	 */
	public void aceptarEncargo(Encargo encargoAceptado) {
		try {
			
			// A one-element list lets the single-encargo path reuse the service call made for
			// multiple selections.
			List listado = new ArrayList<>();
			listado.add(encargoAceptado);
			Map result=encargosService.aceptarEstadoEncargosXML(listado,dashboardController.getEncargosPendientes());


			// Nothing on screen changes unless the service answers with code "200". A missing
			// "codigo" entry throws, and the outer catch only prints the trace.
			if(result.get("codigo").equals("200")) {
				// Table and counter updates must run on the JavaFX Application Thread, so they are
				// queued here rather than run on the calling thread.
				Platform.runLater(new Runnable() {
					@Override
					public void run() {

							// Only the first response entry is read, because exactly one encargo
							// was sent. The server text "Encargo rechazado previamente" means it
							// was already rejected, so it is marked RECHAZADO and counted as a
							// rejection.
							if(((List<agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo>) result.get("listaEncargosWB")).get(0).getDetalle().equals("Encargo rechazado previamente")) {
							encargoAceptado.setEstado("RECHAZADO");
							actualizarContadores(listado,"RECHAZO");
						}else {
							encargoAceptado.setEstado("ACEPTADO");
							actualizarContadores(listado,"ACEPTA");
							
						}
						limpiarDesplegados();
						getEncargosPdtAceptar();
						try {
							// If this removal throws, the clear of oLisEncargosSeleccionados in
							// the same try is skipped.
							oListEncargosAceptar.remove(rowSelectedAceptar);
							// ArrayList.remove(int) removes by position, so the value is first
							// located with indexOf. If it is not in the list, indexOf gives -1,
							// remove throws, and the catch below logs it.
							keyAceptar.remove(keyAceptar.indexOf(selectedIndexAceptar));
							oLisEncargosSeleccionados.clear();
						} catch (Exception e) {
							Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo() , "Ya quitado por quitar el filtro");
						}
						tablaEncargosAceptados.refresh();
						getEncargosPdtDescargar();
						loadTablaResumenPorDescargar();

					}
				});	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
/**
  * Acepta los encargos seleccionados por checkbox y actualiza las tablas de pendientes
  */
	public void aceptarMultipleEncargo() {
		try {
			Map result = encargosService.aceptarEstadoEncargosXML(oLisEncargosSeleccionados,dashboardController.getEncargosPendientes());

			if(result.get("codigo").equals("200")) {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						List<agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo> listaEncargo = (List<agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo>)result.get("listaEncargosWB");
						
						// Response entries are paired with the selection by position. This relies
						// on the response keeping the order and size of oLisEncargosSeleccionados.
						for(int i=0;i<listaEncargo.size();i++) {
							if(listaEncargo.get(i).getDetalle().equals("Encargo rechazado previamente")) {
							oLisEncargosSeleccionados.get(i).setEstado("RECHAZADO");
						}else {
							oLisEncargosSeleccionados.get(i).setEstado("ACEPTADO");
							
						}
						}
						actualizarContadores(oLisEncargosSeleccionados,"ACEPTA");
						limpiarDesplegados();
						
						getEncargosPdtAceptar();
						
						try {
							keyAceptar.clear();
						} catch (Exception e) {
							Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo() , "Ya quitado por quitar el filtro");
						}
						
						oLisEncargosSeleccionados.clear();
						tablaEncargosAceptados.refresh();
						headerCheckBoxAceptar.setSelected(false);
						imagen_encargos_aceptar.setVisible(false);
						imagen_encargos_rechazar.setVisible(false);
						getEncargosPdtDescargar();
						loadTablaResumenPorDescargar();

					}
				});	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void rechazarEncargo(Encargo encargoRechazado) {
		try {
			List listado = new ArrayList<>();
			listado.add(encargoRechazado);
			
			Map result=encargosService.rechazarEstadoEncargosXML(listado,null);
			
			if(result.get("codigo").equals("200")) {
				
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
					
						// The server text "Encargo aceptado previamente" means the encargo was
						// already accepted. It is kept as ACEPTADO, and the download table is
						// refreshed because the encargo now belongs there.
						if(((List<agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo>) result.get("listaEncargosWB")).get(0).getDetalle().equals("Encargo aceptado previamente")) {
							encargoRechazado.setEstado("ACEPTADO");
							actualizarContadores(listado,"ACEPTA");
							getEncargosPdtDescargar();
							loadTablaResumenPorDescargar();
							
						}else {
							encargoRechazado.setEstado("RECHAZADO");
							actualizarContadores(listado,"RECHAZO");
							
						}
						limpiarDesplegados();
						getEncargosPdtAceptar();
						
						try {
							keyAceptar.remove(keyAceptar.indexOf(selectedIndexAceptar));
							oLisEncargosSeleccionados.remove(rowSelectedAceptar);
						} catch (Exception e) {
							Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo() , "Ya quitado por quitar el filtro");
						}
						tablaEncargosAceptados.refresh();
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
