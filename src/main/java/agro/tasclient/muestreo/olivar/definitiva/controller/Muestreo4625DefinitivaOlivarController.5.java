package agro.tasclient.muestreo.olivar.definitiva.controller;
import agro.tasclient.muestreo.calculo.CalculoRendimientoAsegurado;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.Estrato4625;
import java.math.BigDecimal;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import org.apache.log4j.Logger;

/**
 * This controller loads the final olive sampling summary into the form. It defaults missing values
 * and recalculates the derived insured yield data.
 */
public class Muestreo4625DefinitivaOlivarController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(Muestreo4625DefinitivaOlivarController.class);

	@FXML
	private JFXTextField textFieldAfCal;

	@FXML
	private JFXTextField textFieldAfeccionCantidad;

	@FXML
	private JFXTextField textFieldProduccionAfectadaHC;

	@FXML
	private JFXTextField textFieldPRE;

	@FXML
	private JFXTextField textFieldPRF;

	@FXML
	private JFXTextField textFieldDanioCan1;

	@FXML
	private JFXTextField textFieldDanioCan2;

	@FXML
	private JFXTextField textFieldPorcentajeDanioAptitud;

	@FXML
	private JFXTextField textFieldPorcentajeCalidad;

	@FXML
	private JFXTextField textFieldPorcentajeDano;

	@FXML
	private JFXTextField textFieldDesfoliacion;

	@FXML
	private JFXTextField textFieldDeduccion;

	@FXML
	private JFXTextField textFieldKgPerdCantidad;

	@FXML
	private JFXTextField textFieldKgPerdCalidad;

	@FXML
	private JFXTextField textFieldKgPerdAptitud;

	@FXML
	private JFXTextField textFieldSuperficieBaseM;

	@FXML
	private JFXTextField textFieldIndiceProductivoM;

	@FXML
	private JFXTextField textFieldIndCapProProyeccion;

	@FXML
	private JFXTextField textFieldCapProProyeccion;

	@FXML
	private JFXTextField textFieldFrutosKilo;

	@FXML
	private JFXTextField textFieldNumMuesProduccion;

	@FXML
	private JFXTextField textFieldNumMuesAfeccion;

	@FXML
	private JFXTextField textFieldUnidadesMuestreadas;

	@FXML
	private JFXTextField textFieldKgArbol;

	@FXML
	private JFXTextField textFieldKgMarco;

	@FXML
	private JFXTextField textFieldPAseg;

	@FXML
	private JFXComboBox<String> comboBoxPerAp;

	@FXML
	private JFXComboBox<String> comboBoxTipoMuestra;

	/**
	 * Total trees across the three strata. It is rebuilt on each load by
	 * calcularNumeroArbolesParcela.
	 */
	private int numeroArbolesParcela = 0;


	private void cargarValoresFijos() {
		LOGGER.info("Cargando valores fijos");


		// Each nullable summary value is defaulted to zero before it is displayed. The formatting
		// below calls doubleValue() or formats the value directly, and a null would throw.
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getAfeccionCalidad() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setAfeccionCalidad(new BigDecimal(0));
		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getProduccionAfectadaHCParcela() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setProduccionAfectadaHCParcela(0);

		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getAfeccionCantidad() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setAfeccionCantidad(new BigDecimal(0));
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPre() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPre(0);
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPrf() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPrf(0);
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDanioCantidad1() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanioCantidad1(new BigDecimal(0));
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDanioCantidad2() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanioCantidad2(new BigDecimal(0));
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPerdidaActitud() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPerdidaActitud(new BigDecimal(0));
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDanioCalidad() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanioCalidad(new BigDecimal(0));
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDanio() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanio(new BigDecimal(0));
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDefoliacion() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDefoliacion(new BigDecimal(0));
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDeduccion() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDeduccion(new BigDecimal(0));


		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getSuperficieBaseMedia() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setSuperficieBaseMedia(new BigDecimal(0));

		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getIndiceProductivoMedio() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setIndiceProductivoMedio(new BigDecimal(0));

		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getIndiceCapacidadProductivaProyeccion() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setIndiceCapacidadProductivaProyeccion(new BigDecimal(0));

		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getCapacidadProductivaProyeccion() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setCapacidadProductivaProyeccion(new BigDecimal(0));

		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getFrutosKg() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setFrutosKg(new BigDecimal(0));


		// The same defaulting applies to the insured yield block, whose three fields are displayed
		// further down.
		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().getKgArbol() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().setKgArbol(new BigDecimal(0));
		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().getKgMarco() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().setKgMarco(new BigDecimal(0));
		if(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().setPAsegSReal(0);

		// Percentages and amounts are rounded to 2 decimals before local formatting. The trim
		// removes surrounding spaces from the formatted text.
		textFieldAfCal.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getAfeccionCalidad().doubleValue(),
								2), 
						false).trim());
		textFieldAfeccionCantidad.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getAfeccionCantidad().doubleValue(),
								2), 
						false).trim());

		textFieldProduccionAfectadaHC.setText(
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getProduccionAfectadaHCParcela()));
		textFieldPRE.setText(
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPre()));
		textFieldPRF.setText(
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPrf()));
		textFieldPorcentajeDanioAptitud.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPerdidaActitud().doubleValue(),
								2), 
						false).trim());
		textFieldDanioCan1.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDanioCantidad1().doubleValue(),
								2), 
						false).trim());
		textFieldDanioCan2.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDanioCantidad2().doubleValue(),
								2), 
						false).trim());
		textFieldPorcentajeCalidad.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDanioCalidad().doubleValue(),
								2), 
						false).trim());
		textFieldPorcentajeDano.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDanio().doubleValue(),
								2), 
						false).trim());
		textFieldDesfoliacion.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDefoliacion().doubleValue(),
								2), 
						false).trim());
		textFieldDeduccion.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDeduccion().doubleValue(),
								2), 
						false).trim());
		textFieldKgPerdCantidad.setText(
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getKilosPerdidosCantidad()));
		textFieldKgPerdCalidad.setText(
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getKilosPerdidosCalidad()));
		textFieldKgPerdAptitud.setText(
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getKilosPerdidosAptitud()));

		textFieldSuperficieBaseM.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getSuperficieBaseMedia().doubleValue(),
								2), 
						false).trim());
		textFieldIndiceProductivoM.setText(
				FormatUtils.bigDecimalToString3(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getIndiceProductivoMedio(), 1));
		textFieldIndCapProProyeccion.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getIndiceCapacidadProductivaProyeccion().doubleValue(),
								2),
						false).trim());
		textFieldCapProProyeccion.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getCapacidadProductivaProyeccion().doubleValue(),
								2),
						false).trim());

		// The stored sample type is 1-based and the combo index is 0-based, so type 1 selects the
		// first item. A null type throws here because it is not defaulted above.
		comboBoxTipoMuestra.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getTipoMuestra().intValue() - 1);

		// Fruits per kilo are rounded to 1 decimal, unlike the 2 decimals used for the other
		// amounts.
		textFieldFrutosKilo.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getFrutosKg().doubleValue(),
								1),
						false).trim());
		// This selects by text, so the flag's toString() must equal one of the combo's items
		// exactly. A null flag throws here.
		comboBoxPerAp.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPerdidaActitudSN().toString());

		textFieldKgArbol.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().getKgArbol().doubleValue(),
								2),
						false).trim());
		textFieldKgMarco.setText(
				FormatUtils.doubleToLocalCurrencyStringFormatted(
						Calculos.redondear(
								getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().getKgMarco().doubleValue(),
								2),
						false).trim());

		textFieldPAseg.setText(
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal()));

		// The sample counts are defaulted to zero. cargarValoresNumMuestrasFijas later overwrites
		// them with the computed totals.
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getNumeroMuestrasProduccion() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setNumeroMuestrasProduccion(0);
		if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getNumeroMuestrasAfeccion() == null)
			getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setNumeroMuestrasAfeccion(0);

		textFieldUnidadesMuestreadas.setText(
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getUnidadesMuestreadas()));

		// The tree count is rebuilt before the extra parcel data is recalculated.
		calcularNumeroArbolesParcela();

		// The kg fields shown above were filled from the stored model before this recalculation
		// runs, so the screen shows the values as they were loaded.
		calculoInfoAdicionalParcela();

	}

	/**
	 * This sums trees over the first three strata only. The list must hold at least three entries,
	 * each an Estrato4625, or the get or the cast fails. Each long count is cast to int before
	 * adding. Example: 120 + 80 + 50 gives 250.
	 */
	private void calcularNumeroArbolesParcela() {

		// The total is reset first so that repeated loads do not add onto the previous total.
		numeroArbolesParcela = 0;

		for(int indiceEstrato = 0; indiceEstrato < 3; indiceEstrato++)
			numeroArbolesParcela+=(int) ((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(indiceEstrato)).getNumeroArboles().longValue();

	}

	/**
	 * Calculamos la información adicional de la parcela:
	 * kg_marco
	 * Rendimiento asegurado superficie real
	 * kg/arbol
	 */
	public void calculoInfoAdicionalParcela(){

		/**Calculamos y seteamos el dato*/
		calculoKgMarco();

		/**Llamamos al cálculo */
		calculoRendimientoAseguradoSuperficieReal();

		/**Llamamos al cálculo */
		calculoKilosArbolParcela();

	}

	/**
	 * kg per marco is stored from the raw double without rounding. new BigDecimal(double) keeps
	 * the full binary expansion, and the screen rounds it to 2 decimals only on display.
	 */
	public void calculoKgMarco(){

		double kgMarco = new CalculoRendimientoAsegurado().getKgMarco();

		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().setKgMarco(
				new BigDecimal(kgMarco));

	}

	/**
	 * The insured yield on real surface is stored as an int.
	 */
	public void calculoRendimientoAseguradoSuperficieReal(){

		double rendimientoAseguradoSuperficieReal = new CalculoRendimientoAsegurado().getRendimientoAseguradoSuperficieReal();

		// The cast truncates toward zero, so 1234.9 is stored as 1234.
		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().setPAsegSReal(
				(int)rendimientoAseguradoSuperficieReal);

	}

	/**
	 * kg per tree is rounded to 2 decimals before it is stored, unlike kg per marco.
	 */
	public void calculoKilosArbolParcela(){

		double kilosArbolParcela = new CalculoRendimientoAsegurado().getKilosArbolParcela();

		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getRendimientoAsegurado().setKgArbol(
				Calculos.redondearBigdecimal(new BigDecimal(kilosArbolParcela), 2));

	}

	/**
	 * Método que carga el número de muestras fijo.
	 */
	private void cargarValoresNumMuestrasFijas(){

		/**Inicializamos datos*/
		int numMuestrasProduccion = 0;
		int numMuestrasAfeccion = 0;

		// Each stratum adds its sample count times the units sampled. Example: 2, 3 and 1
		// production samples with 5 units give (2 + 3 + 1) * 5 = 30. UnidadesMuestreadas must be
		// non-null, since intValue() is called on it.
		for(int indiceEstrato = 0; indiceEstrato < 3; indiceEstrato++){

			numMuestrasProduccion += ((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(indiceEstrato)).getMuestrasProduccion().size() *
					getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getUnidadesMuestreadas().intValue();

			numMuestrasAfeccion += ((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(indiceEstrato)).getMuestrasAfeccion().size() *
					getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getUnidadesMuestreadas().intValue();

		}

		/**Seteamos los datos a la clase ResumenMuestreo*/
		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setNumeroMuestrasProduccion(numMuestrasProduccion);
		// Both totals are written to the summary before the enable/disable logic runs and before
		// the fields are refreshed.
		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setNumeroMuestrasAfeccion(numMuestrasAfeccion);

		/**Habilitamos/Deshabilitamos unidades muestreadas*/
		habilitarDeshabilitarUnidadesMuestreadas();

		// The sample type combo is enabled or disabled after the sampled units field.
		habilitarDeshabilitarTipoMuestra();

		/**Cargamos los datos en pantalla*/
		textFieldNumMuesProduccion.setText(FormatUtils.integerToStringFormatted(numMuestrasProduccion));
		textFieldNumMuesAfeccion.setText(FormatUtils.integerToStringFormatted(numMuestrasAfeccion));

	}

}
