package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.frutales.definitiva.calculo.CalculoDobleAfeccionCereza;
import agro.tasclient.muestreo.frutales.definitiva.calculo.CalculoDobleAfeccionRestoFrutales;
import agro.tasclient.utils.Utils;
import com.jfoenix.controls.JFXTextField;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraProduccion;
import java.math.BigDecimal;
import java.util.List;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;

import org.apache.commons.lang3.StringUtils;

public class Muestreo1918FrutalesDefinitivaController implements Initializable {

	private String[] combosMuestreo;
	private HojaCampoMuestreoController hojaCampoMuestreoController;

	private List<Muestreo1918FrutalesPestanaEstratoController> listadoEstratos = null;
	@FXML
	private JFXTextField textFieldUnidadesMuestreadas;

	//VALIDAR Y GUARDAR LAS MUESTRAS A NIVEL DE MODELO DE DATOS
	private boolean validarValoresEntrada(List<String> valoresMuestra, String numArboles) {
		
		// A blank tree count rejects the row whatever the other values are.
		if (StringUtils.isBlank(numArboles)) {
			return false;
		}

		// A row is worth keeping only if at least one group has a nonzero value: aforo (0-1),
		// siniestro 1 counts (2-5) or total counts (7-10). The percentages at 6 and 11 are never
		// checked, so a row holding only a percentage is rejected.
		if (!hayQueGuardarMuestraAforo(valoresMuestra.get(0), valoresMuestra.get(1)) && 
				!hayQueGuardarMuestraAfeccion(valoresMuestra.get(2), valoresMuestra.get(3), valoresMuestra.get(4),valoresMuestra.get(5)) &&
				!hayQueGuardarMuestraAfeccion(valoresMuestra.get(7), valoresMuestra.get(8), valoresMuestra.get(9), valoresMuestra.get(10))) {
			return false;
		}
		
		return true;
	}

	/**
	 * Row layout: 0-1 aforo, 2-5 siniestro 1 counts, 6 siniestro 1 percentage, 7-10 total counts,
	 * 11 total percentage. Each group is appended on its own, so one row can add zero to three
	 * samples. indiceEstrato must index an existing estrato.
	 */
	private void guardarMuestraEnModeloDeDatos(List<String> valoresMuestra, int indiceEstrato) {
		boolean almacenarAforo = this.hayQueGuardarMuestraAforo(valoresMuestra.get(0), valoresMuestra.get(1));
		boolean almacenarAfeccionSiniestro1 = this.hayQueGuardarMuestraAfeccion(valoresMuestra.get(2), valoresMuestra.get(3), valoresMuestra.get(4),valoresMuestra.get(5));
		boolean almacenarAfeccionTotal = this.hayQueGuardarMuestraAfeccion(valoresMuestra.get(7), valoresMuestra.get(8), valoresMuestra.get(9), valoresMuestra.get(10));

		//MUESTRA DE AFORO VALIDA
		if(almacenarAforo) {
			MuestraProduccion muestraProduccion = new MuestraProduccion();
			// Input uses "." for thousands and "," for decimals. For example, "1.234,5" becomes
			// "1234.5" before conversion. Blank fields are stored as 0.
			muestraProduccion.setFrutosKgArbol(StringUtils.isBlank(valoresMuestra.get(0)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresMuestra.get(0).replace(".", "").replace(",",".")));
			muestraProduccion.setFrutosSuelo(StringUtils.isBlank(valoresMuestra.get(1)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresMuestra.get(1).replace(".", "").replace(",",".")));	
			getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato).getMuestrasProduccion().add(muestraProduccion);
		}

