package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.CalculoRendimientoAsegurado;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.Estrato18X;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import org.apache.log4j.Logger;

/**
 * JavaFX controller for the final single-affection fruit sampling screen. It shows the sampling
 * summary and one tab per stratum, always three.
 */
public class Muestreo1818FrutalesDefinitivaController implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(Muestreo1818FrutalesDefinitivaController.class);
    @FXML private JFXTextField textFieldAfCal;
    @FXML private JFXTextField textFieldAfeccionCantidad;
    @FXML private JFXTextField textFieldProduccionAfectadaHC;
    @FXML private JFXTextField textFieldPRE;
    @FXML private JFXTextField textFieldPRF;
    @FXML private JFXTextField textFieldDanioCan1;
    @FXML private JFXTextField textFieldDanioCan2;
    @FXML private JFXTextField textFieldPorcentajeCalidad;
    @FXML private JFXTextField textFieldPorcentajeDano;
    @FXML private JFXTextField textFieldKgPerdCantidad;
    @FXML private JFXTextField textFieldKgPerdCalidad;
    @FXML private JFXTextField textFieldDaniosAltos;
    @FXML private JFXTextField textFieldDaniosBajos;
    @FXML private JFXTextField textFieldDaniosAltosPRE;
    @FXML private JFXTextField textFieldDaniosBajosPRE;
    @FXML private JFXTextField textFieldCoefExtGarantias;
    @FXML private JFXTextField textFieldProdAsegAnterior;
    @FXML private JFXTextField textFieldFrutosKilo;
    @FXML private JFXTextField textFieldNumMuesProduccion;
    @FXML private JFXTextField textFieldNumMuesAfeccion;
    @FXML private JFXTextField textFieldUnidadesMuestreadas;
    @FXML private JFXTextField textFieldKgArbol;
    @FXML private JFXTextField textFieldKgMarco;
    @FXML private JFXTextField textFieldPAseg;
    @FXML private JFXComboBox<String> comboBoxIncDanos1;
    @FXML private JFXComboBox<String> comboBoxIncDanos2;
    @FXML private JFXComboBox<String> comboBoxTasSobOpcMejorada;
    @FXML private JFXComboBox<String> comboBoxTipoMuestra;
    @FXML private TabPane tabPaneEstratos;

    private HojaCampoMuestreoController hojaCampoMuestreoController;
    /**
     * Stays null until cargarEstratos builds the three tab controllers.
     */
    private List<Muestreo1818FrutalesPestanaEstratoController> listadoEstratos = null;
    /**
     * Index of the stratum tab that is reselected after the tabs are rebuilt.
     */
    private int pestanaSeleccionada = 0;
    private int numeroArbolesParcela = 0;

    /**
     * Fills the summary fields from the model. It fills in zero defaults, recalculates the derived
     * plot figures and the sample totals, and writes all of these back into the model.
     */
    private void cargarValoresFijos() {
        LOGGER.info("Cargando valores fijos");
        // Each null summary value is replaced by zero and written back into the model, so the
        // doubleValue() calls below cannot fail on these eight fields.
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCalidad() == null){
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionCalidad(new BigDecimal(0.0D));
        }

        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCantidad() == null){
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionCantidad(new BigDecimal(0.0D));
        }

        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad1() == null){
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad1(new BigDecimal(0.0D));
        }

        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad2() == null){
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad2(new BigDecimal(0.0D));
        }

        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCalidad() == null){
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCalidad(new BigDecimal(0.0D));
        }

        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanio() == null){
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanio(new BigDecimal(0.0D));
        }

        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getCoeficienteExtGarantias() == null){
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setCoeficienteExtGarantias(new BigDecimal(0.0D));
        }

        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getFrutosKg() == null){
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setFrutosKg(new BigDecimal(0.0D));
        }

        // Values are rounded to two decimals before local formatting, and the padding is trimmed.
        textFieldAfCal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCalidad().doubleValue(), 2), false).trim());
        textFieldAfeccionCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCantidad().doubleValue(), 2), false).trim());
	    textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAfectadaHCParcela()));
        textFieldPRE.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getPre()));
        textFieldPRF.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getPrf()));
        textFieldDanioCan1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad1().doubleValue(), 2), false).trim());
        textFieldDanioCan2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad2().doubleValue(), 2), false).trim());
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCalidad() == null){
            // The fallback literals use a comma for the decimal, like the formatted values they
            // replace.
            textFieldPorcentajeCalidad.setText("0,00");
        }else {
            textFieldPorcentajeCalidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCalidad().doubleValue(), 2), false).trim());
        }
        textFieldPorcentajeDano.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanio().doubleValue(), 2), false).trim());
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCantidad() == null){
            textFieldKgPerdCantidad.setText("0");
        }else{
            textFieldKgPerdCantidad.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCantidad()));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCalidad() == null){
            textFieldKgPerdCalidad.setText("0");
        }else{
            textFieldKgPerdCalidad.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCalidad()));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosAltos() == null){
            textFieldDaniosAltos.setText("0,00");
        }else {
            textFieldDaniosAltos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosAltos().doubleValue(), 2), false));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosBajos() == null){
            textFieldDaniosBajos.setText("0,00");
        }else{
            textFieldDaniosBajos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosBajos().doubleValue(), 2), false));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosAltosPRE() == null){
            textFieldDaniosAltosPRE.setText("0,00");
        }else {
            textFieldDaniosAltosPRE.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosAltosPRE().doubleValue(), 2), false));
        }
        if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosBajosPRE() == null){
            textFieldDaniosBajosPRE.setText("0,00");
        }else{
            textFieldDaniosBajosPRE.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosBajosPRE().doubleValue(), 2), false));
        }
        // A plain DecimalFormat follows the default locale's decimal separator, not FormatUtils.
        // 1.234 is rounded to 1.23 and then printed with that separator.
        DecimalFormat format = new DecimalFormat("0.00");
        textFieldCoefExtGarantias.setText(format.format(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getCoeficienteExtGarantias().doubleValue(), 2)).trim());
        textFieldProdAsegAnterior.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior()));
        // The combos are matched by text, so each stored value's toString() must equal one of the
        // combo items or nothing is selected.
        comboBoxIncDanos1.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosAltosSN().toString());
        comboBoxIncDanos2.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosBajosSN().toString());
        comboBoxTasSobOpcMejorada.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTasadoSobreOpcionMejorada().toString());
        // The stored sample type counts from 1 but the combo index counts from 0, so a stored type
        // of 1 selects the first item and 3 selects the third.
        comboBoxTipoMuestra.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTipoMuestra().intValue() -1);
        // Fruits per kilo are shown with one decimal, while the other percentages and kilos use
        // two.
        textFieldFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getFrutosKg().doubleValue(), 1), false).trim());
        textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas()));
        // Both calls must stay ahead of the three fields below: calculoInfoAdicionalParcela writes
        // kgArbol, kgMarco and PAsegSReal into the model, and those lines read them back, so
        // moving it after them would show the values from the previous load.
        calcularNumeroArbolesParcela();
        calculoInfoAdicionalParcela();
        textFieldKgArbol.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgArbol() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgArbol().doubleValue(), 2), false).trim());
        textFieldKgMarco.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgMarco() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgMarco().doubleValue(), 2), false).trim());
        textFieldPAseg.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal() == null ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal()));
        cargarValoresNumMuestrasFijas();

    }


    /**
     * Recomputes the plot's tree total from scratch on every call.
     */
    private void calcularNumeroArbolesParcela(){
        numeroArbolesParcela = 0;
        // Always adds exactly the first three strata, so the stratum list must hold at least three
        // Estrato18X entries or this throws. Trees of 120, 80 and 0 give 200. The += narrows each
        // long back into the int field.
        for (int i = 0; i < 3; i++) {
            numeroArbolesParcela += ((Estrato18X)getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(i)).getNumeroArboles().longValue();
        }
    }

    /** Calculo datos para añadirlos en el recuadro de "Informacion adicional" **/
    public void calculoInfoAdicionalParcela(){
        calculoKgMarco();
        calculoRendimientoAseguradoSuperficieReal();
        calculoKilosArbolParcela();
    }

    public void calculoKgMarco(){
        double kgMarco = new CalculoRendimientoAsegurado().getKgMarco();
        // new BigDecimal(double) keeps the full binary expansion of the value. Only the text field
        // rounds it to two decimals.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().setKgMarco(new BigDecimal(kgMarco));
    }

    public void calculoRendimientoAseguradoSuperficieReal(){
        double rendimientoAseguradoSuperficieReal = new CalculoRendimientoAsegurado().getRendimientoAseguradoSuperficieReal();
        // The int cast truncates toward zero, so 1234.9 is stored as 1234.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().setPAsegSReal((int)rendimientoAseguradoSuperficieReal);
    }

    public void calculoKilosArbolParcela(){
        double kilosArbolParcela = new CalculoRendimientoAsegurado().getKilosArbolParcela();
        // Unlike kgMarco, this is rounded to two decimals before it is stored.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().setKgArbol(Calculos.redondearBigdecimal(new BigDecimal(kilosArbolParcela),2));
    }

    /**
     * Total samples equal the samples in each stratum times the sampled units, for both production
     * and affection samples.
     */
    private void cargarValoresNumMuestrasFijas(){
        int numMuestrasProduccion = 0, numMuestrasAfeccion = 0;

        for (int indiceEstrato = 0; indiceEstrato < 3; indiceEstrato++) {
            // Each stratum's sample count is multiplied by the same number of sampled units. With
            // 2, 1 and 0 production samples and 5 units, the total is (2 + 1 + 0) * 5 = 15.
            numMuestrasProduccion += ((Estrato18X)(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato()).
                    get(indiceEstrato)).getMuestrasProduccion().size() * getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue();
            numMuestrasAfeccion += ((Estrato18X)(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato()).
                    get(indiceEstrato)).getMuestrasAfeccion().size() * getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue();
        }
        // Both totals are stored in the model before habilitarDeshabilitarUnidadesMuestreadas runs
        // and before the fields are filled.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasProduccion(numMuestrasProduccion);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccion(numMuestrasAfeccion);

        habilitarDeshabilitarUnidadesMuestreadas();

        textFieldNumMuesProduccion.setText(FormatUtils.integerToStringFormatted(numMuestrasProduccion));
        textFieldNumMuesAfeccion.setText(FormatUtils.integerToStringFormatted(numMuestrasAfeccion));
    }

    private void cargarEstratos(){
        LOGGER.info("Cargando valores para cada uno de los estratos");
        // Tabs and controllers are rebuilt from scratch, so a repeated call does not stack
        // duplicate strata.
        tabPaneEstratos.getTabs().clear();
        listadoEstratos = new ArrayList<Muestreo1818FrutalesPestanaEstratoController>();
        for(int i = 0; i < 3; i++) {
            try {
                // Tab titles have no space: "Estrato1" to "Estrato3". The tab number passed to the
                // controller is also 1-based.
                Tab tab = new Tab("Estrato".concat(String.valueOf(i + 1)));
                new Muestreo1818FrutalesPestanaEstratoController();
                FXMLLoader loader = new FXMLLoader();
                loader.setLocation(getClass().getResource("/agro/tasclient/muestreo/frutales/definitiva/view/Muestreo1818Frutales_Pestana_Estrato.fxml"));
                tab.setContent((Node) loader.load());
                Muestreo1818FrutalesPestanaEstratoController controller = loader.getController();
                controller.setMainApp(RootController.mainApp);
                controller.setNumeroPestana(i + 1);
                // Each stratum takes the calculation system currently chosen on the field sheet,
                // read when the tab is built.
                controller.setSistemaCalculo((String) hojaCampoMuestreoController.SistemasCalculo.getValue());
                controller.getTextFieldNombre().setUserData(50);
                controller.setControladorOrigen(this);
                // Values are loaded into the stratum controller before its tab is added to the
                // pane.
                setearValoresEstratos(controller);
                listadoEstratos.add(controller);
                tabPaneEstratos.getTabs().add(tab);
                // The selection is repeated on every pass. Only the last call, with all three tabs
                // present, decides which tab stays selected.
                tabPaneEstratos.getSelectionModel().select(pestanaSeleccionada);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void setearValoresEstratos(Muestreo1818FrutalesPestanaEstratoController controller){

        // The sample table is loaded before the remaining stratum values.
        loadTablaMuestreo1818(controller);
        cargarDemasValores(controller);
    }
}
