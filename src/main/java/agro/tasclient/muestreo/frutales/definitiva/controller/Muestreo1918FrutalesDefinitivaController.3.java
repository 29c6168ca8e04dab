package agro.tasclient.muestreo.frutales.definitiva.controller;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import com.jfoenix.controls.JFXTextField;

import java.io.IOException;
import java.math.BigDecimal;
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
 * Controlador de la tablet de la pestana de datos generales en Muestreo de definitiva de frutales
 */
public class Muestreo1918FrutalesDefinitivaController implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(Muestreo1918FrutalesDefinitivaController.class);

    @FXML
    private JFXTextField textFieldNumMuesProduccion;
    @FXML
    private JFXTextField textFieldMuesAfec1;
    @FXML
    private JFXTextField textFieldMuesAfec2;
    @FXML
    private TabPane tabPaneEstratos;

    private HojaCampoMuestreoController hojaCampoMuestreoController;
    /**
     * Stays null until cargarEstratos builds it.
     */
    private List<Muestreo1918FrutalesPestanaEstratoController> listadoEstratos = null;
    /**
     * Tab index reselected when the strata are reloaded; starts at the first tab.
     */
    private int pestanaSeleccionada = 0;
    private int numeroArbolesParcela = 0;

    private void calcularNumeroArbolesParcela() {
        // Must run before calculoInfoAdicionalParcela, which reads this count; missing real units
        // leave 0 trees.
        this.numeroArbolesParcela = getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() == null ? 0 : getTasacionHC().getPeritacion()
                .getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue();
    }

    public void calculoInfoAdicionalParcela() {

        double ceroA = 0.0;
        double ceroB = 0.0;
        double ceroC = 0.0;
        double ceroD = 0.0;

        // A missing frame dimension counts as 0, which makes the area and hence the surface and
        // per-hectare yield 0.
        double areaMarco = Calculos.redondear((getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1() != null
                && getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor() != null
                ? getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor().doubleValue() : 0.0)
                * (getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2() != null
                        && getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor() != null
                                ? getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor().doubleValue() : 0.0),
                2);

        // Only the first insured capital entry is used, so the list must hold at least one; a null
        // amount counts as 0.
        double capitalPrincipal = (getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()
                .get(0).getCantidadPrincipal() == null ? 0.0
                        : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados()
                                .getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue());

        double capitalComplementario = (getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados()
                .getCapitalAsegurado().get(0).getCantidadComplementaria() == null ? 0.0
                        : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados()
                                .getCapitalAsegurado().get(0).getCantidadComplementaria().doubleValue());

        // Dividing by 10000 turns square metres into hectares: a 5 x 4 frame (20) with 500 trees
        // gives 10000, that is 1 ha.
        double superficieParcelaHa = areaMarco * this.numeroArbolesParcela / 10000;

        // Zero surface gives 0 instead of dividing; e.g. 20000 kg over 1 ha gives 20000.00.
        double rendimientoMarco = superficieParcelaHa == 0.0 ? 0.0
                : Calculos.redondear((capitalPrincipal + capitalComplementario) / superficieParcelaHa, 2);

        // Zero trees gives 0 instead of dividing; e.g. 20000 kg over 500 trees gives 40.00 per
        // tree.
        double rendimientoArbol = this.numeroArbolesParcela == 0 ? 0.0
                : Calculos.redondear((capitalPrincipal + capitalComplementario) / this.numeroArbolesParcela, 2);

        // Rounded to whole units; a missing real surface leaves the yield at 0.
        double rendimientoSuperficieReal = (getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() != null
                && getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor() != null
                        ? Calculos.redondear(((capitalPrincipal + capitalComplementario) / getTasacionHC().getPeritacion()
                                .getDatosVariablesPeritacion().getSuperficieReal().getValor().doubleValue()), 0)
                        : ceroD);

        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado()
                .setKgArbol(Calculos.redondearBigdecimal(new BigDecimal(rendimientoArbol), 2));
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado()
                .setKgMarco(new BigDecimal(rendimientoMarco));
        // intValue drops any fraction left after the rounding above.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado()
                .setPAsegSReal(((new Double(rendimientoSuperficieReal)).intValue()));
    }

    private void cargarValoresNumMuestrasFijas() {
        int totalMuestrasProduccion = 0;
        int totalMuestrasAfeccion1 = 0;
        int totalMuestrasAfeccionTotal = 0;

        // Assumes exactly three strata, so the list must hold at least three. Each total is sample
        // count times sampled units, e.g. 4 samples x 5 units = 20.
        for (int indiceEstrato = 0; indiceEstrato < 3; indiceEstrato++) {

            totalMuestrasProduccion = totalMuestrasProduccion + (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion()
                    .getEstrato().get(indiceEstrato).getMuestrasProduccion().size() * getTasacionHC().getMuestreo()
                            .getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue());

            totalMuestrasAfeccion1 = totalMuestrasAfeccion1
                    + (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
                            .get(indiceEstrato).getMuestrasAfeccionSiniestro1().size()
                            * getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo()
                                    .getUnidadesMuestreadas().intValue());

            totalMuestrasAfeccionTotal = totalMuestrasAfeccionTotal
                    + (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
                            .get(indiceEstrato).getMuestrasAfeccionTotal().size()
                            * getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo()
                                    .getUnidadesMuestreadas().intValue());
        }
        // Totals are stored on the summary before the fields are refreshed, so both show the same
        // figures.
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo()
                .setNumeroMuestrasProduccionEstrato(totalMuestrasProduccion);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo()
                .setNumeroMuestrasAfeccion1StroEstrato(totalMuestrasAfeccion1);
        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo()
                .setNumeroMuestrasAfeccionTotalEstrato(totalMuestrasAfeccionTotal);
        habilitarDeshabilitarUnidadesMuestreadas();

        textFieldNumMuesProduccion.setText(FormatUtils.integerToStringFormatted(totalMuestrasProduccion));
        textFieldMuesAfec1.setText(FormatUtils.integerToStringFormatted(totalMuestrasAfeccion1));
        textFieldMuesAfec2.setText(FormatUtils.integerToStringFormatted(totalMuestrasAfeccionTotal));

    }

    /**
     * Clearing tabs and controllers first keeps a reload from duplicating the strata.
     */
    private void cargarEstratos() {
        LOGGER.info("Cargando valores para cada uno de los estratos");
        tabPaneEstratos.getTabs().clear();
        this.listadoEstratos = new ArrayList<Muestreo1918FrutalesPestanaEstratoController>();
        for (int indiceEstrato = 0; indiceEstrato < 3; indiceEstrato++) {
            try {

                Tab tab = new Tab("Estrato".concat(String.valueOf(indiceEstrato + 1)));
                Muestreo1918FrutalesPestanaEstratoController estrato = new Muestreo1918FrutalesPestanaEstratoController();
                FXMLLoader loader = new FXMLLoader();
                loader.setLocation(this.getClass()
                        .getResource("/agro/tasclient/muestreo/frutales/definitiva/view/Muestreo1918Frutales_Pestana_Estrato.fxml"));
                tab.setContent((Node) loader.load());

                // The controller is created by the loader, so it is only available after load().
                Muestreo1918FrutalesPestanaEstratoController controllerEstrato = loader.getController();

                controllerEstrato.setMainApp(RootController.mainApp);
                // Tab numbers are 1-based, matching the "Estrato" title.
                controllerEstrato.setNumeroPestana(indiceEstrato + 1);
                controllerEstrato.setSistemaCalculo((String) hojaCampoMuestreoController.SistemasCalculo.getValue());
                controllerEstrato.getTextFieldNombre().setUserData(50);
                controllerEstrato.setControladorOrigen(this);

                // Values are loaded before the controller is listed and the tab shown.
                setearValoresEstratos(controllerEstrato);

                this.listadoEstratos.add(controllerEstrato);
                tabPaneEstratos.getTabs().add(tab);
                // Reapplies the remembered tab index on each pass, so it takes effect once that
                // tab exists.
                tabPaneEstratos.getSelectionModel().select(pestanaSeleccionada);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    private void setearValoresEstratos(Muestreo1918FrutalesPestanaEstratoController controllerEstrato) {
        this.loadTablaMuestreo1918(controllerEstrato);
        cargarDemasValores(controllerEstrato);
    }
}