		//MUESTRA DE AFECCION SINIESTRO 1
		if(almacenarAfeccionSiniestro1) {
			MuestraAfeccion muestraAfeccion = new MuestraAfeccion();
			muestraAfeccion.setAfectados1(StringUtils.isBlank(valoresMuestra.get(2)) ? 0 : Integer.parseInt(valoresMuestra.get(2).replace(".", "")));
			muestraAfeccion.setAfectados2(StringUtils.isBlank(valoresMuestra.get(3)) ? 0 : Integer.parseInt(valoresMuestra.get(3).replace(".", "")));
			muestraAfeccion.setAfectados3(StringUtils.isBlank(valoresMuestra.get(4)) ? 0 : Integer.parseInt(valoresMuestra.get(4).replace(".", "")));
			muestraAfeccion.setAfectados4(StringUtils.isBlank(valoresMuestra.get(5)) ? 0 : Integer.parseInt(valoresMuestra.get(5).replace(".", "")));
			muestraAfeccion.setPorcentajeAfeccionMuestra(StringUtils.isBlank(valoresMuestra.get(6)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresMuestra.get(6)));	
			getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato).getMuestrasAfeccionSiniestro1().add(muestraAfeccion);	
		}

		//MUESTRA DE AFECCION TOTAL
		if(almacenarAfeccionTotal) {
			MuestraAfeccion muestraAfeccion = new MuestraAfeccion();
			muestraAfeccion.setAfectados1(StringUtils.isBlank(valoresMuestra.get(7)) ? 0 : Integer.parseInt(valoresMuestra.get(7).replace(".", "")));
			muestraAfeccion.setAfectados2(StringUtils.isBlank(valoresMuestra.get(8)) ? 0 : Integer.parseInt(valoresMuestra.get(8).replace(".", "")));
			muestraAfeccion.setAfectados3(StringUtils.isBlank(valoresMuestra.get(9)) ? 0 : Integer.parseInt(valoresMuestra.get(9).replace(".", "")));
			muestraAfeccion.setAfectados4(StringUtils.isBlank(valoresMuestra.get(10)) ? 0 : Integer.parseInt(valoresMuestra.get(10).replace(".", "")));
			muestraAfeccion.setPorcentajeAfeccionMuestra(StringUtils.isBlank(valoresMuestra.get(11)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresMuestra.get(11)));	
			getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato).getMuestrasAfeccionTotal().add(muestraAfeccion);	
		}
	}

	public boolean hayQueGuardarMuestraAforo(String aforoKgArbol, String aforoSuelo) {
		// && binds tighter than ||, so each field is tested as its own "not blank and nonzero"
		// pair. Comparing doubleValue() means "0,00" counts as zero.
		if (!StringUtils.isBlank(aforoKgArbol) && Utils.stringToBigDecimal(aforoKgArbol.replace(".", "").replace(",",".")).doubleValue() != 0 || 
				!StringUtils.isBlank(aforoSuelo) && Utils.stringToBigDecimal(aforoSuelo.replace(".", "").replace(",",".")).doubleValue() != 0) {
			return true;
		}  
		return false;
	}

	public boolean hayQueGuardarMuestraAfeccion(String afectados1, String afectados2,
			String afectados3, String afectados4) {
		// Integer.parseInt throws NumberFormatException on any non-integer text, and nothing here
		// catches it.
		if (!StringUtils.isBlank(afectados1) && Integer.parseInt(afectados1) != 0  ||
				!StringUtils.isBlank(afectados2) && Integer.parseInt(afectados2) != 0 ||
				!StringUtils.isBlank(afectados3) && Integer.parseInt(afectados3) != 0 ||
				!StringUtils.isBlank(afectados4) && Integer.parseInt(afectados4) != 0) {
			return true;
		}  
		return false;
	}

	//REALIZAR CALCULOS DOBLE AFECCION
	public void realizacionCalculosDobleAfeccion() {
		// Only the number before the first "-" of the selected system is read. 17 selects the
		// resto frutales calculation and any other value selects cereza (18). Each cast must match
		// what the factory returns for that pair.
		if (Integer.parseInt(((String) hojaCampoMuestreoController.SistemasCalculo.getValue()).split("-")[0].trim()) == 17) {
			((CalculoDobleAfeccionRestoFrutales) FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(), 19, 17)).realizarCalculos();	
		}
		else {
			((CalculoDobleAfeccionCereza) FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(), 19, 18)).realizarCalculos();
		}
		
		// Values are loaded only after the calculations have run.
		loadValues();
	}
	
	private void habilitarDeshabilitarUnidadesMuestreadas() {
		// The unidades muestreadas field stays editable only while the summary shows no
		// production, siniestro 1 or total samples. Once any sample exists, it is locked.
		if (this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getNumeroMuestrasProduccionEstrato().intValue() == 0 && 
				this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getNumeroMuestrasAfeccion1StroEstrato().intValue() == 0 &&
						this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getNumeroMuestrasAfeccionTotalEstrato().intValue() == 0) {
			this.textFieldUnidadesMuestreadas.setDisable(false);
		}
		else{
			this.textFieldUnidadesMuestreadas.setDisable(true);
		}
	}

	//GETTERS AND SETTERS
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

	public List<Muestreo1918FrutalesPestanaEstratoController> getListadoEstratos() {
		return listadoEstratos;
	}

	public void setListadoEstratos(List<Muestreo1918FrutalesPestanaEstratoController> listadoEstratos) {
		this.listadoEstratos = listadoEstratos;
	}
	/**
	 * Every controller reads and writes the same static MainApp.tasacionHC.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
}
