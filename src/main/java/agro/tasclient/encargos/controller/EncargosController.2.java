package agro.tasclient.encargos.controller;

import agro.tasclient.MainApp;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.encargos.model.Encargo;
import agro.tasclient.encargos.model.Parcelas;
import agro.tasclient.utils.Formatos;
import agro.tasclient.utils.ImagenUtils;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Line;
import org.controlsfx.control.table.TableFilter;

/**
 * JavaFX controller for the encargos screen, with an acceptance tab listing encargos in estado
 * "PENDIENTE" and a downloads tab listing the parcelas of encargos in estado "ACEPTADO".
 */
public class EncargosController implements Initializable {

	@FXML
	public AnchorPane encargosPanelCentralAceptar;

	@FXML
	public AnchorPane encargosPanelCentralDescargar;

	@FXML
	private Line linea_aceptacion;
	
	@FXML
	private Line linea_descargas;
	
	@FXML
	private ImageView imagen_aceptacion;
	
	@FXML
	private ImageView imagen_descargas;
	
	/**
	 * FXMLLoader replaces these with the views that have a matching fx:id; without one, the
	 * placeholder keeps the setVisible calls below off null.
	 */
	@FXML
	private ImageView imagen_encargos_aceptar = new ImageView();

	@FXML
	private ImageView imagen_encargos_rechazar = new ImageView();

	@FXML
	private ImageView imagen_encargos_descargas = new ImageView();

	@FXML
	private Label label_aceptacion;
	
	@FXML
	private Label label_descargas;

	@FXML
	private Label labelSeleccionadas;

	@FXML
	private Label encargosAceptar;
	
	@FXML
	private Label encargosAceptarIndividuales;

	@FXML
	private Label encargosAceptarCompartidos;

	@FXML
	private Label encargosAceptarParcelas;

	@FXML
	private Label encargosAceptarSuperficie;
	
	@FXML
	private Label encargosDescargar;
	
	@FXML
	private Label encargosDescargarIndividuales;

	@FXML
	private Label encargosDescargarCompartidos;

	@FXML
	private Label encargosDescargarParcelas;

	@FXML
	private Label encargosDescargarSuperficie;
	
	@FXML
	private Pane panel_aceptacion;
	
	@FXML
	private Pane panel_descargas;
	
	@FXML
    private TableView<Encargo> tablaEncargosAceptados;

	@FXML
    private TableView<Parcelas> tablaEncargosAceptadosInterno;

	@FXML
	private TableView<Parcelas> tablaEncargosDescargar;
	
	ObservableList<Encargo> oListEncargosAceptar = FXCollections.observableArrayList();

	ObservableList<Parcelas> oListEncargosDescargar = FXCollections.observableArrayList();

	TableColumn<Parcelas, Boolean> descargarSeleccionar;
	TableColumn<Parcelas, String> descargarEncargo;
	TableColumn<Parcelas, Boolean> descargarTasacion;
	TableColumn<Parcelas, LocalDate> descargarFAsig;
	TableColumn<Parcelas, String> descargarRef;
	TableColumn<Parcelas, Integer> descargarHoja;
	TableColumn<Parcelas, Integer> descargarPlan;
	TableColumn<Parcelas, String> descargarTipoCapital;
	TableColumn<Parcelas, Integer> descargarLinea;
	TableColumn<Parcelas, Integer> descargarPar;
	TableColumn<Parcelas, String> descargarRiesgo;
	TableColumn<Parcelas, String> descargarFOcur;
	TableColumn<Parcelas, String> descargarCultivo;
	TableColumn<Parcelas, String> descargarSIGPAC;
	TableColumn<Parcelas, Double> decargarSup;
	TableColumn<Parcelas, Double> descargarProd;
	TableColumn<Parcelas, String> descargarTelef;
	TableColumn<Parcelas, Boolean> descargarDescarga;
	TableColumn<Parcelas, String> descargarPeritoDescarga;
	TableColumn<Parcelas, String> estadoEncargo;


	List<TableColumn<Parcelas, ?>> totalColumnasParcelas = new ArrayList<TableColumn<Parcelas, ?>>();

	private ArrayList<Integer> keyAceptar = new ArrayList<>();
	
	private ArrayList<Integer> keyDescargar = new ArrayList<>();

	private DashboardController dashboardController;

	private int contadorDescargas = 0;

