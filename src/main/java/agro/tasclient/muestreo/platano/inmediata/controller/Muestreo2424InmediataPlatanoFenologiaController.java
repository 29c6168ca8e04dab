package agro.tasclient.muestreo.platano.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * Dialog for one stratum that builds the phenology rows of two tables from the same FXML and names
 * every row control by row number and column, so callers can find a field with
 * obtenerElementoById.
 */
public class Muestreo2424InmediataPlatanoFenologiaController implements Initializable {

	private final String TABLA_FENOLOGIA = "/agro/tasclient/muestreo/platano/inmediata/view/dialog/TablaFenologia.fxml";

	// Referencia a la clase principal
	private MainApp mainApp;

	// Referencia al controlador principal
	private Muestreo2424InmediataPlatanoController controladorPrincipal;

	// Controlador de la pestaña que ha llamado a este diálogo
	private Muestreo2424InmediataPlatanoPestanaEstratoController controladorOrigen;

	@FXML
	public VBox vBoxPrincipal;
	
	@FXML
	public VBox vBoxPrincipal2;	
	
	@FXML
	private VBox vBoxPorcentaje1;
	
	@FXML
	private VBox vBoxPorcentaje2;	

	@FXML
	private HBox HBoxCabecera1;
	
	@FXML
	private HBox HBoxCabecera2;	

	@FXML
	private JFXTextField textFieldNumPlantas;
	
	@FXML
	private JFXTextField textFieldXI;
	
	@FXML
	private JFXTextField textFieldNumPlantasTum;
	
	@FXML
	private JFXTextField textFieldXITum;
			
	/**
	 * Counts child panes per row, not columns: each column is an editable pane followed by a
	 * non-editable pane, so 16 gives 8 columns. The header HBox then needs at least 9 children,
	 * because its first child is skipped.
	 */
	private int numeroPanelesPorFila = 16;
	
	/**
	 * Must not exceed the number of row labels in vBoxPorcentaje1, whose ids supply each row's
	 * number.
	 */
	public int numeroFilasTablaPrincipal = 13;
	
	public int numeroFilasTablaSecundaria = 1;

	// Número de estrato que se está tratando
	private int numeroEstrato = -1;

	// Indica si se ha modificado la fenología
	private boolean modificadoFenologia = false;

