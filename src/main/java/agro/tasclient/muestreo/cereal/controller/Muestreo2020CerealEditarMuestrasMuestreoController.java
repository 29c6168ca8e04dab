/*
 * Edits one sample of an Estrato2037 aforo in a JavaFX popup. The caller first runs cargarAforo
 * with a stratum, a sample index and the list controller. That records the sample type, clears and
 * hides every control, then shows and fills only the rows that type uses. The plus and minus
 * handlers step a visible field by one, as an integer or as a comma-separated decimal depending on
 * the type. aceptar builds a fresh sample from the fields, computes its rendimiento with a
 * calculation chosen from MainApp.tasacionHC, writes the sample back at the same index, asks the
 * list controller to reload and closes the window; every handler after loading relies on the
 * tipoAforo, numeroMuestra and controladorOrigen that cargarAforo set.
 */
package agro.tasclient.muestreo.cereal.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.cereal.calculo.CalculoCerealUnico;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Estrato2037;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestraCosechadora;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestraEspigas;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestraPesos;

import java.math.BigDecimal;
import java.net.URL;
import java.util.Arrays;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;

import org.apache.log4j.Logger;

public class Muestreo2020CerealEditarMuestrasMuestreoController implements Initializable {
    private static final Logger LOGGER = Logger.getLogger(Muestreo2020CerealEditarMuestrasMuestreoController.class);

    // REFERENCIAS
    private Muestreo2020CerealListarMuestrasMuestreoController controladorOrigen;
    /**
     * Zero-based position of the edited sample in its list: it is used with List.get when loading
     * and List.set when saving, so it must be below the list size or those calls throw
     * IndexOutOfBoundsException.
     */
    private Integer numeroMuestra;
    /**
     * Copied from the stratum in cargarAforo, and every switch here branches on it. Pesos,
     * Cosechadora and the count types Espigas, Paniculas, Mazorcas, Raices, Capitulos and Vainas
     * are recognised, and any other value matches no case, so loading, stepping and saving do
     * nothing. A null value makes each switch throw NullPointerException.
     */
    private String tipoAforo;

    // COMPONENTES
    @FXML private Label labelTitulo, labelAtributo1, labelAtributo2, labelAtributo3, labelAtributo4, labelAtributo5, labelNumeroMuestras;
    /**
     * Decimals are shown and read with a comma as separator and integers as plain text. Rows a
     * type does not use stay hidden and empty.
     */
    @FXML private JFXTextField textFieldAtributo1, textFieldAtributo2, textFieldAtributo3, textFieldAtributo4, textFieldAtributo5;
    /**
     * Each row has a plus and minus pair, and the inicializarControles methods decide which pairs
     * are visible.
     */
    @FXML private Button buttonCerrar, buttonSumarAtributo1, buttonRestarAtributo1, buttonSumarAtributo2, buttonRestarAtributo2,
            buttonSumarAtributo3, buttonRestarAtributo3, buttonSumarAtributo4, buttonRestarAtributo4, buttonSumarAtributo5, buttonRestarAtributo5, buttonAceptar;

    @Override
    public void initialize(URL fxmlFileLocation, ResourceBundle resources) {

        // Only logs, because the layout depends on the sample type, which is first known in
        // cargarAforo.
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
    }

    /* OPERACIONES */

    @FXML
    private  void cerrar(ActionEvent event) {

        // Closes without saving and without asking the list controller to reload, so anything
        // typed in the fields is dropped.
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
        PopupUtils.closeStage(event);
    }

    /**
     * Field 1 holds an integer for every type, so it is stepped without a type check: the text is
     * parsed, one is added and the result is written back, e.g. 12 becomes 13.
     */
    @FXML
    private void sumarAtributo1(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAtributo1");
        textFieldAtributo1.setText(Utils.integerToString(Utils.stringToInteger(textFieldAtributo1.getText()) + 1));
    }

