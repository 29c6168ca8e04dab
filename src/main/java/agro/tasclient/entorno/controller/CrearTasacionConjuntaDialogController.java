/*
 * Lists the records chosen for a joint appraisal in a table and, when its validation reported
 * failures, shows them as a read-only report with colored rows. init converts prices to dot
 * decimals and fills the table. It then splits each marker string into a HOJA_CAMPO and a color
 * key, hides the confirm and cancel buttons, and installs the row factory; loadTabla binds the
 * columns afterwards. The buttons forward to CrearTasacionconjuntaController, which owns the stage
 * and performs the confirmation.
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
 * Controller para listar las parcelas de tasación conjunta. 
 */

public class CrearTasacionConjuntaDialogController implements Initializable {
	
	@FXML
	private TableView<Entorno> tablaListaParcelasDetalle; 
	
	@FXML
	private Label tituloPopUp;
	
	@FXML
	private Button botonConfirmar;

	@FXML
	private Button botonCancelar;
	
	/**
	 * Callback target for both buttons; init sets it, so init must run before the dialog is used.
	 */
	private CrearTasacionconjuntaController crearTasacionConjuntaController;
	
	private Logger LOGGER = Logger.getLogger(CrearTasacionConjuntaDialogController.class);

	/**
	 * HOJA_CAMPO of each flagged record; a record with several markers appears more than once.
	 */
	private List<String> parcelasRequisitosNoCumplidos;
	/**
	 * Color key per HOJA_CAMPO; when one record has several markers, the last in TreeSet order
	 * wins. A space sorts before "Amarillo", and "Amarillo" sorts before "Naranja".
	 */
	private HashMap<String, String> parcelasRequisitosNoCumplidosColor;
	
	private ArrayList<Entorno> _selectedRecordMultiple ;
	
	@Override
	public void initialize(URL url, ResourceBundle resource) {
		LOGGER.debug("Carga del controller de la vista CrearDialog_tasacionConjunta.fxml");
	}
	
	public void init(CrearTasacionconjuntaController crearTasacionConjuntaController, ArrayList<Entorno> selectedRecordMultiple, TreeSet<String> parcelasRequisitosNoCumplidos) {
		
		_selectedRecordMultiple = selectedRecordMultiple;
		
		this.crearTasacionConjuntaController = crearTasacionConjuntaController; 
		
		// Prices are converted to dot decimals before the rows are added to the table.
		formatoDouble(_selectedRecordMultiple, ',');
		tablaListaParcelasDetalle.getItems().addAll(selectedRecordMultiple);
		
		// Only a non-empty set switches the dialog to report mode; otherwise both buttons stay
		// visible.
		if (Objects.nonNull(parcelasRequisitosNoCumplidos) && !parcelasRequisitosNoCumplidos.isEmpty()) {

			this.parcelasRequisitosNoCumplidos = new ArrayList<String>();
			parcelasRequisitosNoCumplidosColor = new HashMap<>();
			for (String campo : parcelasRequisitosNoCumplidos) {
				// Entries are split at '-' into key and color, so "H7-Naranja" gives key H7 with
				// color Naranja. HOJA_CAMPO must not contain '-' itself.
				this.parcelasRequisitosNoCumplidos.add(campo.split("-")[0]);
				parcelasRequisitosNoCumplidosColor.put(campo.split("-")[0], campo.split("-")[1]);
			}

			tituloPopUp.setText("Las parcelas no cumplen los requisitos para una tasación conjunta.");
			botonConfirmar.setVisible(false);
			botonCancelar.setVisible(false);

			changeRowBackgroundColor();
		}
		
		loadTabla();	
	}
	
	@FXML
	private void cerrarMensaje() {
		formatoDouble(_selectedRecordMultiple, ',');
		crearTasacionConjuntaController.hidePopupCancelarCrearTasacionConjunta();
	}
	
	@FXML
	private void confirmarTasacionConjunta() {
		crearTasacionConjuntaController.confirmarTasacionConjuntaImpl();	
	}
	
	@SuppressWarnings("unchecked")
	private void loadTabla() {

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

		// With ',' commas become dots, so "80,25" becomes "80.25"; with '.' the reverse happens,
		// and any other character changes nothing. Records are updated in place.
		for (Entorno entornoSel : selectedRecordMultiple) {
			if (delimitador == '.') {
				entornoSel.setPRECIO_PARCELA(entornoSel.getPRECIO_PARCELA().replace('.', ','));
				
			} else if (delimitador == ',') {
				entornoSel.setPRECIO_PARCELA(entornoSel.getPRECIO_PARCELA().replace(',', '.'));
				
			}
		}
	}

	/**
	 * Función para cambiar el color de la fila dependiendo de la casuística recogida en la función ejecutarValidacionesTasacionConjunta: 
	 * - Rojo: Diferencias en datos básicos
	 * - Gris: línea 305, 319 o Tipo de Capital de Instalaciones
	 * - Naranja: Parcela ya incorporada en una tasacion conjunta  
	 */
	private void changeRowBackgroundColor() {

		tablaListaParcelasDetalle.setRowFactory(new Callback<TableView<Entorno>, TableRow<Entorno>>() {
			@Override
			public TableRow<Entorno> call(TableView<Entorno> param) {
				return new TableRow<Entorno>() {
					@Override
					protected void updateItem(Entorno newValue, boolean bln) {
						super.updateItem(newValue, bln);
						// The style is cleared first because rows are recycled while scrolling and
						// would otherwise keep an earlier row's color.
						setStyle("");

						if (newValue != null) {
							if (parcelasRequisitosNoCumplidos.contains(newValue.getHOJA_CAMPO())) {
								// Three keys are styled: " " gives red, Amarillo gives #888888
								// gray and Naranja gives #FF8000 orange; any other key leaves the
								// row plain. The chosen reason is stored in the record's MOTIVO.
								switch (parcelasRequisitosNoCumplidosColor.get(newValue.getHOJA_CAMPO())) {
								case " ":
									setStyle("-fx-background-color:#FF0000;");
									newValue.setMOTIVO("Diferencias en datos básicos");
									break;
								case "Amarillo":
									setStyle("-fx-background-color:#888888;");
									newValue.setMOTIVO("Línea 305, 319 o Tipo de Capital de Instalaciones");
									break;
								case "Naranja":
									setStyle("-fx-background-color:#FF8000;");
									newValue.setMOTIVO("Parcela ya incorporada en una tasacion conjunta ");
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
