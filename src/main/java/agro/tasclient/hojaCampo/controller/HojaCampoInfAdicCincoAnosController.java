/*
 * JavaFX controller for a five-year insurance history screen of a field sheet, shown either for a
 * parcel or as a summary per DNI. On initialize it blanks every Label field, loads one HistorialHI
 * from HojaCampoService using the current MainApp.tasacionHC, and then fills a two-option combo
 * whose listener repaints the grid for the chosen view. Each view places the history years into
 * five columns, where column n shows the year equal to the current plan minus n. The parent set
 * through init or initTasacionConjunta receives the close request. A separate handler opens the
 * fauna data popup, or an error alert when there is no fauna data.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.conjunta.controller.HojaCampoDialogController;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXComboBox;

import es.agroseguro.tablet2020.model.infoadicional.historialhi.AnioDNIHI;
import es.agroseguro.tablet2020.model.infoadicional.historialhi.AnioParcelaHI;
import es.agroseguro.tablet2020.model.infoadicional.historialhi.HistorialHI;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * Pantalla : InformacionAdicional HojaCampo
 *
 */
public class HojaCampoInfAdicCincoAnosController implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(HojaCampoInfAdicCincoAnosController.class);

    @FXML
    private AnchorPane anchorPaneCincoAnios;
    @FXML
    private JFXComboBox<String> historicoCombo = new JFXComboBox<String>();
    @FXML
    private Label avisoOtroNif;
    /**
     * descripcionN/valorN form eight header key/value rows; every other label carries a suffix 1
     * to 5 that marks its year column (plan minus that number). inicializarEtiquetas finds these
     * labels by reflection, so a newly added Label field is blanked automatically on every view
     * change.
     */
    @FXML
    private Label descripcion1Label, valor1Label, descripcion2Label, valor2Label,
            descripcion3Label, valor3Label, descripcion4Label, valor4Label,
            descripcion5Label, valor5Label, descripcion6Label, valor6Label,
            descripcion7Label, valor7Label, descripcion8Label, valor8Label,
            plan1Label, linea1Label, modulo1Label, superficieAsegurada1Label,
            numeroArboles1Label, parcelasAseguradas1Label, kgPrincipal1Label,
            kgHaPrincipal1Label, kgPpalComp1Label, kgHaPpalComp1Label,
            prf1Label, prfHa1Label, kgPerdidos1Label, riesgos1Label, dano1Label,
            plan2Label, linea2Label, modulo2Label, superficieAsegurada2Label,
            numeroArboles2Label, parcelasAseguradas2Label, kgPrincipal2Label,
            kgHaPrincipal2Label, kgPpalComp2Label, kgHaPpalComp2Label,
            prf2Label, prfHa2Label, kgPerdidos2Label, riesgos2Label, dano2Label,
            plan3Label, linea3Label, modulo3Label, superficieAsegurada3Label,
            numeroArboles3Label, parcelasAseguradas3Label, kgPrincipal3Label,
            kgHaPrincipal3Label, kgPpalComp3Label, kgHaPpalComp3Label,
            prf3Label, prfHa3Label, kgPerdidos3Label, riesgos3Label, dano3Label,
            plan4Label, linea4Label, modulo4Label, superficieAsegurada4Label,
            numeroArboles4Label, parcelasAseguradas4Label, kgPrincipal4Label,
            kgHaPrincipal4Label, kgPpalComp4Label, kgHaPpalComp4Label,
            prf4Label, prfHa4Label, kgPerdidos4Label, riesgos4Label, dano4Label,
            plan5Label, linea5Label, modulo5Label, superficieAsegurada5Label,
            numeroArboles5Label, parcelasAseguradas5Label, kgPrincipal5Label,
            kgHaPrincipal5Label, kgPpalComp5Label, kgHaPpalComp5Label,
            prf5Label, prfHa5Label, kgPerdidos5Label, riesgos5Label, dano5Label;
    /**
     * Column header whose text depends on the view: "Edad Árboles" for the parcel view and
     * "Parcelas aseguradas" for the DNI view, matching what the parcelasAseguradasN labels show in
     * each case.
     */
    @FXML
    private Label labelVariable = new Label();
    
    /**
     * Loaded once in initialize by cargarHistoricos and then read by both views and by
     * datosDeFauna; it stays null until that load runs.
     */
    private HistorialHI historial = null;
    /**
     * Only one of these two parents is expected to be set; cerrarCincoAnos checks this one first.
     */
    private HojaCampoController hojaCampoControllerInstance;
    private HojaCampoDialogController hojaCampoDialogControllerInstance;
    /**
     * Kept so that hidePopupDatosFauna can hide the same Stage that datosDeFauna opened; it is
     * null until the popup has been shown once.
     */
    private Stage popUpDatosFauna = null;
    
    /**
	 * Rutas de la vista.
	 */
	final private String PATH_VIEW = "/agro/tasclient/hojaCampo/view/";
    /**
     * Path a la vista del popUpDatosFauna.
     */
    private final String POPUP_DATOS_DE_FAUNA = PATH_VIEW + "HojaCampo_Datos_De_Fauna.fxml";
    
    /**
     * Inicialización.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
        
        // The order matters: cargarListaDesplegable ends with setValue, which fires the listener
        // and reads historial, so cargarHistoricos must run before it.
        inicializarEtiquetas();
        cargarHistoricos();
        cargarListaDesplegable();
        
    }


    /**
     * Called by the standalone field-sheet controller after loading, so that closing is routed
     * back to it; it relies on anchorPaneCincoAnios already being injected.
     */
    public void init(HojaCampoController hojaCampoControllerInstance) {
        this.hojaCampoControllerInstance = hojaCampoControllerInstance;
        anchorPaneCincoAnios.setPrefSize(anchorPaneCincoAnios.getPrefWidth(),anchorPaneCincoAnios.getPrefHeight());
    }
    
    /**
     * Entry point for the joint appraisal dialog; it stores the dialog controller as the close
     * target, used only when no HojaCampoController was set.
     */
    public void initTasacionConjunta(HojaCampoDialogController hojaCampoDialogControllerInstance) {
        this.hojaCampoDialogControllerInstance = hojaCampoDialogControllerInstance;
    }
    
    /**
     * Delegates the close to whichever parent was registered; if neither init method was called,
     * the handler does nothing.
     */
    @FXML
    public void cerrarCincoAnos() {
        if ( hojaCampoControllerInstance != null){
            hojaCampoControllerInstance.cerrarCincoAnos();
        } else if ( hojaCampoDialogControllerInstance != null) {
            hojaCampoDialogControllerInstance.cerrarCincoAnos();
        }
        
    }

    /**
     * Walks the declared fields of this class and blanks the text of each Label it holds. Only the
     * text is reset; style classes and tooltips set by earlier views stay as they were.
     */
    private void inicializarEtiquetas() {
        LOGGER.debug("inicializarEtiquetas");

        // getDeclaredFields includes private fields, and this class is the caller, so f.get(this)
        // can read them without setAccessible.
        for (Field f : HojaCampoInfAdicCincoAnosController.class.getDeclaredFields()) {
            if (f.getType().isAssignableFrom((Label.class))) {
                Label valor;
                try {
                    valor = (Label) f.get(this);
                    // Skips fields that FXML did not inject, for example labels that are missing
                    // from the view.
                    if (valor != null) {
                        valor.setText("");
                    }

                } catch (IllegalArgumentException | IllegalAccessException ex) {
                    // A failed read is printed and the loop moves on to the remaining fields, so
                    // one bad field does not stop the others from being cleared.
                    ex.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Fills the combo with the two view names and registers the listener that repaints the grid
     * whenever the selection changes. The listener is added on every call, so calling this method
     * more than once would stack repaint handlers.
     */
    private void cargarListaDesplegable() {
        LOGGER.debug("cargarListaDesplegable");
        historicoCombo.getItems().clear();
        historicoCombo.getItems().add(0, "PARCELA");
        historicoCombo.getItems().add(1, "Explotación: resumen por DNI");

        // Every change clears all labels before repainting, so values from the previously selected
        // view never stay visible in cells that the new view leaves empty.
        historicoCombo.valueProperty().addListener(new ChangeListener<String>() {

            @Override
            public void changed(ObservableValue observable, String oldValue, String newValue) {
                inicializarEtiquetas();
                // The switch matches the exact literal strings added above; renaming an item
                // without updating its case leaves that selection blank after the clear.
                switch (historicoCombo.getSelectionModel().getSelectedItem()) {
                    case "PARCELA":
                        cargarHistoricoParcela();
                        break;
                    case "Explotación: resumen por DNI":
                        cargarHistoricoAsegurado();
                        break;
                }
            }
        });
        // Changing the value from null to "PARCELA" fires the listener, which is how the parcel
        // view gets painted on first display.
        historicoCombo.setValue("PARCELA");
    }
    
    /**
     * Queries the history using the current appraisal's plan, reference, sheet and parcel, plus
     * the type of the first insured capital. An empty capital list makes get(0) throw
     * IndexOutOfBoundsException during initialize.
     */
    private void cargarHistoricos() {
        LOGGER.debug("cargarHistoricos");
        HojaCampoService hojaCampoService = new HojaCampoService();
        
        historial = hojaCampoService.obtenerHistorial(MainApp.tasacionHC.getIdentificador().getPlan(),
        		MainApp.tasacionHC.getIdentificador().getReferencia(), 
                MainApp.tasacionHC.getParcelaReal().getHoja(),
                MainApp.tasacionHC.getParcelaReal().getParcela(),
                MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo());
    }
    
    /**
     * Starts by resetting the label to the grey bold style. If the year has a value, the label
     * reads "PLAN" plus that year. When the year also carries a non-blank otroNif, the text gets a
     * "(*)" suffix, the label turns red, a tooltip shows that otroNif, and the footnote label
     * avisoOtroNif is filled. For example, a value of 2019 with a non-blank otroNif gives "PLAN
     * 2019(*)" in red. With a null entry or a null value only the style is reset, and the text and
     * tooltip are left untouched.
     */
    private void establecerLiteralPlan(Label plan, AnioParcelaHI anioParcelaHI) {
        
        String[] estiloGris = {"textoTam16","textoColorGris","textoNegrita"};
        String[] estiloRojo = {"textoTam16","textoColorRojo","textoNegrita"};

        plan.getStyleClass().clear();
        plan.getStyleClass().addAll(estiloGris);

        String textoPlan = "";
        String textoAviso = null;

        Tooltip ttp = null;

        if ((anioParcelaHI != null) && (anioParcelaHI.getValue() != null)) {
            textoPlan = "PLAN" + " " + anioParcelaHI.getValue().intValue();

            // trim() makes an otroNif made only of spaces count as absent, so it gets the plain
            // grey text.
            if(anioParcelaHI.getOtroNif()!=null && anioParcelaHI.getOtroNif().trim().length() > 0){
                textoAviso = textoPlan + "(*)";

                ttp = new Tooltip(anioParcelaHI.getOtroNif());

                plan.setText(textoAviso);
                plan.setTooltip(ttp);

                avisoOtroNif.setText("(*)"+"Otro NIF");

                plan.getStyleClass().clear();
                plan.getStyleClass().addAll(estiloRojo);
            }else{
                plan.setText(textoPlan);
            }
        }
    }

    /**
     * Renders the line code of one parcel year in a grey style. A line of 999 is shown as a red
     * "(*)" with the tooltip "Varias líneas."; any other value is shown through FormatUtils, with
     * its plain integer as the tooltip. A null entry or a null line only resets the style.
     */
    private void establecerLiteralLinea(Label linea, AnioParcelaHI anioParcelaHI) {

        String[] estiloGris = {"textoTam14","textoColorGris"};
        String[] estiloRojo = {"textoTam14","textoColorRojo"};

        linea.getStyleClass().clear();
        linea.getStyleClass().addAll(estiloGris);

        String textoLinea = "";
        String textoAviso = null;

        Tooltip ttp = null;

        if ((anioParcelaHI != null) && (anioParcelaHI.getLinea() != null)) {

            // 999 is the value this screen treats as "several lines"; any other value is shown as
            // it is.
            if(anioParcelaHI.getLinea().intValue()==999){
                textoLinea = "(*)";
                textoAviso = "Varias líneas.";

                ttp = new Tooltip(textoAviso);

                linea.setText(textoLinea);
                linea.setTooltip(ttp);

                linea.getStyleClass().clear();
                linea.getStyleClass().addAll(estiloRojo);

            }else{
                textoLinea = FormatUtils.objectToString(anioParcelaHI.getLinea());
                textoAviso = String.valueOf(anioParcelaHI.getLinea().intValue());
                ttp = new Tooltip(textoAviso);

                linea.setText(textoLinea);
                linea.setTooltip(ttp);
            }
        }
    }

    /**
     * Same rendering as the parcel overload, applied to a DNI summary year, so both views mark 999
     * with the same red "(*)" and tooltip.
     */
    private void establecerLiteralLinea(Label linea, AnioDNIHI anioDNIHI) {

        String[] estiloGris = {"textoTam14","textoColorGris"};
        String[] estiloRojo = {"textoTam14","textoColorRojo"};

        linea.getStyleClass().clear();
        linea.getStyleClass().addAll(estiloGris);

        String textoLinea = "";
        String textoAviso = null;

        Tooltip ttp = null;

        if ((anioDNIHI != null) && (anioDNIHI.getLinea() != null)) {

            if(anioDNIHI.getLinea().intValue()==999){
                textoLinea = "(*)";
                textoAviso = "Varias líneas.";

                ttp = new Tooltip(textoAviso);

                linea.setText(textoLinea);
                linea.setTooltip(ttp);

                linea.getStyleClass().clear();
                linea.getStyleClass().addAll(estiloRojo);

            }else{
                textoLinea = FormatUtils.objectToString(anioDNIHI.getLinea());
                textoAviso = String.valueOf(anioDNIHI.getLinea().intValue());
                ttp = new Tooltip(textoAviso);

                linea.setText(textoLinea);
                linea.setTooltip(ttp);
            }
        }
    }
    
    /**
     * Parcel view. It reads only the first ParcelaHI of the history and fills all eight header
     * rows (NIF, province, county, municipality, SIGPAC, crop, variety, area) as "code -
     * description" pairs where that applies. An empty ParcelaHI list throws on get(0).
     */
    private void cargarHistoricoParcela() {
        LOGGER.debug("cargarHistoricoParcela");

        descripcion1Label.setText("NIF");
        String nif = FormatUtils.objectToString(historial.getParcelaHI().get(0).getNif());
        valor1Label.setText(nif);

        descripcion2Label.setText("Provincia");
        String provincia = FormatUtils.objectToString(historial.getParcelaHI().get(0).getCodProvincia())
                + " - " + FormatUtils.objectToString(historial.getParcelaHI().get(0).getDesProvincia());
        valor2Label.setText(provincia);

        descripcion3Label.setText("Comarca");
        String comarca = FormatUtils.objectToString(historial.getParcelaHI().get(0).getCodComarca())
                + " - " + FormatUtils.objectToString(historial.getParcelaHI().get(0).getDesComarca());
        valor3Label.setText(comarca);

        descripcion4Label.setText("Término");
        String termino = FormatUtils.objectToString(historial.getParcelaHI().get(0).getCodTermino())
                + " - " + FormatUtils.objectToString(historial.getParcelaHI().get(0).getDesTermino());
        valor4Label.setText(termino);

        descripcion5Label.setText("SIGPAC");
        // The SIGPAC reference is joined with "/" as separator by Utils.sigpacToString.
        String sigpac = Utils.sigpacToString(historial.getParcelaHI().get(0).getReferenciaSigpac(), "/");
        valor5Label.setText(sigpac);

        descripcion6Label.setText("Cultivo");
        String cultivo = FormatUtils.objectToString(historial.getParcelaHI().get(0).getCodCultivo())
                + " - " + FormatUtils.objectToString(historial.getParcelaHI().get(0).getDesCultivo());
        valor6Label.setText(cultivo);

        descripcion7Label.setText("Variedad");
        String variedad = FormatUtils.objectToString(historial.getParcelaHI().get(0).getCodVariedad())
                + " - " + FormatUtils.objectToString(historial.getParcelaHI().get(0).getDesVariedad());
        valor7Label.setText(variedad);

        descripcion8Label.setText("Superficie");
        // Unlike the other header values, the area is turned into a string with toString before
        // FormatUtils sees it, so a null area throws here instead of being formatted.
        String superficie = FormatUtils.objectToString(historial.getParcelaHI().get(0).getSuperficieParcela().toString());
        valor8Label.setText(superficie);

        // Each history year lands in the column given by its distance from the current plan. For
        // example, with plan 2024, a year of 2023 fills column 1 and a year of 2019 fills column
        // 5. Years outside plan-1..plan-5 are ignored, and if two entries share a year the later
        // one overwrites the earlier. The column header text is set inside the loop, so an empty
        // year list leaves it blank.
        for (AnioParcelaHI anioParcelaHI : historial.getParcelaHI().get(0).getAnio()) {
        	labelVariable.setText("Edad Árboles");
            // The five if blocks are independent checks rather than else-if branches. A given year
            // can only match one offset anyway, so each entry fills at most one column.
            if (anioParcelaHI.getValue().intValue() == MainApp.tasacionHC.getIdentificador().getPlan().intValue()-1) {
                establecerLiteralPlan(plan1Label,anioParcelaHI);

                establecerLiteralLinea(linea1Label,anioParcelaHI);

                // A null module is shown as "0" instead of being left blank.
                modulo1Label.setText(Utils.stringNullCheckWithDefaultValue(anioParcelaHI.getModulo(), "0"));
                superficieAsegurada1Label.setText(FormatUtils.objectToString(anioParcelaHI.getSupAsegurada()));
                numeroArboles1Label.setText(FormatUtils.objectToString(anioParcelaHI.getNumeroArboles()));
                // In the parcel view this column shows tree age, matching the "Edad Árboles"
                // header, even though the label is named for insured parcels.
                parcelasAseguradas1Label.setText(FormatUtils.objectToString(anioParcelaHI.getEdadArboles()));

                kgPrincipal1Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgp()));
                kgHaPrincipal1Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgHaP()));
                kgPpalComp1Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgPc()));
                kgHaPpalComp1Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgHaPc()));

                prf1Label.setText(FormatUtils.objectToString(anioParcelaHI.getProduccionObtenida()));
                prfHa1Label.setText(FormatUtils.objectToString(anioParcelaHI.getProduccionObtenidaHa()));

                kgPerdidos1Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgPerdidos()));

                // listadoRiesgosToString returns a pair in which index 0 is shown as the risks
                // text and index 1 as the damage text; it is computed twice, once for each label.
                riesgos1Label.setText(Utils.listadoRiesgosToString(anioParcelaHI.getRiesgosHI(), "/")[0]);
                dano1Label.setText(Utils.listadoRiesgosToString(anioParcelaHI.getRiesgosHI(), "/")[1]);
            }
            // Column 2: the year two plans before the current one. It uses the same field mapping
            // as column 1.
            if (anioParcelaHI.getValue().intValue() == MainApp.tasacionHC.getIdentificador().getPlan().intValue()-2) {
                establecerLiteralPlan(plan2Label,anioParcelaHI);

                establecerLiteralLinea(linea2Label,anioParcelaHI);

                modulo2Label.setText(Utils.stringNullCheckWithDefaultValue(anioParcelaHI.getModulo(), "0"));
                superficieAsegurada2Label.setText(FormatUtils.objectToString(anioParcelaHI.getSupAsegurada()));
                numeroArboles2Label.setText(FormatUtils.objectToString(anioParcelaHI.getNumeroArboles()));
                parcelasAseguradas2Label.setText(FormatUtils.objectToString(anioParcelaHI.getEdadArboles()));

                kgPrincipal2Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgp()));
                kgHaPrincipal2Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgHaP()));
                kgPpalComp2Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgPc()));
                kgHaPpalComp2Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgHaPc()));

                prf2Label.setText(FormatUtils.objectToString(anioParcelaHI.getProduccionObtenida()));
                prfHa2Label.setText(FormatUtils.objectToString(anioParcelaHI.getProduccionObtenidaHa()));

                kgPerdidos2Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgPerdidos()));

                riesgos2Label.setText(Utils.listadoRiesgosToString(anioParcelaHI.getRiesgosHI(), "/")[0]);
                dano2Label.setText(Utils.listadoRiesgosToString(anioParcelaHI.getRiesgosHI(), "/")[1]);

            }
            // Column 3: the current plan minus 3.
            if (anioParcelaHI.getValue().intValue() == MainApp.tasacionHC.getIdentificador().getPlan().intValue()-3) {
                establecerLiteralPlan(plan3Label,anioParcelaHI);

                establecerLiteralLinea(linea3Label,anioParcelaHI);

                modulo3Label.setText(Utils.stringNullCheckWithDefaultValue(anioParcelaHI.getModulo(), "0"));
                superficieAsegurada3Label.setText(FormatUtils.objectToString(anioParcelaHI.getSupAsegurada()));
                numeroArboles3Label.setText(FormatUtils.objectToString(anioParcelaHI.getNumeroArboles()));
                parcelasAseguradas3Label.setText(FormatUtils.objectToString(anioParcelaHI.getEdadArboles()));

                kgPrincipal3Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgp()));
                kgHaPrincipal3Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgHaP()));
                kgPpalComp3Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgPc()));
                kgHaPpalComp3Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgHaPc()));

                prf3Label.setText(FormatUtils.objectToString(anioParcelaHI.getProduccionObtenida()));
                prfHa3Label.setText(FormatUtils.objectToString(anioParcelaHI.getProduccionObtenidaHa()));

                kgPerdidos3Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgPerdidos()));

                riesgos3Label.setText(Utils.listadoRiesgosToString(anioParcelaHI.getRiesgosHI(), "/")[0]);
                dano3Label.setText(Utils.listadoRiesgosToString(anioParcelaHI.getRiesgosHI(), "/")[1]);
            }
            // Column 4: the current plan minus 4.
            if (anioParcelaHI.getValue().intValue() == MainApp.tasacionHC.getIdentificador().getPlan().intValue()-4) {
                establecerLiteralPlan(plan4Label,anioParcelaHI);

                establecerLiteralLinea(linea4Label,anioParcelaHI);

                modulo4Label.setText(Utils.stringNullCheckWithDefaultValue(anioParcelaHI.getModulo(), "0"));
                superficieAsegurada4Label.setText(FormatUtils.objectToString(anioParcelaHI.getSupAsegurada()));
                numeroArboles4Label.setText(FormatUtils.objectToString(anioParcelaHI.getNumeroArboles()));
                parcelasAseguradas4Label.setText(FormatUtils.objectToString(anioParcelaHI.getEdadArboles()));

                kgPrincipal4Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgp()));
                kgHaPrincipal4Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgHaP()));
                kgPpalComp4Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgPc()));
                kgHaPpalComp4Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgHaPc()));

                prf4Label.setText(FormatUtils.objectToString(anioParcelaHI.getProduccionObtenida()));
                prfHa4Label.setText(FormatUtils.objectToString(anioParcelaHI.getProduccionObtenidaHa()));

                kgPerdidos4Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgPerdidos()));

                riesgos4Label.setText(Utils.listadoRiesgosToString(anioParcelaHI.getRiesgosHI(), "/")[0]);
                dano4Label.setText(Utils.listadoRiesgosToString(anioParcelaHI.getRiesgosHI(), "/")[1]);
            }
            // Column 5, the oldest year shown: the current plan minus 5.
            if (anioParcelaHI.getValue().intValue() == MainApp.tasacionHC.getIdentificador().getPlan().intValue()-5) {
                establecerLiteralPlan(plan5Label,anioParcelaHI);

                establecerLiteralLinea(linea5Label,anioParcelaHI);

                modulo5Label.setText(Utils.stringNullCheckWithDefaultValue(anioParcelaHI.getModulo(), "0"));
                superficieAsegurada5Label.setText(FormatUtils.objectToString(anioParcelaHI.getSupAsegurada()));
                numeroArboles5Label.setText(FormatUtils.objectToString(anioParcelaHI.getNumeroArboles()));
                parcelasAseguradas5Label.setText(FormatUtils.objectToString(anioParcelaHI.getEdadArboles()));

                kgPrincipal5Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgp()));
                kgHaPrincipal5Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgHaP()));
                kgPpalComp5Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgPc()));
                kgHaPpalComp5Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgHaPc()));

                prf5Label.setText(FormatUtils.objectToString(anioParcelaHI.getProduccionObtenida()));
                prfHa5Label.setText(FormatUtils.objectToString(anioParcelaHI.getProduccionObtenidaHa()));

                kgPerdidos5Label.setText(FormatUtils.objectToString(anioParcelaHI.getKgPerdidos()));

                riesgos5Label.setText(Utils.listadoRiesgosToString(anioParcelaHI.getRiesgosHI(), "/")[0]);
                dano5Label.setText(Utils.listadoRiesgosToString(anioParcelaHI.getRiesgosHI(), "/")[1]);
            }             
        }
    }
    
    /**
     * DNI summary view. It reads only the first DNIHI entry, fills header rows 1–3, 5 and 6, and
     * leaves rows 4, 7 and 8 blank after the listener's clear. It then fills the year columns with
     * the same offset rule as the parcel view.
     */
    private void cargarHistoricoAsegurado() {
        LOGGER.debug("cargarHistoricoAsegurado");

        // Resets each plan label to grey and drops its tooltip. Passing null to
        // establecerLiteralPlan touches only the style, so a red style or an otroNif tooltip left
        // over from the parcel view would otherwise remain.
        for (Label plan : new Label[]{plan1Label, plan2Label, plan3Label, plan4Label, plan5Label}) {
            establecerLiteralPlan(plan, null);
            plan.setTooltip(null);
        }

        descripcion1Label.setText("NIF");
        // The NIF is shown as stored, without going through FormatUtils as the other values do.
        String nif = historial.getDNIHI().get(0).getNif();
        valor1Label.setText(nif);

        descripcion2Label.setText("Provincia");
        String provincia = FormatUtils.objectToString(historial.getDNIHI().get(0).getCodProvincia())
                + " - " + FormatUtils.objectToString(historial.getDNIHI().get(0).getDesProvincia());
        valor2Label.setText(provincia);

        descripcion3Label.setText("Comarca");
        String comarca = FormatUtils.objectToString(historial.getDNIHI().get(0).getCodComarca())
                + " - " + FormatUtils.objectToString(historial.getDNIHI().get(0).getDesComarca());
        valor3Label.setText(comarca);
        
        descripcion5Label.setText("Rto. máx asegurable");
        String maxRendimiento = FormatUtils.objectToString(historial.getDNIHI().get(0).getRendimientoMaximo());
        valor5Label.setText(maxRendimiento);
        
        descripcion6Label.setText("% prod. obtenida");
        String prodObtenida = FormatUtils.objectToString(historial.getDNIHI().get(0).getPorcprodObtenidaserie());
        valor6Label.setText(prodObtenida);
                
        // The plan labels here are built directly from the year value, with no otroNif check, so
        // the "(*)" marker and the red plan style appear only in the parcel view.
        for (AnioDNIHI anioDNIHI : historial.getDNIHI().get(0).getAnio()) {
        	labelVariable.setText("Parcelas aseguradas");
            if (anioDNIHI.getValue().intValue() == MainApp.tasacionHC.getIdentificador().getPlan().intValue()-1) {
            	
                // The year is concatenated as an object rather than through intValue, so its own
                // string form is what appears after "PLAN ".
                plan1Label.setText("PLAN" + " " + anioDNIHI.getValue());

                establecerLiteralLinea(linea1Label,anioDNIHI);

                modulo1Label.setText(Utils.stringNullCheckWithDefaultValue(anioDNIHI.getModulo(), "0"));
                superficieAsegurada1Label.setText(FormatUtils.objectToString(anioDNIHI.getSupAsegurada()));
                numeroArboles1Label.setText(FormatUtils.objectToString(anioDNIHI.getNumeroArboles()));
                // In this view the column shows the number of insured parcels, matching the
                // "Parcelas aseguradas" header.
                parcelasAseguradas1Label.setText(FormatUtils.objectToString(anioDNIHI.getParcelasAseg()));

                kgPrincipal1Label.setText(FormatUtils.objectToString(anioDNIHI.getKgp()));
                kgHaPrincipal1Label.setText(FormatUtils.objectToString(anioDNIHI.getKgHaP()));
                kgPpalComp1Label.setText(FormatUtils.objectToString(anioDNIHI.getKgPc()));
                kgHaPpalComp1Label.setText(FormatUtils.objectToString(anioDNIHI.getKgHaPc()));

                prf1Label.setText(FormatUtils.objectToString(anioDNIHI.getProduccionObtenida()));
                prfHa1Label.setText(FormatUtils.objectToString(anioDNIHI.getProduccionObtenidaHa()));

                kgPerdidos1Label.setText(FormatUtils.objectToString(anioDNIHI.getKgPerdidos()));

                // Same risk/damage pair as in the parcel view: element 0 holds the risks and
                // element 1 holds the damage.
                riesgos1Label.setText(Utils.listadoRiesgosToString(anioDNIHI.getRiesgosHI(), "/")[0]);
                dano1Label.setText(Utils.listadoRiesgosToString(anioDNIHI.getRiesgosHI(), "/")[1]);
            }
            // Column 2 of the DNI view; it uses the same field mapping as column 1, with the
            // offset set to 2.
            if (anioDNIHI.getValue().intValue() == MainApp.tasacionHC.getIdentificador().getPlan().intValue()-2) {
                plan2Label.setText("PLAN" + " " + anioDNIHI.getValue());

                establecerLiteralLinea(linea2Label,anioDNIHI);

                modulo2Label.setText(Utils.stringNullCheckWithDefaultValue(anioDNIHI.getModulo(), "0"));
                superficieAsegurada2Label.setText(FormatUtils.objectToString(anioDNIHI.getSupAsegurada()));
                numeroArboles2Label.setText(FormatUtils.objectToString(anioDNIHI.getNumeroArboles()));
                parcelasAseguradas2Label.setText(FormatUtils.objectToString(anioDNIHI.getParcelasAseg()));

                kgPrincipal2Label.setText(FormatUtils.objectToString(anioDNIHI.getKgp()));
                kgHaPrincipal2Label.setText(FormatUtils.objectToString(anioDNIHI.getKgHaP()));
                kgPpalComp2Label.setText(FormatUtils.objectToString(anioDNIHI.getKgPc()));
                kgHaPpalComp2Label.setText(FormatUtils.objectToString(anioDNIHI.getKgHaPc()));

                prf2Label.setText(FormatUtils.objectToString(anioDNIHI.getProduccionObtenida()));
                prfHa2Label.setText(FormatUtils.objectToString(anioDNIHI.getProduccionObtenidaHa()));

                kgPerdidos2Label.setText(FormatUtils.objectToString(anioDNIHI.getKgPerdidos()));

                riesgos2Label.setText(Utils.listadoRiesgosToString(anioDNIHI.getRiesgosHI(), "/")[0]);
                dano2Label.setText(Utils.listadoRiesgosToString(anioDNIHI.getRiesgosHI(), "/")[1]);

            }
            // Column 3 of the DNI view: the current plan minus 3.
            if (anioDNIHI.getValue().intValue() == MainApp.tasacionHC.getIdentificador().getPlan().intValue()-3) {
                plan3Label.setText("PLAN" + " " + anioDNIHI.getValue());

                establecerLiteralLinea(linea3Label,anioDNIHI);

                modulo3Label.setText(Utils.stringNullCheckWithDefaultValue(anioDNIHI.getModulo(), "0"));
                superficieAsegurada3Label.setText(FormatUtils.objectToString(anioDNIHI.getSupAsegurada()));
                numeroArboles3Label.setText(FormatUtils.objectToString(anioDNIHI.getNumeroArboles()));
                parcelasAseguradas3Label.setText(FormatUtils.objectToString(anioDNIHI.getParcelasAseg()));

                kgPrincipal3Label.setText(FormatUtils.objectToString(anioDNIHI.getKgp()));
                kgHaPrincipal3Label.setText(FormatUtils.objectToString(anioDNIHI.getKgHaP()));
                kgPpalComp3Label.setText(FormatUtils.objectToString(anioDNIHI.getKgPc()));
                kgHaPpalComp3Label.setText(FormatUtils.objectToString(anioDNIHI.getKgHaPc()));

                prf3Label.setText(FormatUtils.objectToString(anioDNIHI.getProduccionObtenida()));
                prfHa3Label.setText(FormatUtils.objectToString(anioDNIHI.getProduccionObtenidaHa()));

                kgPerdidos3Label.setText(FormatUtils.objectToString(anioDNIHI.getKgPerdidos()));

                riesgos3Label.setText(Utils.listadoRiesgosToString(anioDNIHI.getRiesgosHI(), "/")[0]);
                dano3Label.setText(Utils.listadoRiesgosToString(anioDNIHI.getRiesgosHI(), "/")[1]);
            }
            // Column 4 of the DNI view: the current plan minus 4.
            if (anioDNIHI.getValue().intValue() == MainApp.tasacionHC.getIdentificador().getPlan().intValue()-4) {
                plan4Label.setText("PLAN" + " " + anioDNIHI.getValue());

                establecerLiteralLinea(linea4Label,anioDNIHI);

                modulo4Label.setText(Utils.stringNullCheckWithDefaultValue(anioDNIHI.getModulo(), "0"));
                superficieAsegurada4Label.setText(FormatUtils.objectToString(anioDNIHI.getSupAsegurada()));
                numeroArboles4Label.setText(FormatUtils.objectToString(anioDNIHI.getNumeroArboles()));
                parcelasAseguradas4Label.setText(FormatUtils.objectToString(anioDNIHI.getParcelasAseg()));

                kgPrincipal4Label.setText(FormatUtils.objectToString(anioDNIHI.getKgp()));
                kgHaPrincipal4Label.setText(FormatUtils.objectToString(anioDNIHI.getKgHaP()));
                kgPpalComp4Label.setText(FormatUtils.objectToString(anioDNIHI.getKgPc()));
                kgHaPpalComp4Label.setText(FormatUtils.objectToString(anioDNIHI.getKgHaPc()));

                prf4Label.setText(FormatUtils.objectToString(anioDNIHI.getProduccionObtenida()));
                prfHa4Label.setText(FormatUtils.objectToString(anioDNIHI.getProduccionObtenidaHa()));

                kgPerdidos4Label.setText(FormatUtils.objectToString(anioDNIHI.getKgPerdidos()));

                riesgos4Label.setText(Utils.listadoRiesgosToString(anioDNIHI.getRiesgosHI(), "/")[0]);
                dano4Label.setText(Utils.listadoRiesgosToString(anioDNIHI.getRiesgosHI(), "/")[1]);
            }
            // Column 5 of the DNI view, the oldest year shown.
            if (anioDNIHI.getValue().intValue() == MainApp.tasacionHC.getIdentificador().getPlan().intValue()-5) {
                plan5Label.setText("PLAN" + " " + anioDNIHI.getValue());

                establecerLiteralLinea(linea5Label,anioDNIHI);

                modulo5Label.setText(Utils.stringNullCheckWithDefaultValue(anioDNIHI.getModulo(), "0"));
                superficieAsegurada5Label.setText(FormatUtils.objectToString(anioDNIHI.getSupAsegurada()));
                numeroArboles5Label.setText(FormatUtils.objectToString(anioDNIHI.getNumeroArboles()));
                parcelasAseguradas5Label.setText(FormatUtils.objectToString(anioDNIHI.getParcelasAseg()));

                kgPrincipal5Label.setText(FormatUtils.objectToString(anioDNIHI.getKgp()));
                kgHaPrincipal5Label.setText(FormatUtils.objectToString(anioDNIHI.getKgHaP()));
                kgPpalComp5Label.setText(FormatUtils.objectToString(anioDNIHI.getKgPc()));
                kgHaPpalComp5Label.setText(FormatUtils.objectToString(anioDNIHI.getKgHaPc()));

                prf5Label.setText(FormatUtils.objectToString(anioDNIHI.getProduccionObtenida()));
                prfHa5Label.setText(FormatUtils.objectToString(anioDNIHI.getProduccionObtenidaHa()));

                kgPerdidos5Label.setText(FormatUtils.objectToString(anioDNIHI.getKgPerdidos()));

                riesgos5Label.setText(Utils.listadoRiesgosToString(anioDNIHI.getRiesgosHI(), "/")[0]);
                dano5Label.setText(Utils.listadoRiesgosToString(anioDNIHI.getRiesgosHI(), "/")[1]);
            }              
        }
    }

    /**
     * Mostrar popup Datos de Fauna.
     */
    @FXML
    private void datosDeFauna() {
        try {
        	// An error alert is shown when the fauna block or its damage container is null, or
        	// when Utils.collectionNullCheck rejects the danioFauna list. Only otherwise is the
        	// popup opened, and a null historial also ends up in the catch below.
        	if(historial.getDatosFauna() == null || historial.getDatosFauna().getDaniosFauna()== null ||
        			!Utils.collectionNullCheck(historial.getDatosFauna().getDaniosFauna().getDanioFauna())){
		    		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "DATOS DE FAUNA VACÍO");
        			AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "DATOS DE FAUNA VACÍO", 
		    				null, "Actualmente no se dispone de datos para mostrar esta pantalla ",true, 
		                    null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
		    	}else {
		        // The returned Stage is stored in popUpDatosFauna so that hidePopupDatosFauna can
		        // later close this same window. The call passes this controller, a new
		        // HojaCampoDatosFaunaController, and "init" as the method name.
		        popUpDatosFauna = PopupUtils.showPopUpGeneric(POPUP_DATOS_DE_FAUNA,
		                new Stage(), new MainApp(), -1, -1,
		                this, new HojaCampoDatosFaunaController(), null, false, "Datos de Fauna", null, "init");
		    	}
        } catch (Exception e) {
            // Any failure while checking the data or opening the popup is only printed, so the
            // user gets no alert in that case.
            e.printStackTrace();
        }
    }
    
    /**
     * Método que oculta el popup Datos de Fauna.
     */
    public void hidePopupDatosFauna() {
        // Hides the Stage stored by datosDeFauna; before the popup has been opened, that field is
        // still null.
        PopupUtils.hidePopUpGeneric(popUpDatosFauna);
    }
}