    /**
     * Mirror of sumarAtributo1 with no lower bound, so 0 becomes -1.
     */
    @FXML
    private void restarAtributo1(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAtributo1");
        textFieldAtributo1.setText(Utils.integerToString(Utils.stringToInteger(textFieldAtributo1.getText()) - 1));
    }

    /**
     * Field 2 is a decimal for Pesos and Cosechadora and an integer for the count types, matching
     * how the cargar methods fill it. BigDecimal.add keeps the scale, so 0.75 plus one gives 1.75,
     * which is written back with a comma. An unknown type leaves the field unchanged.
     */
    @FXML
    private void sumarAtributo2(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAtributo2");
        switch (tipoAforo) {
            case "Pesos":
                textFieldAtributo2.setText(FormatUtils.bigDecimalToString(FormatUtils.stringToBigDecimal(textFieldAtributo2.getText(), ",").add(BigDecimal.ONE), ","));
                break;
            case "Espigas":
            case "Paniculas":
            case "Mazorcas":
            case "Raices":
			case "Capitulos":
			case "Vainas":
                textFieldAtributo2.setText(Utils.integerToString(Utils.stringToInteger(textFieldAtributo2.getText()) + 1));
                break;
            case "Cosechadora":
                textFieldAtributo2.setText(FormatUtils.bigDecimalToString(FormatUtils.stringToBigDecimal(textFieldAtributo2.getText(), ",").add(BigDecimal.ONE), ","));
                break;
        }
   }

    /**
     * Same type split as sumarAtributo2 but subtracting one, and neither branch stops at zero.
     */
    @FXML
    private void restarAtributo2(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAtributo2");
        switch (tipoAforo) {
            case "Pesos":
                textFieldAtributo2.setText(FormatUtils.bigDecimalToString(FormatUtils.stringToBigDecimal(textFieldAtributo2.getText(), ",").subtract(BigDecimal.ONE), ","));
                break;
            case "Espigas":
			case "Paniculas":
			case "Mazorcas":
			case "Raices":
			case "Capitulos":
			case "Vainas":
                textFieldAtributo2.setText(Utils.integerToString(Utils.stringToInteger(textFieldAtributo2.getText()) - 1));
                break;
            case "Cosechadora":
                textFieldAtributo2.setText(FormatUtils.bigDecimalToString(FormatUtils.stringToBigDecimal(textFieldAtributo2.getText(), ",").subtract(BigDecimal.ONE), ","));
                break;
        }
    }

    /**
     * Field 3 is a decimal only for Pesos, where it holds the sample surface. For Cosechadora and
     * the count types it is an integer, so those cases share the integer step even though they are
     * listed separately.
     */
    @FXML
    private void sumarAtributo3(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAtributo3");
        switch (tipoAforo) {
            case "Pesos":
                textFieldAtributo3.setText(FormatUtils.bigDecimalToString(FormatUtils.stringToBigDecimal(textFieldAtributo3.getText(), ",").add(BigDecimal.ONE), ","));
                break;
            case "Espigas":
            case "Paniculas":
            case "Mazorcas":
            case "Raices":
			case "Capitulos":
			case "Vainas":
                textFieldAtributo3.setText(Utils.integerToString(Utils.stringToInteger(textFieldAtributo3.getText()) + 1));
                break;
            case "Cosechadora":
                textFieldAtributo3.setText(Utils.integerToString(Utils.stringToInteger(textFieldAtributo3.getText()) + 1));
                break;
        }
    }

    /**
     * Decrements field 3 with the same type split as sumarAtributo3, and values may go below zero.
     */
    @FXML
    private void restarAtributo3(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAtributo3");
        switch (tipoAforo) {
            case "Pesos":
                textFieldAtributo3.setText(FormatUtils.bigDecimalToString(FormatUtils.stringToBigDecimal(textFieldAtributo3.getText(), ",").subtract(BigDecimal.ONE), ","));
                break;
            case "Espigas":
			case "Paniculas":
			case "Mazorcas":
			case "Raices":
			case "Capitulos":
			case "Vainas":
                textFieldAtributo3.setText(Utils.integerToString(Utils.stringToInteger(textFieldAtributo3.getText()) - 1));
                break;
            case "Cosechadora":
                textFieldAtributo3.setText(Utils.integerToString(Utils.stringToInteger(textFieldAtributo3.getText()) - 1));
                break;
        }
    }

