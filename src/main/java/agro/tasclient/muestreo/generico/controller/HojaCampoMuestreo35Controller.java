/*
 * JavaFX controller for a field-sheet form that edits the muestreoinstalaciones35 record of the
 * shared MainApp.tasacionHC through eleven text fields and one Sí/No combo box. initialize
 * disables every input when ConstantesEntorno.aperturaConsulta is true, copies the stored values
 * into the controls with loadValues, and only then attaches the listeners that parse each edit
 * back into the record as a BigDecimal. setMainApp derives a display scale from the primary stage
 * size. datosAdicionales and cerrarDatosAdicionales open and hide an additional-data popup kept in
 * a field, and the inner EditingCell supplies table cells that commit their text when focus leaves
 * them.
 */
package agro.tasclient.muestreo.generico.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.muestreo.generico.model.FresonRestoRiesgos;
import agro.tasclient.muestreo.service.MuestreoService;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Formatos;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.log4j.Logger;

public class HojaCampoMuestreo35Controller implements Initializable {
    private final static Logger LOGGER = Logger.getLogger(HojaCampoMuestreo35Controller.class);

    /**
     * Folder of the popup FXML views; POPUP_DATOS_ADICIONALES below is built from it and passed to
     * PopupUtils when the additional-data window is opened.
     */
    private final String PATH_POPUP ="/agro/tasclient/muestreo/generico/view/";
    private final String POPUP_DATOS_ADICIONALES = PATH_POPUP + "HojaCampoDatosAdicionales.fxml";
    private MainApp mainApp;
    private HojaCampoController hojaCampoController;
    boolean semaf = true;
    @FXML
    public AnchorPane anchorPaneMuestreo;
    @FXML
    public AnchorPane generico34;
    @FXML
    ComboBox<String> Muestreos = new ComboBox<>();
    @FXML
    ComboBox<String> SistemasCalculo = new ComboBox<>();
    HojaCampoMuestreo35Controller obj = this;
    public String valorAnt = "";


    @FXML
    private Label lblTotalRecolectado = new Label();
    @FXML
    private Label lblTotalPerdidos = new Label();
    @FXML
    private Label lblMediaFrutosTotal = new Label();
    @FXML
    private Label lblMediaRecolectado = new Label();
    @FXML
    private Label lblMediaDeformes = new Label();
    @FXML
    private Label lblMediaBrotitis = new Label();
    @FXML
    private Label lblMediaOtros = new Label();
    @FXML
    private Label lblMediaCubierto = new Label();
    @FXML
    private Label lblErrores = new Label();

    @FXML
    private JFXTextField valorExtincionSalvamento_35;

	@FXML
	private JFXTextField valorRealCubierta_35;

	@FXML
	private JFXTextField destruidosCubiertaLaterales_35;

	@FXML
	private JFXTextField valorNuevoInstalacion_35;

	@FXML
	private JFXTextField valorDepreciacionInstalacion_35;

	@FXML
	private JFXTextField abatimiento_35;

	@FXML
	private JFXTextField valorDesescombro_35;

	@FXML
	private JFXComboBox<String> reconstruccion_35;

	@FXML
	private JFXTextField valorRealInstalacion_35;

	@FXML
	private JFXTextField destruidosEstructura_35;

	@FXML
	private JFXTextField valorTotalDanos_35;

	@FXML
	private JFXTextField valorDepreciacionCubierta_35;
	
	
	//Ventanas emergentes
	private Stage popUpDatosAdicionales = null;


    //celdas
    Callback<TableColumn<FresonRestoRiesgos, String>, TableCell<FresonRestoRiesgos, String>>
            cellFactory = new Callback<TableColumn<FresonRestoRiesgos, String>, TableCell<FresonRestoRiesgos,String>>() {
        // Builds a fresh EditingCell for every cell the column asks for, so no cell shares its
        // TextField with another.
        public TableCell call( TableColumn<FresonRestoRiesgos, String> p ) {
            return new EditingCell();
        }
    };

    double gramosPlantaRecolectados = 0.0d;
    double gramosPlantaPerdidos = 0.0d;