	public Muestreo2424InmediataPlatanoFenologiaController() {

	}

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		
	}

	/**
	 * Se llama desde la clase principal para crear este controlador y relacionarla con ella.
	 * 
	 * @param mainApp
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	/**
	 * Inicializa el diálogo
	 * 
	 * @param controladorOrigen
	 */
	public void init(Muestreo2424InmediataPlatanoPestanaEstratoController controladorOrigen,
			Muestreo2424InmediataPlatanoController controladorPrincipal) {
		this.controladorOrigen = controladorOrigen;
		this.controladorPrincipal = controladorPrincipal;
		numeroEstrato = this.controladorOrigen.getNumeroEstrato();
		// Both tables are emptied first so a repeated call does not stack rows and child indices
		// match the loop index used below.
		vBoxPrincipal.getChildren().clear();
		vBoxPrincipal2.getChildren().clear();
		
		try {
			for (int indice = 0; indice < numeroFilasTablaPrincipal; indice++) {
				// Incluyo tantos paneles de tablas porcentaje como filas se hayan definido
				TablaFenologiaController fenologiaController = new TablaFenologiaController();
				FXMLLoader loader = new FXMLLoader();
				loader.setLocation(MainApp.class.getResource(TABLA_FENOLOGIA));
				// The loaded row must be added before establecerIdsPaneles, which looks it up by
				// the same index in the VBox.
				vBoxPrincipal.getChildren().add(loader.load());
				establecerIdsPaneles(indice, "PRINCIPAL");
				fenologiaController = loader.getController();
				fenologiaController.init(this, (AnchorPane) vBoxPrincipal.getChildren().get(indice));
				fenologiaController.setControladorPrincipal(controladorPrincipal);
			}
			for (int indice = 0; indice < numeroFilasTablaSecundaria; indice++) {
				// Incluyo tantos paneles de tablas porcentaje como filas se hayan definido
				TablaFenologiaController fenologiaController = new TablaFenologiaController();
				FXMLLoader loader = new FXMLLoader();
				loader.setLocation(MainApp.class.getResource(TABLA_FENOLOGIA));
				vBoxPrincipal2.getChildren().add(loader.load());
				// Any value other than "PRINCIPAL" selects the second table.
				establecerIdsPaneles(indice, "");
				fenologiaController = loader.getController();
				fenologiaController.init(this, (AnchorPane) vBoxPrincipal2.getChildren().get(indice));
				fenologiaController.setControladorPrincipal(controladorPrincipal);
			}			
			loadValues();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void loadValues(){
		// Each field reads the stratum at controladorOrigen's current index and shows "0" when the
		// value is null. That index must exist in the stratum list, and the element must be an
		// Estrato2424.
		textFieldNumPlantas.setText(((Estrato2424) controladorOrigen.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().
				getEstrato().get(controladorOrigen.getNumeroEstrato())).getPlantasMadreMuestreadas() == null 
				? "0" :
		FormatUtils.integerToStringFormatted(((Estrato2424) controladorOrigen.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().
				getEstrato().get(controladorOrigen.getNumeroEstrato())).getPlantasMadreMuestreadas()));
		textFieldXI.setText(((Estrato2424) controladorOrigen.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().
				getEstrato().get(controladorOrigen.getNumeroEstrato())).getCoeficienteXiPlantasMadre() == null 
				? "0" :
		FormatUtils.integerToStringFormatted(((Estrato2424) controladorOrigen.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().
				getEstrato().get(controladorOrigen.getNumeroEstrato())).getCoeficienteXiPlantasMadre()));
		textFieldNumPlantasTum.setText(((Estrato2424) controladorOrigen.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().
				getEstrato().get(controladorOrigen.getNumeroEstrato())).getPlantasMadreMuestreadasTumbadas() == null 
				? "0" :
		FormatUtils.integerToStringFormatted(((Estrato2424) controladorOrigen.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().
				getEstrato().get(controladorOrigen.getNumeroEstrato())).getPlantasMadreMuestreadasTumbadas()));
		textFieldXITum.setText(((Estrato2424) controladorOrigen.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().
				getEstrato().get(controladorOrigen.getNumeroEstrato())).getCoeficienteXiPlantasMadreTumbadas() == null 
				? "0" :
		FormatUtils.integerToStringFormatted(((Estrato2424) controladorOrigen.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().
				getEstrato().get(controladorOrigen.getNumeroEstrato())).getCoeficienteXiPlantasMadreTumbadas()));		
	}

	/**
	 * Establece ids en todos los objetos relativos a los porcentajes
	 * 
	 * @param indiceFila
	 *            Índice que sirve para determinar el id
	 * @param tipo
	 *            Panel 1 o 2 (referencia a PRINCIPAL)
	 */
	@SuppressWarnings("unchecked")
	private void establecerIdsPaneles(int indiceFila, String tipo) {
		AnchorPane pane = null;
		Pane paneEditable = null;
		Pane paneNoEditable = null;
		JFXTextField textField = null;
		VBox vBoxAux = null;
		VBox vBoxAux2 = null;
		HBox hBoxAux = null;
		if (tipo.equals("PRINCIPAL")) { // Panel de porcentaje_1
			vBoxAux = vBoxPrincipal;
			vBoxAux2 = vBoxPorcentaje1;
			hBoxAux = HBoxCabecera1;
		} else { // Panel de porcentaje_2
			vBoxAux = vBoxPrincipal2;
			vBoxAux2 = vBoxPorcentaje2;
			hBoxAux = HBoxCabecera2;
		}
		pane = (AnchorPane) vBoxAux.getChildren().get(indiceFila);
		// The row number is the text after the first "_" in the label id, so a label "fila_3"
		// gives "3". A label id with no "_" throws ArrayIndexOutOfBoundsException.
		String numero = ((Label) vBoxAux2.getChildren().get(indiceFila)).getId().split("_")[1];
		pane.setId("panelFila_" + numero);
		String columna = null;
		int paneIndex = 0, labelCabeceraIndex = 0;
		String pesoKey = null;
		String pesoValue = null;
		Tooltip tooltip = null;
		// Se edita cada fila : Panel editable (TextField + botón de edición), Panel no editable
		while (paneIndex < numeroPanelesPorFila) {
			paneIndex++;
			// Header labels start at index 1, and the text after "_" is upper-cased, so ids read
			// like "textField_3_A" for a header id "col_a".
			columna = ((Label) hBoxAux.getChildren().get(labelCabeceraIndex + 1)).getId().split("_")[1].toUpperCase();
			pesoKey = null;
			paneEditable = (Pane) pane.getChildren().get(paneIndex - 1);
			paneEditable.setId("panelEditable_" + numero + "_" + columna);
			textField = (JFXTextField) paneEditable.getChildren().get(0);
			textField.setId("textField_" + numero + "_" + columna);
			((Button) paneEditable.getChildren().get(1)).setId("boton_" + numero + "_" + columna);
			paneNoEditable = (Pane) pane.getChildren().get(paneIndex);
			paneNoEditable.setId("panelNoEditable_" + numero + "_" + columna);
			// A weight tooltip is added only when ConstantesPlatano.pesosDefoliacion has the key
			// "<row>_<column>". Otherwise the pane gets no tooltip.
			pesoValue = ConstantesPlatano.pesosDefoliacion.get(numero + "_" + columna);
			if (pesoValue != null) {
				tooltip = new Tooltip("Peso: " + pesoValue);
				tooltip.setStyle("-fx-font-size: 20");
				Tooltip.install(paneNoEditable, tooltip);
			}
			((Label) paneNoEditable.getChildren().get(0)).setId("label_" + numero + "_" + columna);
			labelCabeceraIndex++;
			paneIndex++;
			loadListeners(textField);
		}
	}

	/**
	 * Devuelve el objeto con el id indicado del VBox introducido
	 * 
	 * @param id
	 * @param vBox
	 * @return
	 */
	public Object obtenerElementoById(String id, VBox vBox) {
		Node resultado = null;
		try {
			// The "#" turns the id into a CSS id selector. Only the given VBox subtree is
			// searched, so both tables can reuse the same ids, and the result is null when nothing
			// matches.
			resultado = vBox.lookup("#" + id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultado;
	}

	/**
	 * Listeners para os diversos JFXTextFields del diálogo
	 * 
	 * @param campoTexto
	 */
	private void loadListeners(JFXTextField campoTexto) {
		// Valida la tecla pulsada y marca la fenología como modificada
		campoTexto.setOnKeyTyped(event -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
			setModificadoFenologia(true);
		});
		// Al perder el foco se formatea el valor (0 si está vacío)
		campoTexto.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldBln, Boolean newBln) {
				// Only acts when focus is lost.
				if (!newBln) {
					if (StringUtils.isBlank(campoTexto.getText())) {
						campoTexto.setText("0");
					}

					// Dots are removed before parsing, so "1.234" becomes 1234 and is formatted
					// again. Text that still is not an integer, or is out of int range, throws
					// NumberFormatException here.
					campoTexto.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(campoTexto
							.getText().replace(".", ""))));
				}
			}
		});
	}

	// *********************************************************************
	// Controladores de eventos de los componentes de las vistas
	// *********************************************************************

	/**
	 * Oculta esta vista
	 */
	@FXML
	public void cerrarMensaje() {
		controladorPrincipal.cerrarPopUp();
	}

	// *********************************************************************
	// Setters y getters
	// *********************************************************************

	/**
	 * @return the vBoxPrincipal
	 */
	public VBox getvBoxPrincipal() {
		return vBoxPrincipal;
	}

	/**
	 * @return the vBoxPrincipal2
	 */
	public VBox getvBoxPrincipal2() {
		return vBoxPrincipal2;
	}

	/**
	 * @return the vBoxPorcentaje1
	 */
	public VBox getvBoxPorcentaje1() {
		return vBoxPorcentaje1;
	}

	/**
	 * @return the vBoxPorcentaje2
	 */
	public VBox getvBoxPorcentaje2() {
		return vBoxPorcentaje2;
	}

	/**
	 * @return the HBoxCabecera1
	 */
	public HBox getHBoxCabecera1() {
		return HBoxCabecera1;
	}

	/**
	 * @return the hBoxCabecera2
	 */
	public HBox getHBoxCabecera2() {
		return HBoxCabecera2;
	}

	/**
	 * @param vBoxPrincipal
	 *            the vBoxPrincipal to set
	 */
	public void setvBoxPrincipal(VBox vBoxPrincipal) {
		this.vBoxPrincipal = vBoxPrincipal;
	}

	/**
	 * @param vBoxPrincipal2
	 *            the vBoxPrincipal2 to set
	 */
	public void setvBoxPrincipal2(VBox vBoxPrincipal2) {
		this.vBoxPrincipal2 = vBoxPrincipal2;
	}

	/**
	 * @param vBoxPorcentaje1
	 *            the vBoxPorcentaje1 to set
	 */
	public void setvBoxPorcentaje1(VBox vBoxPorcentaje1) {
		this.vBoxPorcentaje1 = vBoxPorcentaje1;
	}

	/**
	 * @param vBoxPorcentaje2
	 *            the vBoxPorcentaje2 to set
	 */
	public void setvBoxPorcentaje2(VBox vBoxPorcentaje2) {
		this.vBoxPorcentaje2 = vBoxPorcentaje2;
	}

	/**
	 * @param HBoxCabecera1
	 *            the HBoxCabecera1 to set
	 */
	public void setHBoxCabecera1(HBox hBoxCabecera1) {
		HBoxCabecera1 = hBoxCabecera1;
	}

	/**
	 * @param hBoxCabecera2
	 *            the hBoxCabecera2 to set
	 */
	public void setHBoxCabecera2(HBox hBoxCabecera2) {
		this.HBoxCabecera2 = hBoxCabecera2;
	}


	/**
	 * @return the controladorPrincipal
	 */
	public Muestreo2424InmediataPlatanoController getControladorPrincipal() {
		return controladorPrincipal;
	}

	/**
	 * @return the controladorOrigen
	 */
	public Muestreo2424InmediataPlatanoPestanaEstratoController getControladorOrigen() {
		return controladorOrigen;
	}

	/**
	 * @param controladorPrincipal
	 *            the controladorPrincipal to set
	 */
	public void setControladorPrincipal(Muestreo2424InmediataPlatanoController controladorPrincipal) {
		this.controladorPrincipal = controladorPrincipal;
	}

	/**
	 * @param controladorOrigen
	 *            the controladorOrigen to set
	 */
	public void setControladorOrigen(Muestreo2424InmediataPlatanoPestanaEstratoController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

	/**
	 * @return the numeroEstrato
	 */
	public int getNumeroEstrato() {
		return numeroEstrato;
	}

	/**
	 * @param numeroEstrato
	 *            the numeroEstrato to set
	 */
	public void setNumeroEstrato(int numeroEstrato) {
		this.numeroEstrato = numeroEstrato;
	}

	
	
	
	/**
	 * @return the textFieldNumPlantas
	 */
	public JFXTextField getTextFieldNumPlantas() {
		return textFieldNumPlantas;
	}

	/**
	 * @return the textFieldXI
	 */
	public JFXTextField getTextFieldXI() {
		return textFieldXI;
	}

	/**
	 * @return the textFieldNumPlantasTum
	 */
	public JFXTextField getTextFieldNumPlantasTum() {
		return textFieldNumPlantasTum;
	}

	/**
	 * @return the textFieldXITum
	 */
	public JFXTextField getTextFieldXITum() {
		return textFieldXITum;
	}

	/**
	 * @param textFieldNumPlantas the textFieldNumPlantas to set
	 */
	public void setTextFieldNumPlantas(JFXTextField textFieldNumPlantas) {
		this.textFieldNumPlantas = textFieldNumPlantas;
	}

	/**
	 * @param textFieldXI the textFieldXI to set
	 */
	public void setTextFieldXI(JFXTextField textFieldXI) {
		this.textFieldXI = textFieldXI;
	}

	/**
	 * @param textFieldNumPlantasTum the textFieldNumPlantasTum to set
	 */
	public void setTextFieldNumPlantasTum(JFXTextField textFieldNumPlantasTum) {
		this.textFieldNumPlantasTum = textFieldNumPlantasTum;
	}

	/**
	 * @param textFieldXITum the textFieldXITum to set
	 */
	public void setTextFieldXITum(JFXTextField textFieldXITum) {
		this.textFieldXITum = textFieldXITum;
	}

	/**
	 * @return the modificadoFenologia
	 */
	public boolean isModificadoFenologia() {
		return modificadoFenologia;
	}

	/**
	 * @param modificadoFenologia
	 *            the modificadoFenologia to set
	 */
	public void setModificadoFenologia(boolean modificadoFenologia) {
		this.modificadoFenologia = modificadoFenologia;
	}
}