    /**
     * Field 4 is only shown for the count types, where it holds the surface as a decimal, so no
     * type switch is needed, e.g. 2.50 becomes 3.50.
     */
    @FXML
    private void sumarAtributo4(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAtributo4");
        textFieldAtributo4.setText(FormatUtils.bigDecimalToString(FormatUtils.stringToBigDecimal(textFieldAtributo4.getText(), ",").add(BigDecimal.ONE), ","));
    }

    /**
     * Subtracts one from field 4, keeping its scale, with no lower bound.
     */
    @FXML
    private void restarAtributo4(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAtributo4");
        textFieldAtributo4.setText(FormatUtils.bigDecimalToString(FormatUtils.stringToBigDecimal(textFieldAtributo4.getText(), ",").subtract(BigDecimal.ONE), ","));
    }

    /**
     * Only logs, and field 5 with its buttons is hidden by inicializarControles and shown by none
     * of the type initializers.
     */
    @FXML
    private void sumarAtributo5(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAtributo5");
    }

    /**
     * Only logs, like sumarAtributo5.
     */
    @FXML
    private void restarAtributo5(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAtributo5");
    }

    @FXML
    private  void aceptar(ActionEvent event) {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

        // The save follows the same type split as loading. An unrecognised type saves nothing but
        // still reloads the list and closes.
        switch (tipoAforo) {
            case "Pesos":
                guardarPesos();
                break;
            case "Espigas":
            case "Paniculas":
            case "Mazorcas":
            case "Raices":
			case "Capitulos":
			case "Vainas":
                guardarEspigas();
                break;
            case "Cosechadora":
                guardarCosechadora();
                break;
        }

        // Reloading comes after the save so the list shows the replaced sample and its new value.
        // controladorOrigen must have been set by cargarAforo or this throws NullPointerException.
        controladorOrigen.recargar();
        PopupUtils.closeStage(event);
    }

    /* ACCESO A DATOS */

    // GETTERS Y SETTERS
    public Integer getNumeroMuestra() {
        return numeroMuestra;
    }
    /**
     * Changes the index that aceptar writes to and sets the title, but reloads no field.
     * labelTitulo must already be injected by FXML.
     */
    public void setNumeroMuestra(Integer numeroMuestra) {
        this.numeroMuestra = numeroMuestra;
        labelTitulo.setText("Muestra seleccionada");
    }

