/*
 * Shows the records chosen for an ISTC in a table and, when validation failed, turns the dialog
 * into a read-only report. init converts prices to dot decimals and fills the table. It then
 * decodes each marker string into a HOJA_CAMPO and a color key, hides both buttons, and installs a
 * row factory that colors flagged rows and writes the reason into MOTIVO. loadTabla binds the
 * columns afterwards. The buttons forward to CrearISTCController, which owns the stage.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.entorno.model.Entorno;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.util.Callback;

import org.apache.log4j.Logger;

/**
 * Controller para listar las parcelas a las que se realizará una ISTC.
 */

public class CrearISTCDialogController implements Initializable {
	
	@FXML
	private TableView<Entorno> tablaListaParcelasDetalle; 
	
	@FXML
	private Label tituloPopUp;
	
	@FXML
	private Button botonConfirmar;

	@FXML
	private Button botonCancelar;
	
	private CrearISTCController crearISTCController;
	
	private Logger LOGGER = Logger.getLogger(CrearISTCDialogController.class);

	/**
	 * HOJA_CAMPO values of the flagged records in marker order; the same value appears twice when
	 * a record failed both checks.
	 */
	private List<String> parcelasRequisitosNoCumplidos;
	/**
	 * Color key per HOJA_CAMPO; for a record with both markers the later put wins. A TreeSet sorts
	 * "X- " before "X-Amarillo" because a space sorts before a letter, so such a row ends up gray.
	 */
	private HashMap<String, String> parcelasRequisitosNoCumplidosColor;
	
	/**
	 * Same list object that was given to init, so the price changes made here are made on the
	 * records that list holds.
	 */
	private ArrayList<Entorno> _selectedRecordMultiple ;
	
	@Override
	public void initialize(URL url, ResourceBundle resource) {
		LOGGER.debug("Carga del controller de la vista CrearDialog_tasacionConjunta.fxml");
	}
	
	public void init(CrearISTCController crearISTCController, ArrayList<Entorno> selectedRecordMultiple, TreeSet<String> parcelasRequisitosNoCumplidos) {
		
		_selectedRecordMultiple = selectedRecordMultiple;
		
		this.crearISTCController = crearISTCController; 
		
		formatoDouble(_selectedRecordMultiple, ',');
		tablaListaParcelasDetalle.getItems().addAll(selectedRecordMultiple);
		
		// A null or empty set leaves the buttons visible and keeps the default row factory, so the
		// user can confirm or cancel.
		if (Objects.nonNull(parcelasRequisitosNoCumplidos) && !parcelasRequisitosNoCumplidos.isEmpty()) {

			this.parcelasRequisitosNoCumplidos = new ArrayList<String>();
			parcelasRequisitosNoCumplidosColor = new HashMap<>();
			for (String campo : parcelasRequisitosNoCumplidos) {
				// Each entry is split at '-': "H1- " gives key H1 with color " ", and
				// "H1-Amarillo" gives H1 with Amarillo. This relies on HOJA_CAMPO containing no
				// '-' of its own.
				this.parcelasRequisitosNoCumplidos.add(campo.split("-")[0]);
				parcelasRequisitosNoCumplidosColor.put(campo.split("-")[0], campo.split("-")[1]);
			}

			tituloPopUp.setText("Las parcelas no cumplen los requisitos para una ISTC.");
			botonConfirmar.setVisible(false);
			botonCancelar.setVisible(false);

			changeRowBackgroundColor();
		}
		
		loadTabla();	
	}
	
	@FXML
	private void cerrarMensaje() {
		formatoDouble(_selectedRecordMultiple, ',');
		crearISTCController.hidePopupCancelarCrearISTC();
	}
	
	@FXML
	private void confirmarISTC() {
		crearISTCController.confirmarISTCImpl();	
	}
	
	@SuppressWarnings("unchecked")
	private void loadTabla() {

		// Each column's userData, set in the FXML, names the Entorno property to show; a column
		// without userData throws here.
		for (TableColumn<Entorno, ?> col : tablaListaParcelasDetalle.getColumns()) {
			@SuppressWarnings("rawtypes")
			PropertyValueFactory pvf = new PropertyValueFactory<>(col.getUserData().toString());
			col.setCellValueFactory(pvf);
		}
	}

	/**
	 *  Funcion que intercambia comas y puntos en los precios de la lista.
	 * 
	 * @param selectedRecordMultiple La lista de los registros seleccionado por el usuario
	 * @param delimitador El tipo de delimitador que es necesario intercambiar
	 * 
	 */
	private void formatoDouble(ArrayList<Entorno> selectedRecordMultiple , char delimitador) {

		// With ',' every comma becomes a dot, so "125,50" becomes "125.50"; with '.' the reverse
		// happens. Any other delimiter leaves prices unchanged, and the records are changed in
		// place.
		for (Entorno entornoSel : selectedRecordMultiple) {
			if (delimitador == '.') {
				entornoSel.setPRECIO_PARCELA(entornoSel.getPRECIO_PARCELA().replace('.', ','));
				
			} else if (delimitador == ',') {
				entornoSel.setPRECIO_PARCELA(entornoSel.getPRECIO_PARCELA().replace(',', '.'));
				
			}
		}
	}

	/**
	 * Función para cambiar el color de la fila dependiendo de la casuística recogida en CrearISTCController.ejecutarValidacionesISTC: 
	 * - Rojo: Los documentos no pertenecen a la misma referencia de seguro
	 * - Gris: Parcela duplicada en la selección
	 */
	private void changeRowBackgroundColor() {

		tablaListaParcelasDetalle.setRowFactory(new Callback<TableView<Entorno>, TableRow<Entorno>>() {
			@Override
			public TableRow<Entorno> call(TableView<Entorno> param) {
				return new TableRow<Entorno>() {
					@Override
					protected void updateItem(Entorno newValue, boolean bln) {
						super.updateItem(newValue, bln);
						// The table reuses rows, so the style is reset before the new item is
						// checked; otherwise a recycled row would keep an earlier color.
						setStyle("");

						if (newValue != null) {
							if (parcelasRequisitosNoCumplidos.contains(newValue.getHOJA_CAMPO())) {
								// The " " key gives red and Amarillo gives #888888 gray; any other
								// key leaves the row unstyled. MOTIVO is written on the record
								// itself each time the row is drawn.
								switch (parcelasRequisitosNoCumplidosColor.get(newValue.getHOJA_CAMPO())) {
								case " ":
									setStyle("-fx-background-color:#FF0000;");
									newValue.setMOTIVO("Los documentos seleccionados no pertenecen a la misma referencia de seguro");
									break;
								case "Amarillo":
									setStyle("-fx-background-color:#888888;");
									newValue.setMOTIVO("Parcela duplicada en la selección realizada");
									break;
								default:
									break;
								}
							}
						}
					}
				};
			}
		});
	}
}
