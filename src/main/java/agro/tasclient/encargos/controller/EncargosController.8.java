package agro.tasclient.encargos.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.dashboard.model.EncargosDashboard;
import agro.tasclient.encargos.model.Parcelas;
import agro.tasclient.encargos.service.EncargosService;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.utils.Formatos;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.ResponseDescargaDocumentos;

import java.awt.MouseInfo;
import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class EncargosController implements Initializable {
	
private Logger LOGGER = Logger.getLogger(EncargosController.class);

	@FXML
	private ImageView imagen_encargos_descargas = new ImageView();
	
	/**
	 * Static, so one selected row is shared by every instance of this controller.
	 */
	private static int filaSeleccionadaDescargar = 0;

	private MainApp mainApp;
	
	private Stage mensajeAceptarEncargo = null;
	private Stage popupDescargarEncargo = null;
	private Stage popupDescargandoEncargo = null;
	private Stage tasacionDescargarEncargo = null;
	
	private DashboardController dashboardController;
	
	private EncargosService encargosService = new EncargosService();

	private void addColumnProdDescargar(TableView<Parcelas> table) {
		descargarProd = new TableColumn<>("PROD");

		descargarProd.setMinWidth(70);
		descargarProd.setPrefWidth(70);
		descargarProd.setSortable(true);
		descargarProd.setEditable(false);
		descargarProd.setCellValueFactory(features -> _lambda$addColumnProdDescargar$51(features));
		descargarProd.setCellFactory(TextFieldTableCell.forTableColumn(new StringConverter<Double>() {
			@Override
			public String toString(final Double object) {
				return Formatos.formatearSalidaNumero(object);
			}

			@Override
			public Double fromString(final String string) {
				// Double.valueOf throws NumberFormatException on text that is not a plain number.
				// The column is not editable, so this runs only if editing is turned on.
				return Double.valueOf(string);
			}
		}));
		descargarProd.setOnEditCommit(event -> _lambda$addColumnProdDescargar$52(event));
	}
	
	private void addColumnTelefDescargar(TableView<Parcelas> table) {
		descargarTelef = new TableColumn<>("TELEF");

		descargarTelef.setMinWidth(250);
		descargarTelef.setPrefWidth(250);
		descargarTelef.setSortable(true);
		descargarTelef.setEditable(false);
		descargarTelef.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(final TableColumn.CellDataFeatures<Parcelas, String> param) {
				return new SimpleStringProperty(param.getValue().getTelefono());
			}
		});
		descargarTelef.setCellFactory(TextFieldTableCell.forTableColumn());
		descargarTelef.setOnEditCommit(event -> _lambda$addColumnTelefDescargar$53(event));
	}

	private void addColumnDescargaDescargar(final TableView<Parcelas> table) {
		descargarDescarga = new TableColumn<>("");

		descargarDescarga.setMinWidth(70);
		descargarDescarga.setPrefWidth(70);
		descargarDescarga.setSortable(true);
		descargarDescarga.setCellValueFactory(
				new Callback<TableColumn.CellDataFeatures<Parcelas, Boolean>, ObservableValue<Boolean>>() {
					@Override
					public ObservableValue<Boolean> call(
							final TableColumn.CellDataFeatures<Parcelas, Boolean> features) {
						// True for every non-null row, so every row gets a download button.
						return new SimpleBooleanProperty(features.getValue() != null);
					}
				});
		descargarDescarga.setCellFactory(new Callback<TableColumn<Parcelas, Boolean>, TableCell<Parcelas, Boolean>>() {
			@Override
			public TableCell<Parcelas, Boolean> call(final TableColumn<Parcelas, Boolean> param) {
				// Each cell gets whatever EncargosControllerInstance holds when the cell is
				// created, so that field must be set before the table builds its rows.
				final ButtonDescargaEncargoDescargarCell descargarCell = new ButtonDescargaEncargoDescargarCell(table);
				descargarCell.setController(EncargosControllerInstance);
				return descargarCell;
			}
		});
	}


	private EncargosController EncargosControllerInstance;

	TableColumn<Parcelas, Double> descargarProd;
	TableColumn<Parcelas, String> descargarTelef;
	TableColumn<Parcelas, Boolean> descargarDescarga;

	private final CheckBox headerCheckBoxDescargar = new CheckBox();

	ObservableList<Parcelas> oListEncargosDescargar = FXCollections.observableArrayList();

	@FXML
	private TableView<Parcelas> tablaEncargosDescargar;

	/**
	 * Row indexes into the items of tablaEncargosDescargar. Every entry must be a valid index when
	 * showDescargarMultipleEncargos runs.
	 */
	private ArrayList<Integer> keyDescargar = new ArrayList<>();

	ArrayList<Parcelas> oListDescargasSeleccionadas = new ArrayList<>();

	public void showPopupTasacionEncargoDescargar(Parcelas parcela) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Entramos en " + this.getClass()
				.getName() + " -> showPopupTasacionEncargoDescargar()");
		tasacionDescargarEncargo = PopupUtils.showPopUpGeneric(
                "/agro/tasclient/encargos/view/dialog/TasacionDescargarEncargo.fxml",
                new Stage(),
                mainApp,
                -1,
                -1,
                this,
                new TasacionDescargarController(),
                parcela,
                true,
                "Descargar Tasación",
                null,
                "init"
        );	
	}

	public void hidePopupTasacionEncargoDescargar() {
		PopupUtils.hidePopUpGeneric(tasacionDescargarEncargo);
	}

	/**
	 * Builds the confirmation popup for the parcels whose row indexes are in keyDescargar. The
	 * text names at most two distinct encargos, then adds "..." once.
	 */
	@FXML
	public void showDescargarMultipleEncargos() {
		try {
			boolean frutales = false;
			FXMLLoader frutalesLoader = new FXMLLoader();
			StringJoiner nombreEncargos = new StringJoiner(" | ",
					this.getKeyDescargar().size() + " parcelas seleccionadas de los encargos: ", "");
			StringJoiner encargosYaDescargados = new StringJoiner(", ", "", "");
			Integer vecesComparado = 0;
			int index = 0;
			for (index = 0; index < this.getKeyDescargar().size(); index++) {
				// This is a substring test on the whole joined text, so an encargo whose code
				// already appears anywhere in that text counts as listed and is not added again.
				if (!nombreEncargos.toString().contains(
						tablaEncargosDescargar.getItems().get(this.getKeyDescargar().get(index)).getEncargo())) {
					if (vecesComparado < 2) {
						nombreEncargos.add(
								tablaEncargosDescargar.getItems().get(this.getKeyDescargar().get(index)).getEncargo());
						vecesComparado++;
					} else if (vecesComparado == 2 && !nombreEncargos.toString().contains("...")) {
						nombreEncargos.add("...");
					}
					// Only rows whose encargo is not yet in the text reach this check. A line 300
					// parcel enables and preselects the fruit option.
					if (tablaEncargosDescargar.getItems().get(this.getKeyDescargar().get(index)).getLinea() == 300) {
						frutales = true;
					}
				}
				// Parcels already marked "Descargada (yo)" are collected so the confirmation can
				// name their encargos.
				if (Utils.stringNullCheck(tablaEncargosDescargar.getItems().get(this.getKeyDescargar().get(index)).getDescargaPdte())
						.equals("Descargada (yo)")) {
					encargosYaDescargados.add(tablaEncargosDescargar.getItems().get(this.getKeyDescargar().get(index)).getEncargo());
				}

			}
			frutalesLoader.setLocation(MainApp.class
					.getResource("/agro/tasclient/encargos/view/dialog/EncargosDialog_Descargar.fxml"));
			AnchorPane popupDescargarEncargosPane = (AnchorPane) frutalesLoader.load();
			popupDescargarEncargo = new Stage();
			popupDescargarEncargo.setX(50);
			popupDescargarEncargo.setY(800 - 200);
			popupDescargarEncargo.centerOnScreen();
			// Start value only. The press handler overwrites it with the window-to-pointer offset.
			final Point anchorPoint = MouseInfo.getPointerInfo().getLocation();
			popupDescargarEncargosPane.setOnMousePressed(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					// Stores the window's offset from the pointer. For example, a window at x 100
					// pressed at screen x 130 gives -30; dragging the pointer to 200 then puts the
					// window at 170.
					anchorPoint.x = ((int) popupDescargarEncargo.getX()) - ((int) event.getScreenX());
					anchorPoint.y = ((int) popupDescargarEncargo.getY()) - ((int) event.getScreenY());
				}
			});

			popupDescargarEncargosPane.setOnMouseDragged(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					popupDescargarEncargo.setX(event.getScreenX() + anchorPoint.x);
					popupDescargarEncargo.setY(event.getScreenY() + anchorPoint.y);
				}
			});
			// Modality, owner and style can only be set before the stage is first shown; JavaFX
			// throws IllegalStateException afterwards.
			popupDescargarEncargo.initModality(Modality.WINDOW_MODAL);
			popupDescargarEncargo.initOwner(mainApp.getPrimaryStage());
			popupDescargarEncargo.setResizable(false);
			popupDescargarEncargo.initStyle(StageStyle.UNDECORATED);

			// Scaled size. With a preferred size of 1100 by 1000 and a scale of 1, the scene is
			// 500 by 200.
			Scene scene = new Scene(popupDescargarEncargosPane,
					popupDescargarEncargosPane.getPrefWidth() * getEscala() / 2.2,
					popupDescargarEncargosPane.getPrefHeight() * getEscala() / 5);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			popupDescargarEncargo.setScene(scene);

			final ConfirmarController confirmarController = frutalesLoader.getController();
			confirmarController.init(this, false);
			confirmarController.descargaSeleccion.setText(nombreEncargos.toString());
			confirmarController.setEncargosYaDescargados(encargosYaDescargados);
			// The fruit option starts disabled and cleared. It is enabled and checked only when a
			// line 300 parcel was found.
			confirmarController.frutales.setDisable(true);
			confirmarController.frutales.setSelected(false);
			if (frutales != false) {
				confirmarController.frutales.setDisable(false);
				confirmarController.frutales.setSelected(true);
			}
			popupDescargarEncargo.show();
			tablaEncargosDescargar.refresh();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Single-parcel form of the same confirmation popup.
	 */
	@FXML
	public void showDescargarEncargo(Parcelas encargo) {
		try {
			// Line 300 turns on the fruit option.
			int frutales = encargo.getLinea() == 300 ? 1 : 0;
			String aux = "Una parcela seleccionada del encargo: " + encargo.getEncargo();
			FXMLLoader fxmlLoader = new FXMLLoader();
			StringJoiner encargosYaDescargados = new StringJoiner(", ", "", "");
			if (Utils.stringNullCheck(encargo.getDescargaPdte()).equals("Descargada (yo)")) {
				encargosYaDescargados.add(encargo.getEncargo());
			}
			fxmlLoader.setLocation(MainApp.class
					.getResource("/agro/tasclient/encargos/view/dialog/EncargosDialog_Descargar.fxml"));
			AnchorPane popupDescargarEncargosPane = (AnchorPane) fxmlLoader.load();
			popupDescargarEncargo = new Stage();
			popupDescargarEncargo.setX(50);
			popupDescargarEncargo.setY(800 - 100);
			popupDescargarEncargo.centerOnScreen();
			final Point anchorPoint = MouseInfo.getPointerInfo().getLocation();
			popupDescargarEncargosPane.setOnMousePressed(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					anchorPoint.x = ((int) popupDescargarEncargo.getX()) - ((int) event.getScreenX());
					anchorPoint.y = ((int) popupDescargarEncargo.getY()) - ((int) event.getScreenY());
				}
			});

			popupDescargarEncargosPane.setOnMouseDragged(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					popupDescargarEncargo.setX(event.getScreenX() + anchorPoint.x);
					popupDescargarEncargo.setY(event.getScreenY() + anchorPoint.y);
				}
			});
			popupDescargarEncargo.initModality(Modality.WINDOW_MODAL);
			popupDescargarEncargo.initOwner(mainApp.getPrimaryStage());
			popupDescargarEncargo.setResizable(false);
			popupDescargarEncargo.initStyle(StageStyle.UNDECORATED);

			Scene scene = new Scene(popupDescargarEncargosPane,
					popupDescargarEncargosPane.getPrefWidth() * getEscala() / 2.2,
					popupDescargarEncargosPane.getPrefHeight() * getEscala() / 5);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			popupDescargarEncargo.setScene(scene);

			final ConfirmarController confirmarController = fxmlLoader.getController();
			confirmarController.init(this, false);
			confirmarController.descargaSeleccion.setText(aux);
			confirmarController.setEncargosYaDescargados(encargosYaDescargados);

			confirmarController.frutales.setDisable(true);
			confirmarController.frutales.setSelected(false);
			if (frutales != 0) {
				confirmarController.frutales.setDisable(false);
				confirmarController.frutales.setSelected(true);
			}
			popupDescargarEncargo.show();
			tablaEncargosDescargar.refresh();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns null without calling the service when the technician or document number is null, or
	 * the company or document type is blank.
	 */
	public Integer comprobarEstadoHojaCampo (Integer tasador, String empresa, String tipoDoc, Integer numeroDoc) {
		Integer estado=null;
		if(tasador!=null&&StringUtils.isNotBlank(empresa)&&StringUtils.isNotBlank(tipoDoc)&&numeroDoc!=null) {
			
			EntornoService entornoService= new EntornoService();
			
			estado = entornoService.obtenerEstadoTasacion(tasador, empresa, tipoDoc, numeroDoc);
		}
		return estado;
	}

	@FXML
	public void hidePopupDescargarEncargo() {
		PopupUtils.hidePopUpGeneric(popupDescargarEncargo);
	}

	@FXML
	public void showDescargandoEncargo() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Entramos en " + this.getClass()
				.getName() + " -> showDescargandoEncargo()");
		try {
			hidePopupDescargarEncargo();
			TransactionManager.INSTANCE.close();

			Task descargandoEncargo = new Task<Void>() {
				@Override
				protected Void call() throws Exception {
					// One-second pause before the download starts. The shared transaction is
					// closed before the task and again after the download.
					Thread.sleep(1000);
					descargandoEncargo();

					TransactionManager.INSTANCE.close();

					return null;
				}
			};

			mainApp.taskProgressBar(descargandoEncargo);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Object objetoWebService = null;

	/**
	 * Sends the selected parcels, then either shows an error message or marks the downloaded
	 * parcels, updates the dashboard counters and clears the selection. Popups after the call go
	 * through Platform.runLater so they are created on the FX application thread.
	 */
	private void descargandoEncargo() {
		oListDescargasSeleccionadas.stream().forEach(x -> Utils.printTrace(LOGGER,
				ConstantesEntorno.Trazas.DEBUG.getTipo(), "ENCARGO: " + x.getEncargo()));

		final EncargosDashboard encargosDashboard = dashboardController.getServicioDashboard()
				.obtenerDatosEncargosDashboard();

		boolean dato = false;
		boolean datoTrue = false;
		objetoWebService = null;

		try {
			objetoWebService = encargosService.actualizarParcelasDescargarXML(oListDescargasSeleccionadas);
		} catch (Exception ex) {
			
			// After an exception objetoWebService stays null, so the "Internal Server Error" popup
			// below is shown as well.
			popupDescargandoEncargo = PopupUtils.showPopUpGeneric(
                    "/agro/tasclient/encargos/view/dialog/MensajeEncargo.fxml",
                    new Stage(),
					mainApp,
					-1,
					-1,
                    this,
                    new MensajeController(),
                    ex.getMessage(),
                    false,
                    "Mensaje Encargo",
                    null,
                    "init"
            );

			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),"ERROR en encargosService.actualizarParcelasDescargarXML: " + ex);
		}
		// Success needs both a ResponseDescargaDocumentos result and
		// MainApp.estadoDescargaEncargos equal to "200".
		if (!(objetoWebService instanceof ResponseDescargaDocumentos)
				|| !Utils.stringCompareWithNullCheck(MainApp.estadoDescargaEncargos, "200")) {
			// A null result shows "Internal Server Error". Any other result that is not a response
			// is cast to String and shown as the message.
			final String mensajeEncargoPopUp = objetoWebService == null ? "Internal Server Error"
					: (String) objetoWebService;
			Platform.runLater(new Runnable() {
				@Override
				public void run() {

					mensajeAceptarEncargo = PopupUtils.showPopUpGeneric(
                            "/agro/tasclient/encargos/view/dialog/MensajeEncargo.fxml",
                            new Stage(),
							mainApp,
							-1,
							-1,
                            getEncargosController(),
                            new MensajeController(),
                            mensajeEncargoPopUp,
                            false,
                            "Mensaje Encargo",
                            null,
                            "init"
                    );
				}
			});
		} else {

			for (Parcelas parcela : oListDescargasSeleccionadas) {
				if (esParcelaDescargada(parcela, (ResponseDescargaDocumentos) objetoWebService)) {
					// Only parcels still pending lower the counters, so a parcel downloaded
					// earlier is never subtracted twice.
					if ("Pdte.Descarga".equals(parcela.getDescargaPdte())) {
						datoTrue = true;
						dato = true;
						encargosDashboard.setDocumentos_descargar(encargosDashboard.getDocumentos_descargar() - 1);
						// Rounds to two decimals. For example, 12.35 - 2.1 is 10.249999999999998;
						// times 100 it rounds to 1025, giving 10.25.
						encargosDashboard.setSuperficie_descargar(Math.round((
                                        encargosDashboard.getSuperficie_descargar() - parcela.getSuperficie()
                                ) * 100
                        ) / 100d);
						// The parcel must be in oListEncargosDescargar. Otherwise indexOf returns
						// -1 and get throws.
						oListEncargosDescargar.get(oListEncargosDescargar.indexOf(parcela))
								.setDescargaPdte("Descargada (yo)");

					}

					if (datoTrue) {
						// Copies the new state onto the first equal parcel in
						// MainApp.oListParcelas and unselects it there.
						Optional<Parcelas> encargosOptional = MainApp.oListParcelas.stream()
								.filter(x -> x.equals(parcela)).findFirst();
						if (encargosOptional.isPresent()) {
							encargosOptional.get().setDescargaPdte("Descargada (yo)");
							encargosOptional.get().setSeleccionar(false);

						}
					}

					// Reset so each parcel starts with no change recorded.
					datoTrue = false;

				}

			}

			// Counters and the last-connection detail are rewritten only when at least one parcel
			// changed state.
			if (dato) {
				actualizarContadorDescargas(encargosDashboard);

				actualizarBDDetalleUltimaConexion(encargosDashboard);

				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						cargarLabelsEncargos();
					}
				});

			}
			// After a successful call every row is unselected, whether or not it was downloaded.
			for (int i = 0; i < tablaEncargosDescargar.getItems().size(); i++) {
				tablaEncargosDescargar.getItems().get(i).setSeleccionar(false);
			}
			tablaEncargosDescargar.refresh();
			loadTablaResumenPorDescargar();

			oListDescargasSeleccionadas.clear();
			keyDescargar.clear();
			headerCheckBoxDescargar.setSelected(false);

			imagen_encargos_descargas.setVisible(false);

			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					popupDescargandoEncargo = PopupUtils.showPopUpGeneric(
                            "/agro/tasclient/encargos/view/dialog/EncargosDialog_DescargaCompleta.fxml",
                            new Stage(),
							mainApp,
							-1,
							-1,
							getEncargosController(),
							new ConfirmarController(),
							objetoWebService,
                            false,
                            "Descargando Encargo",
                            false,
                            "init"
                    );
				}
			});
		}
	}

	/**
	 * Recounts pending encargos from the table, one per getEncargo value via Utils.distinctByKey,
	 * and how many of those are "Individual". A null dashboard changes nothing.
	 */
	private void actualizarContadorDescargas(EncargosDashboard encargosDashboard) {
		if (Objects.nonNull(encargosDashboard)) {
			List<Parcelas> encargos = oListEncargosDescargar.stream()
					.filter(x -> Utils.stringNullCheck(x.getDescargaPdte()).equals("Pdte.Descarga"))
					.filter(Utils.distinctByKey(Parcelas::getEncargo)).collect(Collectors.toList());

			encargosDashboard.setEncargos_descargar(encargos.size());

			if (Objects.nonNull(encargos)) {
				// The Individual check looks only at the parcel kept for each encargo.
				long individuales = encargos.stream().filter(y -> Utils.stringNullCheck(y.getTasacion()).equals("Individual"))
						.count();

				int numeroIndividuales = (int) individuales;
				encargosDashboard.setIndividuales_descargar(numeroIndividuales);
			}

		}

	}

	// A parcel with an incident for its field sheet in the response was not downloaded
	private boolean esParcelaDescargada(Parcelas parcela, ResponseDescargaDocumentos resultadoDescarga) {
		if (resultadoDescarga.getIncidencias() == null
				|| resultadoDescarga.getIncidencias().getIncidencia() == null) {
			return true;
		}
		// Any incident with the same field sheet marks the parcel as not downloaded.
		Optional<?> i = resultadoDescarga.getIncidencias().getIncidencia().stream()
				.filter(t -> t.getDetalleParcela().getHojaCampo().equals(parcela.getHojaCampo())).findFirst();
		if (i.isPresent()) {
			return false;
		} else {
			return true;
		}
	}

	@FXML
	public void hidePopupDescargandoEncargo() {
		PopupUtils.hidePopUpGeneric(popupDescargandoEncargo);
	}


	public DashboardController getDashboardController() {
		return dashboardController;
	}

	public void setDashboardController(DashboardController dashboardController2) {
		this.dashboardController = dashboardController2;
	}
	

	public ArrayList<Integer> getKeyDescargar() {
		return keyDescargar;
	}

	/**
	 * Replaces the list. The clear after a download acts on whatever list was set here.
	 */
	public void setKeyDescargar(ArrayList<Integer> keyDescargar) {
		this.keyDescargar = keyDescargar;
	}

	public static int getFilaSeleccionada() {
		return filaSeleccionadaDescargar;
	}

	public static void setFilaSeleccionada(int filaSeleccionada) {
		EncargosController.filaSeleccionadaDescargar = filaSeleccionada;
	}
	
	public ArrayList<Parcelas> getoListDescargasSeleccionadas() {
		return oListDescargasSeleccionadas;
	}

	/**
	 * Replaces the list that descargandoEncargo sends and then clears.
	 */
	public void setoListDescargasSeleccionadas(ArrayList<Parcelas> oListDescargasSeleccionadas) {
		this.oListDescargasSeleccionadas = oListDescargasSeleccionadas;
	}

}