    MuestreoService muestreoService = new MuestreoService();
    int modeloN;
    /**
     * Scale factor written by initCorrectSize when setMainApp runs; it stays 0.0 until then.
     */
    private double escala;

    /**
     * FXML key handler that hands the event to ValidacionPeritoUtils.numericValidation, which
     * decides whether the typed character is kept.
     */
    @FXML
    private void numericValidation(KeyEvent event) {
        ValidacionPeritoUtils.numericValidation(event);
    }

    public double getEscala() {
        return escala;
    }

    public void setEscala(double escala) {
        this.escala = escala;
    }

    /**
     * When aperturaConsulta is true all twelve inputs are disabled, giving a read-only view; the
     * values are still loaded below so they can be seen.
     */
    public void initialize(URL location, ResourceBundle resources) {
    	 valorExtincionSalvamento_35.setDisable(ConstantesEntorno.aperturaConsulta);
    	    valorRealCubierta_35.setDisable(ConstantesEntorno.aperturaConsulta);
    	    destruidosCubiertaLaterales_35.setDisable(ConstantesEntorno.aperturaConsulta);
    	    valorNuevoInstalacion_35.setDisable(ConstantesEntorno.aperturaConsulta);
    	    valorDepreciacionInstalacion_35.setDisable(ConstantesEntorno.aperturaConsulta);
    	    abatimiento_35.setDisable(ConstantesEntorno.aperturaConsulta);
    	    valorDesescombro_35.setDisable(ConstantesEntorno.aperturaConsulta);
    	    reconstruccion_35.setDisable(ConstantesEntorno.aperturaConsulta);
    	    valorRealInstalacion_35.setDisable(ConstantesEntorno.aperturaConsulta);
    	    destruidosEstructura_35.setDisable(ConstantesEntorno.aperturaConsulta);
    	    valorTotalDanos_35.setDisable(ConstantesEntorno.aperturaConsulta);
    	    valorDepreciacionCubierta_35.setDisable(ConstantesEntorno.aperturaConsulta);

    	    // The combo offers exactly these two literal strings, and the selected one is stored
    	    // as-is in the record by the listener in loadListeners.
    	    reconstruccion_35.getItems().addAll("Sí","No");
        // Values are loaded before listeners exist, so filling the fields from the record does not
        // write reformatted text straight back into it.
        loadValues();
        loadListeners();
        // Runs only after the fields are injected and their listeners attached, so the utility
        // sees a fully set-up controller.
        ClaseObjetoUtils.camposCopiarPegar(this);
    }

