/*
 * Fills three labels with the grupo, prima and rendimientomax from the policy data of the current
 * valuation. Loading happens in initialize, which registers this controller with MainApp. It then
 * fetches the data through HojaCampoService using the plan, reference and NIF of
 * MainApp.tasacionHC. The parent information controller is needed only by cerrar. It is set after
 * loading, through init or the setter.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.infoadicional.polizars.PolizaRS;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class HojaCampoMedidasAseguradoController implements Initializable {

	private static final Logger LOGGER = org.apache.log4j.Logger.getLogger(HojaCampoMedidasAseguradoController.class);

	@SuppressWarnings("unused")
	private PolizaRS polizas = null;

	@SuppressWarnings("unused")
	private MainApp mainApp;

	private HojaCampoInformacionSeguroController hojaCampoInformacionSeguroController;

	@FXML
	private Label grupoLabel;

	@FXML
	private Label primaLabel;

	@FXML
	private Label rendimientosLabel;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		MainApp.setObjectController(this);
		cargarPolizas();
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	/**
	 * Delegates to the parent's cerrarMedidasAsegurado, so init or
	 * setHojaCampoInformacionSeguroController must have been called first.
	 */
	public void cerrar() {
		hojaCampoInformacionSeguroController.cerrarMedidasAsegurado();
	}

	public void init(HojaCampoInformacionSeguroController hojaCampoInformacionSeguroController) {
		this.hojaCampoInformacionSeguroController = hojaCampoInformacionSeguroController;
	}

	public HojaCampoInformacionSeguroController getHojaCampoInformacionSeguroController() {
		return hojaCampoInformacionSeguroController;
	}

	public void setHojaCampoInformacionSeguroController(HojaCampoInformacionSeguroController hojaCampoInformacionSeguroController) {
		this.hojaCampoInformacionSeguroController = hojaCampoInformacionSeguroController;
	}
	
	private void cargarPolizas() {
		LOGGER.debug("CargarPolizas para ver Medidas del asegurado");
		// The result is stored in polizas but read only within this method.
		polizas = new HojaCampoService().obtenerPolizas(MainApp.tasacionHC.getIdentificador().getPlan(),
															  MainApp.tasacionHC.getIdentificador().getReferencia(),
															  MainApp.tasacionHC.getCabecera().getAsegurado().getNif());		
		grupoLabel.setText(polizas.getBonificacionRecargoRs().getGrupo());
		// Concatenating with "" turns prima and rendimientomax into label text whatever their
		// declared type.
		primaLabel.setText("" + polizas.getBonificacionRecargoRs().getPrima());
		rendimientosLabel.setText("" + polizas.getBonificacionRecargoRs().getRendimientomax());
	}
}
