package agro.tasclient.muestreo.citricos.definitiva.controller;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.CalculoRendimientoAsegurado;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.Estrato25X;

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
 * Screen for the definitive citrus sampling with one afección. It reads and writes the resumen and
 * the three estratos of the muestreo returned by getTasacionHC(), and shows each estrato in its
 * own tab.
 */
public class Muestreo2525CitricosDefinitivaController implements Initializable
{

	/**
	 * Logger de la clase.
	 */
	private static final Logger LOGGER = Logger.getLogger(Muestreo2525CitricosDefinitivaController.class);

	// Campos de texto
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
	@FXML private JFXTextField textFieldCoefExtGarantias;
	@FXML private JFXTextField textFieldProdAsegAnterior;
	@FXML private JFXTextField textFieldFrutosKilo;
	@FXML private JFXTextField textFieldNumMuesProduccion;
	@FXML private JFXTextField textFieldNumMuesAfeccion;
	@FXML private JFXTextField textFieldUnidadesMuestreadas;
	@FXML private JFXTextField textFieldKgArbol;
	@FXML private JFXTextField textFieldKgMarco;
	@FXML private JFXTextField textFieldPAseg;
	// Comboboxes

	@FXML private JFXComboBox<String> comboBoxIncDanos1;
	@FXML private JFXComboBox<String> comboBoxTipoMuestra;

	// Tabpane
	@FXML private TabPane tabPaneEstratos;

	// Referencia al controller de HojaCampo principal
	private HojaCampoMuestreoController hojaCampoMuestreoController;

	/**
	 * Stays null until cargarEstratos runs. After that it holds one controller per estrato tab, in
	 * tab order.
	 */
	private List<Muestreo2525CitricosPestanaEstratoController> listadoEstratos = null;

	/**
	 * Index of the estrato tab that is reselected after the tabs are rebuilt. 0 is the first
	 * estrato.
	 */
	private int pestanaSeleccionada = 0;
	// Variable para optimizar el cálculo del número de árboles.
	private int numeroArbolesParcela = 0;

	/**
	 * Metodo para cargar los valores FIJOS del muestreo de citricos de calidad para la afeccion ya cargada
	 */
	private void cargarValoresFijos()
	{

		LOGGER.info("Cargando valores fijos");

		// Ajustar valores de afeccionCalidad y Cantidad. No pueden ser NULL.
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCalidad() == null)
		{
			// The defaults are written back into the resumen, not only shown, so the model holds 0
			// from here on. Every field from here to the frutos field calls doubleValue() on them
			// and would throw on null.
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionCalidad(new BigDecimal(0d));;
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCantidad() == null)
		{
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionCantidad(new BigDecimal(0d));
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad1() == null)
		{
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad1(new BigDecimal(0d));
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad2() == null)
		{
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad2(new BigDecimal(0d));
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCalidad() == null)
		{
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCalidad(new BigDecimal(0d));
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanio() == null)
		{
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setDanio(new BigDecimal(0d));
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getCoeficienteExtGarantias() == null)
		{
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setCoeficienteExtGarantias(new BigDecimal(0d));
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getFrutosKg() == null)
		{
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setFrutosKg(new BigDecimal(0d));
		}

