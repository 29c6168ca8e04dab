package agro.tasclient.entorno.controller;
import agro.stwa.ticket.model.ResumenImpresionDataBean;
import agro.stwa.ticket.model.ResumenImpresionDetalleDataBean;
import agro.stwa.ticket.model.ResumenesImpresionServiceBean;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.inspeccionSTC.service.InspeccionSTCService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import com.itextpdf.text.DocumentException;

import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TableView;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import org.apache.log4j.Logger;

public class EntornoController implements Initializable {

		private Logger LOGGER = Logger.getLogger(EntornoController.class);

		private Stage resultadoMedioStage = null; // Ventana que muestra el resultado medio

		private MainApp mainApp;
		private RootController rootController;
		List<Entorno> selectedRecordMultiple = new ArrayList<Entorno>(); // Elementos seleccionados
		private Stage mensajeEntorno = null;
		private ObservableList<Entorno> itemsSelected = FXCollections.observableArrayList();
		private Integer opcionImpresionResumen = null;
		private boolean opcionCorreoImpresionResumen = false;

		@FXML
		private TableView<Entorno> tablaEntorno;

		/** Inicia la creación de una tasación conjunta con los elementos seleccionados */
		@FXML
		private void accionTasacionConjunta() {
			// The shared list is reset and query mode turned off before validating, so saving is
			// enabled for the new joint valuation.
			MainApp.controlHojaCampo = "GenerarTC";
			MainApp.oListEntornos = FXCollections.observableArrayList();
			ConstantesEntorno.aperturaConsulta = false;
			rootController.deshabilitarGuardar(ConstantesEntorno.aperturaConsulta);

			CrearTasacionconjuntaController controller = new CrearTasacionconjuntaController(selectedRecordMultiple);
			controller.setMainApp(mainApp);
			controller.setEntornoController(this);
			controller.validarCondicionesTasacionConjunta();
		}

		/** Inicia la creación de una inspección STC con los elementos seleccionados */
		@FXML
		private void accionISTC() {
			// Same reset as the joint valuation, so the new STC inspection starts with an empty
			// list and saving enabled.
			MainApp.controlHojaCampo = "CrearISTC";
			MainApp.oListEntornos = FXCollections.observableArrayList();
			ConstantesEntorno.aperturaConsulta = false;
			rootController.deshabilitarGuardar(ConstantesEntorno.aperturaConsulta);

			CrearISTCController controller = new CrearISTCController(selectedRecordMultiple);
			controller.setMainApp(mainApp);
			controller.setEntornoController(this);
			controller.validarCondicionesISTC();
		}

		/**
		 * Returns true when every selected item has the same insured NIF and there is more than
		 * one item or exactly one. An empty selection or a null NIF ends in an exception and
		 * returns false.
		 */
		private boolean nifAseguradosIguales() {

			try {
				String numero = itemsSelected.get(0).getNIF_ASEGURADO();
				String numeroOtro = null;

				for (int i = 1; i < itemsSelected.size(); i++) {

					numeroOtro = itemsSelected.get(i).getNIF_ASEGURADO();
					if (!numeroOtro.equals(numero)) {
						return false;
					}
				}
			} catch (Exception e) {
				return false;
			}

			return true;

		}

		/** Muestra el popup con las opciones de impresión del resumen de la hoja de campo */
		public void accionImpResumen() {

			mensajeEntorno = PopupUtils.showPopUpGeneric("/agro/tasclient/entorno/view/dialog/ImpresionResumenDialog.fxml",
					new Stage(), mainApp, -1, -1, this, new ImpresionResumenController(), null, false,
					"Impresi\u00f3n de resumen", null, "init");
		}

		/**
		 * Assumes the print-summary popup was shown, since mensajeEntorno is hidden without a null
		 * check.
		 */
		public void imprimirResumen() {
			mensajeEntorno.hide();
			if (validar()) {
				imprimirImpresora();
			}
		}

		public void guardarAFicheroResumen() {
			mensajeEntorno.hide();
			if (validarPDF()) {
				guardarEnCarpetaPDF();
			}
		}