	private void cargarLabelsEncargos() {

		// Refetches the dashboard data from the service on each call and stores it on the
		// dashboard controller before reading it back, so the labels always show the latest fetch.
		dashboardController.setEncargosDashboard(
				dashboardController.getServicioDashboard().obtenerDatosEncargosDashboard());

		if (dashboardController.getEncargosDashboard() != null) {

			encargosAceptar.setText(Formatos
					.separadorMilesNO(dashboardController.getEncargosDashboard().getEncargos_aceptar()));
			encargosAceptarIndividuales.setText(Formatos
					.separadorMilesNO(dashboardController.getEncargosDashboard().getIndividuales_aceptar()));

			// Compartidos is derived rather than fetched: 12 encargos with 9 individuales gives 3.
			encargosAceptarCompartidos.setText(Formatos
					.separadorMilesNO(dashboardController.getEncargosDashboard().getEncargos_aceptar()
							- dashboardController.getEncargosDashboard().getIndividuales_aceptar()));

			encargosAceptarParcelas.setText(Formatos
					.separadorMilesNO(dashboardController.getEncargosDashboard().getDocumentos_aceptar()));
			encargosAceptarSuperficie.setText(Formatos
					.formatearSalidaNumero(dashboardController.getEncargosDashboard().getSuperficie_aceptar()));

			encargosDescargar.setText(Formatos
					.separadorMilesNO(dashboardController.getEncargosDashboard().getEncargos_descargar()));
			encargosDescargarIndividuales.setText(Formatos
					.separadorMilesNO(dashboardController.getEncargosDashboard().getIndividuales_descargar()));

			// Same derivation for downloads: encargos minus individuales.
			encargosDescargarCompartidos.setText(Formatos
					.separadorMilesNO(dashboardController.getEncargosDashboard().getEncargos_descargar()
							- dashboardController.getEncargosDashboard().getIndividuales_descargar()));

			encargosDescargarParcelas.setText(Formatos
					.separadorMilesNO(dashboardController.getEncargosDashboard().getDocumentos_descargar()));
			encargosDescargarSuperficie
					.setText(Formatos.formatearSalidaNumero(dashboardController.getEncargosDashboard().getSuperficie_descargar()));
		} else {

			// With no dashboard data, counts show "0" and surfaces show "0,00", so no label keeps
			// a value from an earlier load.
			encargosAceptar.setText("0");
			encargosAceptarIndividuales.setText("0");
			encargosAceptarCompartidos.setText("0");
			encargosAceptarParcelas.setText("0");
			encargosAceptarSuperficie.setText("0,00");

			encargosDescargar.setText("0");
			encargosDescargarIndividuales.setText("0");
			encargosDescargarCompartidos.setText("0");
			encargosDescargarParcelas.setText("0");
			encargosDescargarSuperficie.setText("0,00");

		}
	}

	/**
	 * Switches to the acceptance tab; descargas() is its mirror, and each leaves exactly one
	 * active style on both tabs.
	 */
	public void aceptacion() {

		encargosPanelCentralDescargar.setVisible(false);
		encargosPanelCentralAceptar.setVisible(true);
		quitarLineas();
		linea_aceptacion.setStrokeWidth(4.0);
		// removeAll before add keeps a single copy of each style class however many times the tab
		// is selected.
		label_aceptacion.getStyleClass().removeAll("textoColorGris");
		label_aceptacion.getStyleClass().add("textoColorAzul");
		label_descargas.getStyleClass().removeAll("textoColorNaranja");
		label_descargas.getStyleClass().add("textoColorGris");
		labelSeleccionadas.setVisible(false);
		ImagenUtils.cargarImagen(imagen_descargas,"descargas_off.png");
		imagen_aceptacion.setImage(new Image("file:resources/images/aceptacion_on.PNG"));
		// Both background variants are removed first, so only the active one remains.
		panel_aceptacion.getStyleClass().removeAll("fondoColorAzul2");
		panel_aceptacion.getStyleClass().removeAll("fondoColorAzul");
		panel_aceptacion.getStyleClass().add("fondoColorAzul");
		panel_descargas.getStyleClass().removeAll("fondoColorNaranja");
		panel_descargas.getStyleClass().removeAll("fondoColorNaranja2");
		panel_descargas.getStyleClass().add("fondoColorNaranja2");
		tablaEncargosAceptados.setVisible(true);
		// The accept and reject icons show only with more than one key; with zero or one they stay
		// hidden.
		if (keyAceptar.size() > 1) {
			imagen_encargos_aceptar.setVisible(true);
			imagen_encargos_rechazar.setVisible(true);
		} else {
			imagen_encargos_aceptar.setVisible(false);
			imagen_encargos_rechazar.setVisible(false);
		}
		imagen_encargos_descargas.setVisible(false);
		// The inner table shows only when MainApp.desplegados is non-null and non-empty.
		if (MainApp.desplegados != null && MainApp.desplegados.size() > 0) {
			tablaEncargosAceptadosInterno.setVisible(true);
		} else {
			tablaEncargosAceptadosInterno.setVisible(false);
		}
		// Records the active tab in shared state; descargas() sets "Descargas".
		MainApp.controlEncargos = "Aceptar";

	}

	/**
	 * Init table for show list to download.
	 */
	public void descargas_inicial() {
		imagen_encargos_aceptar.setVisible(false);
		imagen_encargos_rechazar.setVisible(false);
		initTablaEncargosPendientesDescargar();
		// Resets the download counter each time the download table is initialised.
		this.contadorDescargas = 0;
	}
	
