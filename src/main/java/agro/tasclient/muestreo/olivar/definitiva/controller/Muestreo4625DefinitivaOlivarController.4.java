package agro.tasclient.muestreo.olivar.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesMuestreos;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXComboBox;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.TablaPorcentajesAfeccion;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;

import org.apache.commons.lang3.StringUtils;

/**
 * Controller for the definitive olive sampling screen. It converts the typed text into numbers,
 * derives the calculated fields and writes the samples into the shared TasacionHC model, one
 * stratum per tab.
 */
public class Muestreo4625DefinitivaOlivarController implements Initializable {

	private MainApp mainApp;
	private HojaCampoController hojaCampoController;

	@FXML
	private JFXComboBox<String> comboBoxPerAp;
	@FXML
	private JFXComboBox<String> comboBoxTipoMuestra;

	private String[] combosMuestreo;

	private HojaCampoMuestreoController hojaCampoMuestreoController;

	/**
	 * 
	 * DATOS DE PESTAÑA
	 *
	 */
 
	private String calculoSuperficieParcelaCalculada(String textFieldDiametro1, String textFieldDiametro2,
			String textFieldPies, String comboboxPoda) {
		Double procedimiento = null;

		// The pies text must parse as an integer and be a key of LISTADO_PIES_VALOR. The poda
		// value must be a key of LISTADO_PODA_VALOR. Otherwise parsing or unboxing the looked-up
		// value throws.
		Double valorPies = ConstantesMuestreos.LISTADO_PIES_VALOR.get(Integer.valueOf(textFieldPies)).doubleValue();
		Double valorPoda = ConstantesMuestreos.LISTADO_PODA_VALOR.get(comboboxPoda).doubleValue();

		// A blank diameter counts as 0. Only a decimal comma is converted here, so the text must
		// not contain thousands dots.
		Double diametro1 = StringUtils.isBlank(textFieldDiametro1) ? 0
				: Double.parseDouble(textFieldDiametro1.replace(",", "."));
		Double diametro2 = StringUtils.isBlank(textFieldDiametro2) ? 0
				: Double.parseDouble(textFieldDiametro2.replace(",", "."));

		// Area of a circle whose diameter is the mean of the two diameters, scaled by the pies and
		// poda factors. For example, diameters 4 and 6 give a mean of 5 and a radius of 2.5, so
		// 3.1416 * 6.25 = 19.635, returned as "19,64" when both factors are 1.
		procedimiento = (3.1416 * Math.pow(((diametro1 + diametro2) / 2) / 2, 2) * valorPies * valorPoda);

		return String.valueOf(Calculos.redondear(procedimiento, 2)).replace(".", ",").replace(".", "");
	}

	/**
	 * Estimated kilos per olive tree: production times the fruit-state and productive-index
	 * factors times 3, divided by the calculated base area.
	 */
	private String calculoKilosOlivoCalculada(String textFieldProduccion, String comboboxEstadoFruto,
			String comboboxIndiceProductivo, String textFieldSuperficieBaseCalculada) {
		Double procedimiento = null;

		Double produccion = StringUtils.isBlank(textFieldProduccion) ? 0
				: Double.valueOf(textFieldProduccion.replace(",", "."));
		Double valorEstadoFruto = ConstantesMuestreos.LISTADO_ESTADOFRUTO_VALOR.get(comboboxEstadoFruto).doubleValue();
		// The index table is keyed by Double, so the comma text is converted first. The parsed
		// value must equal a key exactly.
		Double valorIndiceProductivo = ConstantesMuestreos.LISTADO_INDICEPRODUCTIVO_VALOR
				.get(Double.valueOf(comboboxIndiceProductivo.replace(",", "."))).doubleValue();

		// A blank or zero base area yields 0,00 instead of dividing by zero. This text is parsed
		// without comma conversion, so it must use a dot decimal. For example, production 10 with
		// both factors 1 over an area of 15 gives 10 * 3 / 15 = 2,00.
		if ((StringUtils.isNotBlank(textFieldSuperficieBaseCalculada))
				&& (Double.valueOf(textFieldSuperficieBaseCalculada) != 0)) {
			procedimiento = (produccion * valorEstadoFruto * valorIndiceProductivo * 3)
					/ (Double.valueOf(textFieldSuperficieBaseCalculada));

		} else {
			procedimiento = 0.00;
		}

		return String.valueOf(Calculos.redondear(procedimiento, 2)).replace(".", ",").replace(".", "");
	}