    // CARGA DE DATOS DE FORMULARIO
    public void cargarAforo (Estrato2037 estrato, Integer numeroMuestra, Muestreo2020CerealListarMuestrasMuestreoController controladorOrigen){

        // With a null stratum or index nothing happens, and earlier state (or nulls on a fresh
        // controller) stays in place.
        if (estrato != null && numeroMuestra != null) {
            labelTitulo.setText("Muestra seleccionada");
            this.numeroMuestra = numeroMuestra;
            // tipoAforo must be set before inicializarControles, because that method switches on
            // it to pick the visible rows.
            tipoAforo = estrato.getTipoAforo();
            // Kept so that aceptar can ask the list to reload after saving.
            this.controladorOrigen = controladorOrigen;

            // Resetting must come before filling, because inicializarControles empties every text
            // field and would wipe values loaded before it.
            inicializarControles();

            switch (tipoAforo) {
                case "Pesos":
                    cargarPesos(estrato, numeroMuestra);
                    break;
                case "Espigas":
                case "Paniculas":
                case "Mazorcas":
                case "Raices":
                case "Capitulos":
                case "Vainas":
                    cargarEspigas(estrato, numeroMuestra, tipoAforo);
                    break;
                case "Cosechadora":
                    cargarCosechadora(estrato, numeroMuestra);
                    break;
            }
        }
    }
    /**
     * Shows the weight as an integer, and the coefficient and surface as comma decimals, for the
     * sample at index numero of the passed stratum's Pesos list.
     */
    private void cargarPesos(Estrato2037 estrato, Integer numero) {

        labelAtributo1.setText("Pesos");
        labelAtributo2.setText("Coef. grano/paja");
        labelAtributo3.setText("Sup. muestreo");

        // numero is unboxed and used as a zero-based index, and an index past the end throws
        // IndexOutOfBoundsException.
        textFieldAtributo1.setText(Utils.integerToString(estrato.getAforo().getPesos().getMuestras().getMuestra().get(numero).getPesoGramos()));
        textFieldAtributo2.setText(FormatUtils.bigDecimalToString(estrato.getAforo().getPesos().getMuestras().getMuestra().get(numero).getCoeficienteGranoPaja(), ","));
        textFieldAtributo3.setText(FormatUtils.bigDecimalToString(estrato.getAforo().getPesos().getMuestras().getMuestra().get(numero).getSuperficieMuestra(), ","));
    }
    /**
     * One layout serves all six count types: field 2's label gets a default first, then the switch
     * sets the count and per-unit labels for the type.
     */
    private void cargarEspigas(Estrato2037 estrato, Integer numero, String tipo) {

        labelAtributo2.setText("Peso medio 1000 granos");

        switch (tipo) {
            case "Espigas":
                labelAtributo1.setText("Nº espigas");
                labelAtributo3.setText("Nº granos/espiga");
                break;
            case "Paniculas":
                labelAtributo1.setText("Nº paniculas");
                labelAtributo3.setText("Nº granos/panicula");
                break;
            case "Mazorcas":
                labelAtributo1.setText("Nº mazorcas");
                labelAtributo3.setText("Nº granos/mazorca");
                break;
			case "Raices":
				labelAtributo1.setText("Nº raices");
                // Raices overrides the field 2 default set above the switch, so that default must
                // stay before the switch for this override to take effect.
                labelAtributo2.setText("Peso medio");
				labelAtributo3.setText("Raiz");
				break;
			case "Capitulos":
				labelAtributo1.setText("Nº capitulos");
                labelAtributo3.setText("Nº granos/capitulo");
				break;
			case "Vainas":
				labelAtributo1.setText("Nº vainas");
                labelAtributo3.setText("Nº granos/vaina");
				break;
        }
        // Field 4 is the surface for every count type, so it is labelled once, after the switch.
        labelAtributo4.setText("Sup. muestreo");

        // Every count type reads the same getEspigas sample list, whatever its labels say. Field 1
        // is the count, field 2 the 1000-grain weight, field 3 the grains per unit and field 4 the
        // surface.
        textFieldAtributo1.setText(Utils.integerToString(estrato.getAforo().getEspigas().getMuestras().getMuestra().get(numero).getNumeroEspigas()));
        textFieldAtributo2.setText(Utils.integerToString(estrato.getAforo().getEspigas().getMuestras().getMuestra().get(numero).getPeso1000Granos()));
        textFieldAtributo3.setText(Utils.integerToString(estrato.getAforo().getEspigas().getMuestras().getMuestra().get(numero).getNumeroGranosEspiga()));
        textFieldAtributo4.setText(FormatUtils.bigDecimalToString(estrato.getAforo().getEspigas().getMuestras().getMuestra().get(numero).getSuperficieMuestra(), ","));
    }
    /**
     * Fills length and production as integers and width as a comma decimal from the Cosechadora
     * samples of the passed stratum.
     */
    private void cargarCosechadora(Estrato2037 estrato, Integer numero) {

        labelAtributo1.setText("Longitud corte");
        labelAtributo2.setText("Anchura corte");
        labelAtributo3.setText("Prod. obtenida");

        textFieldAtributo1.setText(Utils.integerToString(estrato.getAforo().getCosechadora().getMuestras().getMuestra().get(numero).getLongitudCorte()));
        textFieldAtributo2.setText(FormatUtils.bigDecimalToString(estrato.getAforo().getCosechadora().getMuestras().getMuestra().get(numero).getAnchuraCorte(), ","));
        textFieldAtributo3.setText(Utils.integerToString(estrato.getAforo().getCosechadora().getMuestras().getMuestra().get(numero).getProduccionObtenida()));
    }