    /**
     * Every numeric field gets the same pair: a key-typed filter calling
     * decimalValidationAndLengthAndDec with 7 and 2, and a text listener that writes the record.
     * Empty or null text stores 0; otherwise a comma is turned into a dot before parsing, so
     * "12,5" stores 12.5. Text that still fails to parse, such as "1,2,3" becoming "1.2.3" or a
     * lone ",", also stores 0 instead of keeping the previous value. The listeners reach through
     * tasacionHC, getMuestreo and getMuestreoinstalaciones35 on each change, so all three must
     * exist while the form is edited.
     */
    private void loadListeners() {
        
        valorExtincionSalvamento_35.setOnKeyTyped(event -> ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 7, 2));
        // replace(',', '.') lets values typed or displayed with a decimal comma parse, since
        // BigDecimal only accepts a dot.
        valorExtincionSalvamento_35.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (newValue == null || "".equals(newValue)) {
                    MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorExtincionSalvamento(new BigDecimal(0));
                } else {
                    try {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorExtincionSalvamento(new BigDecimal(newValue.replace(',', '.')));
                    } catch (Exception ex) {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorExtincionSalvamento(new BigDecimal(0));
                    }
                }
            }
        });
        
        valorRealCubierta_35.setOnKeyTyped(event -> ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 7, 2));
        valorRealCubierta_35.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (newValue == null || "".equals(newValue)) {
                    MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorRealCubierta(new BigDecimal(0));
                } else {
                    try {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorRealCubierta(new BigDecimal(newValue.replace(',', '.')));
                    } catch (Exception ex) {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorRealCubierta(new BigDecimal(0));
                    }
                }
            }
        });
        
        destruidosCubiertaLaterales_35.setOnKeyTyped(event -> ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 7, 2));
        destruidosCubiertaLaterales_35.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (newValue == null || "".equals(newValue)) {
                    MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setMetrosDestruidosCubiertaLaterales(new BigDecimal(0));
                } else {
                    try {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setMetrosDestruidosCubiertaLaterales(new BigDecimal(newValue.replace(',', '.')));
                    } catch (Exception ex) {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setMetrosDestruidosCubiertaLaterales(new BigDecimal(0));
                    }
                }
            }
        });
        
        valorNuevoInstalacion_35.setOnKeyTyped(event -> ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 7, 2));
        valorNuevoInstalacion_35.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (newValue == null || "".equals(newValue)) {
                    MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorRepNuevoInstalacion(new BigDecimal(0));
                } else {
                    try {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorRepNuevoInstalacion(new BigDecimal(newValue.replace(',', '.')));
                    } catch (Exception ex) {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorRepNuevoInstalacion(new BigDecimal(0));
                    }
                }
            }
        });
        
        valorDepreciacionInstalacion_35.setOnKeyTyped(event -> ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 7, 2));
        valorDepreciacionInstalacion_35.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (newValue == null || "".equals(newValue)) {
                    MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorDepreciacionInstalacion(new BigDecimal(0));
                } else {
                    try {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorDepreciacionInstalacion(new BigDecimal(newValue.replace(',', '.')));
                    } catch (Exception ex) {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorDepreciacionInstalacion(new BigDecimal(0));
                    }
                }
            }
        });
        
        abatimiento_35.setOnKeyTyped(event -> ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 7, 2));
        abatimiento_35.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (newValue == null || "".equals(newValue)) {
                    MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setMetrosAbatimiento(new BigDecimal(0));
                } else {
                    try {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setMetrosAbatimiento(new BigDecimal(newValue.replace(',', '.')));
                    } catch (Exception ex) {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setMetrosAbatimiento(new BigDecimal(0));
                    }
                }
            }
        });
        
        valorDesescombro_35.setOnKeyTyped(event -> ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 7, 2));
        valorDesescombro_35.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (newValue == null || "".equals(newValue)) {
                    MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorDesescombro(new BigDecimal(0));
                } else {
                    try {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorDesescombro(new BigDecimal(newValue.replace(',', '.')));
                    } catch (Exception ex) {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorDesescombro(new BigDecimal(0));
                    }
                }
            }
        });
        
        // The combo value is stored as the plain string "Sí" or "No", with no parsing and no
        // fallback to zero as in the numeric fields.
        reconstruccion_35.valueProperty().addListener((ov, t, t1) -> {
        	MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setReconstruccion(t1.toString());
        });
        
        valorRealInstalacion_35.setOnKeyTyped(event -> ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 7, 2));
        valorRealInstalacion_35.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (newValue == null || "".equals(newValue)) {
                    MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorRealInstalacion(new BigDecimal(0));
                } else {
                    try {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorRealInstalacion(new BigDecimal(newValue.replace(',', '.')));
                    } catch (Exception ex) {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorRealInstalacion(new BigDecimal(0));
                    }
                }
            }
        });
        
        destruidosEstructura_35.setOnKeyTyped(event -> ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 7, 2));
        destruidosEstructura_35.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (newValue == null || "".equals(newValue)) {
                    MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setMetrosDestruidosEstructura(new BigDecimal(0));
                } else {
                    try {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setMetrosDestruidosEstructura(new BigDecimal(newValue.replace(',', '.')));
                    } catch (Exception ex) {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setMetrosDestruidosEstructura(new BigDecimal(0));
                    }
                }
            }
        });
        
        valorTotalDanos_35.setOnKeyTyped(event -> ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 7, 2));
        valorTotalDanos_35.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (newValue == null || "".equals(newValue)) {
                    MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorTotalDanios(new BigDecimal(0));
                } else {
                    try {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorTotalDanios(new BigDecimal(newValue.replace(',', '.')));
                    } catch (Exception ex) {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorTotalDanios(new BigDecimal(0));
                    }
                }
            }
        });
        
        valorDepreciacionCubierta_35.setOnKeyTyped(event -> ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 7, 2));
        valorDepreciacionCubierta_35.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (newValue == null || "".equals(newValue)) {
                    MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorDepreciacionCubierta(new BigDecimal(0));
                } else {
                    try {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorDepreciacionCubierta(new BigDecimal(newValue.replace(',', '.')));
                    } catch (Exception ex) {
                        MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().setValorDepreciacionCubierta(new BigDecimal(0));
                    }
                }
            }
        });
    }


    /**
     * Gives access to the shared static tasacionHC, so every instance of this controller reads and
     * writes the same record.
     */
    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }

    /**
     * Fills the controls only when tasacionHC, its muestreo and muestreoinstalaciones35 are all
     * non-null; otherwise the controls keep whatever the FXML gave them. Each number goes through
     * Formatos.formatearSalidaNumero and then Utils.nullCheck before setText, and any decimal
     * comma in the result parses back through the listeners' comma-to-dot replacement.
     */
    private void loadValues() {
        if (getTasacionHC() != null && getTasacionHC().getMuestreo() != null &&
                getTasacionHC().getMuestreo().getMuestreoinstalaciones35() != null) {
        	valorExtincionSalvamento_35.setText(Utils.nullCheck(Formatos.formatearSalidaNumero(MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().getValorExtincionSalvamento())));
        	valorRealCubierta_35.setText(Utils.nullCheck(Formatos.formatearSalidaNumero(MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().getValorRealCubierta())));
        	destruidosCubiertaLaterales_35.setText(Utils.nullCheck(Formatos.formatearSalidaNumero(MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().getMetrosDestruidosCubiertaLaterales())));
        	valorNuevoInstalacion_35.setText(Utils.nullCheck(Formatos.formatearSalidaNumero(MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().getValorRepNuevoInstalacion())));
        	valorDepreciacionInstalacion_35.setText(Utils.nullCheck(Formatos.formatearSalidaNumero(MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().getValorDepreciacionInstalacion())));
        	abatimiento_35.setText(Utils.nullCheck(Formatos.formatearSalidaNumero(MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().getMetrosAbatimiento())));
        	valorDesescombro_35.setText(Utils.nullCheck(Formatos.formatearSalidaNumero(MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().getValorDesescombro())));
        	// The stored reconstruccion string becomes the combo value; a string other than "Sí"
        	// or "No" is still set even though it is not one of the combo items.
        	reconstruccion_35.setValue(Utils.nullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().getReconstruccion()));
        	valorRealInstalacion_35.setText(Utils.nullCheck(Formatos.formatearSalidaNumero(MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().getValorRealInstalacion())));
        	destruidosEstructura_35.setText(Utils.nullCheck(Formatos.formatearSalidaNumero(MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().getMetrosDestruidosEstructura())));
        	valorTotalDanos_35.setText(Utils.nullCheck(Formatos.formatearSalidaNumero(MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().getValorTotalDanios())));
        	valorDepreciacionCubierta_35.setText(Utils.nullCheck(Formatos.formatearSalidaNumero(MainApp.tasacionHC.getMuestreo().getMuestreoinstalaciones35().getValorDepreciacionCubierta())));
        	
        	
        }
    }

    /**
     * Stores the parent field-sheet controller, just as setHojaCampoController does; neither
     * method does anything else.
     */
    public void init(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
    }

    public MainApp getMainApp() {
        return mainApp;
    }

    /**
     * Computes the scale immediately from the current stage size, so anchorPaneMuestreo must
     * already be injected by FXML loading and mainApp must be non-null when this is called.
     */
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
        initCorrectSize(mainApp.getPrimaryStage().getHeight(), mainApp.getPrimaryStage().getWidth());
    }

    public HojaCampoController getHojaCampoController() {
        return hojaCampoController;
    }

    public void setHojaCampoController(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
    }

    /**
     * Takes 25 off the stage height, divides each stage dimension by the pane's preferred size,
     * and keeps the smaller ratio so the pane fits both ways. Example: a 1200 by 825 stage and a
     * 1000 by 800 pane give a height ratio of 800 / 800 = 1.0 and a width ratio of 1200 / 1000 =
     * 1.2, so escala becomes 1.0.
     */
    private void initCorrectSize(double primaryStageH, double primaryStageW) {
        double primaryStageHeight = primaryStageH - 25;
        double heightScale = primaryStageHeight / anchorPaneMuestreo.getPrefHeight();
        double widthScale = primaryStageW / anchorPaneMuestreo.getPrefWidth();
        if (widthScale < heightScale) {
            this.escala = widthScale;
        } else {
            this.escala = heightScale;
        }
    }

    /**
     * When HojaCampoUtils.hayDatosAdicionales reports nothing for the current tasacion, a warning
     * alert styled with MainApp.rutaEstiloSeleccionado is shown and no popup opens. Otherwise
     * PopupUtils.showPopUpGeneric loads the popup FXML into a new Stage with a new
     * DatosAdicionalesController and this controller, passing "init" as the last argument.
     */
    @FXML
    private void datosAdicionales() {
        if (!HojaCampoUtils.hayDatosAdicionales(MainApp.tasacionHC)) {
            AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "NO DATOS ADICIONALES",
                    null, "No existen datos adicionales", true, null,
                    this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
            return;
        }

        try {
            popUpDatosAdicionales = PopupUtils.showPopUpGeneric(POPUP_DATOS_ADICIONALES, new Stage(),
                    mainApp, -1d, -1d, this, new DatosAdicionalesController(), "", false, "", null, "init");
        } catch (Exception ex) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            ex.printStackTrace();
        }
    }

    @FXML
    public void cerrarDatosAdicionales() {
        // Any exception while hiding, including the null field when no popup was ever opened, is
        // caught and logged, so the call never propagates an error.
        try {
    		popUpDatosAdicionales.hide(); 
            } catch (Exception e) {
                LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
                e.printStackTrace();
            }
    }

    //clase editable celdas
    class EditingCell extends TableCell<FresonRestoRiesgos, String> {

        /**
         * Created anew by createTextField on every startEdit, so each edit session starts from the
         * cell's current item text.
         */
        private TextField textField;

        public EditingCell() {
        }
        /**
         * Empty cells cannot be edited; for others the label text is swapped for the text field
         * with its content fully selected, so typing replaces the old value.
         */
        @Override
        public void startEdit() {
            if (!isEmpty()) {
                super.startEdit();
                createTextField();
                setText(null);
                setGraphic(textField);
                textField.selectAll();
            }
        }

        /**
         * The item is not changed here, so text typed before cancelling is dropped and the cell
         * shows its stored item again.
         */
        @Override
        public void cancelEdit() {
            super.cancelEdit();
            setText(getItem());
            setGraphic(null);
        }

        /**
         * Three states are handled: an empty cell shows nothing, a cell being edited shows the
         * text field refreshed from the item, and any other cell shows the item as plain text.
         */
        @Override
        public void updateItem(String item, boolean empty) {
            super.updateItem(item, empty);
            if (empty) {
                setText(null);
                setGraphic(null);
            } else {
                if (isEditing()) {
                    // The text field exists only after startEdit has called createTextField, so it
                    // is refreshed only when it is present.
                    if (textField != null) {
                        textField.setText(getString());
                    }
                    setText(null);
                    setGraphic(textField);
                } else {
                    setText(getString());
                    setGraphic(null);
                }
            }
        }

        /**
         * The minimum width leaves one graphic-text gap on each side; for example a 100-pixel cell
         * with a gap of 4 gives a field at least 92 pixels wide.
         */
        private void createTextField() {
            textField = new TextField(getString());

            textField.setMinWidth(this.getWidth() - this.getGraphicTextGap() * 2);
            // Losing focus commits the typed text, so clicking elsewhere saves the edit; this
            // listener holds the only commitEdit call in the class.
            textField.focusedProperty().addListener(new ChangeListener<Boolean>() {
                @Override
                public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                    if (!newValue) {
                        commitEdit(textField.getText());
                    }
                }
            });
        }

        /**
         * Maps a null item to an empty string, so the text field and cell label never show the
         * word null.
         */
        private String getString() {
            return getItem() == null ? "" : getItem().toString();
        }

    }

}