	/**
	 * The sample's damage percentage is the average of the two quality percentages, weighted by
	 * the affected counts.
	 */
	private String calculoPorcAfeccionMuestra(String textFieldNumAfectados1, String textFieldNumAfectados2) {
		TasacionHC tasacion = getTasacionHC();
		TablaPorcentajesAfeccion tablaPorcAfeccion = tasacion.getMuestreo().getMuestreoOlivarDefinitivaUnico()
				.getResumenMuestreo().getTablaPorcentajesAfeccion();
		// Dots are stripped as thousands separators before parsing.
		int numAfectados1 = StringUtils.isBlank(textFieldNumAfectados1) ? 0
				: Integer.parseInt(textFieldNumAfectados1.replace(".", ""));
		int numAfectados2 = StringUtils.isBlank(textFieldNumAfectados2) ? 0
				: Integer.parseInt(textFieldNumAfectados2.replace(".", ""));

		double procCalidad1 = tablaPorcAfeccion.getAfeccionCalidad1().doubleValue();
		double procCalidad2 = tablaPorcAfeccion.getAfeccionCalidad2().doubleValue();

		// For example, 3 affected at 10 and 1 at 50 give (30 + 50) / 4 = 20,00. With no affected
		// fruit the result is 0 instead of a division by zero.
		double numerador = numAfectados1 * procCalidad1 + numAfectados2 * procCalidad2;
		double denominador = numAfectados1 + numAfectados2;

		BigDecimal procedimiento = denominador == 0 ? new BigDecimal(0)
				: new BigDecimal(Calculos.redondear((numerador / denominador), 2));

		return FormatUtils.doubleToLocalCurrencyStringFormatted(
				Calculos.redondear(procedimiento.doubleValue(), 2), false).trim();
	}