    /**
     * Builds a new MuestraPesos, and only the three field values and the computed rendimiento are
     * set on it.
     */
    private void guardarPesos() {

        MuestraPesos pesos = new MuestraPesos();
        pesos.setPesoGramos(Utils.stringToInteger(textFieldAtributo1.getText()));
        pesos.setCoeficienteGranoPaja(FormatUtils.stringToBigDecimal(textFieldAtributo2.getText(), ","));
        pesos.setSuperficieMuestra(FormatUtils.stringToBigDecimal(textFieldAtributo3.getText(), ","));

        // Actualizar el valor de la muestra.
		String valor0 = String.valueOf("");
		// The calculation takes four strings. For this type slot 0 is empty, and weight,
		// coefficient and surface fill slots 1 to 3. String.valueOf on a BigDecimal uses its
		// toString, so decimals reach the calculation with a point, e.g. 1.50, not the comma shown
		// in the field.
		String valor1 = String.valueOf(pesos.getPesoGramos());
		String valor2 = String.valueOf(pesos.getCoeficienteGranoPaja());
		String valor3 = String.valueOf(pesos.getSuperficieMuestra());

        // The factory picks the calculation from the modelo, tipoMuestreo and tipoCalculo in
        // MainApp.tasacionHC. The cast throws ClassCastException if the factory returns anything
        // other than a CalculoCerealUnico.
        String rendimiento = ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(),
                MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).CalcularRendimientoMuestra(tipoAforo, Arrays.asList(valor0, valor1, valor2, valor3));
        // Double.valueOf throws NumberFormatException on non-numeric text, and the int cast
        // truncates toward zero, so "1234.9" is stored as 1234.
        pesos.setKgHAUltimaMuestra((int)Double.valueOf(rendimiento).doubleValue());