		/**
		 * Realiza la acción de imprimir en impresora o gardar en fichero en función de la opción marcada anteriormente en el popup
		 */
		public void aceptarResumen() {

			mensajeEntorno.hide();

			if (opcionImpresionResumen.equals(1)) {
				imprimirResumen();
			} else if (opcionImpresionResumen.equals(2) || opcionImpresionResumen.equals(3)) {
				guardarEnCarpetaPDF();
			} else if (opcionImpresionResumen.equals(4)) {
				guardarAFicheroResumen();
			}

		}

		/**
		 * Recupera la tasación asociada a cada hoja, la marca como impresa y en función de las opciones de impresión marcadas, marca
		 * también el envio por correo
		 *
		 * @param hojas hojas de campo a procesar
		 */
		private ResumenImpresionDataBean procesarYMarcarHojas(List<Entorno> hojas) {
			// Any failure reading a sheet returns null for the whole batch; nothing is marked in
			// that case.
			ResumenImpresionDataBean resumenImpresion = new ResumenImpresionDataBean();
			List tasaciones = new ArrayList<>();
			int i = 0;
			while (i < hojas.size()) {
				try {
					// The first call loads the XML into the shared JAXB service and getTasacionHC
					// reads what it loaded, so the two calls must stay in this order.
					HojaCampoJAXBService.INSTANCE.getTasacionDesdeTasacionXML(
							new ByteArrayInputStream(new HojaCampoService()
									.consultarTasacionesXML(Integer.valueOf(hojas.get(i).getPLAN()),
											hojas.get(i).getREFERENCIA_POLIZA(), Integer.valueOf(hojas.get(i).getHOJA_CAMPO()))
									.getBytes("UTF-8")));
					tasaciones.add(HojaCampoJAXBService.INSTANCE.getTasacionHC());
					// The index advances only after a successful read.
					i++;
				} catch (Exception e) {
					LOGGER.error("procesarYMarcarHojas : " + e);
					return null;
				}
			}

			// Marking uses the print and mail options chosen in the popup.
			if (tasaciones.size() > 0) {
				new EntornoService().marcarDocumentos(tasaciones, opcionImpresionResumen, opcionCorreoImpresionResumen, resumenImpresion);
			}

			return resumenImpresion;
		}

		/**
		 * Obtiene los números de póliza asociados a las hojas de campo seleccionadas
		 *
		 * @return listado de números de póliza
		 */
		private List<String> obtenerReferenciasSeleccionadas() {
			// Distinct policy references in selection order, so element 0 is the first selected
			// row's reference. An empty selection leaves this list empty.
			List<String> referenciasSeleccionadas = new ArrayList<String>();
			int i = 0;

			while (i < selectedRecordMultiple.size()) {
				if (!referenciasSeleccionadas.contains(selectedRecordMultiple.get(i).getREFERENCIA_POLIZA())) {
					referenciasSeleccionadas.add(selectedRecordMultiple.get(i).getREFERENCIA_POLIZA());
				}
				i++;
			}

			return referenciasSeleccionadas;

		}

		/**
		 * En función del número de póliza y el tipo de documento obtiene la lista de hojas de campo
		 *
		 * @param referencia: número de póliza
		 * @param tipoDocumento: tipo de documento se puede corresponder con Definitiva o Inmediata
		 *
		 * @return listado de hojas de campo
		 */
		private List<Entorno> obtenerListadoHojasCampoReferencia(String referencia, String tipoDocumento) {

			List<Entorno> listadoHojasCampo = new ArrayList<Entorno>();
			int i = 0;
			HojaCampoService service = new HojaCampoService();

			while (i < selectedRecordMultiple.size()) {
				// MODELO must parse as an integer to resolve the document type.
				if (referencia.equals(selectedRecordMultiple.get(i).getREFERENCIA_POLIZA()) &&
						service.obtenerTipoDocumento(Integer.valueOf(selectedRecordMultiple.get(i).getMODELO())).equals(tipoDocumento)) {
					listadoHojasCampo.add(selectedRecordMultiple.get(i));
				}
				i++;
			}

			return listadoHojasCampo;
		}