	/**
	 * Tab numbers start at 1 and the stratum list starts at 0, hence getNumeroPestana() - 1 on
	 * every access.
	 */
	private void cargarDemasValores(
			Muestreo4625DefinitivaOlivarPestanaEstratoController muestreo4625DefinitivaOlivarPestanaEstratoController) {

		loadListenersEstrato(muestreo4625DefinitivaOlivarPestanaEstratoController);

		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldNombre().setText(getTasacionHC().getMuestreo()
				.getMuestreoOlivarDefinitivaUnico().getEstrato()
				.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1).getNombreEstrato());
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldNumArboles()
				.setText(FormatUtils
						.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
								.getEstrato()
								.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
								.getNumeroArboles()));
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldNumMuesProd()
				.setText(FormatUtils
						.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
								.getEstrato()
								.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
								.getNumeroMuestrasProduccionEstrato()));
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldNumMuesAfec2()
				.setText(FormatUtils
						.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
								.getEstrato()
								.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
								.getNumeroMuestrasAfeccionEstrato()));
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldKilosArbol()
				.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC()
						.getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
						.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
						.getKilosArbol().doubleValue(), 2), false).trim());
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldKilosSuelo()
				.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC()
						.getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
						.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
						.getKilosSuelo().doubleValue(), 2), false).trim());
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldKilosTotal()
				.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC()
						.getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
						.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
						.getKilosTotal().doubleValue(), 2), false).trim());
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldProduccionArbol()
				.setText(FormatUtils
						.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
								.getEstrato()
								.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
								.getProduccionAfectadaArbol()));
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldProduccionSuelo()
				.setText(FormatUtils
						.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
								.getEstrato()
								.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
								.getProduccionAfectadaSuelo()));
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldProdAfecHC()
				.setText(FormatUtils
						.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
								.getEstrato()
								.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
								.getProduccionAfectadaHC()));
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldProduccionTotal()
				.setText(FormatUtils
						.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
								.getEstrato()
								.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
								.getProduccionAfectadaTotal()));
		muestreo4625DefinitivaOlivarPestanaEstratoController.getTextFieldProdTotal()
				.setText(FormatUtils
						.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
								.getEstrato()
								.get(muestreo4625DefinitivaOlivarPestanaEstratoController.getNumeroPestana() - 1)
								.getProduccionAfectadaTotalTotal()));
	 
	}

	private void loadListenersEstrato(
			Muestreo4625DefinitivaOlivarPestanaEstratoController pestanaEstratoController) {

		// NOMBRE
		pestanaEstratoController.getTextFieldNombre().setOnKeyTyped(e -> _lambda$loadListenersEstrato$11(e));
		// The name is written to the model only when the field loses focus. Whitespace-only text
		// is stored as an empty string.
		pestanaEstratoController.getTextFieldNombre().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean ov, Boolean nv) {
				if (!nv) {
					if (StringUtils.isBlank(pestanaEstratoController.getTextFieldNombre().getText()))
						pestanaEstratoController.getTextFieldNombre().setText("");

					getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
							.get(pestanaEstratoController.getNumeroPestana() - 1)
							.setNombreEstrato(pestanaEstratoController.getTextFieldNombre().getText());
				}
			}
		});

		// NUM ARBOLES
		pestanaEstratoController.getTextFieldNumArboles().setOnKeyTyped(e -> _lambda$loadListenersEstrato$12(e));
		pestanaEstratoController.getTextFieldNumArboles().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean ov, Boolean nv) {
				// Focus lost: a blank count becomes "0" so parseInt does not fail. The thousands
				// dots are removed, the value is stored, the field is reformatted and the olive
				// calculations are rerun.
				if (!nv) {
					if (StringUtils.isBlank(pestanaEstratoController.getTextFieldNumArboles().getText()))
						pestanaEstratoController.getTextFieldNumArboles().setText("0");

					getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
							.get(pestanaEstratoController.getNumeroPestana() - 1).setNumeroArboles(Integer.parseInt(
									pestanaEstratoController.getTextFieldNumArboles().getText().replace(".", "")));

					pestanaEstratoController.getTextFieldNumArboles()
							.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(pestanaEstratoController
									.getTextFieldNumArboles().getText().replace(".", ""))));

					realizarCalculosOlivar();
				}
			}
		});

	}

	/**
	 * listaDatosMuestra is positional. Index 0 and 1 are the diameters, 2 pies, 3 poda, 4 and 5
	 * base area and calculated area, 6 fruit state, 7 productive index, 8 and 9 kilos and
	 * calculated kilos, 10 ground kilos or fruits, and 11 to 13 the affected counts and
	 * percentage. The list must reach every index read by the branch that runs. Here pestana is
	 * already the 0-based stratum index.
	 */
	public void guardarMuestraEnModeloDeDatos(List<String> listaDatosMuestra, int pestana) {
		boolean forAforo = hayQueGuardarMuestrasAforo(listaDatosMuestra);
		boolean forAfeccion = hayQueGuardarMuestrasAfeccion(listaDatosMuestra);
		if (forAforo) {
			MuestraProduccion p = new MuestraProduccion();

			// Numbers arrive formatted with thousands dots and a decimal comma, so dots are
			// removed before the comma becomes a dot. For example, "1.234,5" becomes "1234.5".
			// Blank fields are stored as 0 or "".
			p.setDiametro1(StringUtils.isBlank(listaDatosMuestra.get(0)) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(
							listaDatosMuestra.get(0).replace(".", "").replace(",", ".")));
			p.setDiametro2(StringUtils.isBlank(listaDatosMuestra.get(1)) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(
							listaDatosMuestra.get(1).replace(".", "").replace(",", ".")));
			p.setPies(StringUtils.isBlank(listaDatosMuestra.get(2)) ? new Integer(0).intValue()
					: Integer.parseInt(listaDatosMuestra.get(2).replace(".", "").replace(",", ".")));
			p.setPoda(StringUtils.isBlank(listaDatosMuestra.get(3)) ? "" : listaDatosMuestra.get(3));
			p.setSuperficieBase(StringUtils.isBlank(listaDatosMuestra.get(4)) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(
							listaDatosMuestra.get(4).replace(".", "").replace(",", ".")));
			p.setSuperficieBaseCalculada(StringUtils.isBlank(listaDatosMuestra.get(5)) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(
							listaDatosMuestra.get(5).replace(".", "").replace(",", ".")));
			p.setEstadoFruto(
					StringUtils.isBlank(listaDatosMuestra.get(6)) ? "" : listaDatosMuestra.get(6));
			p.setIndiceProductivo(StringUtils.isBlank(listaDatosMuestra.get(7)) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(
							listaDatosMuestra.get(7).replace(".", "").replace(",", ".")));
			p.setKilosOlivo(StringUtils.isBlank(listaDatosMuestra.get(8)) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(
							listaDatosMuestra.get(8).replace(".", "").replace(",", ".")));
			p.setKilosOlivoCalculado(StringUtils.isBlank(listaDatosMuestra.get(9)) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(
							listaDatosMuestra.get(9).replace(".", "").replace(",", ".")));

			// A sample type must be selected. "Kilos" stores index 10 as ground kilos, and any
			// other type stores it as a ground fruit count.
			if (comboBoxTipoMuestra.getValue().contains("Kilos")) {
				p.setKilosSuelo(StringUtils.isBlank(listaDatosMuestra.get(10)) ? new BigDecimal(0)
						: Utils.stringToBigDecimal(
								listaDatosMuestra.get(10).replace(".", "").replace(",", ".")));

			} else {
				p.setFrutosSuelo(StringUtils.isBlank(listaDatosMuestra.get(10)) ? 0
						: Utils.stringToInteger(listaDatosMuestra.get(10).replace(".", "")));
			}
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(pestana)
					.getMuestrasProduccion().add(p);
		}
		if (forAfeccion) {
			MuestraAfeccion a = new MuestraAfeccion();
			a.setAfectados1(StringUtils.isBlank(listaDatosMuestra.get(11)) ? new Integer(0).intValue()
					: Integer.parseInt(listaDatosMuestra.get(11).replace(".", "")));
			a.setAfectados2(StringUtils.isBlank(listaDatosMuestra.get(12)) ? new Integer(0).intValue()
					: Integer.parseInt(listaDatosMuestra.get(12).replace(".", "")));
			a.setPorcentajeAfeccionMuestra(StringUtils.isBlank(listaDatosMuestra.get(13)) ? new BigDecimal(0)
					: Utils.stringToBigDecimal(
							listaDatosMuestra.get(13).replace(".", "").replace(",", ".")));
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(pestana)
					.getMuestrasAfeccion().add(a);

		}
	}

	/**
	 * The order matters: combos are filled before values are loaded, and listeners are attached
	 * only after the initial values are in place.
	 */
	public void init(final HojaCampoController hojaCampo) {
		hojaCampoController = hojaCampo;

		controlVisibilidadCampos();
		controlVisibilidadComponentesConMuestreo();
		loadComboBoxes();
		inicializarObjetos();
		loadValues();
		loadListeners();
		ClaseObjetoUtils.camposCopiarPegar(this);
	}

	public void loadValues() {
		cargarValoresFijos();
		cargarEstratos();
	}

	public void init() {

		loadComboBoxes();
		cargarEstratos();
	}

	/**
	 * Every controller reads and writes the same static TasacionHC held by MainApp.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	public MainApp getMainApp() {
		return mainApp;
	}

	public void setMainApp(final MainApp mainApp) {
		this.mainApp = mainApp;
	}

	public HojaCampoController getHojaCampoController() {
		return hojaCampoController;
	}

	public void setHojaCampoController(final HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}

	public String[] getCombosMuestreo() {
		return combosMuestreo;
	}

	public void setCombosMuestreo(String[] combosMuestreo) {
		this.combosMuestreo = combosMuestreo;
	}

	public HojaCampoMuestreoController getHojaCampoMuestreoController() {
		return hojaCampoMuestreoController;
	}

	public void setHojaCampoMuestreoController(HojaCampoMuestreoController hojaCampoMuestreoController) {
		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
	}

	private void loadComboBoxes() {
		// The "Kilos" text is what guardarMuestraEnModeloDeDatos checks with contains("Kilos").
		comboBoxPerAp.getItems().addAll(Arrays.asList(new String[] { "SI", "NO" }));
		comboBoxTipoMuestra.getItems().addAll(Arrays.asList(new String[] { "Kilos", "Frutos" }));
	}
}