        // Writes into the stratum reached through getMuestreoCerealDefinitiva2037 on
        // MainApp.tasacionHC, not into the Estrato2037 passed to cargarAforo. The whole element at
        // numeroMuestra is replaced, so any property of the old sample not set above is not
        // carried over.
        MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getPesos().getMuestras().getMuestra().set(numeroMuestra, pesos);
    }
    /**
     * Builds a new MuestraEspigas from the four visible fields, and every count type is stored as
     * this class.
     */
    private void guardarEspigas() {

        MuestraEspigas espigas = new MuestraEspigas();
        espigas.setNumeroEspigas(Utils.stringToInteger(textFieldAtributo1.getText()));
        espigas.setPeso1000Granos(Utils.stringToInteger(textFieldAtributo2.getText()));
        espigas.setNumeroGranosEspiga(Utils.stringToInteger(textFieldAtributo3.getText()));
        espigas.setSuperficieMuestra(FormatUtils.stringToBigDecimal(textFieldAtributo4.getText(), ","));

        // Actualizar el valor de la muestra.
		String valor0 = String.valueOf(espigas.getNumeroEspigas());
		// This order differs from the field order. The calculation gets count, grains per unit,
		// 1000-grain weight and surface, while the rows show count, weight, grains and surface, so
		// keep this list order if the rows change.
		String valor1 = String.valueOf(espigas.getNumeroGranosEspiga());
		String valor2 = String.valueOf(espigas.getPeso1000Granos());
		String valor3 = String.valueOf(espigas.getSuperficieMuestra());

        // Same calculation lookup as in guardarPesos, with tipoAforo passed so the calculation
        // sees which count type is being saved.
        String rendimiento = ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(),
                MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).CalcularRendimientoMuestra(tipoAforo, Arrays.asList(valor0, valor1, valor2, valor3));
        // Truncated to an int as in guardarPesos, so "980.6" is stored as 980.
        espigas.setKgHAUltimaMuestra((int)Double.valueOf(rendimiento).doubleValue());

        // Replaces the element at numeroMuestra in the Espigas list of the stratum held by
        // MainApp.tasacionHC.
        MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getEspigas().getMuestras().getMuestra().set(numeroMuestra,espigas);
    }
    /**
     * Builds a new MuestraCosechadora from length, width and production, plus the computed
     * rendimiento.
     */
    private void guardarCosechadora() {

        MuestraCosechadora cosechadora = new MuestraCosechadora();
        cosechadora.setLongitudCorte(Utils.stringToInteger(textFieldAtributo1.getText()));
        cosechadora.setAnchuraCorte(FormatUtils.stringToBigDecimal(textFieldAtributo2.getText(), ","));
        cosechadora.setProduccionObtenida(Utils.stringToInteger(textFieldAtributo3.getText()));

        // Actualizar el valor de la muestra.
		String valor0 = String.valueOf("");
		// As with Pesos, slot 0 is empty and length, width and production fill slots 1 to 3, with
		// the width reaching the calculation as a BigDecimal string with a point.
		String valor1 = String.valueOf(cosechadora.getLongitudCorte());
		String valor2 = String.valueOf(cosechadora.getAnchuraCorte());
		String valor3 = String.valueOf(cosechadora.getProduccionObtenida());

        String rendimiento = ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(),
                MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).CalcularRendimientoMuestra(tipoAforo, Arrays.asList(valor0, valor1, valor2, valor3));
        // Same lookup, parse and truncation as for the other types.
        cosechadora.setKgHAUltimaMuestra((int)Double.valueOf(rendimiento).doubleValue());

        // Replaces the element at numeroMuestra in the Cosechadora list of the stratum held by
        // MainApp.tasacionHC.
        MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getCosechadora().getMuestras().getMuestra().set(numeroMuestra,cosechadora);
    }

    // INICIALIZAR CONTROLES
    private void inicializarControles() {

        // Every row is blanked and hidden before the type initializer shows only the rows it
        // needs, so nothing from an earlier type stays on screen.
        labelAtributo1.setText("");
        labelAtributo2.setText("");
        labelAtributo3.setText("");
        labelAtributo4.setText("");
        labelAtributo5.setText("");
        textFieldAtributo1.setText("");
        textFieldAtributo2.setText("");
        textFieldAtributo3.setText("");
        textFieldAtributo4.setText("");
        textFieldAtributo5.setText("");

        labelAtributo1.setVisible(false);
        labelAtributo2.setVisible(false);
        labelAtributo3.setVisible(false);
        labelAtributo4.setVisible(false);
        labelAtributo5.setVisible(false);
        textFieldAtributo1.setVisible(false);
        textFieldAtributo2.setVisible(false);
        textFieldAtributo3.setVisible(false);
        textFieldAtributo4.setVisible(false);
        textFieldAtributo5.setVisible(false);
        // Key handlers are removed here so that a reload with another type does not leave a field
        // with the previous type's validator, for instance a decimal validator on a field that now
        // holds an integer.
        textFieldAtributo1.setOnKeyTyped(null);
        textFieldAtributo2.setOnKeyTyped(null);
        textFieldAtributo3.setOnKeyTyped(null);
        textFieldAtributo4.setOnKeyTyped(null);
        textFieldAtributo5.setOnKeyTyped(null);

        buttonRestarAtributo1.setVisible(false);
        buttonRestarAtributo2.setVisible(false);
        buttonRestarAtributo3.setVisible(false);
        buttonRestarAtributo4.setVisible(false);
        buttonRestarAtributo5.setVisible(false);
        buttonSumarAtributo1.setVisible(false);
        buttonSumarAtributo2.setVisible(false);
        buttonSumarAtributo3.setVisible(false);
        buttonSumarAtributo4.setVisible(false);
        buttonSumarAtributo5.setVisible(false);

        // An unknown type leaves every row hidden.
        switch (tipoAforo) {
            case "Pesos":
                inicializarControlesPesos();
                break;
            case "Espigas":
            case "Paniculas":
            case "Mazorcas":
			case "Raices":
			case "Capitulos":
			case "Vainas":
                inicializarControlesEspigas();
                break;
            case "Cosechadora":
                inicializarControlesCosechadora();
                break;
        }
    }
    /**
     * Shows rows 1 to 3, with row 1 taking integers and rows 2 and 3 decimals.
     */
    private void inicializarControlesPesos() {

        labelAtributo1.setVisible(true);
        labelAtributo2.setVisible(true);
        labelAtributo3.setVisible(true);
        textFieldAtributo1.setVisible(true);
        textFieldAtributo2.setVisible(true);
        textFieldAtributo3.setVisible(true);

        // Each typed key is passed to the validator with the numeric arguments shown, and the
        // validator's result is converted. The converted value is not stored, so any effect on the
        // input comes from the validator call.
        textFieldAtributo1.setOnKeyTyped((KeyEvent event) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5)));
        textFieldAtributo2.setOnKeyTyped((KeyEvent event) -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 5, 2)));
        textFieldAtributo3.setOnKeyTyped((KeyEvent event) -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 5, 2)));

        buttonRestarAtributo1.setVisible(true);
        buttonRestarAtributo2.setVisible(true);
        buttonRestarAtributo3.setVisible(true);
        buttonSumarAtributo1.setVisible(true);
        buttonSumarAtributo2.setVisible(true);
        buttonSumarAtributo3.setVisible(true);
    }
    /**
     * Shows rows 1 to 4, where the three counts take integers and the surface takes a decimal.
     */
    private void inicializarControlesEspigas() {

        labelAtributo1.setVisible(true);
        labelAtributo2.setVisible(true);
        labelAtributo3.setVisible(true);
        labelAtributo4.setVisible(true);
        textFieldAtributo1.setVisible(true);
        textFieldAtributo2.setVisible(true);
        textFieldAtributo3.setVisible(true);
        textFieldAtributo4.setVisible(true);

        textFieldAtributo1.setOnKeyTyped((KeyEvent event) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5)));
        textFieldAtributo2.setOnKeyTyped((KeyEvent event) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5)));
        textFieldAtributo3.setOnKeyTyped((KeyEvent event) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5)));
        textFieldAtributo4.setOnKeyTyped((KeyEvent event) -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 5, 2)));

        buttonRestarAtributo1.setVisible(true);
        buttonRestarAtributo2.setVisible(true);
        buttonRestarAtributo3.setVisible(true);
        buttonRestarAtributo4.setVisible(true);
        buttonSumarAtributo1.setVisible(true);
        buttonSumarAtributo2.setVisible(true);
        buttonSumarAtributo3.setVisible(true);
        buttonSumarAtributo4.setVisible(true);
    }
    /**
     * Shows rows 1 to 3, with width as a decimal and length and production as integers.
     */
    private void inicializarControlesCosechadora() {

        labelAtributo1.setVisible(true);
        labelAtributo2.setVisible(true);
        labelAtributo3.setVisible(true);
        textFieldAtributo1.setVisible(true);
        textFieldAtributo2.setVisible(true);
        textFieldAtributo3.setVisible(true);

        textFieldAtributo1.setOnKeyTyped((KeyEvent event) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5)));
        // The width validator gets 4 and 2, while the other decimal fields in this class use 5 and
        // 2.
        textFieldAtributo2.setOnKeyTyped((KeyEvent event) -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2)));
        textFieldAtributo3.setOnKeyTyped((KeyEvent event) -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5)));

        buttonRestarAtributo1.setVisible(true);
        buttonRestarAtributo2.setVisible(true);
        buttonRestarAtributo3.setVisible(true);
        buttonSumarAtributo1.setVisible(true);
        buttonSumarAtributo2.setVisible(true);
        buttonSumarAtributo3.setVisible(true);
    }
}