		/** Una vez impresas las hojas de campo, actualiza el campo estado de las hojas que se han impreso */
		private void actualizarEstadoListaTablaEntorno() {

			int i = 0;
			int j = 0;
			boolean modificado = false;

			// Rows are matched to the selection by field sheet code. Matched rows become state "6"
			// unless the selected entry is in state "7".
			while (i < MainApp.oListEntornos.size()) {
				j = 0;
				while (j < selectedRecordMultiple.size()) {
					if (selectedRecordMultiple.get(j).getHOJA_CAMPO().equals(MainApp.oListEntornos.get(i).getHOJA_CAMPO())) {
						if (!selectedRecordMultiple.get(j).getESTADO_HC().equals("7")) {
							MainApp.oListEntornos.get(i).setESTADO_HC("6");
						}

						modificado = true;
						break;
					}
					j++;
				}
				i++;
			}

			// The table is refreshed only when at least one row matched.
			if (modificado) {
				tablaEntorno.refresh();
			}

		}

		/** Imprime en la impresora, las hojas de campo seleccionadas */
		private void imprimirImpresora() {
			List<Entorno> listadoHojasCampoInmediatas;
			List<Entorno> listadoHojasCampoDefinitivas;
			List<String> referenciasSeleccionadas = null;
			ArrayList<ResumenImpresionDataBean> resumenesTickets = new ArrayList<ResumenImpresionDataBean>();
			ResumenesImpresionServiceBean resumenesImpresionServiceBean = new ResumenesImpresionServiceBean();


			if (validarPDF()) {
				referenciasSeleccionadas = obtenerReferenciasSeleccionadas();
				// Only the first selected policy reference is used. Immediate summaries come
				// first, then definitive ones are appended.
				listadoHojasCampoInmediatas = obtenerListadoHojasCampoReferencia(referenciasSeleccionadas.get(0),"Inmediata");
				listadoHojasCampoDefinitivas = obtenerListadoHojasCampoReferencia(referenciasSeleccionadas.get(0),"Definitiva");

				ArrayList<ResumenImpresionDataBean> tickets;
				if (listadoHojasCampoInmediatas != null && listadoHojasCampoInmediatas.size() > 0) {
					tickets = obtenerTicktesAGenerarPDF(procesarYMarcarHojas(listadoHojasCampoInmediatas));
					// The immediate tickets become the accumulating list.
					resumenesTickets = tickets;
				}

				if (listadoHojasCampoDefinitivas != null && listadoHojasCampoDefinitivas.size() > 0) {
					tickets = obtenerTicktesAGenerarPDF(procesarYMarcarHojas(listadoHojasCampoDefinitivas));
					for (ResumenImpresionDataBean ticket : tickets) {
						resumenesTickets.add(ticket);
					}

				}

				for (ResumenImpresionDataBean ticket : resumenesTickets) {
					try {
						resumenesImpresionServiceBean.imprimirTicket(ticket);
					} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
							| InvocationTargetException | DocumentException | IOException | PrinterException e) {
						LOGGER.error("imprimirImpresora: ", e);
						Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "ERROR IMPRESION",
								"Error", "Ocurri\u00f3 un error al imprimir los resumenes de las hojas de campo.", true, null,
								this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

						// Pressing OK on the error stops printing and clears the selection; any
						// other response moves on to the next ticket.
						if (result.isPresent()) {
							if (result.get() == ButtonType.OK) {
								cleanSelected();
								return;
							}
						}
					}
				}

				// Table state is updated only after every ticket has been attempted.
				actualizarEstadoListaTablaEntorno();
				cleanSelected();
			}
		}

		/**
		 * Genera los PDF de los resumenes de las hojas de campo y los guarda en una carpeta del sistema
		 */
		public void guardarEnCarpetaPDF() {
			List<Entorno> listadoHojasCampoInmediatas;
			List<Entorno> listadoHojasCampoDefinitivas;
			List<String> referenciasSeleccionadas = null;
			ArrayList<ResumenImpresionDataBean> resumenesTickets = new ArrayList<ResumenImpresionDataBean>();
			ResumenesImpresionServiceBean resumenesImpresionServiceBean = new ResumenesImpresionServiceBean();
			boolean generado = false;

			referenciasSeleccionadas = obtenerReferenciasSeleccionadas();
			listadoHojasCampoInmediatas = obtenerListadoHojasCampoReferencia(referenciasSeleccionadas.get(0),"Inmediata");
			listadoHojasCampoDefinitivas = obtenerListadoHojasCampoReferencia(referenciasSeleccionadas.get(0),"Definitiva");


			ArrayList<ResumenImpresionDataBean> tickets;
			if (listadoHojasCampoInmediatas != null && listadoHojasCampoInmediatas.size() > 0) {
				tickets = obtenerTicktesAGenerarPDF(procesarYMarcarHojas(listadoHojasCampoInmediatas));
				resumenesTickets = tickets;
			}

			if (listadoHojasCampoDefinitivas != null && listadoHojasCampoDefinitivas.size() > 0) {
				tickets = obtenerTicktesAGenerarPDF(procesarYMarcarHojas(listadoHojasCampoDefinitivas));
				for (ResumenImpresionDataBean ticket : tickets) {
					resumenesTickets.add(ticket);
				}

			}

			for (ResumenImpresionDataBean ticket : resumenesTickets) {
				try {
					// Set before the call, so it stays true even if generating a ticket fails and
					// the user does not confirm the error dialog. It stays false only when there
					// were no tickets.
					generado = true;
					resumenesImpresionServiceBean.obtenerTicket(ticket);
				} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
						| InvocationTargetException | DocumentException | IOException e) {
					LOGGER.error("guardarEnCarpetaPDF", e);

					Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "ERROR GENERACION PDF",
							"Error", "Ocurri\u00f3 un error al generar los PDF en la carpeta.", true, null,
							this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
					if (result.isPresent()) {
						if (result.get() == ButtonType.OK) {
							cleanSelected();

							return;
						}

					}

				}

			}


			if (generado) {
				Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "GENERACION PDF",
						"Impresi\u00f3n Resumen", "Se han generado los PDF en la carpeta.", true, null,
						this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
				// Table state and selection are updated only when the user confirms with OK.
				if (result.isPresent()) {
					if (result.get() == ButtonType.OK) {
						actualizarEstadoListaTablaEntorno();
						cleanSelected();
					}
				}

			} else {
				Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "NO GENERACION PDF",
						"Impresi\u00f3n Resumen",
						"Se ha renunciado a la impresi\u00f3n del resumen o no se ha impreso por otras causas.", true, null,
						this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
				if (result.isPresent()) {
					if (result.get() == ButtonType.OK) {
						actualizarEstadoListaTablaEntorno();
						cleanSelected();
					}
				}

			}
		}

		/**
		 * A partir de la información del resumen de la impresión se localizan las hojas de campo distintas y se separan en
		 * tickets de como mucho 11 líneas, sin repartir una hoja entre varios tickets
		 *
		 * @param resumen: datos del resumen de impresión
		 * @return los diferentes tickets
		 */
		private ArrayList<ResumenImpresionDataBean> obtenerTicktesAGenerarPDF(ResumenImpresionDataBean resumen) {
			ArrayList<ResumenImpresionDataBean> tickets;
			// LinkedHashMap keeps sheets in first-appearance order, so tickets follow the order of
			// the detail lines.
			LinkedHashMap<String, Integer> hojasCampo = new LinkedHashMap<String, Integer>();
			int lineasTicket = 0;
			int numeroTickets = 1;
			Integer ticketActual = 0;
			int lineasActuales = 0;
			String hojaAnterior = "";

			for (ResumenImpresionDetalleDataBean linea : (List<ResumenImpresionDetalleDataBean>) resumen.getDetalle()) {
				if (hojasCampo.get(linea.getHojaCampo()) == null) {
					hojasCampo.put(linea.getHojaCampo(), 1);
				} else {
					hojasCampo.replace(linea.getHojaCampo(), hojasCampo.get(linea.getHojaCampo()) + 1);
				}
			}

			// First pass only counts tickets; the greedy rule here must stay identical to the one
			// in the distribution loop below, or lines would be placed in a ticket that was never
			// created.
			for (Map.Entry<String, Integer> hoja : hojasCampo.entrySet()) {
				if (lineasTicket + hoja.getValue() > 11) {
					lineasTicket = hoja.getValue();
					numeroTickets++;
				} else {
					lineasTicket = lineasTicket + hoja.getValue();
				}
			}

			tickets = new ArrayList<ResumenImpresionDataBean>();
			for (int i = 0; i < numeroTickets; i++) {
				ResumenImpresionDataBean ticket = new ResumenImpresionDataBean();
				ticket.setNumero(i);
				ticket.setAseguradoNif(resumen.getAseguradoNif());
				ticket.setAseguradoNombre(resumen.getAseguradoNombre());
				ticket.setFechaHora(resumen.getFechaHora());
				ticket.setLineaDes(resumen.getLineaDes());
				ticket.setLineaId(resumen.getLineaId());
				ticket.setLogotipo(resumen.getLogotipo());
				ticket.setModeloDes(resumen.getModeloDes());
				ticket.setPeritoId(resumen.getPeritoId());
				ticket.setPie(resumen.getPie());
				ticket.setPlan(resumen.getPlan());
				ticket.setReferenciaSeguro(resumen.getReferenciaSeguro());
				ticket.setTipoCapitalDes(resumen.getTipoCapitalDes());
				ticket.setTipoCapitalId(resumen.getTipoCapitalId());
				ticket.setModeloId(resumen.getModeloId());
				// Each ticket starts with an empty detail whatever the bean holds by default.
				ticket.getDetalle().clear();
				tickets.add(ticket);
			}

			for (int j = 0; j < resumen.getDetalle().size(); j++) {
				// A new sheet is detected only when the sheet code changes, so lines of one sheet
				// are expected to be contiguous in the detail.
				if (!hojaAnterior.equals(((ResumenImpresionDetalleDataBean) resumen.getDetalle().get(j)).getHojaCampo())) {
					hojaAnterior = ((ResumenImpresionDetalleDataBean) resumen.getDetalle().get(j)).getHojaCampo();
					int numeroLineasHoja = hojasCampo.get(((ResumenImpresionDetalleDataBean) resumen.getDetalle().get(j)).getHojaCampo());
					if (lineasActuales + numeroLineasHoja > 11) {
						lineasActuales = numeroLineasHoja;
						ticketActual++;
					} else {
						lineasActuales = lineasActuales + numeroLineasHoja;
					}
				}
				tickets.get(ticketActual).getDetalle().add(resumen.getDetalle().get(j));
			}

			// With no detail lines a single empty ticket was built; it is dropped so callers get
			// an empty list.
			if (tickets != null) {
				if (tickets.get(0).getDetalle().isEmpty()) {
					tickets.clear();
				}
			}

			return tickets;
		}
		
		/**
		 * Verifica la carpeta de configuración y, si hay más de 40 hojas seleccionadas, pide confirmación para continuar
		 *
		 * @return true si se puede continuar con la impresión
		 */
		private boolean validar() {
			boolean resultadoValidacion = true;

			if (validarCarpetaConfiguracion()) {
				// More than 40 selected records asks for confirmation before continuing.
				if (selectedRecordMultiple.size() > 40) {
					Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(Alert.AlertType.CONFIRMATION,
							"LIMITE MAXIMO DE PARCELAS", "M\u00e1ximo de parcelas a imprimir",
							"El n\u00famero de parcelas a imprimir es mayor de 40. Esto puede alargar el proceso. \u00bfDesea continuar?",
							true, null,
							this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

					if (result.isPresent()) {
						if (result.get() == ButtonType.OK) {
							resultadoValidacion = true;
						} else if (result.get() == ButtonType.CANCEL) {
							resultadoValidacion = false;
						}
					}
				}
			} else {
				resultadoValidacion = false;
			}

			return resultadoValidacion;
		}

		/**
		 * Returns the result of validar; the second folder check only shows its popup again and
		 * does not change the result.
		 */
		private boolean validarPDF() {
			int resultado = 0;
			boolean indicador = false;

			indicador = validar();
			if (indicador) {
				validarCarpetaConfiguracion();
			}

			return indicador;
		}

		/**
		 * Verifica que la carpeta para realizar las impresiones en PDF exista en el sistema
		 *
		 * @return true si la carpeta está establecida y existe
		 */
		private boolean validarCarpetaConfiguracion() {
			boolean validacion = true;
			String rutaBaseDatos = new EntornoService()
					.obtenerRutaConfiguracionPorID(2);

			if (rutaBaseDatos != null) {
				if (!(new File(rutaBaseDatos).exists())) {
					validacion = false;

					mensajeEntorno = PopupUtils.showPopUpGeneric(
							"/agro/tasclient/entorno/view/dialog/MensajeEntorno.fxml", new Stage(), mainApp, -1, -1, this,
							new MensajeEntornoController(),
							"La carpeta establecida no existe en el sistema. Revise en el men\u00fa de configuraci\u00f3n.", false,
							"Mensaje Entorno", 8, "init", false);
				}
			} else {
				validacion = false;

				mensajeEntorno = PopupUtils.showPopUpGeneric("/agro/tasclient/entorno/view/dialog/MensajeEntorno.fxml",
						new Stage(), mainApp, -1, -1, this, new MensajeEntornoController(),
						"No se ha establecido la carpeta desde el men\u00fa de configuraci\u00f3n.", false,
						"Mensaje Entorno", 8, "init", false);
			}

			return validacion;
		}

		public void accionResultadoMedio() {

			try {

				Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
						"showEntornoMultiple: " + selectedRecordMultiple.size());

				FXMLLoader loader = new FXMLLoader();
				loader.setLocation(
						MainApp.class.getResource("/agro/tasclient/entorno/view/dialog/EntornoDialog_ResultadoMedio.fxml"));

				AnchorPane root = (AnchorPane) loader.load();

				// Ventana modal sobre el Primary Stage
				resultadoMedioStage = new Stage();
				resultadoMedioStage.centerOnScreen();
				resultadoMedioStage.initModality(Modality.WINDOW_MODAL);
				resultadoMedioStage.initOwner(mainApp.getPrimaryStage());
				resultadoMedioStage.setResizable(false);
				resultadoMedioStage.initStyle(StageStyle.UNDECORATED);
				Scene scene = new Scene(root);
				scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
				resultadoMedioStage.setScene(scene);

				ResultadoMedioController controller = loader.getController();
				// Estaremos enlazando el controlador de esta clase al controlador de la vista que muestra el resultado medio
				if (this.selectedRecordMultiple.size() == 1) {
					controller.init(this, this.selectedRecordMultiple.get(0));
				} else {
					controller.init(this, this.selectedRecordMultiple);
				}
				resultadoMedioStage.show();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		public void accionEnviar() {

			// With a session, the send popup is posted to the FX thread.
			if (MainApp.logueo == true) {

				Platform.runLater(new Runnable() {

					@Override
					public void run() {

						mensajeEntorno = PopupUtils.showPopUpGeneric(
								"/agro/tasclient/entorno/view/dialog/EntornoDialog_MensajeEnvios.fxml", new Stage(),
								mainApp, -1, -1, EntornoController.this.getEntornoController(), new MensajeEnviosEntornoController(),
								"Enviar, y si todo es correcto, se pasar\u00e1 a estado ENVIADA", false,
								"Mensaje Entorno", null, "init", false);

					}
				});
			} else {

				// Without a session, the pending action and this controller are stored before
				// opening the private area, so sending can resume after login.
				RootController.opcion = "ENVIAR";

				// Sin sesión iniciada se pasa por el área privada antes de enviar
				rootController.setEntornoController(this);

				mainApp.showAreaPrivada();
			}
		}

		/**
		 * Typology 3 updates an STC inspection by year and number; any other value updates the
		 * field sheet detail. The local state is changed only after the service call returns. Null
		 * input, a null state or a failure all return 0.
		 */
		private int actualizarEstadoTasacionDetalle(Entorno entorno, Integer estado) {
			int resultado = 0;
			EntornoService entornoService;
			InspeccionSTCService istcService;

			if (entorno != null && Utils.integerIsNotNull(estado)) {
				entornoService = new EntornoService();
				istcService = new InspeccionSTCService();
				try {
					if (MainApp.tipologia == 3) {
						resultado = istcService.actualizaEstadoInspeccionesSTCXML(Utils.stringToInteger(entorno.getANIO()), Utils.stringToInteger(entorno.getINSPECCION()), estado);
						entorno.setESTADO_ISTC(Utils.integerToString(estado));
					} else {
						resultado = entornoService.actualizarEstadoTasacionDetalle(Utils.stringToInteger(entorno.getPLAN()), Utils.stringNullCheck(entorno.getREFERENCIA_POLIZA()),
								Utils.stringNullCheck(entorno.getNIF_ASEGURADO()), Utils.stringToInteger(entorno.getHOJA_CAMPO()), estado);
						entorno.setESTADO_HC(Utils.integerToString(estado));
					}
				} catch (Exception e) {
					LOGGER.error("actualizarEstadoTasacionDetalle: " + e);
					return 0;
				}
			}

			return resultado;
		}

	}
