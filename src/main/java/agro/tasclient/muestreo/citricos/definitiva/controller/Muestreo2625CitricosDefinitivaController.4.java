package agro.tasclient.muestreo.citricos.definitiva.controller;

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

public class Muestreo2625CitricosDefinitivaController implements Initializable{
	
	private final static Logger LOGGER = Logger.getLogger(Muestreo2625CitricosDefinitivaController.class);
	
    @FXML
    private JFXTextField textFieldNumMuesProduccion;
    @FXML
    private JFXTextField textFieldMuesAfec1;
    @FXML
    private JFXTextField textFieldMuesAfec2;
	@FXML
	private TabPane tabPaneEstratos;
	
	private HojaCampoMuestreoController hojaCampoMuestreoController;
	private List<Muestreo2625CitricosPestanaEstratoController> listadoEstratos = null;
	private int pestanaSeleccionada = 0;
	private int numeroArbolesParcela = 0;
	
	/**************************************************************************************************************************/
	/********************************************CALCULO MUESTRA PRODUCCIONES, AFECCIONES**************************************/	
	/**************************************************************************************************************************/

	
	public void calculoInfoAdicionalParcela(){
		
		double auxiliar1 = 0.0;
		double auxiliar2 = 0.0;
		double auxiliar3 = 0.0;
		double auxiliar4 = 0.0;
		double superficieMarco;
		double cantidadPrincipal;
		double cantidadComplementaria;
		double superficieArboles;
		double kgMarco;
		double kgArbol;
		double produccionSuperficieReal;
		//La produccion asegurada se calcula: (Cantidad principal asegurada + cantidad complementaria asegurada)
		//Rendimiento Asegurado Kg / Arbol: Producción asegurada / N. Arboles
		//Rendimiento Asegurado Kg / Marco: Producción asegurada / (Superficie marco * N. Arboles / 10000)
		//Producción asegurada Superficie Real: Producción asegurada / Superficie Real
		
		superficieMarco = Calculos.redondear((getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1()!=null && getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor()!=null?
				 	getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor().doubleValue():0) * 
					(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2()!=null && getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor()!=null?
				 	getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor().doubleValue():0), 2);
		
		// Only the first insured capital is read, so the list must hold at least one entry or
		// get(0) throws.
		cantidadPrincipal = getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal()==null?0.0:getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue();
		cantidadComplementaria = getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadComplementaria()==null?0.0:getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadComplementaria().doubleValue();
		
		// Converts the planting-frame area times the tree count into the unit of the divisor
		// 10000. Example: frame 4.00 x 6.00 = 24.00, with 500 trees gives 24.00 * 500 / 10000 =
		// 1.2.
		superficieArboles = (superficieMarco * numeroArbolesParcela) / 10000;
		
		// A missing frame dimension or a zero tree count makes the area 0, so both yields fall
		// back to 0 instead of dividing by zero. Example: 30000 + 6000 = 36000 kg gives 30000.00
		// per frame over 1.2 and 72.00 per tree over 500 trees.
		kgMarco = (superficieArboles==0?0:Calculos.redondear(((cantidadPrincipal + cantidadComplementaria) / superficieArboles), 2));
		kgArbol = (numeroArbolesParcela==0?0:Calculos.redondear(((cantidadPrincipal + cantidadComplementaria) / numeroArbolesParcela), 2));
		// Rounded to whole units here and then cast to int when stored. A missing real surface
		// gives 0.
		produccionSuperficieReal = (this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() != null && this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor()!=null ?
				Calculos.redondear(((cantidadPrincipal + cantidadComplementaria) /this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor().doubleValue()),0):0);
		
		
		
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().setKgArbol(Calculos.redondearBigdecimal(new BigDecimal(kgArbol), 2));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().setKgMarco(new BigDecimal(kgMarco));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().setPAsegSReal((int)produccionSuperficieReal);
	}

	/**
	 * Stores the three sample totals in the summary and then shows them in the read-only fields.
	 */
	private void cargarValoresNumMuestrasFijas() {
				
		int i = 0;
		
		int totalProduccion = 0;
		int totalAfeccion1 = 0;
		int totalAfeccionTotal = 0;
		
		//Calcula el valor total de muestras para producción y afección en base al numero de muestras de los estratos y el total unidades muestreadas
		for (i=0;i<3;i++){
			
			// Each stratum adds its sample count times the shared sampled-unit count. Example: 4,
			// 3 and 5 samples with 10 units give 120. The strata list must have at least three
			// entries, and the unit count must not be null.
			totalProduccion += getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(i).getMuestrasProduccion().size() * getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue();
			
			totalAfeccion1 += getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(i).getMuestrasAfeccionSiniestro1().size() *  getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue();
			
			totalAfeccionTotal += getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(i).getMuestrasAfeccionTotal().size() *  getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue();
			
		}
		
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasProduccionEstrato(totalProduccion);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccion1StroEstrato(totalAfeccion1);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccionTotalEstrato(totalAfeccionTotal);
		
		habilitarDeshabilitarUnidadesMuestreadas();
		
		textFieldNumMuesProduccion.setText(FormatUtils.integerToStringFormatted(totalProduccion));
		textFieldMuesAfec1.setText(FormatUtils.integerToStringFormatted(totalAfeccion1));
		textFieldMuesAfec2.setText(FormatUtils.integerToStringFormatted(totalAfeccionTotal));

	}

	private void cargarEstratos() {
		LOGGER.info("Cargando valores para cada uno de los estratos");
		// Clears the old tabs and controllers first, so reloading never duplicates the three
		// strata.
		tabPaneEstratos.getTabs().clear();
		listadoEstratos = new ArrayList<>();
		for (int numeroEstrato = 0; numeroEstrato < 3; numeroEstrato++) {
			try {
				final Tab tab = new Tab("Estrato".concat(String.valueOf(numeroEstrato + 1)));
				Muestreo2625CitricosPestanaEstratoController controller = new Muestreo2625CitricosPestanaEstratoController();
				FXMLLoader loader = new FXMLLoader();
				loader.setLocation(getClass().getResource(
						"/agro/tasclient/muestreo/citricos/definitiva/view/Muestreo2625Citricos_Pestana_Estrato.fxml"));
				// The FXML must be loaded before getController, which only returns the controller
				// after the load.
				tab.setContent((Node) loader.load());
				controller = (Muestreo2625CitricosPestanaEstratoController) loader
						.getController();
				controller.setMainApp(RootController.mainApp);
				// Tab numbers are 1-based, while the loop index is 0-based.
				controller.setNumeroPestana(numeroEstrato + 1);
				controller.setSistemaCalculo((String) hojaCampoMuestreoController.SistemasCalculo.getValue());
				controller.getTextFieldNombre().setUserData(50);
				controller.setControladorOrigen(this);
				setearValoresEstratos(controller);
				listadoEstratos.add(controller);
				tabPaneEstratos.getTabs().add(tab);
				// Re-selects the stored tab after each add. An index not yet present leaves the
				// selection unchanged.
				tabPaneEstratos.getSelectionModel().select(pestanaSeleccionada);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void setearValoresEstratos(Muestreo2625CitricosPestanaEstratoController controller) {
		loadTablaMuestreo2625(controller);
		cargarDemasValores(controller);
	}

}