	/**
	 * Collects the download columns in order and adds them to the download table.
	 */
	public void loadColumnsTotalListDescargas() {
		// The add order here is the column order shown in the table.
		totalColumnasParcelas.add(descargarSeleccionar);
		totalColumnasParcelas.add(descargarDescarga);
		totalColumnasParcelas.add(estadoEncargo);
		totalColumnasParcelas.add(descargarEncargo);
		totalColumnasParcelas.add(descargarFAsig);
		totalColumnasParcelas.add(descargarPlan);
		totalColumnasParcelas.add(descargarLinea);
		totalColumnasParcelas.add(descargarTasacion);
		totalColumnasParcelas.add(descargarRef);
		totalColumnasParcelas.add(descargarHoja);
		totalColumnasParcelas.add(descargarPar);
		totalColumnasParcelas.add(descargarTipoCapital);
		totalColumnasParcelas.add(descargarRiesgo);
		totalColumnasParcelas.add(descargarFOcur);
		totalColumnasParcelas.add(descargarCultivo);
		totalColumnasParcelas.add(descargarSIGPAC);
		totalColumnasParcelas.add(decargarSup);
		totalColumnasParcelas.add(descargarProd);
		totalColumnasParcelas.add(descargarTelef);
		totalColumnasParcelas.add(descargarPeritoDescarga);
		// Each call appends to totalColumnasParcelas and to the table again, so this should run
		// once per table.
		tablaEncargosDescargar.getColumns().addAll(totalColumnasParcelas);
	}

	public void descargas() {
		labelSeleccionadas.setVisible(true);
		asignarLabelSeleccionadas();
		encargosPanelCentralAceptar.setVisible(false);
		encargosPanelCentralDescargar.setVisible(true);
		quitarLineas();
		linea_descargas.setStrokeWidth(4.0);
		label_aceptacion.getStyleClass().removeAll("textoColorAzul");
		label_aceptacion.getStyleClass().add("textoColorGris");
		label_descargas.getStyleClass().removeAll("textoColorGris");
		label_descargas.getStyleClass().add("textoColorNaranja");
		imagen_descargas.setImage(new Image("file:resources/images/descargas_on.PNG"));
		ImagenUtils.cargarImagen(imagen_aceptacion,"aceptacion_off.png");
		// Removes every copy of "fondoColorNaranja2", like the removeAll calls elsewhere; walking
		// from the end keeps i within the list as it shrinks by one per removal.
		for (int i = (panel_descargas.getStyleClass().size()-1); i >= 0; i--) {
			if ("fondoColorNaranja2".equals(panel_descargas.getStyleClass().get(i))) {
				panel_descargas.getStyleClass().remove(panel_descargas.getStyleClass().get(i));
			}
		}
		panel_descargas.getStyleClass().removeAll("fondoColorNaranja");
		panel_descargas.getStyleClass().add("fondoColorNaranja");
		panel_aceptacion.getStyleClass().removeAll("fondoColorAzul");
		panel_aceptacion.getStyleClass().removeAll("fondoColorAzul2");
		panel_aceptacion.getStyleClass().add("fondoColorAzul2");
		tablaEncargosAceptados.setVisible(false);
		tablaEncargosAceptadosInterno.setVisible(false);
		// The download icon shows only with more than one key selected.
		if (keyDescargar.size() > 1) {
			imagen_encargos_descargas.setVisible(true);
		} else {
			imagen_encargos_descargas.setVisible(false);
		}
		imagen_encargos_aceptar.setVisible(false);
		imagen_encargos_rechazar.setVisible(false);
		MainApp.controlEncargos = "Descargas";
	}

	public void quitarLineas() {
		// A width of 0 hides both underlines; the caller then sets the active one to 4.0.
		this.linea_aceptacion .setStrokeWidth(0.0);
		this.linea_descargas.setStrokeWidth(0.0);
	}

	/**
	 * Collects the parcelas of accepted encargos, which are pending download.
	 */
	private void getEncargosPdtDescargar() {

		// Rebuilt from scratch on each call, so repeated calls do not duplicate rows.
		oListEncargosDescargar.clear();

		for (int i = 0; i < MainApp.oListEncargos.size(); i++) {

			// Every encargo in MainApp.oListEncargos needs a non-null estado, or equals throws;
			// the match also checks each parcela against each accepted encargo.
			if (MainApp.oListEncargos.get(i).getEstado().equals("ACEPTADO")) {
				for (int i1 = 0; i1 < MainApp.oListParcelas.size(); i1++) {

					if (MainApp.oListParcelas.get(i1).getEncargo()
							.equals(MainApp.oListEncargos.get(i).getEncargo())) {

						oListEncargosDescargar.add(MainApp.oListParcelas.get(i1));

					}

				}
			}
		}
		// The filter is applied after the list is rebuilt, over the current rows.
		TableFilter.forTableView(this.tablaEncargosDescargar).apply();
	}

	/**
	 * Collects the encargos pending acceptance.
	 */
	private void getEncargosPdtAceptar() {

		// Rebuilt from scratch; getEstado() must be non-null for every encargo.
		oListEncargosAceptar.clear();

		for (int i = 0; i < MainApp.oListEncargos.size(); i++) {
			if (MainApp.oListEncargos.get(i).getEstado().equals("PENDIENTE")) {
				oListEncargosAceptar.add(MainApp.oListEncargos.get(i));
			}
		}

	}

}