		// Se carga la afección y la pérdida de cantidad con 2 decimales
		textFieldAfCal.setText(FormatUtils
				.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCalidad().doubleValue(), 2),
						false)
				.trim());

		textFieldAfeccionCantidad.setText(FormatUtils
				.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCantidad().doubleValue(), 2), false)
				.trim());

		textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getProduccionAfectadaHCParcela()));

		textFieldPRE
				.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre()));

		textFieldPRF
				.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPrf()));

		// Se carga el daño de cantidad con 2 decimales
		textFieldDanioCan1.setText(FormatUtils
				.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad1().doubleValue(), 2), false)
				.trim());

		// Se carga el daño de cantidad con 2 decimales
		textFieldDanioCan2.setText(FormatUtils
				.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad2().doubleValue(), 2), false)
				.trim());

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCalidad() == null)
		{
			// The placeholders use a comma as the decimal separator, matching the formatted values
			// in the other fields.
			textFieldPorcentajeCalidad.setText("0,00");
		}
		else
		{
			textFieldPorcentajeCalidad.setText(FormatUtils
					.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCalidad().doubleValue(), 2), false)
					.trim());
		}

		textFieldPorcentajeDano.setText(FormatUtils
				.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDanio().doubleValue(), 2), false)
				.trim());

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCantidad() == null)
		{
			textFieldKgPerdCantidad.setText("0");
		}
		else
		{
			textFieldKgPerdCantidad.setText(FormatUtils.integerToStringFormatted(
					getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCantidad()));
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCalidad() == null)
		{
			textFieldKgPerdCalidad.setText("0");
		}
		else
		{
			textFieldKgPerdCalidad.setText(FormatUtils.integerToStringFormatted(
					getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCalidad()));
		}

		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDanios() == null)
		{
			textFieldDaniosAltos.setText("0,00");
		}
		else
		{
			textFieldDaniosAltos
					.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDanios().doubleValue(), 2), false));
		}

		// Unlike the FormatUtils fields, this uses a plain pattern with the default locale's
		// separators and always two decimals, so 1.5 becomes "1.50" or "1,50".
		DecimalFormat coeficienteDecimalFormat = new DecimalFormat("0.00");
		textFieldCoefExtGarantias
				.setText(coeficienteDecimalFormat
						.format(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getCoeficienteExtGarantias().doubleValue(), 2))
						.trim());

		textFieldProdAsegAnterior.setText(FormatUtils.integerToStringFormatted(
				getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior()));

		// Seleccionar valores sobre los combobox

		// Se carga el Combo de incremento de daños
		comboBoxIncDanos1
		.getSelectionModel()
		.select(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosSN().toString());

		// tipoMuestra is stored 1-based while the combo index is 0-based, so 1 selects the first
		// item. It is not defaulted above, so a null tipoMuestra throws here.
		comboBoxTipoMuestra.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTipoMuestra().intValue() - 1);

		// Frutos per kilo is rounded to 1 decimal, while the other decimal fields use 2.
		textFieldFrutosKilo.setText(FormatUtils
				.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getFrutosKg().doubleValue(), 1), false)
				.trim());

		textFieldUnidadesMuestreadas.setText(FormatUtils
				.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas()));

		// Información adicional al cargar el muestreo de la afección seleccionada
		// -- Número total de árboles de la parcela --
		calcularNumeroArbolesParcela();
		// -- Calculos adicionales --
		calculoInfoAdicionalParcela();

		// Rendimiento asegurado
		textFieldKgArbol
				.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgArbol() == null
				? "0,00"
				: FormatUtils
				.doubleToLocalCurrencyStringFormatted(Double.valueOf(
						Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgArbol().doubleValue(), 2)),
						Boolean.valueOf(false))
				.trim());

		textFieldKgMarco
		.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgMarco() == null
				? "0,00"
						: FormatUtils
						.doubleToLocalCurrencyStringFormatted(Double.valueOf(
								Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgMarco().doubleValue(), 2)),
								Boolean.valueOf(false))
						.trim());

		// pAsegSReal is an integer, so the empty value is "0" rather than "0,00".
		textFieldPAseg
		.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal() == null
				? "0"
						: FormatUtils.integerToStringFormatted(
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal()));

		// Se cargan el número de muestras de Produccion y de Afeccion de todos los estratos
		cargarValoresNumMuestrasFijas();

	}

	/**
	 * Método para calcular el número total de árboles para facilitar el cálculo de muestras a lo largo de la tasación
	 */
	private void calcularNumeroArbolesParcela()
	{
		// Recorrer los estratos sumando su número de árboles
		numeroArbolesParcela = 0;

		// Exactly three estratos are assumed. get(i) throws if the list holds fewer, and a null
		// numeroArboles throws on longValue().
		for (int i = 0; i < 3; i++)
		{
			// Each step adds a long and casts back to int, so a total above Integer.MAX_VALUE
			// wraps instead of growing.
			numeroArbolesParcela = (int) (numeroArbolesParcela + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(i).getNumeroArboles().longValue());
		}
	}

	/**
	 * Writes the three rendimiento asegurado values into the resumen. Each step uses its own new
	 * CalculoRendimientoAsegurado.
	 */
	public void calculoInfoAdicionalParcela()
	{
		calculoKgMarco();
		calculoRendimientoAseguradoSuperficieReal();
		calculoKilosArbolParcela();
	}

	public void calculoKgMarco()
	{
		// TOMAR EL VALOR DEL KG MARCO
		double kgMarco = new CalculoRendimientoAsegurado().getKgMarco();
		// new BigDecimal(double) keeps the full binary expansion of the double. Unlike kgArbol, it
		// is not rounded when stored, only when displayed.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().setKgMarco(new BigDecimal(kgMarco));
	}

	public void calculoRendimientoAseguradoSuperficieReal()
	{
		// TOMAR EL VALOR DE P_ASEG_S_REAL
		double rendimientoAseguradoSuperficieReal = new CalculoRendimientoAsegurado().getRendimientoAseguradoSuperficieReal();
		// The cast truncates toward zero, so 1234.9 is stored as 1234.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().setPAsegSReal((int) rendimientoAseguradoSuperficieReal);
	}

	public void calculoKilosArbolParcela()
	{
		// TOMAR EL VALOR DE KGS_ARB DE LA PARCELA SELECCIONADA
		double kilosArbolParcela = new CalculoRendimientoAsegurado().getKilosArbolParcela();

		// Stored rounded to 2 decimals, so the stored and displayed values match.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado()
		.setKgArbol(Calculos.redondearBigdecimal(new BigDecimal(kilosArbolParcela), 2));
	}

	/**
	 * Método para cargar el número de muestras que se definieron para cada estrato. El número de muestras solo
	 * se calcula una vez que están definidas las muestras para cada estrato.
	 */
	private void cargarValoresNumMuestrasFijas()
	{

		// Counters start at zero on every call, so reloading replaces the stored totals instead of
		// adding to them.
		int muestrasProduccion = 0;
		int muestrasAfeccion = 0;

		// FORMULA = Suma por estrato de (Nº muestras x Unidades muestreadas)

		// Obtenemos unas variables con el número de muestras de producción y afección que se pintarán en los fields correspondientes.
		for (int indiceEstrato = 0; indiceEstrato < 3; indiceEstrato++)
		{
			// The same unidadesMuestreadas multiplies every estrato. With 2, 3 and 0 muestras of
			// producción and 5 unidades, the total is (2+3+0)*5 = 25.
			muestrasProduccion = muestrasProduccion + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato).getMuestrasProduccion()
					.size() * getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas();

			muestrasAfeccion = muestrasAfeccion + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato).getMuestrasAfeccion().size()
					* getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas();
		}

		// Seteamos el valor en la clase POJO
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasProduccion(muestrasProduccion);

		// Seteamos el valor en la clase POJO
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccion(muestrasAfeccion);

		// -- Habilitamos o deshabilitamos la edición de las unidades muestreadas -- //
		habilitarDeshabilitarUnidadesMuestreadas();

		// Pintamos en el textField
		textFieldNumMuesProduccion.setText(FormatUtils.integerToStringFormatted(muestrasProduccion));
		textFieldNumMuesAfeccion.setText(FormatUtils.integerToStringFormatted(muestrasAfeccion));

	}

	/**
	 * Cargar los valores para cada uno de los estratos.
	 */
	private void cargarEstratos()
	{

		LOGGER.info("Cargando valores para cada uno de los estratos");

		// Variable de tipo FXMLLoader
		FXMLLoader loader = null;

		// Borramos las pestañas creadas para volverlas a crear
		tabPaneEstratos.getTabs().clear();

		// Limpiamos el array que tenemos para cargar los datos sobre los estratos
		listadoEstratos = new ArrayList<Muestreo2525CitricosPestanaEstratoController>();

		// Bucle para generar tantas pestañas como estratos tenemos definidos
		for (int i = 0; i < 3; ++i)
		{
			// Each estrato is filled through setearValoresEstratos before its controller joins
			// listadoEstratos and before its tab is added to the pane.
			try
			{
				// Cargar las pestañas de los estratos
				Tab tab = new Tab("Estrato" + (i + 1));
				Muestreo2525CitricosPestanaEstratoController tabController = new Muestreo2525CitricosPestanaEstratoController();
				// A new loader for each tab gives every estrato its own view and its own
				// controller instance.
				loader = new FXMLLoader();
				loader.setLocation(getClass().getResource("/agro/tasclient/muestreo/citricos/definitiva/view/Muestreo2525Citricos_Pestana_Estrato.fxml"));
				// If the FXML cannot be loaded, the IOException skips this estrato only. The loop
				// goes on, and listadoEstratos then holds fewer than three controllers.
				tab.setContent((Node) loader.load());

				// Controlador de la pestaña de los estratos
				tabController = loader.getController();
				// Referencia a la aplicación principal
				tabController.setMainApp(RootController.mainApp);

				// Establecer el número de pestaña (estrato)
				tabController.setNumeroPestana(i + 1);
				// Sistema de Cálculo
				tabController.setSistemaCalculo((String) hojaCampoMuestreoController.SistemasCalculo.getValue());
				// Establecer un máximo de longitud del textField.
				tabController.getTextFieldNombre().setUserData(50);
				// Referenciar el controlador en el que estamos para poder trabajar con él desde el controlador del estrato
				tabController.setControladorOrigen(this);
				// Setear los valores que vienen desde los estratos en la clase TasacionHC

				setearValoresEstratos(tabController);

				// Añadir el controlador del estrato al arrayList
				listadoEstratos.add(tabController);

				// Al final del bucle añadir la pestaña generada al tabPane
				tabPaneEstratos.getTabs().add(tab);
				// Runs after every add. The call made after the last tab is added leaves the
				// previously selected estrato shown.
				tabPaneEstratos.getSelectionModel().select(pestanaSeleccionada);

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}

	}

	/**
	 * Carga la tabla de muestreo y el resto de valores sobre la pestaña del estrato.
	 * @param controller
	 */
	private void setearValoresEstratos(Muestreo2525CitricosPestanaEstratoController controller)
	{
		// The sampling table is loaded before the remaining values of the estrato tab.
		this.loadTablaMuestreo2525(controller);
		this.cargarDemasValores(controller);
	}

}
